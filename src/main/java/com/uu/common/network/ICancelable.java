/*
 * Interface with a shared no-op EMPTY instance and a CancelableChain holding a concurrent queue of
 * child cancelables plus an atomic canceled flag.
 */
package com.uu.common.network;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public interface ICancelable {

	public static final ICancelable EMPTY = new ICancelable() {};

	public final static class CancelableChain implements ICancelable {
		ConcurrentLinkedQueue<ICancelable> children =
				new ConcurrentLinkedQueue<ICancelable>();
		AtomicBoolean canceled = new AtomicBoolean();
	}

}

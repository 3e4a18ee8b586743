/*
 * Generic interface whose only member is a four-value callback outcome enum.
 */
package com.uu.common.network;

public interface ICallback<TContext> {

	public enum CallbackResult {
		OK, Canceled, Failed, NetFailed
	}

}

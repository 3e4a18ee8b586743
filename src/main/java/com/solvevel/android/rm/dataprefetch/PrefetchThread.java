/*
 * Runs a daemon loop that waits in take on DataPrefetch's gpsQueue and passes each matched fix to
 * dataPrefetchRun; shutdown clears the flag and interrupts, so a waiting take ends the thread.
 */
package com.solvevel.android.rm.dataprefetch;

import com.solvevel.android.log.PrintLog;

/**
 * Feeds the matched fixes DataPrefetch queues to its prefetching, until shut down.
 */
public class PrefetchThread extends Thread {
	private final DataPrefetch prefetch;
	private volatile boolean running = true;

	public PrefetchThread(DataPrefetch prefetch) {
		super("PrefetchThread");
		this.prefetch = prefetch;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (running) {
			try {
				prefetch.dataPrefetchRun((LocationHolder) prefetch.gpsQueue.take());
			} catch (InterruptedException e) {
				return;
			} catch (RuntimeException e) {
				PrintLog.e("solvevel", String.valueOf(e));
			}
		}
	}

	public void shutdown() {
		running = false;
		interrupt();
	}
}

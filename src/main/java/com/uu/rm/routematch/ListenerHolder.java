package com.uu.rm.routematch;

import android.location.Location;
import android.location.LocationListener;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A location listener with its own worker thread, so that a slow listener holds up neither the
 * matcher nor the other listeners.
 */
public class ListenerHolder {
	public final LocationListener listener;
	public final Worker worker;

	public ListenerHolder(LocationListener listener) {
		this.listener = listener;
		this.worker = new Worker();
		this.worker.init();
	}

	public final void post(Location location) {
		worker.queue.offer(location);
	}

	public class Worker implements Runnable {
		final LinkedBlockingQueue<Location> queue = new LinkedBlockingQueue<Location>();
		public Thread thread;
		private volatile boolean running;

		/** Starts the worker's thread. */
		public final void init() {
			queue.clear();
			running = true;
			thread = new Thread(this, "LocationListenerWorker");
			thread.setDaemon(true);
			thread.start();
		}

		public final void stop() {
			running = false;
			thread.interrupt();
		}

		@Override
		public void run() {
			while (running) {
				try {
					Location location = queue.poll(500, TimeUnit.MILLISECONDS);
					if (location != null && running) {
						listener.onLocationChanged(location);
					}
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}
}

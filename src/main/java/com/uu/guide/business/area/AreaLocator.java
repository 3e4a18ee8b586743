package com.uu.guide.business.area;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchCode;
import com.uu.search.addr.AddrRequire;
import com.uu.search.addr.AddrSearch;
import com.uu.search.addr.AddrSearchListener;
import com.uu.search.addr.bean.AddrInfo;

/**
 * 行政区域定位: looks up the address of the car's position on the search server, on a worker
 * thread. A new lookup is made only once the car has moved LOCATE_DISTANCE metres from the last
 * position looked up (or that lookup failed); the listener hears each address found.
 */
public class AreaLocator {

	public interface AddrListener {
		public void onAddressFound(AddrInfo addr);
	}

	/** 重新定位的距离, 米 */
	static final int LOCATE_DISTANCE = 1000;

	private final AddrListener listener;
	private GeoPoint pending;
	private GeoPoint located;
	private boolean running;
	private Thread worker;

	public AreaLocator(GeoPoint p, AddrListener listener) {
		this.listener = listener;
		this.pending = p;
	}

	public final synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				loop();
			}
		}, "AreaLocator");
		worker.start();
	}

	public final synchronized void stop() {
		running = false;
		notifyAll();
	}

	/**
	 * Queues the position; only the latest one waiting is looked up.
	 */
	public final synchronized void locate(GeoPoint p) {
		if (p == null) {
			return;
		}
		if (located != null && GEOHelper.distance(located.longitude, located.latitude, p.longitude,
				p.latitude) < LOCATE_DISTANCE) {
			return;
		}
		pending = p;
		notifyAll();
	}

	private void loop() {
		while (true) {
			GeoPoint p;
			synchronized (this) {
				while (running && pending == null) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (!running) {
					return;
				}
				p = pending;
				pending = null;
			}
			search(p);
		}
	}

	final void search(final GeoPoint p) {
		AddrRequire require = new AddrRequire();
		require.setPoint(p);
		new AddrSearch(require, new AddrSearchListener() {
			@Override
			public void onAddrResult(int code, AddrInfo result) {
				if (code == SearchCode.ADDR_SEARCH_SUCC && result != null) {
					synchronized (AreaLocator.this) {
						located = p;
					}
					listener.onAddressFound(result);
				}
			}
		}).search();
	}
}

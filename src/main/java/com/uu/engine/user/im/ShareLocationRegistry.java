/*
 * Manages person-to-person location sharing, with the set of sharers kept in ShareLocationManager
 * as string uucodes. requestShare and cancelShare call the server on new threads and then update
 * the local state through setSharing. That step notifies share observers and the static change
 * listeners only on a real change. A tracking thread per uucode reports my position, checks with
 * the server, fetches the other position every TRACK_INTERVAL and stops by itself when sharing
 * ends. Closing all sessions in ShareLocationManager stops every tracker through the listener
 * registered in the constructor.
 */
package com.uu.engine.user.im;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.im.bean.vo.SharedLocation;
import com.uu.engine.user.im.server.LocationShareRequest;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.uunavi.uicommon.CurrentLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 和一个人（按UU号）的位置共享：请求、停止、是否在共享（会话记在 ShareLocationManager）；共享中跟踪时每隔一会儿报自己的位置、
 * 取对方的位置，交给位置的监听器
 */
public class ShareLocationRegistry {

	public static final ShareLocationRegistry INSTANCE = new ShareLocationRegistry();

	/** 跟踪时取位置的间隔（毫秒） */
	static final long TRACK_INTERVAL = 10000;

	final LocationShareRequest request = new LocationShareRequest();

	/**
	 * Maps each uucode to its one live tracker thread; it is read and written only under this
	 * object's lock.
	 */
	private final Map<Long, Thread> trackers = new HashMap<Long, Thread>();

	/** 共享状态的监听器，按UU号 */
	public final ShareObservers shareObservers = new ShareObservers();

	/** 位置的监听器 */
	public final LocationObservers locationObservers = new LocationObservers();

	/** 共享开始或结束时的监听器 */
	public static final java.util.List<ShareLocationChangeListener> listeners = new CopyOnWriteArrayList<ShareLocationChangeListener>();

	/**
	 * Private, so INSTANCE is the only registry and the close listener is registered once.
	 */
	private ShareLocationRegistry() {
		ShareLocationManager.instance.addCloseListener(new LocationSessionCallback() {
			@Override
			public void onClosed(int closed) {
				stopAllTracking();
			}
		});
	}

	/** 全部共享关掉了（退出等）：不再跟踪 */
	synchronized void stopAllTracking() {
		// Interrupting wakes trackers from sleep, and clearing the map makes their isTracking
		// check fail, so they exit either way.
		for (Thread tracker : trackers.values()) {
			tracker.interrupt();
		}
		trackers.clear();
	}

	/** 共享中的人记在 ShareLocationManager 的会话里（退出时它关掉全部） */
	public static boolean isSharing(long uucode) {
		// Sessions are keyed by the string form of the uucode, so the long is converted before the
		// lookup.
		return ShareLocationManager.instance.getSessions().contains(String.valueOf(uucode));
	}

	/** 正在共享的人数 */
	public int getShareCount() {
		return ShareLocationManager.instance.getSessions().size();
	}

	/** 在后台请求和这个人共享位置，成功后记下并开始跟踪，结果交给 callback */
	public void requestShare(final long uucode, final ShareRequestCallback callback) {
		new Thread("location-share") {
			@Override
			public void run() {
				boolean ok = request.share(uucode);
				if (ok) {
					// Sharing is recorded before tracking starts, so listeners see the new state
					// before the first location arrives.
					setSharing(uucode, true);
					startTracking(uucode);
				}
				if (callback != null) {
					callback.onShareResult(uucode, ok);
				}
			}
		}.start();
	}

	/** 在后台停止和这个人共享位置，成功后不再跟踪，结果交给 callback */
	public void cancelShare(final long uucode, final ShareRequestCallback callback) {
		new Thread("location-share") {
			@Override
			public void run() {
				boolean ok = request.cancel(uucode);
				if (ok) {
					// Tracking stops before the state is cleared, so no fetched location follows
					// the "stopped" notice.
					stopTracking(uucode);
					setSharing(uucode, false);
				}
				if (callback != null) {
					callback.onShareResult(uucode, ok);
				}
			}
		}.start();
	}

	/** 开始跟踪：每隔一会儿报自己的位置、取对方的位置，对方不再共享时停止 */
	public synchronized void startTracking(final long uucode) {
		// At most one tracker per uucode; a second request while one is running does nothing.
		if (trackers.containsKey(uucode)) {
			return;
		}
		Thread tracker = new Thread("location-track") {
			@Override
			public void run() {
				// A tracker that has been removed or replaced in the map fails this check and ends
				// its loop.
				while (!isInterrupted() && isTracking(uucode, this)) {
					reportMyLocation();
					// When the server says sharing has ended, the local state is cleared and the
					// tracker stops without fetching.
					if (!request.isSharing(uucode)) {
						setSharing(uucode, false);
						break;
					}
					fetchLocation(uucode);
					try {
						Thread.sleep(TRACK_INTERVAL);
					} catch (InterruptedException e) {
						break;
					}
				}
				// The thread removes its own entry only if it is still mapped, so a newer tracker
				// for the same uucode is kept.
				synchronized (ShareLocationRegistry.this) {
					if (trackers.get(uucode) == this) {
						trackers.remove(uucode);
					}
				}
			}
		};
		// As a daemon, a tracker does not keep the process alive.
		tracker.setDaemon(true);
		// The entry is added before start. The thread's first isTracking call waits on this lock
		// until this method returns, and then finds itself mapped.
		trackers.put(uucode, tracker);
		tracker.start();
	}

	public synchronized void stopTracking(long uucode) {
		Thread tracker = trackers.remove(uucode);
		if (tracker != null) {
			tracker.interrupt();
		}
	}

	private synchronized boolean isTracking(long uucode, Thread tracker) {
		return trackers.get(uucode) == tracker;
	}

	void reportMyLocation() {
		GeoPoint me = CurrentLocation.getCurrentPoint();
		// Nothing is reported when there is no current point or it is not valid.
		if (me != null && me.isValid()) {
			request.report(CoordinateConverter.toDegrees(me.getLatitude()), CoordinateConverter.toDegrees(me.getLongitude()), 0);
		}
	}

	void fetchLocation(long uucode) {
		SharedLocation location = request.location(uucode);
		if (location != null) {
			locationObservers.notifyLocation(uucode, location);
		}
	}

	void setSharing(long uucode, boolean value) {
		// The change is judged before open or close alters the sessions, so setting the current
		// state again notifies no one.
		boolean changed = value != isSharing(uucode);
		if (value) {
			ShareLocationManager.instance.open(String.valueOf(uucode));
		} else {
			ShareLocationManager.instance.close(String.valueOf(uucode));
		}
		if (changed) {
			shareObservers.notifyState(uucode, value);
			for (ShareLocationChangeListener l : listeners) {
				l.onShareChanged(uucode, value);
			}
		}
	}

	/** 共享状态的监听器，按UU号 */
	public class ShareObservers {

		private final Map<Long, CopyOnWriteArrayList<LocationShareObserver>> observers = new HashMap<Long, CopyOnWriteArrayList<LocationShareObserver>>();

		/**
		 * Creates the per-uucode list on first use; addIfAbsent keeps each observer once.
		 */
		public synchronized void addShareListener(long uucode, LocationShareObserver observer) {
			CopyOnWriteArrayList<LocationShareObserver> list = observers.get(uucode);
			if (list == null) {
				list = new CopyOnWriteArrayList<LocationShareObserver>();
				observers.put(uucode, list);
			}
			list.addIfAbsent(observer);
		}

		public synchronized void removeShareListener(long uucode, LocationShareObserver observer) {
			CopyOnWriteArrayList<LocationShareObserver> list = observers.get(uucode);
			if (list != null) {
				list.remove(observer);
			}
		}

		/** 在后台取一次对方的位置，交给位置的监听器 */
		public void requestLocation(final long uucode) {
			// The fetch runs on the outer registry, so its result goes to locationObservers, not
			// to the share observers.
			new Thread("location-fetch") {
				@Override
				public void run() {
					fetchLocation(uucode);
				}
			}.start();
		}

		void notifyState(long uucode, boolean value) {
			CopyOnWriteArrayList<LocationShareObserver> list;
			synchronized (this) {
				// Only the lookup is locked; observers are called outside the lock on the
				// copy-on-write list.
				list = observers.get(uucode);
			}
			if (list != null) {
				for (LocationShareObserver o : list) {
					o.onShareStateChanged(uucode, value);
				}
			}
		}
	}

	/** 位置的监听器 */
	public static class LocationObservers {

		private final CopyOnWriteArrayList<LocationUpdateListener> listeners = new CopyOnWriteArrayList<LocationUpdateListener>();

		public void addLocationListener(LocationUpdateListener listener) {
			listeners.addIfAbsent(listener);
		}

		public void removeLocationListener(LocationUpdateListener listener) {
			listeners.remove(listener);
		}

		void notifyLocation(long uucode, SharedLocation location) {
			for (LocationUpdateListener l : listeners) {
				l.onLocationUpdated(uucode, location);
			}
		}
	}
}

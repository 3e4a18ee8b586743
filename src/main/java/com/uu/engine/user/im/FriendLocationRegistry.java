/*
 * Tracks which groups have location sharing on, calls the server through LocationShareRequest on
 * short-lived threads, and runs at most one polling thread per group. queryShareState, startShare
 * and stopShare all end in setSharing, which updates the set, notifies only on a real change, and
 * asks for polling when sharing is on. A poller runs only while its group is sharing and has at
 * least one location listener; addLocationListener can also start it. Each round reports the
 * user's own position through ShareLocationRegistry, fetches members' positions and passes them to
 * the location listeners, then sleeps for TRACK_INTERVAL.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.bean.vo.SharedLocation;
import com.uu.engine.user.im.server.LocationShareRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群的位置共享：查、打开、关掉；开着且有人听某群的位置时，每隔一会儿报自己的位置、取群里成员的位置
 */
public class FriendLocationRegistry {

	public static final FriendLocationRegistry INSTANCE = new FriendLocationRegistry();

	private final LocationShareRequest request = new LocationShareRequest();

	/**
	 * Guarded by the object's lock. The static isSharing locks INSTANCE and reads INSTANCE's set.
	 */
	private final Set<String> sharing = new HashSet<String>();

	/**
	 * At most one poller per group. The poller removes its own entry when it ends.
	 */
	private final Map<String, Thread> pollers = new HashMap<String, Thread>();

	/** 群共享状态与群成员位置的监听器 */
	public final GroupObservers groupObservers = new GroupObservers();

	/** 共享开始或结束时的监听器 */
	public static final java.util.List<FriendLocationChangeListener> listeners = new CopyOnWriteArrayList<FriendLocationChangeListener>();

	public static boolean isSharing(String groupId) {
		synchronized (INSTANCE) {
			return INSTANCE.sharing.contains(groupId);
		}
	}

	/** 正在共享的群数 */
	public synchronized int getShareCount() {
		return sharing.size();
	}

	/** 在后台查群的位置共享状态，记下后交给 callback（查不到时按没开） */
	public void queryShareState(final String groupId, final GroupShareStateListener callback) {
		new Thread("group-share") {
			@Override
			public void run() {
				Boolean state = request.groupSharing(groupId);
				// A failed query (null) is read as not sharing. setSharing(false) then clears any
				// local sharing flag for the group.
				boolean value = state != null && state;
				setSharing(groupId, value);
				if (callback != null) {
					callback.onGroupShareChanged(groupId, value);
				}
			}
		}.start();
	}

	/** 在后台打开群的位置共享，之后的状态交给 callback */
	public void startShare(final String groupId, final GroupShareStateListener callback) {
		new Thread("group-share") {
			@Override
			public void run() {
				boolean ok = request.startGroup(groupId);
				// On failure the local state stays as it was. The callback always gets isSharing,
				// the state after the call, not the requested one. stopShare works the same way.
				if (ok) {
					setSharing(groupId, true);
				}
				if (callback != null) {
					callback.onGroupShareChanged(groupId, isSharing(groupId));
				}
			}
		}.start();
	}

	/** 在后台关掉群的位置共享，之后的状态交给 callback */
	public void stopShare(final String groupId, final GroupShareStateListener callback) {
		new Thread("group-share") {
			@Override
			public void run() {
				boolean ok = request.stopGroup(groupId);
				if (ok) {
					setSharing(groupId, false);
				}
				if (callback != null) {
					callback.onGroupShareChanged(groupId, isSharing(groupId));
				}
			}
		}.start();
	}

	void setSharing(String groupId, boolean value) {
		boolean changed;
		synchronized (this) {
			// add and remove report whether the set changed. Example: calling setSharing(g, true)
			// twice sends notifications only the first time.
			changed = value ? sharing.add(groupId) : sharing.remove(groupId);
		}
		if (changed) {
			groupObservers.notifyState(groupId, value);
			for (FriendLocationChangeListener l : listeners) {
				l.onShareChanged(groupId, value);
			}
		}
		// Runs whenever value is true, even if nothing changed. startPolling returns early if the
		// group already has a poller.
		if (value) {
			startPolling(groupId);
		}
	}

	/**
	 * Synchronized, so checking and adding the poller entry happen as one step, and two callers
	 * can't both start a thread for the same group.
	 */
	private synchronized void startPolling(final String groupId) {
		if (pollers.containsKey(groupId)) {
			return;
		}
		Thread poller = new Thread("group-locations") {
			@Override
			public void run() {
				// Conditions are checked before each round. After sharing stops or the last
				// location listener leaves, the poller exits at most one sleep later. An interrupt
				// ends it sooner.
				while (!isInterrupted() && isSharing(groupId) && groupObservers.hasLocationListener(groupId)) {
					ShareLocationRegistry.INSTANCE.reportMyLocation();
					SharedLocation[] locations = request.groupLocations(groupId);
					if (locations != null) {
						groupObservers.notifyLocations(groupId, locations);
					}
					try {
						Thread.sleep(ShareLocationRegistry.TRACK_INTERVAL);
					} catch (InterruptedException e) {
						break;
					}
				}
				// Removal and the recheck share the registry lock. A listener added while the old
				// poller was exiting found the entry still there and started nothing, so the
				// recheck starts a new poller.
				synchronized (FriendLocationRegistry.this) {
					pollers.remove(groupId);
					if (isSharing(groupId) && groupObservers.hasLocationListener(groupId)) {
						startPolling(groupId);
					}
				}
			}
		};
		// A daemon thread, so an active poller does not keep the JVM running.
		poller.setDaemon(true);
		// Registered under the lock before the thread starts. The thread's own removal needs the
		// same lock, so it can't happen before this put.
		pollers.put(groupId, poller);
		poller.start();
	}

	/** 群共享状态与群成员位置的监听器 */
	public class GroupObservers {

		private final CopyOnWriteArrayList<GroupShareStateListener> stateListeners = new CopyOnWriteArrayList<GroupShareStateListener>();

		/**
		 * Per-group lists are created when first needed and never removed from the map, even when
		 * they become empty.
		 */
		private final Map<String, CopyOnWriteArrayList<GroupLocationListener>> locationListeners = new HashMap<String, CopyOnWriteArrayList<GroupLocationListener>>();

		public void addStateListener(GroupShareStateListener listener) {
			stateListeners.addIfAbsent(listener);
		}

		public void removeStateListener(GroupShareStateListener listener) {
			stateListeners.remove(listener);
		}

		/** 开始听一个群的成员位置：群开着共享时就开始取 */
		public void addLocationListener(String groupId, GroupLocationListener listener) {
			// The lock covers only the map update. startPolling runs after it is released, so this
			// method never holds both locks at once.
			synchronized (this) {
				CopyOnWriteArrayList<GroupLocationListener> list = locationListeners.get(groupId);
				if (list == null) {
					list = new CopyOnWriteArrayList<GroupLocationListener>();
					locationListeners.put(groupId, list);
				}
				list.addIfAbsent(listener);
			}
			// If sharing is off now, polling starts later when setSharing records it as on.
			if (isSharing(groupId)) {
				startPolling(groupId);
			}
		}

		/**
		 * Removing the last listener doesn't stop the poller directly; it stops at its next check.
		 */
		public synchronized void removeLocationListener(String groupId, GroupLocationListener listener) {
			CopyOnWriteArrayList<GroupLocationListener> list = locationListeners.get(groupId);
			if (list != null) {
				list.remove(listener);
			}
		}

		synchronized boolean hasLocationListener(String groupId) {
			CopyOnWriteArrayList<GroupLocationListener> list = locationListeners.get(groupId);
			// An empty list counts as no listener, so the poller stops once every listener has
			// been removed.
			return list != null && !list.isEmpty();
		}

		void notifyState(String groupId, boolean value) {
			// State listeners are not tied to a group. Each one hears about every group's changes.
			for (GroupShareStateListener l : stateListeners) {
				l.onGroupShareChanged(groupId, value);
			}
		}

		void notifyLocations(String groupId, SharedLocation[] locations) {
			CopyOnWriteArrayList<GroupLocationListener> list;
			synchronized (this) {
				// The list is fetched under the lock and looped over outside it. Copy-on-write
				// iteration works on a snapshot, so listeners may unregister during delivery.
				list = locationListeners.get(groupId);
			}
			if (list != null) {
				for (GroupLocationListener l : list) {
					l.onGroupLocations(groupId, locations);
				}
			}
		}
	}
}

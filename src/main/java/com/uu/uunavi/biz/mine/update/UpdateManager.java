/*
 * Lazily created singleton holding the listeners that checkSoftUpdate notifies once an update
 * prompt is ready; add and remove lock on the class, while notify iterates without that lock.
 */
package com.uu.uunavi.biz.mine.update;

import java.util.ArrayList;

/**
 * 升级功能
 **/
public class UpdateManager {
	private static UpdateManager instance;
	
	private ArrayList<UpdateListener> listeners;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public final void addListener(UpdateListener listener) {
		synchronized (UpdateManager.class) {
			if (listeners == null) {
				listeners = new ArrayList<UpdateListener>();
			}
			// Duplicates are kept, so a listener added twice is called twice.
			listeners.add(listener);
		}
	}

	public final void removeListener(UpdateListener listener) {
		synchronized (UpdateManager.class) {
			if (listeners != null && listeners.size() > 0) {
				listeners.remove(listener);
			}
		}
	}

	public final void notifyListeners() {
		if (listeners != null) {
			// onUpdate must not add or remove listeners, since the ArrayList iterator would then
			// throw ConcurrentModificationException.
			for (UpdateListener listener : listeners) {
				listener.onUpdate();
			}
		}
	}
	
}

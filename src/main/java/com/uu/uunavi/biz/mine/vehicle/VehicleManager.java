package com.uu.uunavi.biz.mine.vehicle;

import java.util.ArrayList;

public class VehicleManager {
    private static VehicleManager instance;

    /**
     * Lazy creation with no locking, so concurrent first calls may create separate instances.
     */
    public static VehicleManager getInstance() {
        if (instance == null) {
            instance = new VehicleManager();
        }
        return instance;
    }

    private ArrayList<VehicleListener> listeners;

    /**
     * 添加监听
     */
    public final void addListener(VehicleListener listener) {
        // Adding and removing lock on the class object. notifyListeners reads the list without
        // this lock.
        synchronized (VehicleManager.class) {
            if (listeners == null) {
                listeners = new ArrayList<VehicleListener>();
            }
            listeners.add(listener);
        }
    }

    /**
     * 移除监听
     */
    public final void removeListener(VehicleListener listener) {
        synchronized (VehicleManager.class) {
            if (listeners != null && listeners.size() > 0) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 状态改变通知
     */
    public final void notifyListeners() {
        // Iterates the live list, so a listener that adds or removes itself inside the callback
        // triggers ConcurrentModificationException.
        if (listeners != null) {
            for (VehicleListener listener : listeners) {
                listener.onVehicleChanged();
            }
        }
    }

}

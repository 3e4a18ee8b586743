package com.uu.uunavi.biz.mine.vehicle;

import java.util.ArrayList;

public class VehicleManager {
    private static VehicleManager instance;

    /**
     * Lazy creation under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized VehicleManager getInstance() {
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
        // Adding and removing lock on the class object. notifyListeners copies the list under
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
        // Iterates a copy taken under the lock, so a listener may add or remove itself inside
        // the callback.
        ArrayList<VehicleListener> copy = null;
        synchronized (VehicleManager.class) {
            if (listeners != null) {
                copy = new ArrayList<VehicleListener>(listeners);
            }
        }
        if (copy != null) {
            for (VehicleListener listener : copy) {
                listener.onVehicleChanged();
            }
        }
    }

}

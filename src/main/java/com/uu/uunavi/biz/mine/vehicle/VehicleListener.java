/*
 * Callback that VehicleManager.notifyListeners invokes on each registered listener.
 */
package com.uu.uunavi.biz.mine.vehicle;

public interface VehicleListener {
    void onVehicleChanged();
}

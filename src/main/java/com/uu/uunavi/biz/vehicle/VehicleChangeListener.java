/*
 * Callback with no arguments, invoked by VehicleChangeNotifier.notifyListeners on each registered
 * listener.
 */
package com.uu.uunavi.biz.vehicle;

public interface VehicleChangeListener {
	void onChanged();
}

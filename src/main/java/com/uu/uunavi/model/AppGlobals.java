package com.uu.uunavi.model;

import com.uu.uunavi.biz.vehicle.VehicleHolder;
import com.uu.uunavi.biz.vehicle.VehicleList;

/**
 * The vehicle state the vehicle screens share while the app runs: the holder of the vehicle being
 * added, edited, picked or queried for violations (BaseActivity starts a new one whenever the
 * account's token changes), the current vehicle's id and the brand picked in the brand list.
 */
public class AppGlobals {
	public static VehicleHolder session = new VehicleHolder();
	public static String currentInfoId;
	public static VehicleList currentBrand;
}

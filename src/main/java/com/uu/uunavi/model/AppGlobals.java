package com.uu.uunavi.model;

import com.uu.uunavi.biz.vehicle.VehicleHolder;
import com.uu.uunavi.biz.vehicle.VehicleList;

/**
 * The vehicle state the vehicle screens share while the app runs: the holders of the vehicle
 * being shown or edited (BaseActivity starts a new one whenever the account's token changes), the
 * current vehicle's ids and the brand picked in the brand list.
 */
public class AppGlobals {
	public static VehicleHolder session;
	public static VehicleHolder appSession = new VehicleHolder();
	public static VehicleHolder vehicleHolder;
	public static String currentInfoId;
	public static String currentVehicleId;
	public static VehicleList currentBrand;
	public static VehicleList selectedBrand;
}

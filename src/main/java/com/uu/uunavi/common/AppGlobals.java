/*
 * App-wide static state: an eagerly built VehicleHolder, plus a VehicleList and city name that
 * start null.
 */
package com.uu.uunavi.common;

import com.uu.uunavi.biz.vehicle.VehicleHolder;
import com.uu.uunavi.biz.vehicle.VehicleList;

public class AppGlobals {

    public static VehicleHolder manager = new VehicleHolder();
    public static VehicleList session;
    public static String cityName;
}

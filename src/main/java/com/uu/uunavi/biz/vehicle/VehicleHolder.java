/*
 * Mutable wrapper exposing one VehicleInfo, created empty, through a public field.
 */
package com.uu.uunavi.biz.vehicle;

public class VehicleHolder {
	public VehicleInfo vehicle = new VehicleInfo();

}

/*
 * Label and value pair, both starting as empty strings rather than null.
 */
package com.uu.uunavi.biz.vehicle;

public class VehicleOption {
	public String label = "";
	public String value = "";
}

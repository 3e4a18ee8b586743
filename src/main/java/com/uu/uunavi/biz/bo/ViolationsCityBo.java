/*
 * Pairs a city name with its code for violation queries; both start empty.
 */
package com.uu.uunavi.biz.bo;

public class ViolationsCityBo {

	public String cityName = "";
	public String cityCode = "";
	
	public ViolationsCityBo() {
	}
}

/*
 * Wraps the array it is given without copying it; getCount reads that array's length, so a null
 * array makes it throw.
 */
package com.uu.region;

/**
 * 一类检索输入记录，最近的在前
 */
public class DistrictList {

	private final District[] districts;

	public DistrictList(District[] districts) {
		this.districts = districts;
	}

	public int getCount() {
		return districts.length;
	}

	public District[] getDistricts() {
		return districts;
	}
}

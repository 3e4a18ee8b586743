/*
 * Gson-filled result with JSON keys time (as elapsedTime) and success, read through getters.
 */
package com.uu.uunavi.biz.search.model;

import com.google.gson.annotations.SerializedName;

public class TimedResult {
	@SerializedName("time")
	private double elapsedTime;
	@SerializedName("success")
	private boolean success;
	
	public double getElapsedTime() {
		return elapsedTime;
	}
	public boolean isSuccess() {
		return success;
	}
}

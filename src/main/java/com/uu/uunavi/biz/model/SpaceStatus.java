/*
 * Gson-mapped parking space counts, available and total, plus a status. All three are strings, so
 * callers must parse them before doing arithmetic.
 */
package com.uu.uunavi.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpaceStatus implements Serializable {

	@SerializedName("avail")
	private String available;
	@SerializedName("total")
	private String total;
	@SerializedName("status")
	private String status;

	public String getAvailable() {
		return available;
	}

	public String getTotal() {
		return total;
	}

	public String getStatus() {
		return status;
	}

}

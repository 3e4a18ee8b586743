/*
 * Gson-mapped notice with a title, body text under the "context" key, and a send time.
 */
package com.uu.uunavi.biz.model;

import com.google.gson.annotations.SerializedName;

public class Notice {

	@SerializedName("title")
	private String title;
	@SerializedName("context")
	private String context;
	/**
	 * send_time is parsed as a double, so both integer and fractional JSON numbers fit.
	 */
	@SerializedName("send_time")
	private double sendTime;

	public double getSendTime() {
		return sendTime;
	}

	public String getTitle() {
		return title;
	}

	public String getContext() {
		return context;
	}
}

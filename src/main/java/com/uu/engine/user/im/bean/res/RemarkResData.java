/*
 * Remark list response: an array of Remark entries and a timestamp.
 */
package com.uu.engine.user.im.bean.res;

import com.uu.json.JSONable;

public class RemarkResData extends JSONable {

	private Remark[] remarks;
	private double timestamp;

	/**
	 * Only remarks carries CombineStrategy with combine = 1; timestamp has just a JSON name.
	 */
	@JSONable.CombineStrategy(combine = 1, name = "remarks")
	@JSONable.JSON(name = "remarks")
	public Remark[] getRemarks() {
		return this.remarks;
	}

	@JSONable.JSON(name = "timestamp")
	public double getTimestamp() {
		return this.timestamp;
	}

	@JSONable.CombineStrategy(combine = 1, name = "remarks")
	@JSONable.JSON(name = "remarks")
	public void setRemarks(Remark[] arr) {
		this.remarks = arr;
	}

	@JSONable.JSON(name = "timestamp")
	public void setTimestamp(double tm) {
		this.timestamp = tm;
	}
}

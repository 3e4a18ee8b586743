/*
 * Holds a parsed traffic-restriction reply that TrfficDataParser fills: code, message, time and a
 * list of TrfficDataBO entries.
 */
package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

public class TrafficLimitInfoResultBO {

	/**
	 * Not filled from the reply: TrafficLimitSynServer overwrites it with the requested city code,
	 * and TrafficLimitManager matches it against the current area.
	 */
	private int total;
	private int code;
	private String message;
	private long time;
	private ArrayList<TrfficDataBO> dataList;

	public final int getTotal() {
		return total;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final ArrayList<TrfficDataBO> getDataList() {
		return dataList;
	}

	public final void setDataList(ArrayList<TrfficDataBO> dataList) {
		this.dataList = dataList;
	}
}

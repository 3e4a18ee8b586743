/*
 * Holds one health query reply: a total, a status code, a message, a time value and the list of
 * HealthDataBO entries. setDataList keeps the caller's list by reference and getDataList returns
 * that same list, so edits through either side show in both.
 */
package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

public class HealthBeanResultBO {
	private int total;
	private int code;
	private ArrayList<HealthDataBO> dataList;
	private String message;
	private long time;

	public final int getTotal() {
		return total;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final ArrayList<HealthDataBO> getDataList() {
		return dataList;
	}

	public final void setDataList(ArrayList<HealthDataBO> dataList) {
		this.dataList = dataList;
	}
}

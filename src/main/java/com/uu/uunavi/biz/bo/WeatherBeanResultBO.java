/*
 * Wraps a weather service reply: a total, a status code, a message, a long time value and a list
 * of WeatherDataBo records, each with a getter and setter.
 */
package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

/**
 * 天气服务 Json HttpResponse entity 数据 实体类
 */
public class WeatherBeanResultBO {

	private int total;
	private int code;
	private String message;
	private long time;
	/**
	 * The setter keeps the caller's list by reference and does not copy it, so editing the
	 * returned list edits this result.
	 */
	private ArrayList<WeatherDataBo> dataList;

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

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final ArrayList<WeatherDataBo> getDataList() {
		return dataList;
	}

	public final void setDataList(ArrayList<WeatherDataBo> dataList) {
		this.dataList = dataList;
	}
}

/*
 * Holds a weather alarm reply: a status code, a message, a time value and a list of
 * WeatherAlarmDataBO alarms. The list is stored and returned by reference, with no copy.
 */
package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

public class WeatherAlarmBeanResultBO {

	private int code;
	private String message;
	private long time;
	private ArrayList<WeatherAlarmDataBO> dataList;

	public final int getCode() {
		return code;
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

	public final ArrayList<WeatherAlarmDataBO> getDataList() {
		return dataList;
	}

	public final void setDataList(ArrayList<WeatherAlarmDataBO> dataList) {
		this.dataList = dataList;
	}

}

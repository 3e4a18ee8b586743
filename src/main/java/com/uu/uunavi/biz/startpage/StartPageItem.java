/*
 * Holds one start-page record that Gson decodes from the welcome API, mapping the JSON keys icon,
 * show_time, begin and finish onto fields that are only read through getters.
 */
package com.uu.uunavi.biz.startpage;

import com.google.gson.annotations.SerializedName;

/**
 * 欢迎页接口返回的数据，包含字段：icon、begin、finish、show_time
 */
public class StartPageItem {

	@SerializedName("icon")
	private String icon; // 欢迎页图片地址

	@SerializedName("show_time")
	private int showTime; // 欢迎页停留时间

	@SerializedName("begin")
	private int begin; // 生效时间戳，单位：秒

	@SerializedName("finish")
	private int finish; // 结束时间戳，单位：秒

	public int getShowTime() {
		return showTime;
	}

	public int getFinish() {
		return finish;
	}

	public int getBegin() {
		return begin;
	}

	public String getIcon() {
		return icon;
	}
}

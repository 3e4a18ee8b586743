/*
 * Describes one weather alarm with name, level, type, content, start and end time and an address,
 * all held as strings.
 */
package com.uu.uunavi.biz.bo;

public class WeatherAlarmDataBO {

	private String name;
	private String level;
	private String type;
	private String content;
	/**
	 * Start and end times are kept as the text received; nothing here parses or orders them, so a
	 * caller comparing two alarms must parse them first and handle null.
	 */
	private String startTime;
	private String endTime;
	private String address;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}

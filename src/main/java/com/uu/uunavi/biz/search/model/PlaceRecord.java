/*
 * Mutable bean describing a place: name, type, code, level, parent name, latitude, longitude, and
 * visible and enabled flags. The two FromInt setters let int-valued sources set the boolean flags,
 * and each treats only zero as false.
 */
package com.uu.uunavi.biz.search.model;

/**
 * 位置信息实体
 */
public class PlaceRecord {
	private String name;
	private int type;
	private int code;
	private int level;
	private boolean visible;
	private String parentName;
	private double latitude;
	private double longitude;
	private boolean enabled;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	/**
	 * Any nonzero value means visible: 0 gives false, while 1 and -1 both give true.
	 */
	public void setVisibleFromInt(int visible){
		this.visible = (visible != 0);
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Same rule as setVisibleFromInt: only 0 disables.
	 */
	public void setEnabledFromInt(int enabled) {
		this.enabled = (enabled != 0);
	}
}

/*
 * Mutable bean for a saved speed camera: location, time and userId are public fields, and the rest
 * go through paired getters and setters. No setter checks its value, so speed, direction and the
 * type codes are kept exactly as given.
 */
package com.uu.model;

import com.solvevel.android.util.GeoPoint;

/**
 * 收藏的电子眼：位置、类型与子类型、限速、方向、名称、分组，收藏时间（毫秒），所属用户与云端ID
 */
public class PointInfo {

	public GeoPoint location;

	public long time;

	public String userId;

	private String name;

	private int type;

	private int subType;

	private int speed;

	private int direction;

	private String infoId;

	private String groupName;

	/**
	 * groupFlag and groupName are set separately, and nothing here keeps the two in step.
	 */
	private int groupFlag;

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

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	/** 限速（公里/小时） */
	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupFlag() {
		return groupFlag;
	}

	public void setGroupFlag(int groupFlag) {
		this.groupFlag = groupFlag;
	}
}

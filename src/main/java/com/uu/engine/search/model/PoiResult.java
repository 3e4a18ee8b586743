package com.uu.engine.search.model;

import com.solvevel.android.search.beans.PoiInfo;

/**
 * 检索到的一个地点：名称、地址与到检索中心的距离（米）
 */
public class PoiResult {

	private final String name;

	private final String address;

	private final int distance;

	public PoiResult(PoiInfo info) {
		this.name = info.getName();
		this.address = info.getAddress();
		this.distance = info.getDistance();
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getDistance() {
		return distance;
	}
}

/*
 * Pairs one GeoPoint of a track with its index, both read and written through final accessors
 * without checks.
 */
package com.uu.uunavi.biz.bo;

import com.uu.common.geometry.bean.GeoPoint;

public class TrackPointBo {
	/**
	 * 旅途经过点
	 */
	private GeoPoint point;
	
	/**
	 * 旅途点索引
	 */
	private int index;
	
	public final GeoPoint getPoint() {
		return point;
	}

	public final void setPoint(GeoPoint point) {
		this.point = point;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}
}

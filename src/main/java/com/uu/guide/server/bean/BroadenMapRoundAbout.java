/*
 * Describes a roundabout by a short size-class code and its outline points, both plain fields with
 * accessors.
 */
package com.uu.guide.server.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class BroadenMapRoundAbout {
	private short type;// 环岛尺寸类别
	private GeoPoint[] points; // 环岛外框轮廓点集

	public final short getType() {
		return type;
	}

	public final void setType(short type) {
		this.type = type;
	}

	public final GeoPoint[] getPoints() {
		return points;
	}

	public final void setPoints(GeoPoint[] points) {
		this.points = points;
	}

}

/*
 * Data bean for a junction close-up map: its position, bounds, length, time, a short type code,
 * the link polylines and an optional roundabout outline. All members are plain get/set pairs that
 * store what they are given, so arrays passed in stay shared with the caller.
 */
package com.uu.guide.server.bean;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;

public class BroadenMapGuideInfo {
	private GeoPoint position;
	private GeoRect bounds;
	private int length;
	private int time;
	private short type;// 路口放大图类型，2：环岛
	private BroadenMapLink[] links;
	private BroadenMapRoundAbout roundAbout;

	public final short getType() {
		return type;
	}

	public final void setType(short type) {
		this.type = type;
	}

	/**
	 * Only type 2 counts as a roundabout; any other value, including the default 0, gives false.
	 */
	public final boolean isRoundAbout() {
		return type == 2;
	}

	public final int getLength() {
		return length;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final int getTime() {
		return time;
	}

	public final void setTime(int time) {
		this.time = time;
	}

	public final GeoPoint getPosition() {
		return position;
	}

	public final void setPosition(GeoPoint position) {
		this.position = position;
	}

	public final GeoRect getBounds() {
		return bounds;
	}

	public final void setBounds(GeoRect bounds) {
		this.bounds = bounds;
	}

	public final BroadenMapLink[] getLinks() {
		return links;
	}

	public final void setLinks(BroadenMapLink[] links) {
		this.links = links;
	}

	public final BroadenMapRoundAbout getRoundAbout() {
		return roundAbout;
	}

	public final void setRoundAbout(BroadenMapRoundAbout roundAbout) {
		this.roundAbout = roundAbout;
	}

}

/*
 * One warning icon: a short type code, integer x and y values for the icon and a geographic
 * position. The fields are independent plain values, and the position is stored by reference.
 */
package com.uu.guide.server.bean;

import com.uu.common.geometry.bean.GeoPoint;

public class WarnIconInfo {
	private short type;
	private int iconX;
	private int iconY;
	private GeoPoint position;

	public final short getType() {
		return type;
	}

	public final void setType(short type) {
		this.type = type;
	}

	public final int getIconX() {
		return iconX;
	}

	public final void setIconX(int iconX) {
		this.iconX = iconX;
	}

	public final int getIconY() {
		return iconY;
	}

	public final void setIconY(int iconY) {
		this.iconY = iconY;
	}

	public final GeoPoint getPosition() {
		return position;
	}

	public final void setPosition(GeoPoint position) {
		this.position = position;
	}

}

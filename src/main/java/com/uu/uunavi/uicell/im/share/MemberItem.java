/*
 * Value holder for one location-sharing member; apart from getCode, each accessor only reads or
 * writes its field. The integer coordinates and the GeoPoint are stored separately and never kept
 * in step by this class, so setting one leaves the other unchanged. Accuracy starts as an empty
 * string rather than null, and time is in seconds as a double.
 */
package com.uu.uunavi.uicell.im.share;

import android.graphics.Bitmap;

import com.solvevel.android.util.GeoPoint;

/**
 * 位置共享中的一个人：UU号、名字、头像、位置（地图单位与点）、精度（米）与报位置的时间（秒）
 */
public class MemberItem {

	private long uucode;
	private String name;
	private Bitmap icon;
	private int longitude;
	private int latitude;
	private GeoPoint point;
	private String accuracy = "";
	private double time;

	public long getUucode() {
		return uucode;
	}

	public void setUucode(long uucode) {
		this.uucode = uucode;
	}

	/** 成员的UU号（气泡用来打开他的资料） */
	public String getCode() {
		// Decimal text of the numeric UU code, e.g. 1234 gives "1234".
		return String.valueOf(uucode);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}
}

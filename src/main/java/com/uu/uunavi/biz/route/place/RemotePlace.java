package com.uu.uunavi.biz.route.place;

import com.google.gson.annotations.SerializedName;

/**
 * A place as the server returns it: degrees for lat/lon, remark for the expand text and
 * created_time for the time; uploadPlace sends the same keys.
 */
public class RemotePlace {

	@SerializedName("infoid")
	private String infoId;

	private String name;

	private String address;

	private double lat;

	private double lon;

	@SerializedName("remark")
	private String expand;

	@SerializedName("created_time")
	private double time;

	private int type;

	public String getInfoId() {
		return infoId;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getExpand() {
		return expand;
	}

	public double getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
}

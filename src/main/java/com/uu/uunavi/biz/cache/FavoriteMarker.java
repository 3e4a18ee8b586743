/*
 * Gson-mapped, read-only record for one favourite point from the server's pull response. Each
 * field is filled from the JSON key in its annotation, and there are no setters.
 * FavoriteSyncer.mergeRemote copies the values into an ExtraInfo, multiplying time by 1000 and
 * turning lat/lon into a map point.
 */
package com.uu.uunavi.biz.cache;

import com.google.gson.annotations.SerializedName;

public class FavoriteMarker {
	@SerializedName("name")
	private String name;

	@SerializedName("address")
	private String address;

	@SerializedName("appraise")
	private String appraise;

	@SerializedName("phone")
	private String phone;

	@SerializedName("lat")
	private double lat;

	@SerializedName("lon")
	private double lon;

	@SerializedName("infoid")
	private String infoId;

	@SerializedName("time")
	private double time;

	@SerializedName("infotype")
	private String infoType;

	public String getAppraise() {
		return appraise;
	}

	public String getName() {
		return name;
	}

	public String getInfoId() {
		return infoId;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public double getTime() {
		return time;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getInfoType() {
		return infoType;
	}

}

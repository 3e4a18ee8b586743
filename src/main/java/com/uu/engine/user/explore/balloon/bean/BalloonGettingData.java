/*
 * Received balloon record: the balloon id, uucode, creation time, position and an array of content
 * items are JSON-mapped, while address, last reply time and send status are flagged
 * isServerVisible = false. A User and a List carry no JSON annotation. Setting the array through
 * setBalloonContextEntityBases also replaces the list with a view of that array, so after a
 * non-null array is set both hold the same items.
 */
package com.uu.engine.user.explore.balloon.bean;

import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut.BalloonContextEntityBase;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BalloonGettingData extends JSONable {
	
	/**
	 * Candidate values for send_status, stored in an int field and ranging from 1 to 3.
	 */
	public static final byte EDB_USER_DATA_STATUS_NORMAL = 1;
	public static final byte EDB_USER_DATA_STATUS_SENDING = 2;
	public static final byte EDB_USER_DATA_STATUS_FAILED = 3;
	private String address;
	private User user;
	
	/**
	 * Starts as an empty, growable ArrayList. Once a non-null array is set, it becomes a
	 * fixed-size view of that array, so add or remove then throws UnsupportedOperationException,
	 * and element writes show through in the array.
	 */
	private List balloonContextEntityBaseList = new ArrayList<>();
	
	private String balloon_id;

	private BalloonContextEntityBase[] balloonContextEntityBases;
	
	private double created_time;

	private double last_reply_time;

	private double lat;

	private double lon;

	private int send_status;
	private String uucode;

	@JSON(isServerVisible = false, name = "address")
	public String getAddress() {
		return address;
	}
	
	public List getBalloonContextEntityBaseList() {
		return balloonContextEntityBaseList;
	}

	@JSON(name = "context")
	public BalloonContextEntityBase[] getBalloonContextEntityBases() {
		return balloonContextEntityBases;
	}

	@JSON(name = "balloon_id")
	public String getBalloon_id() {
		return balloon_id;
	}

	@JSON(name = "created_time")
	public double getCreated_time() {
		return created_time;
	}

	@JSON(isServerVisible = false, name = "last_reply_time")
	public double getLast_reply_time() {
		return last_reply_time;
	}

	@JSON(name = "lat")
	public double getLat() {
		return lat;
	}

	@JSON(name = "lon")
	public double getLon() {
		return lon;
	}

	@JSON(isServerVisible = false, name = "send_status")
	public int getSend_status() {
		return send_status;
	}
	
	public User getUser() {
		return user;
	}

	@JSON(name = "uucode")
	public String getUucode() {
		return uucode;
	}

	@JSON(isServerVisible = false, name = "address")
	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * Replaces only the list; the array is left as it was, so the two can then hold different
	 * items.
	 */
	public void setBalloonContextEntityBaseList(List balloonContextEntityBaseList) {
		this.balloonContextEntityBaseList = balloonContextEntityBaseList;
	}

	@JSON(name = "context")
	public void setBalloonContextEntityBases(BalloonContextEntityBase[] balloonContextEntityBases) {
		this.balloonContextEntityBases = balloonContextEntityBases;
		// With null, the array becomes null but the list keeps its previous contents, for example
		// the empty initial ArrayList.
		if (this.balloonContextEntityBases != null) {
			balloonContextEntityBaseList = Arrays.asList(this.balloonContextEntityBases);
		}
	}

	@JSON(name = "balloon_id")
	public void setBalloon_id(String balloon_id) {
		this.balloon_id = balloon_id;
	}

	@JSON(name = "created_time")
	public void setCreated_time(double created_time) {
		this.created_time = created_time;
	}

	@JSON(isServerVisible = false, name = "last_reply_time")
	public void setLast_reply_time(double last_reply_time) {
		this.last_reply_time = last_reply_time;
	}

	@JSON(name = "lat")
	public void setLat(double lat) {
		this.lat = lat;
	}

	@JSON(name = "lon")
	public void setLon(double lon) {
		this.lon = lon;
	}

	@JSON(isServerVisible = false, name = "send_status")
	public void setSend_status(int send_status) {
		this.send_status = send_status;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	@JSON(name = "uucode")
	public void setUucode(String uucode) {
		this.uucode = uucode;
	}
	
}

/*
 * Reply to a balloon, laid out like the received balloon record but with reply_id and read_status
 * in place of last_reply_time. The id, uucode, creation time, position and content array are
 * JSON-mapped, while address, read status and send status are flagged isServerVisible = false. A
 * User and a List carry no JSON annotation. The content setter rebuilds the list as a view of the
 * array whenever the array is non-null.
 */
package com.uu.engine.user.explore.balloon.bean;

import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut.BalloonContextEntityBase;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BalloonReplyingData extends JSONable {

	/**
	 * Candidate values for send_status, stored in an int field and ranging from 1 to 3.
	 */
	public static final byte EDB_USER_DATA_STATUS_NORMAL = 1;
	public static final byte EDB_USER_DATA_STATUS_SENDING = 2;
	public static final byte EDB_USER_DATA_STATUS_FAILED = 3;

	/**
	 * Candidate values for read_status, from 0 to 2; an unset int field is 0, which matches
	 * READ_STATUS_NORMAL.
	 */
	public static final int READ_STATUS_NORMAL = 0;
	public static final int READ_STATUS_UNREAD = 1;
	public static final int READ_STATUS_READ = 2;

	private String address;

	private User user;

	/**
	 * Empty growable ArrayList at first. It becomes a fixed-size view of the array once a non-null
	 * array is set, after which add or remove throws UnsupportedOperationException.
	 */
	private List balloonContextEntityBaseList = new ArrayList<>();

	private BalloonContextEntityBase[] balloonContextEntityBases;

	private String balloon_id;

	private double created_time;

	private double lat;

	private double lon;

	private int read_status;

	private String reply_id;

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

	@JSON(name = "lat")
	public double getLat() {
		return lat;
	}

	@JSON(name = "lon")
	public double getLon() {
		return lon;
	}

	@JSON(isServerVisible = false, name = "read_status")
	public int getRead_status() {
		return read_status;
	}

	@JSON(name = "reply_id")
	public String getReply_id() {
		return reply_id;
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
	 * Replaces only the list and leaves the array untouched, so the two may then disagree.
	 */
	public void setBalloonContextEntityBaseList(List balloonContextEntityBaseList) {
		this.balloonContextEntityBaseList = balloonContextEntityBaseList;
	}

	@JSON(name = "context")
	public void setBalloonContextEntityBases(BalloonContextEntityBase[] balloonContextEntityBases) {
		this.balloonContextEntityBases = balloonContextEntityBases;
		// With null, the array becomes null but the list keeps whatever it held before.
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

	@JSON(name = "lat")
	public void setLat(double lat) {
		this.lat = lat;
	}

	@JSON(name = "lon")
	public void setLon(double lon) {
		this.lon = lon;
	}

	@JSON(isServerVisible = false, name = "read_status")
	public void setRead_status(int read_status) {
		this.read_status = read_status;
	}

	@JSON(name = "reply_id")
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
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

/*
 * Holds one user track with its point list and metadata. Several inherited accessors are
 * redirected: getTitle and setTitle use trackName, as getName does. getRemark and setRemark use
 * mapUrl, and getStatus and setStatus use lineColor. These accessors never touch the inherited
 * public title, remark and status fields, so code that reads those fields directly sees separate
 * values.
 */
package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

public class UserTrackBo extends UserDataInfoBo {

	private String id;
	public String uuCode;					// 所属用户
	public long updateTime;				// 云端更新时间
	private int trackType;
	private long ctime;
	private String pointUrl;
	private int pointCount;
	private String trackName;
	private String mapUrl;
	private double startTime;
	private double distance;
	
	private long duration;
	private int lineColor;
	private String description = "";
	/**
	 * Starts empty. getPoints returns the live list, so edits made through it change this track.
	 * setPoints replaces the reference.
	 */
	private ArrayList<TrackPointBo> points = new ArrayList<TrackPointBo>();

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final int getTrackType() {
		return trackType;
	}

	/**
	 * The owner is the public uuCode field; there is no separate owner field.
	 */
	public final String getOwner() {
		return uuCode;
	}

	public final long getCtime() {
		return ctime;
	}

	public final void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public final String getPointUrl() {
		return pointUrl;
	}

	public final void setPointUrl(String pointUrl) {
		this.pointUrl = pointUrl;
	}

	public final String getName() {
		return trackName;
	}

	public final void setName(String name) {
		this.trackName = name;
	}

	public final ArrayList<TrackPointBo> getPoints() {
		return points;
	}

	public final void setPoints(ArrayList<TrackPointBo> points) {
		this.points = points;
	}

	public final long getDuration() {
		return duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}
	
	@Override
	public final String getTitle() {
		return trackName;
	}

	@Override
	public final void setTitle(String title) {
		this.trackName = title;
	}

	public final double getStartTime() {
		return startTime;
	}

	public final void setStartTime(double startTime) {
		this.startTime = startTime;
	}

	public final int getPointCount() {
		return pointCount;
	}

	public final void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}

	/**
	 * Example: after setRemark is given a map URL, getRemark returns that URL, while the inherited
	 * remark field keeps its earlier value, empty by default.
	 */
	@Override
	public final String getRemark() {
		return mapUrl;
	}

	@Override
	public final void setRemark(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	/**
	 * Here the status is the line color, so any caller treating getStatus as a data status gets a
	 * color value from a track.
	 */
	@Override
	public final int getStatus() {
		return lineColor;
	}

	@Override
	public final void setStatus(int lineColor) {
		this.lineColor = lineColor;
	}

	public final double getDistance() {
		return distance;
	}

	public final void setDistance(double distance) {
		this.distance = distance;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}
}

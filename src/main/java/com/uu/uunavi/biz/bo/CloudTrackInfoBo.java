/*
 * Plain data holder for a cloud track: name, note, points, times, distance, type, speed, colour
 * and owner. Each field is set and read without checks.
 */
package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

public class CloudTrackInfoBo {
	private String trackName;
	private String trackNote;
	private ArrayList<TrackPointBo> points;
	private double startTime;
	private String trackId;
	private long travelTime;
	private String pointsUrl;
	private long updateTime;
	private double distance;
	private int trackType;
	private double averageSpeed;
	private String color;
	private String owner;
	
	/**
	 * points starts as an empty list, so getPoints returns a non-null list until setPoints stores
	 * another reference, which may be null.
	 */
	public CloudTrackInfoBo() {
		points = new ArrayList<TrackPointBo>();
	}

	public final String getTrackName() {
		return trackName;
	}

	public final void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	public final String getTrackId() {
		return trackId;
	}

	public final void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public final long getTravelTime() {
		return travelTime;
	}

	public final String getPointsUrl() {
		return pointsUrl;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public final String getTrackNote() {
		return trackNote;
	}

	public final void setTrackNote(String trackNote) {
		this.trackNote = trackNote;
	}

	/**
	 * Returns the internal list itself, so changes made through it change this object.
	 */
	public final ArrayList<TrackPointBo> getPoints() {
		return points;
	}

	public final void setPoints(ArrayList<TrackPointBo> points) {
		this.points = points;
	}
	
	public final double getStartTime() {
		return startTime;
	}

	public final void setStartTime(double startTime) {
		this.startTime = startTime;
	}

	public final int getTrackType() {
		return trackType;
	}

	public final void setTrackType(int trackType) {
		this.trackType = trackType;
	}

	public final double getDistance() {
		return distance;
	}

	public final void setDistance(double distance) {
		this.distance = distance;
	}
	
	public final void setAverageSpeed(double speed) {
		this.averageSpeed = speed;
	}

	public final void setColor(String color) {
		this.color = color;
	}

	public final String getOwner() {
		return owner;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}
		
}

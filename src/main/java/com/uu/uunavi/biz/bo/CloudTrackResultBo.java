package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

/**
 * Cloud result for a track; points and segments start as empty lists.
 */
public class CloudTrackResultBo extends CloudDataResultBo {
	private String trackName;
	private long startTime;
	private int duration;
	private int trackType;
	private ArrayList<TrackPointBo> points;
	private ArrayList<TrackPointBo> segments;
	private double distance;
	private double averageSpeed;

	public CloudTrackResultBo() {
		points = new ArrayList<TrackPointBo>();
		segments = new ArrayList<TrackPointBo>();
	}
	
	public final String getTrackName() {
		return trackName;
	}

	public final void setTrackName(String trackName) {
		this.trackName = trackName;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setStartTime(long startTime) {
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

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final ArrayList<TrackPointBo> getPoints() {
		return points;
	}

	public final void setPoints(ArrayList<TrackPointBo> points) {
		this.points = points;
	}
	
	public final ArrayList<TrackPointBo> getSegments() {
		return segments;
	}

	public final void setSegments(ArrayList<TrackPointBo> segments) {
		this.segments = segments;
	}

	public final double getAverageSpeed() {
		return averageSpeed;
	}


	/**
	 * Copies the fields, but points and segments are the same list objects. Changing a list
	 * through the copy also changes the original.
	 */
	public final CloudTrackResultBo copy() {
		CloudTrackResultBo bo = new CloudTrackResultBo();
		bo.startTime = startTime;
		bo.duration = duration;
		bo.trackType = trackType;
		bo.points = points;
		bo.trackName = trackName;
		bo.distance = distance;
		bo.segments = segments;
		bo.averageSpeed = averageSpeed;
		bo.setDataTag(getDataTag());
		bo.setDataId(getDataId());
		bo.setDataName(getDataName());
		return bo;		
	}
	
	/**
	 * Inner subclass, so it needs an enclosing CloudTrackResultBo; newMyTrackResult creates one
	 * for it.
	 */
	public class MyTrackResult extends CloudTrackResultBo {
		
	}
}

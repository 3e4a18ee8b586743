/*
 * Cloud result for a recorded track that adds name, timing, type, points, segments, distance and
 * speed to the inherited id, name and tag. copy produces a new result that shares the same point
 * lists.
 */
package com.uu.uunavi.biz.bo;

import java.util.ArrayList;

public class CloudTrackResultBo extends CloudDataResultBo {
	private String trackName;
	private double startTime;
	private long duration;
	private String pointsUrl;
	private double updateTime;
	private int trackType;
	private ArrayList<TrackPointBo> points;
	private ArrayList<TrackPointBo> segments;
	private double distance;
	private double averageSpeed;

	/**
	 * Both lists start empty, so getPoints and getSegments return non-null lists until a setter
	 * stores null.
	 */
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

	public final long getDuration() {
		return duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final ArrayList<TrackPointBo> getPoints() {
		return points;
	}

	public final void setPoints(ArrayList<TrackPointBo> points) {
		this.points = points;
	}
	
	public final String getPointsUrl() {
		return pointsUrl;
	}

	public final void setPointsUrl(String pointsUrl) {
		this.pointsUrl = pointsUrl;
	}

	public final double getUpdateTime() {
		return updateTime;
	}

	/**
	 * Counts without failing on null: returns 0 when setPoints stored null, otherwise the list
	 * size.
	 */
	public final int getPointCount() {
		return points == null ? 0 : points.size();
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
	 * Makes a shallow copy. Numbers and strings are copied, but points and segments are the same
	 * list objects, so adding to one result's list shows up in the other. The copy is always a
	 * plain CloudTrackResultBo, even when called on a MyTrackResult.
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
		bo.pointsUrl = pointsUrl;
		bo.updateTime = updateTime;
		bo.setDataTag(getDataTag());
		bo.setDataId(getDataId());
		bo.setDataName(getDataName());
		return bo;		
	}
	
	/**
	 * Non-static inner class, built through CloudDataResultBo.newMyTrackResult around a throwaway
	 * enclosing CloudTrackResultBo.
	 */
	public class MyTrackResult extends CloudTrackResultBo {
		
	}
}

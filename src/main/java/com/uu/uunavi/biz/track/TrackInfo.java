package com.uu.uunavi.biz.track;

import java.util.ArrayList;

/**
 * One recorded track as the track table stores it: times in seconds, distance in metres, and
 * the recorded points. type is the track's status column (1 synced, 2 new, 4 changed, 8 to delete),
 * which the track list page reads and sets as its load type.
 */
public class TrackInfo {

	private String id;
	private String name;
	private int type;
	private double startTime;
	private long travelTime;
	private int distance;
	private int pointCount;
	private String pointsUrl;
	private ArrayList<RecordedPoint> points;

	public TrackInfo() {
	}

	/**
	 * A track as the older collection edit page names it: its name, status, travel time in
	 * seconds, a second (display) name that this class keeps in name, point count, start time in
	 * seconds and id.
	 */
	public TrackInfo(String name, int type, long travelTime, String displayName, int pointCount,
			double startTime, String id) {
		this.name = displayName;
		this.type = type;
		this.travelTime = travelTime;
		this.pointCount = pointCount;
		this.startTime = startTime;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLoadType() {
		return type;
	}

	public void setLoadType(int loadType) {
		this.type = loadType;
	}

	public double getStartTime() {
		return startTime;
	}

	public void setStartTime(double startTime) {
		this.startTime = startTime;
	}

	public long getTravelTime() {
		return travelTime;
	}

	public void setTravelTime(long travelTime) {
		this.travelTime = travelTime;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getPointCount() {
		return pointCount;
	}

	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}

	public String getPointsUrl() {
		return pointsUrl;
	}

	public void setPointsUrl(String pointsUrl) {
		this.pointsUrl = pointsUrl;
	}

	public ArrayList<RecordedPoint> getPoints() {
		return points;
	}

	public void setPoints(ArrayList<RecordedPoint> points) {
		this.points = points;
	}
}

/*
 * Gson model of one track read from JSON: start time, name, id, travel time, distance, a points
 * URL and a list of RecordedPoint. Only the points list has a setter.
 */
package com.uu.uunavi.biz.track;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Track {
	@SerializedName("start_time")
	private double startTime;
	@SerializedName("name")
	private String name;
	@SerializedName("infoid")
	private String infoId;
	@SerializedName("travel_time")
	private long travelTime;
	/**
	 * Filled from the JSON key spelled "distince"; changing the annotation to another spelling
	 * would leave this field at 0.
	 */
	@SerializedName("distince")
	private int distance;
	@SerializedName("points_url")
	private String pointsUrl;
	@SerializedName("points")
	private ArrayList<RecordedPoint> points;

	public double getStartTime() {
		return startTime;
	}
	
	public String getName() {
		return name;
	}
	
	public String getInfoId() {
		return infoId;
	}
	
	public long getTravelTime() {
		return travelTime;
	}
	
	public int getDistance() {
		return distance;
	}

	public String getPointsUrl() {
		return pointsUrl;
	}
	
	public ArrayList<RecordedPoint> getPoints() {
		return points;
	}

	public void setPoints(ArrayList<RecordedPoint> points) {
		this.points = points;
	}
}

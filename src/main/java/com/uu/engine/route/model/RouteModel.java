/*
 * Base class for the bus, driving and walking route holders, keeping start and end points with
 * their names, a strategy number and a computed flag. Subclasses add only the field for their
 * result type. None of the setters checks or couples values: fields are plain and mutable, and
 * each keeps its default (null, false, 0) until set.
 */
package com.uu.engine.route.model;

import com.solvevel.android.util.GeoPoint;

/**
 * 一条路线的请求与结果：终点、策略，以及算出后是否有效（驾车、公交、步行共用）
 */
public abstract class RouteModel {

	private GeoPoint startPoint;

	private String startName;

	private GeoPoint destPoint;

	private String endName;

	private boolean endAtPosition;

	/**
	 * Starts at 0 until setPriority is called; the meaning of each value is up to the callers.
	 */
	private int priority;

	/**
	 * Starts false and changes only through setValid.
	 */
	private boolean valid;

	public GeoPoint getDestPoint() {
		return destPoint;
	}

	public void setDestPoint(GeoPoint point) {
		this.destPoint = point;
	}

	public GeoPoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(GeoPoint point) {
		this.startPoint = point;
	}

	/** 终点（即 destPoint） */
	public void setEndPoint(GeoPoint point) {
		// Writes the same field as setDestPoint, so the two setters can be used interchangeably.
		this.destPoint = point;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String value) {
		this.startName = value;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String value) {
		this.endName = value;
	}

	/** 终点是否为我的位置 */
	public void setEndAtPosition(boolean value) {
		this.endAtPosition = value;
	}

	public boolean isEndAtPosition() {
		return endAtPosition;
	}

	/** 路线策略 */
	public void setPriority(int value) {
		this.priority = value;
	}

	public int getPriority() {
		return priority;
	}

	/** 路线已算出 */
	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean value) {
		this.valid = value;
	}
}

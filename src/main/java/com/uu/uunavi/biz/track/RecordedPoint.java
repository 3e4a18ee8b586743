/*
 * One point of a recorded track: a map GeoPoint, a sequence number and a direction. TrackRecorder
 * sets only the location when it keeps a GPS fix.
 */
package com.uu.uunavi.biz.track;

import com.uu.uunavi.geo.GeoPoint;

public class RecordedPoint {
	private GeoPoint location;
	
	private int sequence;

	/** 行进方向（度，正北为0）；没有记下时为0 */
	private float direction;

	public GeoPoint getLocation() {
		return location;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public float getDirection() {
		return direction;
	}

	
}

/*
 * Outgoing parameters for sending a balloon: an array of content items under "context" plus the
 * lat and lon position. Unlike the received-balloon classes, its setter keeps no List view of the
 * array. The fields are package-private, so code in the same package can reach them without the
 * accessors.
 */
package com.uu.engine.user.explore.balloon.bean;

import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityBaseStrut.BalloonContextEntityBase;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class BalloonSendingParam extends JSONable {
	/**
	 * Elements may be any BalloonContextEntityBase subclass, each carrying its own code.
	 */
	BalloonContextEntityBase[] balloonContextEntityBases;
	double lat;
	double lon;

	@JSON(name = "context")
	public BalloonContextEntityBase[] getBalloonContextEntityBases() {
		return balloonContextEntityBases;
	}

	@JSON(name = "lat")
	public double getLat() {
		return lat;
	}

	@JSON(name = "lon")
	public double getLon() {
		return lon;
	}

	@JSON(name = "context")
	public void setBalloonContextEntityBases(BalloonContextEntityBase[] balloonContextEntityBases) {
		this.balloonContextEntityBases = balloonContextEntityBases;
	}

	@JSON(name = "lat")
	public void setLat(double lat) {
		this.lat = lat;
	}

	@JSON(name = "lon")
	public void setLon(double lon) {
		this.lon = lon;
	}

}

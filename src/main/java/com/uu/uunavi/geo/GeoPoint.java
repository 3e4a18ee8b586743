/*
 * Serializable latitude and longitude integer pair with value equality, copy helpers and a
 * readable text form.
 */
package com.uu.uunavi.geo;

import java.io.Serializable;

public class GeoPoint implements Serializable {
	public int latitude;
	public int longitude;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns a fresh GeoPoint via copy instead of Object.clone, since the class does not
		// implement Cloneable.
		return copy();
	}
	
	public GeoPoint(int wy, int jx) {
		latitude = wy;
		longitude = jx;
	}

	/**
	 * A null source leaves both fields at 0.
	 */
	public GeoPoint(GeoPoint p) {
		if (p != null) {
			this.latitude = p.latitude;
			this.longitude = p.longitude;
		}
	}
	
	public int getLatitude() {
		return latitude;
	}
	
	public int getLongitude() {
		return longitude;
	}

	public int hashCode() {
		// The text form contains both fields, so points that are equal always give equal hashes.
		return this.toString().hashCode();
	}

	public String toString() {
		return "GeoPoint: Latitude: " + latitude + ", Longitude: " + longitude;
	}

	/**
	 * A null source leaves this point unchanged.
	 */
	public void copyFrom(GeoPoint tmp) {
		if (tmp != null) {
			this.longitude = tmp.longitude;
			this.latitude = tmp.latitude;
		}
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof GeoPoint) && (this.latitude == ((GeoPoint) o).latitude)
				&& (this.longitude == ((GeoPoint) o).longitude);
	}

	
	public GeoPoint copy() {
		return new GeoPoint(this);
	}
}

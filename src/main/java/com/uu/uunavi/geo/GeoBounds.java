/*
 * Rectangle given by lower-left and upper-right GeoPoints, both starting at (0, 0), with value
 * equality over its four coordinates.
 */
package com.uu.uunavi.geo;

public class GeoBounds {	
	GeoPoint leftBottom = new GeoPoint(0 , 0);
	GeoPoint rightTop = new GeoPoint(0, 0);

	
	public String toString() {
		return new String(
				"LB:" + leftBottom.longitude + "," + leftBottom.latitude
						+ "RT:" + rightTop.longitude + "," + rightTop.latitude);
	}

	public boolean equals(Object o) {

		if ((null != o) && (o instanceof GeoBounds)) {
			GeoBounds tmpPoi = ((GeoBounds) o);

			if (leftBottom.equals(tmpPoi.leftBottom) && rightTop.equals(tmpPoi.rightTop)) {
				return true;
			}
		}

		return false;
	}

	public int hashCode() {
		// Hashes the same four int coordinates that equals compares, widened to double, so equal
		// bounds get equal hashes.
		return java.util.Arrays.hashCode(new double[] {
				leftBottom.longitude, leftBottom.latitude,
				rightTop.longitude, rightTop.latitude });
	}
}

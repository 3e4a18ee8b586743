package com.uu.uunavi.biz.feedback;

/**
 * The position sent with a feedback message: degrees, the location provider as its type, and
 * the accuracy in whole metres.
 */
public class FeedbackLocation {

	public final double longitude;
	public final double latitude;
	public final String locType;
	public final int accuracy;

	public FeedbackLocation(double longitude, double latitude, String locType, int accuracy) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.locType = locType;
		this.accuracy = accuracy;
	}
}

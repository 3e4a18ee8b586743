/*
 * Feedback record that holds content, type, status, rating, resolution, contact, position and
 * anonymity, with plain accessors.
 */
package com.uu.uunavi.biz.bo;

public class FeedBackBo {
	
	private String content;
	private int type;
	private int status;
	private int rating;
	private boolean resolved;
	private String contact;
	private double latitude;
	private double longitude;
	private boolean anonymous;
	
	public FeedBackBo() {}
	
	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getRating() {
		return rating;
	}

	public final void setRating(int rating) {
		this.rating = rating;
	}

	public final boolean isResolved() {
		return resolved;
	}

	public final void setResolved(boolean resolved) {
		this.resolved = resolved;
	}

	/**
	 * Integer overload where any nonzero value means resolved; for example, 2 gives true and 0
	 * gives false.
	 */
	public final void setResolved(int resolved) {
		this.resolved = resolved != 0;
	}

	public final String getContact() {
		return contact;
	}

	public final void setContact(String contact) {
		this.contact = contact;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final boolean isAnonymous() {
		return anonymous;
	}

	public final void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}
	
	/**
	 * Follows the same rule as setResolved(int): any nonzero value means anonymous.
	 */
	public final void setAnonymous(int anonymous) {
		this.anonymous = anonymous != 0;
	}
}

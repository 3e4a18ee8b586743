/*
 * Cloud result for a point of interest that adds address, category, city, phone, position, rating
 * and related fields to the base id, name and tag.
 */
package com.uu.uunavi.biz.bo;

import com.uu.common.geometry.bean.GeoPoint;

public class CloudPoiResultBo extends CloudDataResultBo{
	
	private String address;
	private String category;
	private String city;
	private String phone;
	private GeoPoint position;
	private double rating;
	private String appraise;
	private String groupName;
	private String cloudUuid;
	private CloudResultCode resultCode;
	
	/**
	 * Because this is protected, code outside the package that is not a subclass gets instances
	 * from CloudDataResultBo.newMarkerResult or newDestResult.
	 */
	protected CloudPoiResultBo() {}
		
	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final double getRating() {
		return rating;
	}

	public final void setRating(double rating) {
		this.rating = rating;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getPhone() {
		return phone;
	}
	
	public final void setAppraise(String appraise) {
		this.appraise = appraise;
	}

	public final String getGroupName() {
		return groupName;
	}

	public final String getCloudUuid() {
		return cloudUuid;
	}

	public final CloudResultCode getResultCode() {
		return resultCode;
	}

	public final void setPosition(GeoPoint position) {
		this.position = position;
	}

	public final GeoPoint getPosition() {
		return position;
	}

	/**
	 * These are inner classes, not static ones. Each MarkerResult or DestResult keeps a hidden
	 * reference to the CloudPoiResultBo it was created from, and is itself a full CloudPoiResultBo
	 * with its own fields.
	 */
	public class MarkerResult extends CloudPoiResultBo {
        protected MarkerResult() {}
	}
	public class DestResult extends CloudPoiResultBo {
        protected DestResult() {}
	}
}

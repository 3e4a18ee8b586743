package com.uu.uunavi.biz.route.history.bean;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * 目的地对象
 */
public class HistoryDestinationBean {

	private String name;

	/**
	 * Same GeoPoint type as elsewhere in the history beans; it is null until setLocation is
	 * called.
	 */
	private GeoPoint location;

	/**
	 * Plain long with no unit given here; it defaults to 0 when never set.
	 */
	private long timestamp;

	private String district;

	private String phone;

	private String category;

	/**
	 * 【获取】
	 * 
	 * @return name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 【设置】
	 * 
	 * @param indName
	 */
	public final void setName(String indName) {
		this.name = indName;
	}

	/**
	 * 【获取】
	 * 
	 * @return location
	 */
	public final GeoPoint getLocation() {
		return location;
	}

	/**
	 * 【设置】
	 * 
	 * @param indLocation
	 */
	public final void setLocation(GeoPoint indLocation) {
		this.location = indLocation;
	}

	/**
	 * 【获取】
	 * 
	 * @return timestamp
	 */
	public final long getTimestamp() {
		return timestamp;
	}

	/**
	 * 【设置】
	 * 
	 * @param indTimestamp
	 */
	public final void setTimestamp(long indTimestamp) {
		this.timestamp = indTimestamp;
	}

	/**
	 * 【获取】
	 * 
	 * @return district
	 */
	public final String getDistrict() {
		return district;
	}

	/**
	 * 【设置】
	 * 
	 * @param indDistrict
	 */
	public final void setDistrict(String indDistrict) {
		this.district = indDistrict;
	}

	/**
	 * 【获取】
	 * 
	 * @return phone
	 */
	public final String getPhone() {
		return phone;
	}

	/**
	 * 【设置】
	 * 
	 * @param indPhone
	 */
	public final void setPhone(String indPhone) {
		this.phone = indPhone;
	}

	/**
	 * 【获取】
	 * 
	 * @return category
	 */
	public final String getCategory() {
		return category;
	}

	/**
	 * 【设置】
	 * 
	 * @param indCategory
	 */
	public final void setCategory(String indCategory) {
		this.category = indCategory;
	}
}

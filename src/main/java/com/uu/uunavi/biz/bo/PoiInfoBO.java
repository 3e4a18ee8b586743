/*
 * Extends PoiInfo with a tag, a GeoPoint built from its coordinates, and copying through clone.
 */
package com.uu.uunavi.biz.bo;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.PoiInfo;

import java.util.Collections;
import java.util.List;

public class PoiInfoBO extends PoiInfo implements Cloneable {

	public GeoPoint getGeoPoint() {
		// Builds a new GeoPoint on each call, so changing it does not touch this POI.
		return (new GeoPoint(getLatitude(), getLongitude()));
	}
	
	/**
	 * Returns null instead of throwing when cloning fails, so callers must handle a null result.
	 */
	public PoiInfoBO copy() {
		PoiInfoBO newPoi = null;
		try {
			newPoi = (PoiInfoBO) clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newPoi;
	}
	
	@Override
	 protected Object clone() throws CloneNotSupportedException {
		 return (PoiInfoBO) super.clone();
	}	
	 
	private String tag;
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * The tag as a list, null without one.
	 */
	public List<String> getTags() {
		return tag == null ? null : Collections.singletonList(tag);
	}

	/**
	 * The first telephone number, null without one.
	 */
	public String getPhone() {
		List<String> telephones = getTelephones();
		return telephones == null || telephones.isEmpty() ? null : telephones.get(0);
	}

}

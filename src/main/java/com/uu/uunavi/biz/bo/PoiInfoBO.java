package com.uu.uunavi.biz.bo;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.PoiInfo;

/**
 * A PoiInfo with an added tag, copied through Object.clone.
 */
public class PoiInfoBO extends PoiInfo implements Cloneable {

	public GeoPoint getGeoPoint() {
		return (new GeoPoint(getLatitude(), getLongitude()));
	}
	
	/**
	 * Makes a shallow copy, so objects it refers to are shared with the original. Returns null if
	 * the clone fails.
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

}

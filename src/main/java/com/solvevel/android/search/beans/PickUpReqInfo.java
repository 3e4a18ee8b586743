/*
 * Request parameters made of a POI id, a minType code, a keyword and a point, each stored as given
 * with no validation.
 */
package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 
 * 搜索请求入参
 * 
 */

public class PickUpReqInfo {
	private int poiID;
	private int minType;
	private String keyWord;
	/**
	 * The int ids default to 0, while point and keyWord stay null until their setters run, so
	 * readers must handle null.
	 */
	private GeoPoint point;

	public String getKeyWord() {
		return keyWord;
	}

	public int getMinType() {
		return minType;
	}

	public int getPoiID() {
		return poiID;
	}

	public GeoPoint getPoint() {
		return point;
	}

	/**
	 * 设置关键字
	 * 
	 * @param keyWord
	 */
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	/**
	 * 设置小类范围要素编码
	 * 
	 * @param minType
	 */
	public void setMinType(int minType) {
		this.minType = minType;
	}

	/**
	 * 设置POIID
	 * 
	 * @param poiID
	 */
	public void setPoiID(int poiID) {
		this.poiID = poiID;
	}

	/**
	 * 设置当前位置点
	 * 
	 * @param point
	 */
	public void setPoint(GeoPoint point) {
		this.point = point;
	}

}

/*
 * Serializable base record for favorites with public fields and matching accessors. id is the key
 * in PUT and DELETE URLs, time is in milliseconds, and remark carries a user id; id, name and
 * remark start as empty strings and point starts as null.
 */
package com.uu.uunavi.biz.favorite;

import com.uu.uunavi.geo.GeoPoint;

import java.io.Serializable;

/**
 * 收藏夹数据项
 * 
 */
public class FavoriteItem implements Serializable {
	public String id = "";

	public int type;

	public String name = "";

	/** 远程服务器的用户id */
	public String remark = "";// userId

	public GeoPoint point;

	public long time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}

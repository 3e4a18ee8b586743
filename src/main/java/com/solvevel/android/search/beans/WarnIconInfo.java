package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/** 
 * 提供了对行车诱导时导航电子眼信息类。
 *
 */
public class WarnIconInfo {
	/**
	 * point has no default, so getPoint() returns null until setPoint is called. This differs from
	 * SWalkRouteDetailInfo.getPos().
	 */
	private GeoPoint point;
	/**
	 * type is stored as a short with no range check.
	 */
	private short type;
	private int guideDist;
	private int eraseDist;
	
	/**
	 * 获取 擦除距离。
	 * @return 擦除距离
	 */
	public int getEraseDist() {
		return eraseDist;
	}
	
	/**
	 * 获取 诱导距离。
	 * @return 诱导距离
	 */
	public int getGuideDist() {
		return guideDist;
	}
	
	/**
	 * 获取 坐标点。
	 * @return	坐标点
	 */

	public GeoPoint getPoint() {
		return point;
	}
	
	/**
	 * 获取 类型。
	 * @return 类型
	 */
	public short getType() {
		return type;
	}
	
	/**
	 * 设置 擦除距离。
	 * @param eraseDist 擦除距离
	 */
	public void setEraseDist(int eraseDist) {
		this.eraseDist = eraseDist;
	}
	
	/**
	 * 设置 诱导距离。
	 * @param guideDist 诱导距离
	 */
	public void setGuideDist(int guideDist) {
		this.guideDist = guideDist;
	}
	
	/**
	 * 设置 坐标点。
	 * @param point	坐标点
	 */
	public void setPoint(GeoPoint point) {
		this.point = point;
	}
	
	/**
	 * 设置类型
	 * @param type	类型
	 */
	public void setType(short type) {
		this.type = type;
	}
}

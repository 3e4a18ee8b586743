package com.solvevel.android.search.beans;

import com.solvevel.android.util.GeoPoint;

/**
 * 步行路线的计算信息
 *
 */
public class SWalkRouteCalcInfo {
	// 起点信息
	private String startName;
	private GeoPoint startPoint;
	
	// 终点信息
	private String destName;	
	private GeoPoint destPoint;
	
	// 计算条件
	private int condition;
	/**
	 * Only the two points are required at construction. The names stay null and condition stays 0
	 * until their setters run, and the getters return fields as stored, including null.
	 */
	public SWalkRouteCalcInfo(GeoPoint startPoint,
			GeoPoint destPoint) {
		super();
		this.startPoint = startPoint;
		this.destPoint = destPoint;
	}

	/**
	 * 获取 计算条件值
	 * @return	计算条件值
	 */
	public int getCondition() {
		return condition;
	}

	/**
	 * 获取 路线获取的步行终点名称
	 * @return 终点名称
	 */
	public String getDestName() {
		return destName;
	}

	/**
	 * 获取路线获取的步行终点坐标
	 * @return 终点坐标信息
	 */
	public GeoPoint getDestPoint() {
		return destPoint;
	}

	/**
	 * 获取路线获取的步行起点名称
	 * @return	起点名称
	 */
	public String getStartName() {
		return startName;
	}
	/**
	 * 获取路线获取的步行起点坐标
	 * @return 起点坐标信息
	 */
	public GeoPoint getStartPoint() {
		return startPoint;
	}
	/**
	 * 设置条件
	 * @param condition	计算的条件
	 */
	public void setCondition(int condition) {
		// No range check is made, so any int is kept as the calculation condition.
		this.condition = condition;
	}
	/**
	 * 设置终点名称
	 * @param destName	规划的终点名称
	 */
	public void setDestName(String destName) {
		this.destName = destName;
	}
	/**
	 * 设置终点坐标
	 * @param destPoint	终点坐标信息，包括经纬度
	 */
	public void setDestPoint(GeoPoint destPoint) {
		this.destPoint = destPoint;
	}

	/**
	 * 设置 起点名称。
	 * @param startName	起点名称
	 */
	public void setStartName(String startName) {
		this.startName = startName;
	}

	/**
	 * 设置 起点坐标。
	 * @param startPoint	起点坐标信息，包括经纬度
	 */
	public void setStartPoint(GeoPoint startPoint) {
		this.startPoint = startPoint;
	}



}

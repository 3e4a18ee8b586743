/*
 * Holds one turn or station point on a bus route: location, sequence, type, name, start and end
 * distances, and segment index. copy builds a new object with every field carried over, and clone
 * simply returns copy, so both share the location object with the original.
 */
package com.uu.uunavi.biz.route.bo;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * 具体某一个车站，轨道类的路段转向信息
 * 
 */

public class BusRouteDetailInfo {

	private GeoPoint location; // 地理位置
	private int sequence; // 算路顺序
	private int type; // 类型
	private String name;
	/**
	 * Both distances start at -1 rather than 0 until a setter runs, and copy keeps whatever value
	 * is current.
	 */
	private int startDistance = -1;
	private int endDistance = -1;
	private int segmentIndex; //步行站点索引
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public final GeoPoint getLocation() {
		if (location == null){
			location = new GeoPoint(0, 0);
		}
		return location;
	}

	public final void setLocation(GeoPoint value) {
		location = value;
	}
	
	public final void setSequence(int value) {
		sequence = value;
	}

	public final void setSegmentIndex(int value) {
		segmentIndex = value;
	}

	public final String getName() {
		if (name == null) {
			name = new String();
		}
		return name;
	}

	public final void setName(String value) {
		name = value;
	}

	public final int getStartDistance() {
		return startDistance;
	}

	public final void setStartDistance(int value) {
		startDistance = value;
	}

	/**
	 * 返回当前对象的一个拷贝，位置对象与原对象共用.
	 * 
	 * @return BusRouteDetailInfo    
	 */
	public final BusRouteDetailInfo copy() {
		BusRouteDetailInfo newObject = new BusRouteDetailInfo();
		newObject.endDistance = endDistance;
		newObject.startDistance = startDistance;
		// A null name stays null in the copy, while a non-null one is placed in a new string.
		newObject.name = name == null ? null : new String(name);
		newObject.sequence = sequence;
		newObject.segmentIndex = segmentIndex;
		newObject.type = type;
		newObject.location = location;

		return newObject;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int value) {
		type = value;
	}

	public final int getEndDistance() {
		return endDistance;
	}

	public final void setEndDistance(int value) {
		endDistance = value;
	}
}

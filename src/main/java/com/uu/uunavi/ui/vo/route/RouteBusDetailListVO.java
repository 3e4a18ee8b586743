/*
 * Holds the group data for the bus route detail list. The outer object carries a row's index,
 * count, start and end times, name, direction and description. The non-static inner BusGroupData
 * carries one stop's index, name, arrival time, transfer hint, and checked and expanded flags, and
 * can only be created through an outer instance, as outer.new BusGroupData(). All fields go
 * through plain accessors with no checks.
 */
package com.uu.uunavi.ui.vo.route;

/**
 * 公交导航路线详情列表ListView中各ListItem使用的Group数据
 */
public class RouteBusDetailListVO {
	/**
	 * Outer row index, separate from the index each BusGroupData holds.
	 */
	private int index;
	//第一级group
	public class BusGroupData {
		private boolean checked;
		private boolean expanded;
		//公交站点索引（0,1,2...n）
		private int index;
		//公交站点名称
		private String name;
		//公交站点到站时间
		private String startTime;
		//公交路线换乘提示
		private String direction;

		public final int getIndex() {
			return index;
		}
		public final void setIndex(int index) {
			this.index = index;
		}
		public final String getName() {
			return name;
		}
		public final void setName(String name) {
			this.name = name;
		}
		public final String getStartTime() {
			return startTime;
		}
		public final void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public final String getDirection() {
			return direction;
		}
		public final void setDirection(String direction) {
			this.direction = direction;
		}
		public final boolean isExpanded() {
			return expanded;
		}
		public final void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}
		public final boolean isChecked() {
			return checked;
		}
		public final void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
	/**
	 * count starts at 0 and is not derived from any BusGroupData; callers set it themselves.
	 */
	private int count;
	private String startTime;
	private String endTime;
	//公交站点名称
	private String name;
    //公交导航方向提示
	private String direction;
	private String description;

	public final int getIndex() {
		return index;
	}
	public final void setIndex(int index) {
		this.index = index;
	}
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final int getCount() {
		return count;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	public final String getStartTime() {
		return startTime;
	}
	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public final String getEndTime() {
		return endTime;
	}
	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public final String getDirection() {
		return direction;
	}
	public final void setDirection(String direction) {
		this.direction = direction;
	}
	public final String getDescription() {
		return description;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
}

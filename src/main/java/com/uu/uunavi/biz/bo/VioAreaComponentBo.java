/*
 * Extends an area component with display, traffic limit and monitoring settings. The flags start
 * false and the area name and the limit start and end times start empty.
 */
package com.uu.uunavi.biz.bo;

import uu.com.area.AreaComponent;

public class VioAreaComponentBo extends AreaComponent {
	public boolean enabled = false;			// 是否显示开关
	public String areaName = "";			// 区域名称
	public boolean limited = false;			// 是否限行
	public String startTime = "";			// 限行开始时间
	public String endTime = "";				// 限行结束时间
	public boolean monitored = false;		// 监控状态
	public boolean alarmEnabled = false;	// 是否报警
}

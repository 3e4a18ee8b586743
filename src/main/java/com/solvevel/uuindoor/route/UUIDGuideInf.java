/*
 * One guidance step: its position, description text and guide code.
 */
package com.solvevel.uuindoor.route;

import com.solvevel.uuindoor.util.UUIDPoint_C;

public class UUIDGuideInf {
	/**
	 * 地理坐标
	 */
	public UUIDPoint_C  point;
	/**
	 * 引导描述内容
	 */
	public String guideDesc;

	public int      guide_code;
}

/*
 * Line element with a style, a stored point count and its own p_list. Nothing here keeps pointNum
 * equal to p_list's size, and p_list is independent of the inherited points list.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.Point;

import java.util.List;

public class UUINTeleViewGraphicLine extends UUIDMultiplePointGraphicBase{
	public UUIDStyle_Poly lineStyle;
	private int pointNum;
	private List<Point> p_list;

	public List<Point> getP_list() {
		return p_list;
	}

	public void setP_list(List<Point> p_list) {
		this.p_list = p_list;
	}

	public int getPointNum() {
		return pointNum;
	}

	public void setPointNum(int pointNum) {
		this.pointNum = pointNum;
	}

}

/*
 * Element with a short graphicID, a text, and the showTextPoint positions.
 */
package com.solvevel.uuindoor.elementbean;

import com.solvevel.uuindoor.util.UUIDPoint_C;

import java.util.List;

public class UUINTeleViewGraphicPoly3 extends UUINTeleViewGraphicBase {

	public short graphicID;
	public String text;
	//绘制 经纬度 换算 为想对屏幕坐标系 坐标
	public List<UUIDPoint_C> showTextPoint;

}

/*
 * Display style and an inclusive zoom range for a line. LineGraphic.findParams matches against the
 * range. Both zoom bounds default to 0, so params never given a range match only level 0. setStyle
 * leaves lineType unset.
 */
package com.uu.view.datamanage;

/**
 * 
 * 1.线型
 * 
 * 2.颜色
 * 
 * 3.线宽
 * 
 * 4.线型样式  
 * 
 * 5.显示级别
 * 
 *
 */
public class LineGraphicParams
{
	public int maxZoom = 0;
	public int minZoom = 0;
	
	public int color;
	public short lineType;
	public int width;
	public char startStyle;
	public char endStyle;
	
	public final void setStyle(int color, char startStyle, int width, char endStyle)
	{
		this.color = color;
		this.startStyle = startStyle;
		this.width = width;
		this.endStyle = endStyle;
	}
	
	public final void setZoomRange(int minZoom, int maxZoom)
	{
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
	}
}

/*
 * The defaults cover every scale (0 to Integer.MAX_VALUE) but draw nothing until color and width
 * are set.
 */
package com.solvevel.android.maps.datamanage;

/**
 * 线在一段比例尺范围内的画法：线色与线宽，可带更宽的底色（描边）；颜色为 -1 或宽度为 0 时不画该层。
 * 宽度以像素计，比例尺范围含两端。
 */
public class LineGraphicParams {
	public int minScale = 0;
	public int maxScale = Integer.MAX_VALUE;
	public int color = -1;
	public int width;
	public int bgColor = -1;
	public int bgWidth;
}

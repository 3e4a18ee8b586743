/*
 * A line overlay: an ordered list of points and the style used to draw it.
 */
package com.solvevel.uuindoor.overLay;

import com.solvevel.uuindoor.style.UUIDStyle_Poly;
import com.solvevel.uuindoor.util.Point;

import java.util.List;

/**
 * 线覆盖物 (路线), 点按线段的顺序存放.
 */
public class UUIDOverLay_Polyline extends UUIDOverLay {
    public List<Point> points;
    public UUIDStyle_Poly lineStyle;
}

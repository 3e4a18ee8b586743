/*
 * A point overlay: its indoor coordinate and the style used to draw it.
 */
package com.solvevel.uuindoor.overLay;

import com.solvevel.uuindoor.style.UUIDStyle_Point;
import com.solvevel.uuindoor.util.Point;

/**
 * 点覆盖物 (起点, 终点, 引导点等).
 */
public class UUIDOverLay_Point extends UUIDOverLay {
    public Point location;
    public UUIDStyle_Point pointStyle;
}

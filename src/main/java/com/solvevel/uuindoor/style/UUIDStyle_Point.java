/*
 * Mutable style record for a point feature, with public fields for pickup, scale, colors, font
 * size, separate icon and text offsets, and whether the picture and the text are shown.
 */
package com.solvevel.uuindoor.style;

import com.solvevel.uuindoor.util.Color;
import com.solvevel.uuindoor.util.Size;

public class UUIDStyle_Point extends UUIDStyleBase {
    private static UUIDStyle_Point uuidStyle_point = new UUIDStyle_Point();

    public boolean enablePickup;
    public int scale;
    public Color background_color;
    public Color text_color = new Color(0.0f, 0.0f, 0.0f, 1.0f);
    public float font_size = 15.0f;
    public Size picOffset = new Size(0,0);//icon和字体各有一个偏移量
    public Size textOffset = new Size(0,0);
    public String desc;
    public int elementsType;
    //point
    public boolean isShowPic = false;
    public boolean isShowText = false;
    public String picName = "xc@2x";

    public UUIDStyle_Point() {

    }

    /**
     * Returns a new instance on each call rather than the static uuidStyle_point.
     */
    public static UUIDStyle_Point init() {
        return new UUIDStyle_Point();
    }

}

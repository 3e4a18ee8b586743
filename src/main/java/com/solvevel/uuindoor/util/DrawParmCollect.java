/*
 * Plain holder of polygon drawing parameters that uses UUIDStyle_Poly's field names, without
 * fontSize; with no constructor body, a new object starts with nulls, zeros and false.
 */
package com.solvevel.uuindoor.util;

import com.solvevel.uuindoor.elementbean.VIEW_PAR_TEXTURE_TYPE;

public class DrawParmCollect {
    public String desc;
    public boolean enablePickup;
    public int elementsType;
    public int scale;
    public boolean isFill;
    public Color fillcolor;
    public boolean isFrame_out;
    public float frame_out_width;
    public Color frame_out_color;
    public boolean isFrame_in;
    public float frame_in_width;
    public Color frame_in_color;
    public Color txt_color;
    public VIEW_PAR_TEXTURE_TYPE TEXTURE;
    public String picName;


}

/*
 * Mutable style record for a polygon: fill color, inner and outer frame colors and widths, text
 * color and size, texture and picture, with each drawn part switched by its own boolean flag.
 */
package com.solvevel.uuindoor.style;

import com.solvevel.uuindoor.elementbean.VIEW_PAR_TEXTURE_TYPE;
import com.solvevel.uuindoor.util.Color;

public class UUIDStyle_Poly extends UUIDStyleBase {
    public boolean enablePickup;
    public int scale;
    public Color fillcolor;
    public Color frame_out_color;
    public float frame_out_width;//线宽外壳
    public Color frame_in_color;
    public float frame_in_width;//线宽内芯
    public Color txt_color;
    public int fontSize;
    public int elementsType;
    public VIEW_PAR_TEXTURE_TYPE TEXTURE;
    public String picName;
    public boolean isFill;//是否填充
    public boolean isFrame_in;//是否绘制内侧外框
    public boolean isFrame_out;//是否绘制外侧外框
    public String desc;

    /**
     * Leaves every object field null and every number and flag at zero or false.
     */
    public UUIDStyle_Poly() {
    }

    /**
     * Widths, fontSize and the isFill and isFrame flags are not set here, so they stay 0 and false
     * until a caller assigns them.
     */
    public UUIDStyle_Poly(int elementsType) {
        this.elementsType = elementsType;
        TEXTURE = VIEW_PAR_TEXTURE_TYPE.VIEW_PAR_TEXTURE_TYPE_NONE;
        picName = "";
        desc = "";


        {
            fillcolor = new Color(1.0f, 1.0f, 1.0f, 0.0f);
            frame_out_color = new Color(1.0f, 1.0f, 1.0f, 0.0f);//外框无色
            frame_in_color = new Color(1.0f, 1.0f, 1.0f, 0.0f);//内心无色
            txt_color = new Color(1.0f, 1.0f, 1.0f, 0.0f);//字体无色
        }


    }
}

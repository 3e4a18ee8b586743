/*
 * Integer codes for graphic shape kinds: polygon variants 1 to 4, one line type at 11, and one
 * point type at 21.
 */
package com.solvevel.uuindoor.constant;

public class GraphicConstant {

    public static final int Graphic_Type_Poly1 = 1;
    public static final int Graphic_Type_Poly2 = 2;
    public static final int Graphic_Type_Poly3 = 3;
    public static final int Graphic_Type_Poly4 = 4;

    public static final int Graphic_Type_Line1 = 11;    //线圈
    public static final int Graphic_Type_Point1 = 21;   //点
}

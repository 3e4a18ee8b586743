/*
 * Integer codes for kinds of map element: 1 to 3 for floor, shop and background, and 11 to 19 for
 * indoor elements. The smaller type and sub-type codes (1, 3, 5, 8) are a separate code space.
 * They share the values 1 and 3 with Element_Floor and Element_Background, so a bare value can't
 * tell the two sets apart.
 */
package com.solvevel.uuindoor.constant;

public class ElementConstant {

    public static final int Element_Floor = 1;
    public static final int Element_Shop = 2;
    public static final int Element_Background = 3;

    //室内的元素
    public static final int Element_Pillar = 11;
    public static final int Element_ParkSpot = 12;
    public static final int Element_Facilities = 13;
    public static final int Element_CourtYard = 14;

    public static final int Element_Lane = 15;  //车道
    public static final int LiftTypeintFacilities = 1;      //lift icon
    public static final int StaircaseTypeinLift = 3;    //楼梯 icon
    public static final int Element_Lift = 16;              //电梯矢量
    public static final int Element_Lift_Staircase = 17;   //楼梯矢量
    public static final int Element_DoorJudge = 18;       //停车场出入口
    public static final int DoorJudgeSub_typeinFacilities = 5;    //电梯icon
    public static final int DoorJudgeTypeinFacilitites = 8;

    public static final int Element_ParkingPoi = 19;
}

package com.solvevel.uuindoor.overLay;

/**
 * 覆盖物基类: 名称, 类型, 所在楼层.
 */
public class UUIDOverLay {
    public String name;
    public int type;
    public int floorNO;
}

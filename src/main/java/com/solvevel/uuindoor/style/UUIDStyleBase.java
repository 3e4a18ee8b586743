/*
 * Empty common superclass for the point and polygon style classes, holding no state.
 */
package com.solvevel.uuindoor.style;

/**
 * 样式基类
 */
public class UUIDStyleBase {


    public UUIDStyleBase() {

    }


}

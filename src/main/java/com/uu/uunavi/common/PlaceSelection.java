/*
 * One mutable static int shared app-wide, starting at 0.
 */
package com.uu.uunavi.common;

/**
 * 地点选择
 */
public class PlaceSelection {

    public static  int value = 0;

}

/*
 * Pairs a PlaceRecord with an int index in two public fields.
 */
package com.uu.uunavi.biz.search.model;

/**
 * 可定位的位置
 */
public class ResultHolder{
	public int index;
	public PlaceRecord record;
}

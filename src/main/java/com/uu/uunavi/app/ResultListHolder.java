/*
 * Keeps one ParkingInfo list in a static field; getList returns the list object stored last, or
 * null before any set.
 */
package com.uu.uunavi.app;

import com.uu.uunavi.biz.product.model.ParkingInfo;

import java.util.ArrayList;

public class ResultListHolder {
	private static ArrayList<ParkingInfo> list;


	public static ArrayList<ParkingInfo> getList() {
		return list;
	}


	public static void setList(ArrayList<ParkingInfo>  l) {
		list = l;
	}

}

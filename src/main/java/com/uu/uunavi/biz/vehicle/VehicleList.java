/*
 * Holds a code, a label and an item list of id and name pairs that starts empty.
 */
package com.uu.uunavi.biz.vehicle;

import java.util.ArrayList;

public class VehicleList {
	public String code;
	public String label;
	public ArrayList<Item> items = new ArrayList<Item>();
	
	public static class Item {
		public String id;
		public String name;
	}
}

/*
 * Builds a new TrafficControl on every call and returns its retrieve result for the province, city
 * and plate Strings.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.traffic.TrafficControl;

public class TrafficControlsSearch {
	/*draw getTrafficControl*/
	public static ReturnResult retrieveTrafficControls(String province, String city, String plate){
		TrafficControl TrafficControl = new TrafficControl();
		return TrafficControl.retrieve(province, city, plate);
	}
}

/*
 * Keeps route data per channel in two fixed eight-slot static arrays, one ViolationArea and one
 * flag for each channel, plus one ItemInfo. storeRoute offers a result to the stored area through
 * setParent. If that returns false, the slot is replaced by a copy and the flag set true;
 * otherwise the flag is set false. Channels outside 0 to 7 throw ArrayIndexOutOfBoundsException.
 */
package com.uu.uunavi.app;

import com.uu.uunavi.biz.violation.ViolationArea;
import com.uu.uunavi.ui.viewmodel.ItemInfo;

public class RouteState {

	private static boolean[] routeFlags = new boolean[8];
	private static ViolationArea[] routeResults = new ViolationArea[8];

	private static ItemInfo vmState;

	public static ItemInfo getVmState() {
		return vmState;
	}

	public static void setVmState(ItemInfo state) {
		vmState = state;
	}

	public static void storeRoute(int channel, ViolationArea result) {

		// A null result leaves both the area and the flag unchanged.
		if (result != null) {

			if (routeResults[channel] == null) {

				// An empty area is created first so setParent always has a receiver.
				routeResults[channel] = new ViolationArea();

			}
			 
			if (!routeResults[channel].setParent(result)) {
				
				routeResults[channel] = result.copyArea();
				setRouteFlag(channel,true);
			}else{
				setRouteFlag(channel,false);
			}
		}
	}

	public static void setRouteFlag(int channel, boolean flag) {

		routeFlags[channel] = flag;

	}

	public static ViolationArea getRoute(int channel) {

		// Callers get a copyArea of the stored entry, or null when the channel has never been stored.
		return routeResults[channel] == null ? null : routeResults[channel].copyArea();

	}

}

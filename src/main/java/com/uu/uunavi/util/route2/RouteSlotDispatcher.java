/*
 * Copies a picked place into the route slot chosen by the shared static PlaceSelection.value,
 * which must be set before dispatch is called. Slots 0 and 1 replace RouteManager's primary or
 * secondary plan with the given object. The other slots copy fields into plan objects that
 * RouteManager already holds.
 */
package com.uu.uunavi.util.route2;

import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.common.PlaceSelection;

/**
 * Routes a picked place into whichever plan slot PlaceSelection.value names.
 */
public class RouteSlotDispatcher {

	/**
	 * 根据当前选点类型，将搜索结果设置到相应的目标
	 * @param location		搜索结果
	 */
	public static void dispatch(ParkingLocation location) {
		// A null location, or a selection value not handled below, changes nothing.
		if (location != null) {
			switch (PlaceSelection.value) {
				case 0:
					location.setChargeType(0);
					// The caller's object itself becomes the plan, so later changes to it show in
					// the plan.
					RouteManager.getInstance().setPrimaryPlan(location);
					break;
				case 1:
					location.setChargeType(1);
					RouteManager.getInstance().setSecondaryPlan(location);
					break;
				case 2:
					// Slots 2 to 4 copy only the name and location into an existing entry of the
					// plan array, which must already hold at least three non-null entries.
					ParkingLocation[] planArray0 = RouteManager.getInstance().getPlanArray();
					planArray0[0].setParkingName(location.getParkingName());
					planArray0[0].setLocation(location.getLocation());
					break;
				case 3:
					ParkingLocation[] planArray1 = RouteManager.getInstance().getPlanArray();
					planArray1[1].setParkingName(location.getParkingName());
					planArray1[1].setLocation(location.getLocation());
					break;
				case 4:
					ParkingLocation[] planArray2 = RouteManager.getInstance().getPlanArray();
					planArray2[2].setParkingName(location.getParkingName());
					planArray2[2].setLocation(location.getLocation());
					break;
				case 5:
					// The walk plan must already exist. Only its charge type, name, location and
					// address are overwritten; its other fields keep their old values.
					ParkingLocation planw = RouteManager.getInstance().getWalkPlan();
					planw.setChargeType(5);
					planw.setParkingName(location.getParkingName());
					planw.setLocation(location.getLocation());
					planw.setAddress(location.getAddress());
					break;
				case 7:
					ParkingLocation plant = RouteManager.getInstance().getTaxiPlan();
					// Marks the taxi plan with charge type 5, the same value the walk slot uses.
					plant.setChargeType(5);
					plant.setParkingName(location.getParkingName());
					plant.setLocation(location.getLocation());
					plant.setAddress(location.getAddress());
					break;
				case 6:
					ParkingLocation planb = RouteManager.getInstance().getBikePlan();
					planb.setChargeType(6);
					planb.setParkingName(location.getParkingName());
					planb.setAddress(location.getAddress());
					planb.setLocation(location.getLocation());
					break;
			}
		}
	}
}

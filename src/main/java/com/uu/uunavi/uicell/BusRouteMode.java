/*
 * RouteMode for the bus option; it overrides only routeType.
 */
package com.uu.uunavi.uicell;

/**
 * 出行方式：公交
 */
class BusRouteMode extends RouteMode {

	BusRouteMode(CellRouteEdit edit) {
		super(edit);
	}

	@Override
	byte routeType() {
		return 2;
	}
}

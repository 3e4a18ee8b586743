/*
 * Driving RouteMode that always reports route type 1.
 */
package com.uu.uunavi.uicell;

/**
 * 出行方式：驾车
 */
class DriveRouteMode extends RouteMode {

	DriveRouteMode(CellRouteEdit edit) {
		super(edit);
	}

	@Override
	byte routeType() {
		return 1;
	}
}

/*
 * The walking route mode, reporting route type 0.
 */
package com.uu.uunavi.uicell;

/**
 * 出行方式：步行
 */
class WalkRouteMode extends RouteMode {

	WalkRouteMode(CellRouteEdit edit) {
		super(edit);
	}

	@Override
	byte routeType() {
		return 0;
	}
}

/*
 * Line overlay for one walk route, named from its id: route 3 gives "walkRoute3".
 */
package com.uu.uunavi.biz.bo;

import com.uu.view.LineOverlay;

public class WalkRouteOverlayBO extends LineOverlay {
	public int routeId;
	
	public WalkRouteOverlayBO(int routeId) {
		super("walkRoute" + routeId, 100);
		this.routeId = routeId;
	}
}

/*
 * Lazily creates one shared NaviSession. getInstance is synchronized, so concurrent first calls
 * still build a single object, and it carries a navigation-active flag that starts false.
 */
package com.uu.uunavi.app;

import com.uu.uunavi.biz.route.place.PlaceInfo;

public class NaviSession {
	private static NaviSession instance;

	private boolean naviActive = false;

	private PlaceInfo routeOptions = new PlaceInfo();

	private NaviSession() {
	}

	public static synchronized NaviSession getInstance() {
		if (instance == null) {
			instance = new NaviSession();
		}
		return instance;
	}

	public boolean isNaviActive() {
		return naviActive;
	}

	public void setNaviActive(boolean naviActive) {
		this.naviActive = naviActive;
	}


}

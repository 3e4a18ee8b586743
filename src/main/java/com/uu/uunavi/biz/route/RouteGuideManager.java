/*
 * Guide helpers: they set the guide mode, switch the EEye guide business on or off, and read the
 * park-recommendation user setting.
 */
package com.uu.uunavi.biz.route;

import com.uu.guide.RouteGuideBusiness;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;

/**
 * 导航引导Manager
 */
public class RouteGuideManager {

	protected RouteGuideBusiness guideBusiness;

	public RouteGuideManager() {
		guideBusiness = GuideManager.getInstance().getRouteGuideBusiness();
	}
	
	public static void applyGuideMode(int mode) {
		GuideManager.getInstance();
		RouteGuideBusiness.setGuideMode(mode);
	}

	public static void enableGuideSound() {
		GuideManager.getInstance().getEEyeGuideBusiness().setEnabled(true);
	}

	public static void disableGuideSound() {
		GuideManager.getInstance().getEEyeGuideBusiness().setEnabled(false);
	}
	
	public static boolean isParkRecommendEnabled() {
		// True only when the stored int is exactly 1.
		return UserSettingManager.getInt("destation_park_recommend") == 1;
	}
}

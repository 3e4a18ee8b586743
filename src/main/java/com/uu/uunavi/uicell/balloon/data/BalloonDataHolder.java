package com.uu.uunavi.uicell.balloon.data;

import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;

/**
 * The balloon a list hands to the balloon detail page it opens.
 */
public class BalloonDataHolder {

	private static BalloonGettingData gettingData;

	private BalloonDataHolder() {
	}

	public static synchronized BalloonGettingData getGettingData() {
		return gettingData;
	}

	public static synchronized void setGettingData(BalloonGettingData balloon) {
		gettingData = balloon;
	}
}

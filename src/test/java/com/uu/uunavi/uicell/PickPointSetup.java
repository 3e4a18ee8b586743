package com.uu.uunavi.uicell;

import com.uu.lib.map.point.MapPickPoint;
import com.uu.uunavi.uicommon.PickPointHolder;

/**
 * For the start command (-Dsetup=com.uu.uunavi.uicell.PickPointSetup) and the pick-point detail test: the map's part
 * before the pick-point detail page (CellPoiDetailInfo): a point known only by its name and place (type 0), 北京站.
 */
public class PickPointSetup implements Runnable {

	@Override
	public void run() {
		MapPickPoint point = new MapPickPoint();
		point.setName("北京站");
		// SDK 的坐标单位：1/2560 角秒
		point.setLatitude((int) (39.9029 * 9216000));
		point.setLongitude((int) (116.4270 * 9216000));
		point.setType(0);
		point.setStorable(true);
		PickPointHolder.set(point);
	}
}

package com.uu.uunavi.uicell;

import com.uu.engine.bus.model.BusRouteRequest;
import com.uu.engine.bus.model.BusStationInfo;
import com.uu.engine.bus.service.BusEngine;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.uunavi.uicommon.PickPointHolder;

/**
 * For the start command (-Dsetup=com.uu.uunavi.uicell.BusStationSetup) and the station detail test: the part of the
 * bus station search and map (CellSearchBusStationMap) before the station detail page (CellSearchBusStationDetailInfo):
 * stations named 天安门西 in Beijing are searched on the stand-in server and the first is picked, as the map picks it.
 */
public class BusStationSetup implements Runnable {

	@Override
	public void run() {
		BusRouteRequest request = new BusRouteRequest();
		request.setMode(BusRouteRequest.MODE_STATION);
		request.setCityCode(110000);
		request.setKeyword("天安门西");
		BusEngine.sendRequest(request);
		for (int i = 0; i < 100 && (BusEngine.getStationList() == null || BusEngine.getStationList().isEmpty()); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		BusStationInfo station = BusEngine.getStationList().get(0);
		MapPickPoint pickPoint = new MapPickPoint();
		pickPoint.setLongitude(station.getLocation().getLongitude());
		pickPoint.setLatitude(station.getLocation().getLatitude());
		pickPoint.setName(station.getName() + "(" + station.getAddress() + ")");
		pickPoint.setType(1);
		PickPointHolder.set(pickPoint);
	}
}

/*
 * Keeps the latest traffic-restriction result for the area the guide reports. On each area change
 * it records the area code and queues a fetch on MineThreadPool; TrafficLimitSynServer runs it and
 * calls back every listener, and the manager's own listener stores the result in info only if its
 * total matches the current area code. Other code subscribes through addListener and
 * removeListener, which forward to the same server.
 */
package com.uu.uunavi.biz.mine.trfficlimit;

import com.uu.guide.AreaGuideBusiness;
import com.uu.guide.business.area.AreaInfo;
import com.uu.uunavi.biz.bo.TrafficLimitInfoResultBO;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.mine.MineThreadPool;

public class TrafficLimitManager {

	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully built
	 * manager.
	 */
	private static volatile TrafficLimitManager instance;

	public static TrafficLimitManager getInstance() {
		if (instance == null) {
			synchronized (TrafficLimitManager.class) {
				if (instance == null) {
					instance = new TrafficLimitManager();
				}
			}
		}
		return instance;
	}

	private TrafficLimitSynServer synServer;
	/**
	 * Written by the area listener and read by the result listener on the pool thread; a result
	 * for an earlier area fails the match and is not stored in info.
	 */
	private int areaCode;

	private TrafficLimitManager() {
		synServer = new TrafficLimitSynServer();
		synServer.addListener(new TrfficRequestListener() {
			@Override
			public final void onTrafficInfo(TrafficLimitInfoResultBO bo, int code) {
				super.onTrafficInfo(bo, code);
				// only keep the result that belongs to the current area
				if (bo != null && areaCode == bo.getTotal()) {
					info = bo;
				}
			}
		});
		// If the guide manager or its area business is null, no area listener is registered, and
		// fetches happen only through explicit fetchTrafficInfo calls.
		GuideManager manager = GuideManager.getInstance();
		if (null != manager) {
			AreaGuideBusiness areaGuideBusiness = manager.getAreaGuideBusiness();
			if (null != areaGuideBusiness) {
				areaGuideBusiness.addListener(new AreaGuideBusiness.IAreaListener() {
					@Override
					public final void onAreaChanged(AreaInfo area) {
						areaCode = area.getAreaCode();
						fetchTrafficInfo(areaCode);
					}
				});
			}
		}
	}

	public TrafficLimitInfoResultBO info;

	public final void addListener(TrfficRequestListener trafficRequestListener) {
		synServer.addListener(trafficRequestListener);
	}

	public final void removeListener(
			TrfficRequestListener trafficRequestListener) {
		synServer.removeListener(trafficRequestListener);
	}

	public final void fetchTrafficInfo(int cityCode) {
		TrafficLimitSynServer server = this.synServer;
		// Returns at once; the runnable is an inner instance of this server, so its outcome
		// reaches that server's listeners.
		MineThreadPool.getInstance().execute(server.new TrfficInfoRunable(cityCode));
	}
}

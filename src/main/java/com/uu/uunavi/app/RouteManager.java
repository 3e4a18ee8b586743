/*
 * Holds routing state for the app in one lazily created instance. It holds navigation paths and
 * guide lists keyed by integer, bus results keyed by integer, one walk result, five
 * ParkingLocation plans each tagged with a fixed charge type, a three-slot plan array and several
 * boolean flags. Getters hand out the live maps and array, so callers edit shared state directly,
 * and the clear methods empty those maps in place.
 */
package com.uu.uunavi.app;

import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.uu.uunavi.biz.model.ParkingLocation;

import java.util.HashMap;
import java.util.List;

public class RouteManager {
	
	private static RouteManager	instance;

	private HashMap<Integer, AMapNaviPath> pathMap = new HashMap<Integer, AMapNaviPath>();
	private HashMap<Integer, List<AMapNaviGuide>> guideMap = new HashMap<Integer, List<AMapNaviGuide>>();
	private ParkingLocation primaryPlan;
	private ParkingLocation secondaryPlan;
	private ParkingLocation walkPlan;
	private ParkingLocation bikePlan;
	private ParkingLocation taxiPlan;
	private ParkingLocation[] planArray = new ParkingLocation[3];
	private WalkRouteResult walkResult;
	private HashMap<Integer,BusRouteResult> busResultMap = new HashMap<Integer, BusRouteResult>();
	private boolean rerouteNeeded;
	private boolean voiceEnabled;
	private boolean trafficEnabled;
	private boolean routeReady;
	private boolean mapLoaded;
	private boolean naviStarted;

	private RouteManager() {

	}

	public static synchronized RouteManager getInstance() {
		if(instance==null){
		instance = new RouteManager();
		// Both init steps run inside the synchronized method before instance is returned, so the
		// first caller already gets filled plans and array slots.
		instance.initPlanArray();
		instance.initPlans();
		}
		return instance;
	}

	private void initPlanArray() {
		planArray[0] = new ParkingLocation();
		planArray[1] = new ParkingLocation();
		planArray[2] = new ParkingLocation();
	}

	private void initPlans() {
		primaryPlan = new ParkingLocation();
		// Charge types are fixed per role: 0 for primary, 1 for secondary, then 5, 6 and 7 for
		// walk, bike and taxi; swapPlans and resetPrimarySecondary keep 0 and 1 tied to those two
		// roles.
		primaryPlan.setChargeType(0);
		secondaryPlan = new ParkingLocation();
		secondaryPlan.setChargeType(1);
		walkPlan = new ParkingLocation();
		walkPlan.setChargeType(5);
		bikePlan = new ParkingLocation();
		bikePlan.setChargeType(6);
		taxiPlan = new ParkingLocation();
		taxiPlan.setChargeType(7);

	}

	/**
	 * Replaces only the three array slots with fresh objects; the five named plans, the maps and
	 * the flags keep their state.
	 */
	public void resetPlans() {
		initPlanArray();
	}

	/**
	 * Rebuilds only primary and secondary with types 0 and 1; walk, bike and taxi plans are
	 * untouched.
	 */
	public void resetPrimarySecondary() {
		primaryPlan = new ParkingLocation();
		primaryPlan.setChargeType(0);
		secondaryPlan = new ParkingLocation();
		secondaryPlan.setChargeType(1);
	}

	/**
	 * Stores the given object as is, without setting its charge type, unlike swapPlans.
	 */
	public void setSecondaryPlan(ParkingLocation secondaryPlan) {
		this.secondaryPlan = secondaryPlan;
	}

	public void setPrimaryPlan(ParkingLocation primaryPlan) {
		this.primaryPlan = primaryPlan;
	}

	public ParkingLocation getSecondaryPlan() {
		return secondaryPlan;
	}

	public ParkingLocation getWalkPlan() {
		return walkPlan;
	}

	public ParkingLocation getBikePlan() {
		return bikePlan;
	}

	/**
	 * Returns the live map, not a copy; writes by a caller are seen by every user of the instance.
	 */
	public HashMap<Integer, AMapNaviPath> getPathMap() {
		return pathMap;
	}
	public HashMap<Integer, List<AMapNaviGuide>> getGuideMap() {
		return guideMap;
	}

	public ParkingLocation[] getPlanArray() {
		return planArray;
	}

	public ParkingLocation getPrimaryPlan() {
		return primaryPlan;
	}

	public boolean isNaviStarted() {
		return naviStarted;
	}

	public void setNaviStarted(boolean naviStarted) {
		this.naviStarted = naviStarted;
	}

	public boolean isRerouteNeeded() {
		return rerouteNeeded;
	}

	public void setRerouteNeeded(boolean rerouteNeeded) {
		this.rerouteNeeded = rerouteNeeded;
	}

	public boolean isVoiceEnabled() {
		return voiceEnabled;
	}

	public void setVoiceEnabled(boolean voiceEnabled) {
		this.voiceEnabled = voiceEnabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setTrafficEnabled(boolean trafficEnabled) {
		this.trafficEnabled = trafficEnabled;
	}

	public boolean isMapLoaded() {
		return mapLoaded;
	}

	public void setMapLoaded(boolean mapLoaded) {
		this.mapLoaded = mapLoaded;
	}

	public boolean isRouteReady() {
		return routeReady;
	}

	public void setRouteReady(boolean routeReady) {
		this.routeReady = routeReady;
	}

	public void setWalkResult(WalkRouteResult result) {
		walkResult = result;
	}

	public WalkRouteResult getWalkResult() {
		return walkResult;
	}

	/**
	 * Leaves walkResult null; the check does not change the outcome.
	 */
	public void clearWalkResult() {
		if (walkResult != null)
			walkResult = null;
	}
	public HashMap<Integer, BusRouteResult> getBusResultMap() {
		return busResultMap;
	}
	public void clearBusResults(){
		busResultMap.clear();
	}

	/**
	 * Exchanges the two references, then rewrites the charge types by position. If primary held A
	 * (type 0) and secondary held B (type 1), primary becomes B with type 0 and secondary becomes
	 * A with type 1. A null plan makes setChargeType throw.
	 */
	public void swapPlans() {
		ParkingLocation tmp = primaryPlan;
		primaryPlan = secondaryPlan;
		secondaryPlan = tmp;
		primaryPlan.setChargeType(0);
		secondaryPlan.setChargeType(1);
	}

	public void clearPathMap() {
		pathMap.clear();
	}
	public void clearGuideMap() {
		guideMap.clear();
	}

	public ParkingLocation getTaxiPlan() {
		return taxiPlan;
	}

}

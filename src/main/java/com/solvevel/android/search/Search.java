/*
 * Entry point for map searches that answer through a callback. The ISearchListener given to the
 * constructor is handed to every search worker, and the interface declares one callback per result
 * kind, each with an errCode. POI, address, road, cross-road, bus line and bus detail searches run
 * on the caller's thread inside synchronized methods, so two of them never overlap on one Search
 * instance. The two nationwide searches run on the caller's thread without that lock. Driving, bus
 * route and walk route searches each start a new thread and return at once.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.bus.BusDetail;
import com.solvevel.android.search.bus.BusLine;
import com.solvevel.android.search.addr.AddrRequire;
import com.solvevel.android.search.addr.AddrSearch;
import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.BusDetailReqInfo;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineReqInfo;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.CrossRoadReq;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.DrivingRoutePlan;
import com.solvevel.android.search.beans.NationwideRoadDetailReqInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadReqInfo;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.beans.RoadReq;
import com.solvevel.android.search.beans.RouteCalcReqInfo;
import com.solvevel.android.search.beans.SBusRouteRequestInfo;
import com.solvevel.android.search.beans.SBusRouteResult;
import com.solvevel.android.search.beans.SWalkRouteRequestInfo;
import com.solvevel.android.search.beans.SWalkRouteResult;
import com.solvevel.android.search.road.CrossRoad;
import com.solvevel.android.search.road.NationwideRoad;
import com.solvevel.android.search.road.NationwideRoadDetail;
import com.solvevel.android.search.road.Road;
import com.solvevel.android.search.route.Search_BusRoute_Route;
import com.solvevel.android.search.route.Search_DrivingRoute_GDRoute;
import com.solvevel.android.search.route.Search_WalkRoute_Route;
import com.solvevel.android.search.poi.PoiSearch;
import com.solvevel.android.search.poi.PoiSearchRequire;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Search {
	/**
	 * Set only by the constructor and never changed here; a null listener is accepted and passed
	 * on to the workers as it is.
	 */
	ISearchListener listener = null;

	/*
	 * Interface for Searching Listener
	 */
	public interface ISearchListener {

		/**
		 * Several callbacks echo the request object back beside the result, so a listener serving
		 * several queries can tell which one answered.
		 */
		public abstract void onGetPoiResult(PoiSearchRequire poireq, PoiResult result, int errCode);

		public abstract void onGetAddrResult(AddrInfo result, int errCode);

		public abstract void onGetDrivingRouteResult(DrivingRoutePlan result, boolean isIncludeToll, int errCode);

		public abstract void onGetWalkingRouteResult(InputStream result, int errCode);

		public abstract void onGetTransitRouteResult(InputStream result, int errCode);

		public abstract void onGetBusRouteResult(SBusRouteResult result, int errCode);

		public abstract void onGetWalkRouteResult(SWalkRouteResult result, int errCode);

		public abstract void onGetRoadResult(RoadReq roadreq, AreaRoadResult result, int errCode);

		public abstract void onGetCrossRoadResult(CrossRoadReq crossroadreq, CrossRoadResult result, int errCode);

		public abstract void onGetNationwideRoadResult(NationwideRoadReqInfo nationwideroadreq, NationwideRoadResult result, int errCode);

		public abstract void onGetNationwideRoadDetailResult(NationwideRoadDetailReqInfo nationwideroaddetailreq, NationwideRoadDetailResult result, int errCode);

		public abstract void onGetBusLineResult(BusLineReqInfo busLineReqReq, BusLineResult result, int errCode);

		public abstract void onGetBusDetailResult(BusDetailReqInfo busDetailReq, BusDetailResult result, int errCode);
	}

	public Search(ISearchListener listener) {
		this.listener = listener;
	}

	// implement for POI search
	public synchronized void poiSearch(PoiSearchRequire poiSearchReq) {
		// A new worker is built for each request and search() runs while this instance's monitor
		// is held, which blocks every other synchronized search on the same Search until it
		// returns.
		PoiSearch poiSearch = new PoiSearch(poiSearchReq, listener);
		poiSearch.search();
	}

	// implement for Addr search
	public synchronized void AddrSearch(AddrRequire poiReq) {

		AddrSearch addrSearch = new AddrSearch(poiReq, listener);
		addrSearch.search();
	}

	public int drivingSearch(RouteCalcReqInfo reqInfo) {
		Search_DrivingRoute_GDRoute search = new Search_DrivingRoute_GDRoute(reqInfo, listener);
		// The worker is a Runnable started on a named thread. The method does not wait for it, so
		// it returns 0 whatever the search outcome.
		Thread thread = new Thread(search, "DrivingSearchThread");
		thread.start();
		return 0;
	}

	public int busRouteSearch(SBusRouteRequestInfo reqInfo) {
		Search_BusRoute_Route busRouteSearch = new Search_BusRoute_Route(reqInfo, listener);
		// Same pattern as drivingSearch, but this returns the constant 1; neither value reflects
		// the search result.
		Thread thread = new Thread(busRouteSearch, "BusRouteSearchThread");
		thread.start();
		return 1;
	}

	public int walkRoutSearch(SWalkRouteRequestInfo reqInfo) {
		Search_WalkRoute_Route walkRouteSearch = new Search_WalkRoute_Route(reqInfo, listener);
		// Runs on its own thread and returns 1 without waiting for that thread.
		Thread thread = new Thread(walkRouteSearch, "WalkRouteSearchThread");
		thread.start();
		return 1;
	}

	// implement for Road search
	public synchronized void roadSearch(RoadReq roadReq) {

		Road road = new Road(roadReq, listener);
		road.search();
	}

	// implement for CrossRoad search
	public synchronized void crossRoadSearch(CrossRoadReq crossRoadReq) {

		CrossRoad crossRoad = new CrossRoad(crossRoadReq, listener);
		crossRoad.search();
	}

	public void nationwideRoadSearch(NationwideRoadReqInfo nationwideRoadReq) {
		// Not synchronized, so this can run at the same time as a locked search on the same
		// instance; the same holds for nationwideRoadDetailSearch.
		NationwideRoad nationwideRoad = new NationwideRoad(nationwideRoadReq, listener);
		nationwideRoad.search();
	}

	public void nationwideRoadDetailSearch(NationwideRoadDetailReqInfo nationwideRoadDetailReq) {
		NationwideRoadDetail nationwideRoadDetail = new NationwideRoadDetail(nationwideRoadDetailReq, listener);
		nationwideRoadDetail.search();
	}

	public synchronized void busLineSearch(BusLineReqInfo busLineReq) {
		// Bus line and bus detail searches share the one instance lock with the POI, address and
		// road searches.
		BusLine busLine = new BusLine(busLineReq, listener);
		busLine.search();
	}

	public synchronized void busDetailSearch(BusDetailReqInfo busDetailReq) {
		BusDetail busDetail = new BusDetail(busDetailReq, listener);
		busDetail.search();
	}

	/**
	 * 过滤掉特殊字符：+ % \ " # & / ? = 回车换行符 制表符
	 * @param str 待过滤
	 */
	static public String filterRequire(String str) {  
	    // The pattern is compiled on every call. It strips percent, backslash, double quote, ampersand, hash,
	    // plus, question mark, slash, equals, CR, LF and tab, so "a+b=c?d" becomes "abcd". A null
	    // str throws NullPointerException.
	    Pattern p = Pattern.compile("[%\\\\\"&#+?/=\r\n\t]");  
        Matcher m = p.matcher(str);  
        return m.replaceAll("");  
	}	
}

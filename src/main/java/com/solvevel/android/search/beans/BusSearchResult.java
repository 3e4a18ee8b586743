/*
 * Groups the three kinds of bus search result (station, selected route and detail) in one holder
 * with getters and setters.
 */
package com.solvevel.android.search.beans;

public class BusSearchResult {
	/**
	 * Each field stays null until its setter is called, so callers should expect unset kinds to be
	 * null.
	 */
	private SBusStationResult   busStationResult; // 公交站搜索结果   
	private SSelectedBusResult  selectedRouteResult; //   公交换乘结果   
	private SBusDetailResult    busDetailResult;     // 公交详细结果   
	public SBusStationResult getBusStationResult() {
		return busStationResult;
	}
	public void setBusStationResult(SBusStationResult busStationResult) {
		this.busStationResult = busStationResult;
	}
	public SSelectedBusResult getSelectedRouteResult() {
		return selectedRouteResult;
	}
	public void setSelectedRouteResult(SSelectedBusResult selectedRouteResult) {
		this.selectedRouteResult = selectedRouteResult;
	}
	public SBusDetailResult getBusDetailResult() {
		return busDetailResult;
	}
	public void setBusDetailResult(SBusDetailResult busDetailResult) {
		this.busDetailResult = busDetailResult;
	}
}

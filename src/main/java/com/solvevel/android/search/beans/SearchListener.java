package com.solvevel.android.search.beans;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.poi.PoiSearchRequire;

import java.io.InputStream;

/**
 * Every callback here has an empty body, so a subclass overrides only the results it cares about
 * and the rest are silently ignored. In each callback the int argument carries the result status.
 */
public class SearchListener implements Search.ISearchListener {
	

	/**
	 * 根据坐标获取地址信息  结果回调
	 * @param info	{@link AddrInfo AddrInfo}
	 * @param i	结果状态
	 */
	@Override
	public void onGetAddrResult(AddrInfo info, int i) {

	}

	/**
	 * 获取公交详情  结果回调
	 * @param busDetailReqInfo	公交详情信息。
	 * @param result 公交详情结果信息
	 * @param i	 结果状态
	 */
	@Override
	public void onGetBusDetailResult(BusDetailReqInfo busDetailReqInfo,BusDetailResult result, int i) {

	}

	/**
	 * 获取公交线路信息  结果回调
	 * @param busLineReqInfo	公交线路请求信息　
	 * @param busLineResult	公交线路结果信息
	 * @param i	结果状态
	 */
	@Override
	public void onGetBusLineResult(BusLineReqInfo busLineReqInfo,
			BusLineResult busLineResult, int i) {

	}

	/**
	 * 公交换乘线路规划  结果回调
	 * @param result 公交换乘结果信息
	 * @param i 结果状态
	 */
	@Override
	public void onGetBusRouteResult(SBusRouteResult result, int i) {
		
	}

	/**
	 * 城区路线查询 结果回调
	 * @param req	城区路线查询请求信息
	 * @param result	城区路线查询结果信息
	 * @param i  结果状态
	 */
	@Override
	public void onGetCrossRoadResult(CrossRoadReq req, CrossRoadResult result,int i) {

	}

	/**
	 * 规划路线结果回调
	 * @param drivingrouteplan 规划路线结果
	 * @param replaned	是否为重新规划
	 * @param i 结果状态
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRoutePlan drivingrouteplan,
			boolean replaned, int i) {

	}

	/**
	 * 获取国道路段的详细信息  结果回调
	 * @param nationwideRoadDetailReqInfo	国道路段的详细信息请求信息
	 * @param result	国道路段的详细信息
	 * @param i 结果状态
	 */
	@Override
	public void onGetNationwideRoadDetailResult(
			NationwideRoadDetailReqInfo nationwideRoadDetailReqInfo,
			NationwideRoadDetailResult result, int i) {

	}

	/**
	 * 获取国道路段信息  结果回调
	 * @param nationwideRoadReqInfo	国道路段信息请求
	 * @param result	国道路段信息
	 * @param i 结果状态
	 */
	@Override
	public void onGetNationwideRoadResult(
			NationwideRoadReqInfo nationwideRoadReqInfo,
			NationwideRoadResult result, int i) {

	}
	/**
	 * 获取 Poi搜索  结果回调
	 * @param require	Poi搜索请求参数
	 * @param result	Poi结果对象
	 * @param i	结果状态
	 */
	@Override
	public void onGetPoiResult(PoiSearchRequire require,PoiResult result, int i) {
	}

	/**
	 * 获取 省内路段信息  结果回调
	 * @param roadreq	省内路段请求信息
	 * @param result	省内路段信息结果
	 * @param i 结果状态
	 */
	@Override
	public void onGetRoadResult(RoadReq roadreq, AreaRoadResult result, int i) {

	}
	
	/**
	 * 获取换乘路线  结果回调
	 * @param inputstream	 返回结果字节流
	 * @param i 结果状态
	 */
	@Override
	public void onGetTransitRouteResult(InputStream inputstream, int i) {

	}

	/**
	 * 步行路线推荐  结果回调
	 * @param swalkrouteresult 步行路线推荐结果
	 * @param i 结果状态
	 */
	@Override
	public void onGetWalkRouteResult(SWalkRouteResult swalkrouteresult, int i) {
		
	}

	/**
	 * This callback has no doc comment but is ignored like the others. A subclass that overrides
	 * it receives the raw result stream and must read it itself. The walking result may also
	 * arrive already parsed through onGetWalkRouteResult.
	 */
	@Override
	public void onGetWalkingRouteResult(InputStream inputstream, int i) {
		
	}

}

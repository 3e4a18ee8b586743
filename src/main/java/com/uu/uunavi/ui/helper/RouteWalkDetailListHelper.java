/*
 * Fills a RouteWalkDetailListVO for a walking-route detail screen from the launching intent and
 * WalkRouteManager, and returns the step list for the chosen route. loadRouteDetail must run first
 * because it stores the route index that getRouteDetails reads.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.bo.WalkAllRouteInfo;
import com.uu.uunavi.biz.route.bo.WalkRouteCalcInfo;
import com.uu.uunavi.biz.route.bo.WalkRouteDetailInfo;
import com.uu.uunavi.biz.route.walk.WalkRouteManager;
import com.uu.uunavi.ui.RouteWalkDetailListActivity;
import com.uu.uunavi.ui.vo.route.RouteWalkDetailListVO;
import com.uu.uunavi.util.DistanceUtil;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Description: [计算行走结果列表的功能类]
 * </p>
 */
public class RouteWalkDetailListHelper extends BaseHelper {

	private RouteWalkDetailListVO walkDetailVO;
	private WalkRouteManager walkRouteManager;
	private RouteWalkDetailListActivity activity; 
	
	public RouteWalkDetailListHelper(RouteWalkDetailListActivity ac) {
		super(ac);
		this.activity = ac;
		walkDetailVO = new RouteWalkDetailListVO();
		walkRouteManager = WalkRouteManager.getInstance();
	}

	/**
	 * 加载行走路线明细
	 */
	public final void loadRouteDetail() {
		// The intent must carry "startAndEndName" with at least two entries, which become the hint
		// and summary. The route index comes from "calcType" and defaults to 4. The start name is
		// "origin > destination" from the current calculation, or empty when there is none.
		Intent intent = activity.getIntent();
		String[] strings = intent
				.getStringArrayExtra("startAndEndName");
		int routeIndex = intent.getIntExtra(
				"calcType",
				4);
		walkDetailVO.setHint(strings[0]);
		walkDetailVO.setSummary(strings[1]);
		walkDetailVO.setRouteIndex(routeIndex);
		WalkRouteCalcInfo routeCalc = walkRouteManager.getCurrentCalc();
		walkDetailVO.setStartName(routeCalc != null ? routeCalc
				.getOriginCity() + " > " + routeCalc.getDestinationCity() : "");
		WalkAllRouteInfo walkAllRoute = WalkRouteManager
				.getRouteInfo(walkDetailVO.getRouteIndex());
		if (walkAllRoute != null) {
			// 总时间(秒变分钟)算出总分钟
			int travelTimeBase = walkAllRoute.getTotalTime();
			if (travelTimeBase != 0) {
				travelTimeBase /= 60;
			}
			if (travelTimeBase == 0) {
				travelTimeBase = 1;
			}
			walkDetailVO.setEndName("约" + travelTimeBase +activity.getResources().getString(R.string.minute));
			walkDetailVO
					.setViaName(DistanceUtil.formatApproxDistance(walkAllRoute
							.getTotalDistance()));
		} else {
			// With no route info, the time and distance labels are set to empty strings instead of
			// being left unset.
			walkDetailVO.setEndName("");
			walkDetailVO.setViaName("");
		}
	}

	/**
	 * 获取当前路线的明细
	 */
	public final List<WalkRouteDetailInfo> getRouteDetails() {
		// A null array from the manager is returned as null. Otherwise Arrays.asList gives a
		// fixed-size list backed by that array.
		WalkRouteDetailInfo[] detailInfos = WalkRouteManager
				.getRouteDetails(walkDetailVO
						.getRouteIndex());
		if(detailInfos==null){
			return null;
		}
		return Arrays.asList(detailInfos);
	}

	public final RouteWalkDetailListVO getWalkDetailVO() {
		return walkDetailVO;
	}

}

/*
 * Adapts route-guidance callbacks for the along-route broadcast map screen: it labels the
 * remaining distance by road type and closes the screen through stopLocationAndFinish when
 * guidance or the route ends. setRouteType stores the road type as the map level in routeVO.
 */
package com.uu.uunavi.ui.helper;

import com.uu.guide.business.route.BroaderMapGuideProxy;
import com.uu.uunavi.biz.route.RouteDriveCalcManager;
import com.uu.uunavi.biz.route.RouteGuideManager;
import com.uu.uunavi.ui.RouteBroadeMapActivity;
import com.uu.uunavi.ui.vo.route.RouteBroadeMapVO;
import com.uu.uunavi.util.DistanceUtil;

/**
 *  沿途广播Helper
 */
public class RouteBroadeMapHelper extends BaseRouteGuideHelper {
	private RouteBroadeMapVO routeVO;
	private RouteBroadeMapActivity activity8;
	private RouteGuideManager guideManager;
	private RouteDriveCalcManager driveCalcManager;
	public RouteBroadeMapHelper(RouteBroadeMapActivity activity) {
		super(activity);
		activity8 = activity;
		routeVO = new RouteBroadeMapVO();
		guideManager = new RouteGuideManager();
		driveCalcManager = new RouteDriveCalcManager();
	}
	
	/**
	 * 设置路线类型
	 */
	public final void setRouteType(int roadType){
		routeVO.setMapLevel(roadType);
	}
	
	/**
	 * 显示距离信息
	 */
	@Override
	public final void showDistance(BroaderMapGuideProxy msg, int roadType) {
		// The distance is formatted once and then labelled by road type; every type other than 4
		// and 5 shares the plain label.
		String distInfo = DistanceUtil.formatDistance(msg.getRemainDistance());
		String showText = "";
		if (roadType == 4 || roadType == 5) {
			// Road types 4 and 5 are expressway ones: 5 shows the distance to the exit and 4 to
			// the entrance.
			if (roadType == 5) {
				showText = " 距出口：" + distInfo;
			} else if (roadType == 4) {
				showText = " 距入口：" + distInfo;
			}
		} else {
			showText = " 距 离 ：" + distInfo;
		}
		activity8.showRestDistance(showText);
	}

	@Override
	public final void onGuideFinished(BroaderMapGuideProxy msg) {
		// super runs first, so the base helper handles the end of guidance before the activity
		// stops location and finishes.
		super.onGuideFinished(msg);
		activity8.stopLocationAndFinish();// 停止定位广播并退出
	}

	@Override
	public final void onRouteFinished() {//到达终点
		super.onRouteFinished();
		activity8.stopLocationAndFinish();// 停止定位广播并退出
	}

	public final RouteBroadeMapVO getRouteVO() {
		return routeVO;
	}
	
}

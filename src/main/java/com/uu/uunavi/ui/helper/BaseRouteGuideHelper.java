package com.uu.uunavi.ui.helper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.guide.business.route.BroaderGuideObserver;
import com.uu.guide.business.route.BroaderMapGuideProxy;
import com.uu.guide.business.route.EEyeGuideObserver;
import com.uu.guide.business.route.ExpresswayGuideObserver;
import com.uu.guide.business.route.RouteGuideObserver;
import com.uu.guide.business.route.SimpleGuideProxy;
import com.uu.uunavi.biz.route.RoutePassPointCache;
import com.uu.uunavi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Empty implementations of every guidance observer, so subclasses override only the events they
 * need.
 */
public class BaseRouteGuideHelper extends BaseHelper implements BroaderGuideObserver, EEyeGuideObserver,
														ExpresswayGuideObserver, RouteGuideObserver {

	public BaseRouteGuideHelper(BaseActivity activity) {
		super(activity);
	}

	@Override
	public void onLocationChanged(GeoPoint point) {
	}

	@Override
	public void onEEyeInfo(EEyeInfo eEyeInfo) {
	}

	@Override
	public void onExpresswayInfo(int type, int value) {
	}

	@Override
	public void onEEyeStateChanged(int state) {
	}

	@Override
	public void onGuideEnd(SimpleGuideProxy eguideProxy) {
	}

	@Override
	public void onAboutToArrive(SimpleGuideProxy eguideProxy) {
	}

	@Override
	public void onEnterExpressway() {
	}

	@Override
	public void onArriveDestination(SimpleGuideProxy eguideProxy) {
	}

	@Override
	public void onExitExpressway() {
	}

	@Override
	public void onBroaderMapShow(BroaderMapGuideProxy broaderMapGuideProxy) {
	}

	@Override
	public void onBroaderMapUpdate(BroaderMapGuideProxy broaderMapGuideProxy,
			int currentGuideSegmentIndex) {
	}

	@Override
	public void onBroaderMapHide(BroaderMapGuideProxy broaderMapGuideProxy) {
	}

	@Override
	public void onMapSizeChanged(boolean bLarge) {
	}

	@Override
	public void onGuideSegmentChanged(int currentGuideSegmentIndex) {
	}

	@Override
	public void onGuideRefresh() {
	}

	@Override
	public void onRouteRefreshSuccess() {
	}

	@Override
	public void onBifurcationMapChanged(boolean showBifurcationMapFirst, boolean displayBifurcationMap) {
	}

	@Override
	public void onBifurcationVisibilityChanged(boolean bVisible) {
	}

	@Override
	public void onRestRouteProgress(RestRouteGuideProxy guideProxy) {
	}

	@Override
	public void onGuideFinished() {
	}
	
	/**
	 * 获取途径点列表
	 */
	public static List<RouteCalcPassPoint> getGuidePassPoints() {
		List<RouteCalcPassPoint> passPointList = new ArrayList<RouteCalcPassPoint>();
		Map<Integer, RouteCalcPassPoint> passPointMap = RoutePassPointCache.getInstance().getPassPoints();
		RouteCalcPassPoint point = passPointMap.get(10);
		if (point != null) {
			passPointList.add(point);
		}
		
		point = passPointMap.get(11);
		if (point != null) {
			passPointList.add(point);
		}
		
		point = passPointMap.get(12);
		if (point != null) {
			passPointList.add(point);
		}
		return passPointList;
	}


	/**
	 * 根据电子眼信息获取测速提醒方式
	 * 
	 * @param eEyeInfo
	 * @return
	 */
	public static int getEEyeSpeedLimit(EEyeInfo eEyeInfo) {
		int result = -1;
		int dis = eEyeInfo.getDistance();
		int speed = 0;
		
		// The switch is on getDistance(), and for 4 to 6 the limit comes from getAngle(); the
		// values are read as codes here, not as a distance or an angle.
		switch (dis) {
			case 1:
			case 2:
			case 3:
				result = 1;
				break;
			case 4:
			case 5:
			case 6:
				// 限速值, 不在列表内时为 -1
				speed = eEyeInfo.getAngle();
				// Only multiples of ten from 40 to 120 are accepted; for example, 45 leaves the
				// result at -1.
				switch (speed) {
				case 40:
					result = 40;
					break;
				case 50:
					result = 50;
					break;
				case 60:
					result = 60;
					break;
				case 70:
					result = 70;
					break;
				case 80:
					result = 80;
					break;
				case 90:
					result = 90;
					break;
				case 100:
					result = 100;
					break;
				case 110:
					result = 110;
					break;
				case 120:
					result = 120;
					break;
				}
				break;
				case 7:
				case 8:
					result = 7;
					break;
				case 0:
					result = 0;
					break;
				// With no break here, execution falls into default, which also just breaks, so the
				// result stays 11.
				case 11:
				case 13:
				case 15:
					result = 11;
			default:
				break;
		}

		return result;
	}
}

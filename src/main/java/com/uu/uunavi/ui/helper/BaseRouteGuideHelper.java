/*
 * Turns the guidance engine's observer callbacks into many empty hooks, some events firing several
 * hooks in a fixed order. Two fields link separate callbacks. The rerouting flag makes a route
 * reset, followed by either a new route start or a failed calculation, come out as a single
 * reroute result. The sequence of the current electronic eye, taken from its info event, tags the
 * count and status events that follow. Static helpers read the pass points and map an eye's fields
 * to a reminder code.
 */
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
 * Every guidance observer, handed on to empty hooks, so subclasses override only the events they
 * need.
 */
public class BaseRouteGuideHelper extends BaseHelper implements BroaderGuideObserver, EEyeGuideObserver,
														ExpresswayGuideObserver, RouteGuideObserver {

	/** 导航重置之后、新路线来到之前：这时的路线是重新算路的结果。 */
	private boolean rerouting;
	/** 正在提醒的电子眼的序号：剩余距离与通过的消息不带它。 */
	private int eEyeId;

	public BaseRouteGuideHelper(BaseActivity activity) {
		super(activity);
	}

	/* ---------- the guidance observers, handed on to the hooks below ---------- */

	@Override
	public void onSimpleGuideUpdate(SimpleGuideProxy proxy) {
		// The current-guide hook runs before the proxy hook.
		updateCurrentGuide(proxy);
		onSetGuideProxy(proxy);
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onRouteStart() {
		// A start that follows onRouteReset is reported as a successful reroute instead of a guide
		// start, and clearing the flag makes the next start a plain one.
		if (rerouting) {
			rerouting = false;
			onRerouteResult(true, false);
		} else {
			onGuideStart();
		}
	}

	@Override
	public void onRouteCalcResult(boolean success) {
		// Only a failure ends a reroute here; after success the flag stays set until onRouteStart
		// reports it. A failed calculation outside rerouting is ignored.
		if (rerouting && !success) {
			rerouting = false;
			onRerouteResult(false, false);
		}
	}

	@Override
	public void onRouteEnd() {
		// Arrival fires four hooks in this order, ending with the no-argument onGuideFinished.
		onArrived();
		onArrivedDestination();
		onRouteFinished();
		onGuideFinished();
	}

	@Override
	public void onRouteReset() {
		// Marks the next route start or failed calculation as the outcome of this reset.
		rerouting = true;
		onGuideReset();
	}

	@Override
	public void onStateChanged(boolean status, boolean flag) {
	}

	@Override
	public void onMuteChanged(boolean flag) {
	}

	@Override
	public void onRestRouteUpdate(RestRouteGuideProxy gpi) {
		// The proxy must be non-null, since its remaining distance is read after the three hooks.
		updateRestRouteGuide(gpi);
		onRestRouteSet(gpi);
		onRestRouteProgress(gpi);
		onRemainingDistance(gpi.getRemainingDistance());
	}

	@Override
	public void onSwitchChanged(boolean flag) {
	}

	@Override
	public void onGuideUpdate(BroaderMapGuideProxy proxy) {
		// The show hook runs before openBroaderMap.
		onBroaderMapShow(proxy);
		openBroaderMap(proxy);
	}

	@Override
	public void onGuideProgress(BroaderMapGuideProxy proxy, int progress) {
		onBroaderMapUpdate(proxy, progress);
	}

	@Override
	public void onGuideEnd(BroaderMapGuideProxy proxy) {
		// Calls the onGuideFinished overload that takes the proxy, not the no-argument one used on
		// arrival.
		onBroaderMapHide(proxy);
		onGuideFinished(proxy);
	}

	@Override
	public void onEEyeCountChanged(int count) {
		// Only a drop to zero is handled: the remembered eye is reported as left and the int
		// overload of onStateChanged receives 0; other counts are ignored.
		if (count == 0) {
			onEEyeLeft(eEyeId);
			onStateChanged(count);
		}
	}

	@Override
	public void onEEyeStatusChanged(int type, int status) {
		// The type argument is not passed on; the status goes to three hooks, two tagged with the
		// remembered eye sequence, which is 0 until any eye info arrives.
		onEEyeStateChanged(status);
		onEEyeProgress(eEyeId, status);
		onProgressUpdate(eEyeId, status);
	}

	@Override
	public void onEEyePositionChanged(GeoPoint pos) {
		onLocationChanged(pos);
	}

	@Override
	public void onEEyeInfoChanged(EEyeInfo info) {
		// The sequence is saved before the hooks so that later count and status events can name
		// this eye.
		eEyeId = info.getSequence();
		onEEyeInfo(info);
		updateEEyeInfo(info);
	}

	@Override
	public void onExpresswayStart() {
		onEnterExpressway();
	}

	@Override
	public void onExpresswayUpdate(SimpleGuideProxy proxy) {
	}

	@Override
	public void onExpresswayEnd() {
		onExitExpressway();
	}

	@Override
	public void onExpresswayExit(SimpleGuideProxy proxy) {
	}

	/* ---------- hooks ---------- */

	public void onLocationChanged(GeoPoint point) {
	}

	public void onEEyeInfo(EEyeInfo eEyeInfo) {
	}

	public void onExpresswayInfo(int type, int value) {
	}

	public void onEEyeStateChanged(int state) {
	}

	/**
	 * The overloads of onGuideEnd, onGuideFinished and onStateChanged here are separate hooks from
	 * the observer methods of the same names; overriding one does not catch the other.
	 */
	public void onGuideEnd(SimpleGuideProxy eguideProxy) {
	}

	public void onAboutToArrive(SimpleGuideProxy eguideProxy) {
	}

	public void onEnterExpressway() {
	}

	public void onArriveDestination(SimpleGuideProxy eguideProxy) {
	}

	public void onExitExpressway() {
	}

	public void onBroaderMapShow(BroaderMapGuideProxy broaderMapGuideProxy) {
	}

	public void onBroaderMapUpdate(BroaderMapGuideProxy broaderMapGuideProxy,
			int currentGuideSegmentIndex) {
	}

	public void onBroaderMapHide(BroaderMapGuideProxy broaderMapGuideProxy) {
	}

	public void onMapSizeChanged(boolean bLarge) {
	}

	public void onGuideSegmentChanged(int currentGuideSegmentIndex) {
	}

	public void onGuideRefresh() {
	}

	public void onRouteRefreshSuccess() {
	}

	public void onBifurcationMapChanged(boolean showBifurcationMapFirst, boolean displayBifurcationMap) {
	}

	public void onBifurcationVisibilityChanged(boolean bVisible) {
	}

	public void onRestRouteProgress(RestRouteGuideProxy guideProxy) {
	}

	public void onGuideFinished() {
	}
	
	public void updateCurrentGuide(SimpleGuideProxy proxy) {
	}

	public void onSimpleProxySet(SimpleGuideProxy proxy) {
	}

	public void onSetGuideProxy(SimpleGuideProxy proxy) {
	}

	public void onPendingProxySet(SimpleGuideProxy proxy) {
	}

	public void updateAltGuide(SimpleGuideProxy proxy) {
	}

	public void updateSecondaryGuide(SimpleGuideProxy proxy) {
	}

	public void updateRestRouteGuide(RestRouteGuideProxy proxy) {
	}

	public void onRestRouteSet(RestRouteGuideProxy proxy) {
	}

	public void updateEEyeInfo(EEyeInfo info) {
	}

	public void onEEyeLeft(int eeyeId) {
	}

	public void onEEyeProgress(int eeyeId, int remain) {
	}

	public void onProgressUpdate(int id, int progress) {
	}

	public void onStateChanged(int state) {
	}

	public void onRemainingDistance(int meter) {
	}

	public void onGuideStart() {
	}

	public void onSapaHidden() {
	}

	public void onEmptyUpdate() {
	}

	public void onRefreshGuide() {
	}

	public void openBroaderMap(BroaderMapGuideProxy proxy) {
	}

	public void showDistance(BroaderMapGuideProxy proxy, int roadType) {
	}

	public void onGuideFinished(BroaderMapGuideProxy proxy) {
	}

	public void onPassPointReached() {
	}

	public void onArrived() {
	}

	public void onArrivedDestination() {
	}

	public void onRouteFinished() {
	}

	public void onGuideReset() {
	}

	/**
	 * backCalc is false on both calls from this class.
	 */
	public void onRerouteResult(boolean successful, boolean backCalc) {
	}

	public void onSecondaryCalcResult(boolean success) {
	}

	/**
	 * 移除第一个途经点
	 */
	public void removeFirstCalcPoint() {
		// Changes the shared RoutePassPointCache instance that getGuidePassPoints reads from.
		RoutePassPointCache.getInstance().removeFirstPassPoint();
	}

	public void onFinishPage() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	/**
	 * 获取途径点列表
	 */
	public static List<RouteCalcPassPoint> getGuidePassPoints() {
		List<RouteCalcPassPoint> passPointList = new ArrayList<RouteCalcPassPoint>();
		Map<Integer, RouteCalcPassPoint> passPointMap = RoutePassPointCache.getInstance().getPassPoints();
		// Same selection as BaseRouteCalcHelper.getPassPointList: keys 10, 11 and 12 in order,
		// absent ones skipped.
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
		// Reminder code; stays -1 when the distance field matches no case.
		int result = -1;
		int dis = eEyeInfo.getDistance();
		int speed = 0;
		
		// getDistance 1 to 3 gives 1; 4 to 6 gives the angle if it is a multiple of ten from 40 to
		// 120; 7 and 8 give 7; 0 gives 0; 11, 13 or 15 give 11.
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
				// An angle of 60 returns 60; an angle such as 65 leaves -1.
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
				// These cases fall into default, which only breaks, so 11 is kept.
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

/*
 * Drives the simulated-navigation screen. applyRouteInfo fills vo with the start and destination
 * names, the mode, and the route data from RouteGuideBusiness, and the overlay builders read all
 * of this, so applyRouteInfo must run first. startGuide and stopGuide switch demo guidance, demo
 * location and the OS guide business on and off as a pair. Guide callbacks from the base helper
 * store the proxies in fields and vo, redraw the map overlays, and post widget changes through
 * runOnUiThread. On arrival, a Timer restarts the demo six seconds later and rebuilds the route
 * and key-point overlays.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.bean.RoadInfo;
import com.uu.guide.business.route.BroaderMapGuideProxy;
import com.uu.guide.business.route.SimpleGuideProxy;
import com.uu.rm.routematch.MatchingModle;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.GuidePointOverlayBO;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.RouteOverlayBO;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.hardware.SensorHelper;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.route.BroaderMapGuideProxyCache;
import com.uu.uunavi.biz.route.RouteDemoGuideManager;
import com.uu.uunavi.biz.route.RouteDriveCalcManager;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.RouteBroadeMapActivity;
import com.uu.uunavi.ui.RouteDemoGuideActivity;
import com.uu.uunavi.ui.vo.route.RouteDemoGuideVO;
import com.uu.view.Overlay;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 模拟导航helper
 *
 */
public class RouteDemoGuideHelper extends BaseRouteGuideHelper {

	/** 模拟导航manager. **/
	private RouteDemoGuideManager demoGuideManager;
	/** 路线计算manager. **/
	private RouteDriveCalcManager driveCalcManager;
	/** 模拟导航Activity. **/
	RouteDemoGuideActivity activity;
	/** 模拟导航页面VO. **/
	RouteDemoGuideVO vo;
	/** 当前状态点. **/
	private int calcState = 1;
	/** 4个简单导航代理. **/
	private SimpleGuideProxy guideProxy, simpleProxy, pendingProxy, lastProxy;
	/** 系列路线代理. **/
	private RestRouteGuideProxy restProxy;

	/** 定时器. **/
	private Timer timer;

	/**
	 * 构造函数.
	 * 
	 * @param activity
	 *            模拟导航页面Activity
	 */
	public RouteDemoGuideHelper(final RouteDemoGuideActivity activity) {

		super(activity);

		this.activity = activity;

		// The vo starts empty here, and applyRouteInfo must fill it before any overlay is created
		// from its mode or route data.
		vo = new RouteDemoGuideVO();

		// Both managers are only created and stored; no method in this class calls them.
		demoGuideManager = new RouteDemoGuideManager();
		driveCalcManager = new RouteDriveCalcManager();

	}

	/**
	 * 应用路线信息.
	 * 
	 * @param txts
	 *            起点名与终点名信息
	 * @param mode
	 *            方案类型
	 */
	public final void applyRouteInfo(final String[] txts, final int mode) {
		// txts must hold at least two entries, with the start name at index 0 and the destination
		// name at index 1; a shorter array throws ArrayIndexOutOfBoundsException.
		vo.setStartName(txts[0]);
		vo.setDestName(txts[1]);
		vo.setMode(mode);

		// 获得全路线信息
		DriveAllRouteInfo driveAllRouteInfo = RouteGuideBusiness.getAllRouteInfo(mode);
		// createRouteOverlay later reads this to set which route lines are visible.
		vo.setAllRouteInfo(driveAllRouteInfo);

		// 获取路线计算信息
		DriveRouteCalcInfo routeCalcInfo = RouteGuideBusiness.getCalcInfo();
		// createCalcPointOverlay reads the end point from this calc info.
		vo.setRouteCalcInfo(routeCalcInfo);
	}

	/**
	 * 开始导航.
	 */
	public final void startGuide() {
		// 显示E眼
		final int mode = vo.getMode();
		// Electronic-eye data from the cloud service is handed to the guide business before the
		// demo starts, so it is already in place when guidance begins.
		RouteGuideBusiness.setEEyeInfos(CloudEeyeService.getInstance()
				.queryEeyeInfos(2));
		RouteGuideBusiness.startDemoGuide(mode);
		// Each of the four switches in this method is undone in the same order by stopGuide.
		SensorHelper.setRouteGuideActive(true);

		LocationManager.getInstance().enableDemo();

		// The OS guide business stays disabled for as long as the demo runs, and stopGuide enables
		// it again.
		GuideManager.getInstance().getOSGuideBusiness().setEnabled(false);

	}

	/**
	 * 结束导航.
	 */
	public final void stopGuide() {
		RouteGuideBusiness.stopDemoGuide();
		SensorHelper.setRouteGuideActive(false);

		LocationManager.getInstance().disableDemo();

		GuideManager.getInstance().getOSGuideBusiness().setEnabled(true);

		// Once demo location is off, the location overlay is reset and the map redrawn.
		activity.getLocationOverlay().reset();
		activity.getMapView().refresh();
	}

	/**
	 * 创建路线Overlay.
	 */
	public final void createRouteOverlay() {
		final int mode = vo.getMode();
		// The mode comes from vo, so it reflects the value passed to applyRouteInfo.
		RouteOverlayBO overlay = new RouteOverlayBO(mode,
				activity.getLocationOverlay());
		// 更新路线Overlay，主要是设置主路线的可见性
		RouteDriveCalcManager.updateOverlayVisibility(overlay,
				vo.getAllRouteInfo());
		// 载入轮廓线和箭头
		RouteDriveCalcManager.loadRouteOverlay(overlay, mode);
		RouteDriveCalcManager.loadSecondaryOverlay(overlay, mode);
		// 路线Overlay设为可选
		overlay.setSelected(true);
		// The restart path in onArrivedDestination calls removeRouteOverlay before this, so the
		// previous overlay has already been taken off the map and released.
		vo.setRouteOverlay(overlay);
	}

	/**
	 * 创建关键点Overlay.
	 */
	public final void createCalcPointOverlay() {
		CalcPointOverlayBO overlay = new CalcPointOverlayBO(activity);
		// The start point and start name are passed as null, so only the destination and the pass
		// points from getGuidePassPoints are drawn.
		overlay.showRoutePoints(null, vo.getRouteCalcInfo().getEndPoint(),
				null, vo.getDestName(), getGuidePassPoints());
		vo.setCalcPointOverlay(overlay);
	}

	/**
	 * 显示路线.
	 */
	public final void showRouteOverlay() {
		RouteOverlayBO overlay = vo.getRouteOverlay();
		if (overlay != null && activity.getMapView() != null) {
			// The route goes in through the map view's own addRouteOverlay call, not the general
			// overlay list that the key-point and guide-point overlays use.
			activity.getMapView().addRouteOverlay(overlay);
			// 刷新路线
			refreshRouteOverlay();
			// The overlay stays held in vo so removeRouteOverlay can take it off the map and
			// release it later.
		}
	}

	/**
	 * 隐藏路线.
	 */
	public final void removeRouteOverlay() {
		RouteOverlayBO overlay = vo.getRouteOverlay();
		if (overlay != null) {
			activity.getMapView().removeRouteOverlay(overlay);
			// The overlay is released only after it leaves the map, and vo is cleared either way,
			// so a second call finds null and does nothing more.
			overlay.release();
		}

		vo.setRouteOverlay((RouteOverlayBO) null);
	}

	/**
	 * 刷新路线.
	 */
	public final void refreshRouteOverlay() {
		// The value 101 is the same z-order the all-route helper gives its selected route, where
		// unselected routes get 100.
		vo.getRouteOverlay().setZOrder(101);
		// 刷新地图
		activity.getMapView().refresh();
	}

	/**
	 * 显示关键点.
	 */
	public final void addCalcPointOverlay() {
		CalcPointOverlayBO overlay = vo.getCalcPointOverlay();
		if (overlay != null && activity.getMapView() != null) {
			// The overlay is added without a contains check, and the restart path calls
			// removeCalcPointOverlay and createCalcPointOverlay first, so a fresh object is added
			// each time.
			activity.getMapView().getOverlays().add(overlay);
		}
	}

	/**
	 * 隐藏关键点.
	 */
	public final void removeCalcPointOverlay() {
		CalcPointOverlayBO overlay = vo.getCalcPointOverlay();
		if (overlay != null) {
			// The contains check keeps removal from touching the list when the overlay was never
			// added.
			if (activity.getMapView().getOverlays().contains(overlay)) {
				activity.getMapView().getOverlays().remove(overlay);
			}
		}
		vo.setCalcPointOverlay((CalcPointOverlayBO) null);
	}

	/**
	 * 创建导航轮廓线Overlay.
	 */
	public final void createGuidePointOverlay() {
		GuidePointOverlayBO overlay = new GuidePointOverlayBO(activity);
		// The overlay is only stored here, and onSetGuideProxy or onLocationChanged adds it to the
		// map the first time they find it missing.
		vo.setGuidePointOverlay(overlay);
	}

	/**
	 * 移除导航轮廓线.
	 */
	public final void removeGuidePointOverlay() {
		GuidePointOverlayBO overlay = vo.getGuidePointOverlay();
		if (overlay != null) {
			if (activity.getMapView().getOverlays().contains(overlay)) {
				activity.getMapView().getOverlays().remove(overlay);
			}
		}

		// vo is cleared even when the overlay was absent, so later callbacks skip their
		// guide-point drawing until createGuidePointOverlay runs again.
		vo.setGuidePointOverlay((GuidePointOverlayBO) null);
	}

	/**
	 * 停止主代理.
	 */
	public final void stopCurrentProxy() {
		// Each proxy field is set only when its callback fires, so each stop method checks for
		// null first.
		if (guideProxy != null) {
			guideProxy.stop();
		}
	}

	/**
	 * 停止简单代理.
	 */
	public final void stopSimpleProxy() {
		if (simpleProxy != null) {
			simpleProxy.stop();
		}
	}

	/**
	 * 停止pending代理.
	 */
	public final void stopPendingProxy() {
		if (pendingProxy != null) {
			pendingProxy.stop();
		}
	}

	public final void stopRestProxy() {
		if (restProxy != null) {
			// The rest proxy is reset, not stopped like the three simple proxies.
			restProxy.reset();
		}
	}

	@Override
	public final void onSetGuideProxy(final SimpleGuideProxy proxy) {

		super.onSetGuideProxy(proxy);
		// guideProxy is stored before the change check, because the runnable posted at the end
		// reads this field when it runs.
		guideProxy = proxy;

		// 如果proxy改变了, 则更新地图上的下一路口名称
		if (proxy != lastProxy) {

			// The road-name and overlay work runs only when the proxy reference differs from the
			// last one handled, so the same proxy delivered again skips to the final UI post.
			RoadInfo info = SimpleGuideProxy.updateRoadInfo();

			// 根据路口信息更新界面
			if (info != null && !TextUtils.isEmpty(info.getRoadName())
					&& !TextUtils.isEmpty(info.getNextName())) {

				if (!TextUtils.isEmpty(info.getRoadName())) {
					vo.setTip(info.getRoadName());
				}
				if (!TextUtils.isEmpty(info.getNextName())) {
					vo.setHint(info.getNextName());
				}

				// If either the road name or the next name is empty, both tip and hint keep their
				// earlier values and no update is posted.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.setRoadNames(vo.getTip(), vo.getHint());
					}
				});
			}

			GuidePointOverlayBO overlay = vo.getGuidePointOverlay();
			if (overlay != null) {
				// 显示当前的导航
				overlay.showCurrentGuide(proxy);

				// The overlay is added only when missing, so repeated proxy changes never put it
				// on the map twice.
				List<Overlay> overlays = activity.getMapView().getOverlays();
				if (!overlays.contains(overlay)) {
					overlays.add(overlay);
				}
				activity.getMapView().refresh();
			}

			// lastProxy is updated only inside this branch, so it always holds the last proxy that
			// went through the change handling.
			lastProxy = proxy;
		}

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// This runs on every call, and because it reads the field when it executes, a
				// newer proxy that arrives first is the one shown.
				activity.setSimpleGuideProxy(guideProxy);
			}
		});
	}

	@Override
	public final void onArrivedDestination() {
		super.onArrivedDestination();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both widget changes run on the UI thread, and the pause button stays unclickable
				// until the screen re-enables it.
				activity.hideSapaGuide();
				// 禁用“暂停模拟”按钮
				activity.setPauseButtonClickable(false);

			}
		});

		showToastResource(R.string.already_arrive_destination);

		GuidePointOverlayBO overlay = vo.getGuidePointOverlay();
		if (overlay != null) {
			// Category 0 icons are removed here with flag false, while onStateChanged removes
			// category 1 with flag true.
			overlay.removeIconsByCategory(0, false);
		}

		List<Overlay> overlays = activity.getMapView().getOverlays();
		if (overlays.contains(overlay)) {
			overlays.remove(overlay);
		}
		// The map is redrawn so the guide-point overlay disappears before the restart delay.
		activity.getMapView().refresh();

		// 重新开始导航
		timer = new Timer();
		// The task runs on the Timer's own thread 6000 ms, or six seconds, later, while the switch
		// to auto matching below happens at once. Each arrival creates a new Timer, and getTimer
		// exposes the latest one.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Demo guidance is stopped only if still running, then the activity starts it
				// again and the saved guide index from vo is restored.
				if (RouteGuideBusiness.isDemoGuiding()) {
					stopGuide();
				}

				activity.startDemoGuide();

				RouteGuideBusiness.setGuideIndex(vo.getGuideIndex());

				// Each overlay is removed before it is rebuilt, so the old route overlay is
				// released and the old key-point overlay leaves the map before the new ones are
				// added.
				removeRouteOverlay();
				createRouteOverlay();
				showRouteOverlay();
				refreshRouteOverlay();
				removeCalcPointOverlay();
				createCalcPointOverlay();
				addCalcPointOverlay();

			}
		}, 6000);

		// 到达目的地后通知定位是自动定位模式
		RouteDriveCalcManager.setMatchingModel(MatchingModle.auto);
	}

	@Override
	public final void onLocationChanged(final GeoPoint point) {
		super.onLocationChanged(point);

		GuidePointOverlayBO overlay = vo.getGuidePointOverlay();
		if (overlay != null) {
			// 更新相机点
			overlay.showEyeIcon(point);

			// The overlay is re-added when missing, which is the case after arrival has taken it
			// off the map.
			List<Overlay> overlays = activity.getMapView().getOverlays();
			if (!overlays.contains(overlay)) {
				overlays.add(overlay);
			}
			activity.getMapView().refresh();
		}
	}

	@Override
	public final void onRestRouteSet(final RestRouteGuideProxy proxy) {
		super.onRestRouteSet(proxy);

		// The stored proxy is the one stopRestProxy resets later.
		restProxy = proxy;

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.setRestInfoProxy(restProxy);
			}
		});
	}

	@Override
	public final void onSimpleProxySet(final SimpleGuideProxy proxy) {
		super.onSimpleProxySet(proxy);
		// simpleProxy is kept only so stopSimpleProxy can stop it, and nothing is shown for it.
		simpleProxy = proxy;
		// simpleProxy不显示
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public final void onPendingProxySet(final SimpleGuideProxy proxy) {
		super.onPendingProxySet(proxy);

		// The activity shows this pending proxy in its SAPA guide, which onRefreshGuide and
		// onArrivedDestination hide again.
		pendingProxy = proxy;

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.updateSapaGuide(pendingProxy);

			}
		});
	}

	@Override
	public final void onEEyeInfo(final EEyeInfo eeyeInfo) {
		super.onEEyeInfo(eeyeInfo);
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The activity receives the callback's EEyeInfo unchanged.
				activity.updateEEye(eeyeInfo);
			}
		});
	}

	@Override
	public final synchronized void onStateChanged(final int state) {
		super.onStateChanged(state);
		if (calcState != 1) {
			// calcState goes back to 1, its starting value, so the next non-zero progress is taken
			// as the new level.
			calcState = 1;
		}

		GuidePointOverlayBO overlay = vo.getGuidePointOverlay();
		if (overlay != null) {
			// 删除相机点
			overlay.removeIconsByCategory(1, true);
			// The map is redrawn after the removal so the camera icons disappear right away.
			activity.getMapView().refresh();
		}


		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				activity.hideEEye();
			}
		});
	}

	@Override
	public final synchronized void onProgressUpdate(final int id,
			final int progress) {
		// Example: with calcState 1, progress 5 sets calcState to 5, sets the level to 5 and the
		// progress to 1, and the delta is 0. A later progress of 3 gives a delta of 2, so the
		// progress becomes 2, and a progress of 5 again gives a delta of 0, so nothing changes.
		if (calcState == 1
				&& progress != 0) {
			calcState = progress;
			activity.setEEyeLevel(calcState);
			activity.setEEyeProgress(1);
		}
		// A zero progress while calcState is 1 skips the first branch and gives a delta of 1.
		int delta = calcState - progress;
		if (delta > 0) {
			activity.setEEyeProgress(delta);
		}
	}

	@Override
	public final void onEmptyUpdate() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public final void onRefreshGuide() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A refresh hides the SAPA guide that onPendingProxySet showed.
				activity.hideSapaGuide();
			}
		});

	}

	@Override
	public final void openBroaderMap(final BroaderMapGuideProxy proxy) {
		super.openBroaderMap(proxy);

		// The foreground check uses the application-wide background flag.
		boolean isForeground = !NormandyApplication.isBackground();

		// The wide-area map opens only while the app is in the foreground and the proxy carries
		// data; the proxy is cached for the new activity to pick up.
		if (isForeground) {
			// proxy and its broader-map info must be non-null here, since both are dereferenced
			// before any check.
			if (proxy.getBroaderMapInfo().isValid()) {
				BroaderMapGuideProxyCache.getInstance()
						.setProxy(proxy);

				// 开启广域地图
				final Intent intent = new Intent(activity,
						RouteBroadeMapActivity.class);
				// 如果activity已经存在且位于栈顶，则不执行onCreate而直接执行onNewIntent函数
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The extras mark the launch as a demo and pass the route mode from vo.
				intent.putExtra("isDemo", true);
				intent.putExtra("calcType", vo.getMode());
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.startActivity(intent);
					}
				});
			}
		}

	}

	/**
	 * 移除第一个途经点.
	 */
	@Override
	public final void removeFirstCalcPoint() {
		// The base class runs its own removal first, and then the first pass-point icon is taken
		// off this screen's key-point overlay.
		super.removeFirstCalcPoint();

		CalcPointOverlayBO calcPointBo = vo.getCalcPointOverlay();
		if (calcPointBo != null) {

			List<IconInfoBO> passpoints = calcPointBo.getPassPoints();

			// An empty pass-point list leaves both the list and the icons unchanged.
			if (passpoints.size() > 0) {

				IconInfoBO passPoint = passpoints.remove(0);
				// 同时移除Overlay上的icon
				if (passPoint != null) {
					calcPointBo.removeIcon(passPoint);

					activity.getMapView().refresh();
				}
			}
		}
	}

	/**
	 * 获取模拟导航页面VO.
	 * 
	 * @return 模拟导航页面VO
	 */
	public final RouteDemoGuideVO getVo() {
		return vo;
	}

	/**
	 * 获取计时器.
	 * 
	 * @return 计时器.
	 */
	public final Timer getTimer() {
		// The value is null until the first arrival, and after that it is the Timer from the most
		// recent arrival.
		return timer;
	}

}

/*
 * Base map activity that keeps a map view, a location overlay shared across instances, a
 * follow-mode button, a scale control, a single bubble and a bubble list in step with GPS status
 * and user taps. Map taps go through onPickPoi or pickupAt. They may send a pickup request, and
 * its result returns through onGetPickupResult to showPickupResult on the UI thread. onCreate
 * starts the location manager and clears mapStateActor, so initViews must run before onResume,
 * which uses mapView, mapStateActor and the actors. Map state (scale, up mode, center mode,
 * center) is written to fields in onPause and applied again in onResume. The fields
 * followLocation, currentMode, savedState and isZoomedOut link the follow button, the map mode and
 * the GPS mark, so every change to them goes through setLocationMode and updateFollowMode.
 */
package com.uu.uunavi.uicell.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.solvevel.android.util.LogLibrary;
import com.solvevel.android.util.MapPickPOI;
import com.uu.model.PlaceInfo;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.util.StringUtil;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapLayer;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.uiactor.BackToMyPositionActor;
import com.uu.lib.uiactor.MapEventListener;
import com.uu.lib.uiactor.MapStateController;
import com.uu.lib.uiactor.PaopaoActor;
import com.uu.uunavi.uicell.base.PaopaoListener;
import com.uu.lib.uiactor.UIMapView;
import com.uu.lib.uiactor.ViewCentreActor;
import com.uu.lib.uiactor.ViewScaleActor;
import com.uu.lib.uiactor.ViewScrollActor;
import com.uu.lib.uiactor.paopao.PopupView;
import com.uu.lib.common.AccountSession;
import com.uu.lib.map.MapUtils;
import com.uu.lib.util.RouteOverlayUtils;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.lib.util.state.DriveStateInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.CellPoiDetailWebView;
import com.uu.uunavi.uicell.CellRouteBusView;
import com.uu.uunavi.uicell.CellRouteDriveRouteGuide;
import com.uu.uunavi.uicell.CellRouteWalkView;
import com.uu.uunavi.uicell.CellSearchArround;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.CurrentRouteState;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.DriveProgressStore;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.LastPositionStore;
import com.uu.uunavi.uicommon.AroundPointCache;
import com.uu.uunavi.uicommon.MapCenterStore;
import com.uu.uunavi.uicommon.MapStateStore;
import com.uu.uunavi.uicommon.NetworkState;
import com.uu.uunavi.uicommon.RouteStateStore;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.ShowHintFlag;
import com.uu.uunavi.uicommon.UIActivity;
import com.uu.uunavi.uicommon.UfoLocationManage;

import java.util.HashMap;
import java.util.List;

public class CellViewBase extends UIActivity {

	/**
	 * Static, so it is shared by every instance; getLocationOverlay creates it on first use, and a
	 * later screen reuses the same overlay with its location and modes.
	 */
	public static LocationOverlay locationOverlay;
	protected int orientation;
	/**
	 * popup数量
	 * */
	public int popupCount;
	/**
	 * Created on the first showActorMarker or showMovieMarker call and added to mapView once;
	 * clearPickupMarker empties its items but leaves the overlay attached.
	 */
	public CinemaMarkerOverlay pickupOverlay;
	/**
	 * A new thread is started in each onResume and interrupted in onPause, so at most one runs per
	 * visible screen.
	 */
	private Thread gpsThread;
	/** 第一次启动标记 */
	private boolean firstResume;
	private PopupAdapter popupAdapter;
	/**
	 * Flag overlay created lazily by showPointMarker; every showPointMarker call adds another
	 * item, and only clearPopups empties it.
	 */
	private CinemaMarkerOverlay pointOverlay;
	protected BackToMyPositionActor backToMyPosition;
	protected PaopaoActor paopaoActor;
	public PopupView popupView;
	protected ViewScaleActor viewScaleActor;
	protected ViewScrollActor viewScrollActor;
	public UIMapView mapView;
	protected TextView statusText;
	/**
	 * Center used by applyMapState. It is filled by storeMapState on pause, from ActivityStack
	 * when a state is pending, or by initSavedCenter, which treats (0,0) the same as null.
	 */
	public GeoPoint savedCenter;
	protected MapStateController mapStateActor;
	public ViewCentreActor viewCentreActor;
	/**
	 * Read by updateFollowMode: true sets center mode 0 with the GPS mark as location mode; false
	 * with a known location sets center mode 1 and centers on that location.
	 */
	public boolean followLocation = true;
	/**
	 * Set once a pickup request is sent; onPause cancels the request and bubbles while it is still
	 * set.
	 */
	protected boolean pickupInProgress = false;
	/**
	 * 当前标注index
	 * */
	public int selectedActorId = 0;
	public int zoomThreshold = 800;
	/**
	 * Map mode saved on entering the global scale; noValue (-1) means nothing saved.
	 * leaveGlobalScale and toggleFollowMode restore it and reset it to -1.
	 */
	public int savedState = -1;
	/**
	 * True while the map scale is at least maxMapScale (10000); updateByMapScale sets it, and it
	 * disables the follow button when not following.
	 */
	public boolean isZoomedOut = false;
	protected int zoomMin = 200;
	protected int zoomStep = 50;
	/**
	 * Last mode given to setLocationMode; dealLoactionChangeFun compares it with the fresh GPS
	 * mark to detect a GPS status change while not following.
	 */
	private int currentMode = 1;
	/**
	 * Applied by applyMapState; storeMapState truncates the live scale to an int before saving it
	 * here.
	 */
	public double mapScale = 200.0;
	/**
	 * restoreLocationMode reads 1 as map mode 0 and any other value as map mode 1; setUpwordMode
	 * applies the reverse mapping to the overlay.
	 */
	public int upwordMode = 0;
	private final boolean defaultFlag = false;
	private final boolean enabledFlag = true;
	private final int noValue = -1;
	private final int maxMapScale = 10000;
	public int bearing = 0;
	public byte centerMode = 0;
	/**
	 * Bearing last shown while the overlay is in center mode 1; the compass keeps using it in
	 * other center modes, and saveMapState persists it.
	 */
	protected int savedBearing = 0;
	public int offsetTop = 22;
	public int offsetBottom = 12;
	public int bottomMarginDp = 72;
	protected MapLayer activeLayer = null;
	/**
	 * Item of the last bubble passed to showPopup; message 1538 sends popup actions to it, and
	 * message 1573 replaces it with the holder's current item.
	 */
	protected ActorItem lastPoi = null;
	/**
	 * When set, showActor restores the bubble's vertical scale and background once and clears the
	 * flag.
	 */
	public boolean actorExpanded = false;
	protected View.OnClickListener followModeClickListener = new FollowModeClickListener(this);
	boolean pendingSearch = false;
	public MapEventListener mapEventListener = new MapEventHandler(this);
	public boolean locked = false;
	/** 地图已第一次显示出来，onMapLoaded 已调用过 */
	private boolean mapLoaded = false;
	public boolean unlocked = false;
	/**
	 * Keys are bubble indexes (autoboxed ints) and values are the PaopaoActor from
	 * createPaopaoActor. initPopupView clears it, and a non-empty cache means list mode to showPoi
	 * and restorePopupList.
	 */
	public HashMap actorCache = new HashMap();
	/** 程序处理中标记 */
	private boolean isProcess = false;
	/**
	 * While false, setMapCenter does nothing; restorePopupList turns it off around showActorAt so
	 * re-showing the list bubble does not move the map.
	 */
	private volatile boolean allowCenter = true;
	public PaopaoListener paopaoListener = new PaopaoActionHandler(this);

	/**
	 * Uses only the first POI of the pickup result, but places the item at the tapped position and
	 * not at the POI's coordinates. An empty list leaves the map untouched. Ids 0 and -1 both
	 * become 0. Items with movie info get type 18 (showPaopao picks bubble layout 10); others get
	 * type 11.
	 */
	void showPickupResult(PickupRequire arg0, PoiResult result) {
		final List<PoiInfo> poiInfoList = result.asNormalResult()
				.getPoiInfoList();

		if (!poiInfoList.isEmpty()) {
			PoiInfo poi = poiInfoList.get(0);

			ActorItem actor = new ActorItem();
			long id = poi.getId();
			if (0 != id && -1 != id) {
				actor.setId(id);
			} else {
				actor.setId(0L);
			}

			// markPoint calls showPointMarker with animation, which switches to follow mode and
			// centers the map on the tapped point before the bubble opens.
			markPoint(arg0.getPosition());
			actor.setLongitude(arg0.getPosition().longitude); // 经纬度
			actor.setLatitude(arg0.getPosition().latitude); // 经纬度
			actor.setName(poi.getName()); // 名称
			actor.setAddress(poi.getAddress()); // 地址
			actor.setType(poi.getMin_type()); // 小类别
			actor.setPostCode(poi.getPostCode()); // 邮编
			List<String> phoneNum = poi.getPhoneNum();
			if (phoneNum != null && !phoneNum.isEmpty()) {
				// Numbers are joined with ';', e.g. ["0101", "0202"] gives "0101;0202". A list
				// holding only empty strings joins to "", and the check below then leaves the
				// phone unset.
				String phoneNo = "";
				for (int i = 0; i < phoneNum.size(); i++) {
					phoneNo += phoneNum.get(i);
					if (i < phoneNum.size() - 1) {
						phoneNo += ";";
					}
				}
				if (phoneNo != null && !"".equals(phoneNo)) {
					actor.setPhone(phoneNo); // 电话
				}
			}
			actor.setGroupBuyInfo(poi.getGroupBuyInfo()); // 团购信息
			actor.setHotelInfo(poi.getHotelInfo());
			actor.setMovieInfo(poi.getMovieInfo());

			if (actor.hasMovieInfo()) {
				actor.setPoiType(18);
			} else {
				actor.setPoiType(11);
			}

			actor.setMainPoint(false);
			actor.setShowInfo(true);

			// The holder's current item is what message 1573 and the detail screens read back, so
			// it is set before the bubble appears.
			IMLocationHolder.setCurrent(actor);

			PopupOverlay curPopup = showPopup(actor);

			if (curPopup != null && activeLayer != null) {
				activeLayer.showPopup(mapView, curPopup);
			}
		}
	}

	/**
	 * A null POI or one with an empty name is never pickable. The type is masked to its low 16
	 * bits so a negative short compares as unsigned; e.g. -16511 & 0xffff is 49025, which is in
	 * the refused list. Every unlisted type is pickable.
	 */
	private boolean isPickablePoi(MapPickPOI mapPOI) {
		boolean pickable = false;
		if (mapPOI != null && !TextUtils.isEmpty(mapPOI.name)) {
			switch (mapPOI.type & 0xffff) {
			case 18688:
			case 49025:
			case 49026:
			case 49027:
			case 49028:
			case 49029:
			case 49030:
			case 49032:
			case 49033:
			case 49040:
				break;
			default:
				pickable = true;
				break;
			}
		}
		return pickable;
	}

	/**
	 * Clears old bubbles and flags first so only this point is marked, then shows a type 11 bubble
	 * carrying a fixed name and the coordinates only.
	 */
	private void showMapPointPopup(GeoPoint point) {
		clearPopups();
		markPoint(point);
		ActorItem actor = new ActorItem();
		actor.setPoiType(11);
		actor.setLongitude(point.getLongitude());
		actor.setLatitude(point.getLatitude());
		actor.setName("\u5730\u56fe\u4e0a\u7684\u4f4d\u7f6e");
		IMLocationHolder.setCurrent(actor);
		showPopup(actor);
	}

	/**
	 * Clears pendingSearch before cancelling so a search result that arrives late is not treated
	 * as wanted.
	 */
	private void cancelPickup() {
		pendingSearch = false;
		SearchEngine.cancel();
		clearPopups();
	}

	/**
	 * 是否处理抵达终点
	 *
	 */
	private void refreshArriveDest() {
		// Redraws only on route state 1 when a reroute is flagged. The old route is cleared before
		// the new geometry, location route, route update and tips are drawn, so the old line does
		// not stay on screen. Any other state drops the reroute flag.
		if (CurrentRouteState.getState() == 1) {
			if (RouteStateStore.isRerouted()) {
				RouteOverlayUtils.clearRoute((MapView) mapView);
				RouteOverlayUtils.drawLocationRoute(this, CurrentRouteState.getRoute(),
						locationOverlay);
				RouteOverlayUtils.updateRoute(CurrentRouteState.getRoute());
				RouteOverlayUtils.drawDriveRoute(mapView, CurrentRouteState.getRoute());
				RouteOverlayUtils.drawRouteTips(CurrentRouteState.getRoute());
			}
		} else {
			RouteStateStore.setRerouted(false);
		}
	}

	/**
	 * 抵达终点处理
	 */
	private void showArriveDestIcon() {
		// The arrival icon is drawn only when the drive-guide screen is on top of the activity
		// stack and the route state is 1.
		if (ActivityStack.getCurrentActivity().equals(CellRouteDriveRouteGuide.class)
				&& CurrentRouteState.getState() == 1) {
			// 显示抵达终点图标
			RouteOverlayUtils.drawArriveIcon(mapView, CurrentRouteState.getRoute());
		}
	}

	/**
	 * With guide mode 0 and GPS state 0 the centre indicator is hidden. Otherwise, when both the
	 * location and the map center are known, it gets the screen-space angle from the center to the
	 * GPS point along with the follow flag.
	 */
	public void refreshViewCentre() {
		if (RouteManager.getGuideMode() == 0 && NetworkState.getGpsState() == 0) {
			viewCentreActor.update(false, null, null, 0.0F);
		} else if (locationOverlay.getMyLocation() != null
				&& mapView != null && mapView.getMapCenter() != null) {
			GeoPoint gpsPoint = new GeoPoint(locationOverlay.getMyLocation()); // 获得当前点
			GeoPoint centerPoint = new GeoPoint(mapView.getMapCenter()); // 获得地图中心点

			// 计算当前地图需要旋转的角度
			float rotateAngle = mapView.getController().getAngleByPixel(
					centerPoint.getLongitude(), centerPoint.getLatitude(), gpsPoint.getLongitude(),
					gpsPoint.getLatitude());

			viewCentreActor.update(followLocation, gpsPoint, centerPoint, rotateAngle);
		}
	}

	/**
	 * Without a pending state, the saved fields are applied as they are; when not following, the
	 * current location becomes the center. A pending state from ActivityStack overrides center,
	 * modes, follow flag and scale, and a pending rect replaces the scale with the one that fits
	 * it. Location refresh then stays off until refreshLocationMode turns it back on.
	 */
	public void restoreMapState() {
		if (!ActivityStack.isRectPending() && !ActivityStack.isStatePending()) {
			if (!followLocation && locationOverlay != null
					&& locationOverlay.getMyLocation() != null) {
				savedCenter = new GeoPoint(locationOverlay.getMyLocation());
			}
			applyMapState();
		} else {
			ActivityStack.setStatePending(false);
			int latitude = ActivityStack.getLatitude();
			int longitude = ActivityStack.getLongitude();
			savedCenter = new GeoPoint(latitude, longitude);
			centerMode = ActivityStack.getCenterMode();
			upwordMode = ActivityStack.getUpwordMode();
			followLocation = ActivityStack.isFollow();
			int scale = ActivityStack.getScale();
			if (ActivityStack.isRectPending()) {
				ActivityStack.setRectPending(false);
				GeoRect rect = ActivityStack.getRect();
				if (rect != null) {
					GeoPoint pointLB = rect.getPointLB();
					GeoPoint pointRT = rect.getPointRT();
					GeoRect zoomRect = new GeoRect(
							new GeoPoint(pointLB.getLatitude(), pointLB.getLongitude()),
							new GeoPoint(pointRT.getLatitude(), pointRT.getLongitude()));
					// Converts in three steps: zoom level that fits the rect, then zoom index,
					// then the scale value stored in mapScale.
					scale = (int) SolvevelManager.getScale(SolvevelManager.getZoomIndex(
							mapView.getZoomlevelByGeoRect(zoomRect)));
				}
			}
			mapScale = scale;
			applyMapState();
		}
		if (locationOverlay != null) {
			locationOverlay.setRefreshEnabled(false);
		}
		resetMapView();
		refreshMap();
	}

	public LocationOverlay getLocationOverlay() {
		if (locationOverlay == null)
			locationOverlay = new LocationOverlay(this);
		return locationOverlay;
	}

	/**
	 * 自车位置为空或已在地图中心时返回true
	 */
	public boolean isCenteredOrNoLocation() {
		boolean centered = true;
		if (locationOverlay.getMyLocation() == null) {
			centered = true;
		} else if (locationOverlay.isCenterInMap()) {
			centered = true;
		} else {
			centered = false;
		}
		return centered;
	}

	public void resetBackToMyPosition() {
		if (backToMyPosition != null) {
			backToMyPosition.reset();
		}
	}

	/**
	 * Leaving follow mode takes the global-scale mode 1 when zoomed out, or else the saved or
	 * current map mode. Entering follow mode maps back state 0 to mode 1, back state 1 to mode 0
	 * and any other state to the current map mode. Center mode is then forced to 1 after
	 * updateFollowMode has set it.
	 */
	public void toggleFollowMode() {
		int mode = 0;
		if (followLocation) {
			followLocation = false;
			if (isZoomedOut) {
				setLocationMode(1);
			} else {
				if (savedState == noValue) {
					currentMode = mapStateActor.getMode();
				} else {
					currentMode = savedState;
					savedState = noValue;
				}
				setLocationMode(currentMode);
			}
		} else {
			int backState = backToMyPosition.getBackState();
			if (backState == 0) {
				mode = 1;
			} else if (backState != 1) {
				mode = mapStateActor.getMode();
			}
			currentMode = mode;
			setLocationMode(currentMode);
		}
		updateFollowMode(followLocation);
		// Runs after updateFollowMode, so the center mode 0 it set when following is replaced by 1
		// before the offset is recomputed.
		locationOverlay.setCenterMode((byte) 1);
		updateMapOffset();
		refreshMap();
	}

	/**
	 * In map mode 0 with center mode 1 the live bearing is shown and remembered; in other center
	 * modes the remembered bearing is shown. Any other map mode points the compass to 0.
	 */
	public void updateCompass() {
		int angle;
		if (mapStateActor.getMode() == 0) {
			if (locationOverlay.getCenterMode() == 1) {
				angle = bearing;
				savedBearing = bearing;
			} else {
				angle = savedBearing;
			}
		} else {
			angle = 0;
		}
		if (backToMyPosition != null) {
			backToMyPosition.rotateTo(angle);
		}
	}

	/**
	 * A scale of 12000, for example, is at least 10000 and enters the global scale; 8000 leaves
	 * it. The compass then takes the bearing of the last fix.
	 */
	protected void updateByMapScale() {
		if (mapView != null) {
			final int mapScale = (int) mapView.getMapScale();
			if (mapScale >= maxMapScale) {
				isZoomedOut = true;
				enterGlobalScale();
			} else {
				isZoomedOut = false;
				leaveGlobalScale();
			}

			// 根据当前定位的方向让罗盘做一次偏转
			if (ufoLocationManage != null && ufoLocationManage.getLocation() != null) {
				setBearing((int) ufoLocationManage.getLocation().getBearing());
			} else {
				LogLibrary.sendOnlyOnceTimeDebug(getClass().getName(),
						"ufoLocationManage of CellViewBase is not init");
			}
		} else {
			LogLibrary.sendOnlyOnceTimeDebug(getClass().getName(),
					"the viewMapActor of CellViewBase cannot be loaded");
		}
	}

	/**
	 * Skipped when the GPS mark is 3. The map mode is saved only if none is saved, so repeated
	 * scale messages keep the first mode; mode 0 is switched to mode 1 while zoomed out.
	 */
	protected void enterGlobalScale() {
		try {
			if (updateGpsStatus() != 3) {
				if (noValue == savedState) {
					savedState = mapStateActor.getMode();
				}
				if (savedState == 0) {
					mapStateActor.setMode(1);
					setUpwordMode(mapStateActor.getMode());
				}
				if (followLocation) {
					backToMyPosition.button.setEnabled(true);
				} else {
					setLocationMode(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores and clears the mode saved by enterGlobalScale, or, when nothing was saved, only
	 * reapplies the current map mode to the button while not following.
	 */
	protected void leaveGlobalScale() {
		try {
			if (updateGpsStatus() != 3) {
				if (noValue != savedState) {
					setUpwordMode(savedState);

					backToMyPosition.button.setEnabled(true);
					mapStateActor.setMode(savedState);
					if (!followLocation) {
						setLocationMode(savedState);
					}
					savedState = noValue;
				} else {
					if (!followLocation) {
						setLocationMode(mapStateActor.getMode());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GeoPoint getMapCenter() {
		if (mapView != null) {
			GeoPoint point = mapView.getMapCenter();
			return point;
		}
		return null;
	}

	public void clearPickupMarker() {
		if (pickupOverlay != null) {
			pickupOverlay.clearItems();
		}
	}

	/**
	 * Does nothing when already following. It needs ufoLocationManage to be set, which onCreate
	 * ensures.
	 */
	public void followMyLocation() {
		if (!followLocation) {
			followLocation = true;
			updateFollowMode(followLocation);
			updateMapOffset();
			if (ufoLocationManage.getLocation() != null) {
				setBearing((int) ufoLocationManage.getLocation().getBearing());
			}
		}
	}

	public void refreshActiveLayer() {
		refreshLayer(this.activeLayer);
	}

	public void refreshMap() {
		if (mapView != null) {
			mapView.requestRender();
		}
	}

	/** 请求重画地图 */
	public void requestMapRender() {
		refreshMap();
	}

	/** 清掉拾取标记和气泡 */
	protected void clearOverlays() {
		clearPickupMarker();
		clearPopups();
	}

	/** 地图页面在这里清掉自己加的图层 */
	protected void clearMapOverlays() {
	}

	/** 把地图中心移到 point */
	public void centerMapOn(GeoPoint point) {
		setMapCenter(point);
	}

	/** 没有保存的中心时用默认中心；地图页面先设好自己的比例尺和跟随方式再调用 */
	protected void ensureDefaultCenter() {
		initSavedCenter();
	}

	/** 气泡收起后（clearPopups）按没有气泡重新排版：比例尺控件回原处；地图页面在这里恢复为气泡让开的控件 */
	public void updateLayoutForPoi(ActorItem item) {
		adjustScaleLayout(item);
	}

	/** 取消选中：收起气泡和拾取标记 */
	public void onSelectionCleared() {
		clearPopups();
	}

	/** 按横竖屏摆放地图上的控件 */
	protected void updateLayoutParams() {
		layoutMapControls();
	}

	/** 地图准备好后，地图页面在这里刷新自己的显示 */
	public void onReady() {
	}

	protected void setupMapView() {
		RouteOverlayUtils.initMapView(this, mapView);
	}

	/**
	 * The route check is posted to the UI thread only while RouteStateStore reports it has not
	 * been done.
	 */
	public void checkRouteState() {
		if (!RouteStateStore.isChecked()) {
			runOnUiThread(new RouteStateRunnable(this));
		}
	}

	/**
	 * Returns null here, and showActor and showActorWithInfo then return false without caching
	 * anything; list screens return a bubble for the given index.
	 */
	public PaopaoActor createPaopaoActor(int bubbleIndex) {
		return null;
	}

	public void syncMapScale() {
		if (mapView != null) {
			MapUtils.saveMapScale(mapView.getMapScale());
		}
	}

	public void showPoiOnUiThread(int orientation, PoiInfo poi) {
		runOnUiThread(new ShowPoiRunnable(this, orientation, poi));
	}

	/**
	 * Both values are passed to ShowActorRunnable and run on the UI thread, since callers may be
	 * on other threads.
	 */
	public void postFlagUpdate(int paopaoFlag, boolean animated) {
		runOnUiThread(new ShowActorRunnable(this, animated, paopaoFlag));
	}

	protected void updateBearing(Location location) {
		setBearing((int) location.getBearing());
	}

	protected void showPopupOverlay(PopupOverlay popupoverlay, GeoPoint geopoint) {
		if (mapView != null) {
			mapView.showPopup(popupoverlay, geopoint);
		}
	}

	/**
	 * 地图自动居中
	 * */
	public void setMapCenter(GeoPoint geopoint) {
		if (mapView != null && allowCenter) {
			mapView.getController().setCenter(geopoint);
		}
	}

	/**
	 * Flags add up on pointOverlay until clearPopups empties it. With animation, follow mode is
	 * turned on and the map centers on the point, unless allowCenter is false. Any exception is
	 * printed and swallowed.
	 */
	public void showPointMarker(GeoPoint point, boolean animated) {
		try {
			if (pointOverlay == null) {
				pointOverlay = new CinemaMarkerOverlay(this, 0);
				mapView.addOverlay(pointOverlay);
			}

			if (animated) {
				// 地图紧跟定位
				followMyLocation();
				setMapCenter(point);
			}
			MapOverlayItem item = new MapOverlayItem();
			// 中心点
			item.setPoint(point);
			item.setMarker(getResources().getDrawable(R.drawable.cmd_flag_item),
					false);

			pointOverlay.addItem(item);
			// 刷新地图
			refreshMap();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出高 itemHeight（dp）的气泡：animated 时同点标记先 followMyLocation，但不移地图；
	 * 气泡的点由调用方依坐标定位，没有坐标的（如足迹）地图留在页面放的地方
	 */
	public void showPointMarker(int itemHeight, boolean animated) {
		if (animated) {
			// 地图紧跟定位
			followMyLocation();
		}
		refreshMap();
	}

	/**
	 * Non-local types start a pickup search whose result later replaces this bubble through
	 * showPickupResult; local types are shown from the map data alone. Composite names are split
	 * into name and address. Old bubbles are cleared before the new one opens, and the flag is
	 * placed after it.
	 */
	protected void onPickPoi(MapPickPOI mapPOI) {
		pickupInProgress = false;
		if (isPickablePoi(mapPOI)) {

			SearchEngine.cancel(); // 搜索服务取消

			if (!StringUtil.isLocalType(mapPOI.type)) {
				PickupRequire pr = new PickupRequire();
				pr.setPosition(mapPOI.point);
				pr.setKeyword(mapPOI.name);

				SearchEngine.requestPickup(pr);

				pickupInProgress = true;
			}

			ActorItem actor = new ActorItem();

			actor.setLongitude(mapPOI.point.getLongitude()); // 经纬度
			actor.setLatitude(mapPOI.point.getLatitude()); // 经纬度
			actor.setName(mapPOI.name);

			actor.setType(mapPOI.type);

			short sType = mapPOI.type;
			actor.setPoiType(0);
			actor.setType(sType);

			// 解析名称
			if (StringUtil.isCompositeType(mapPOI.type)) {
				StringUtil strType = StringUtil.parse(mapPOI.name);
				actor.setName(strType.getName()); // 名称
				actor.setAddress(strType.getAddress()); // 地址
			}

			IMLocationHolder.setCurrent(actor);

			clearPopups();

			showPaopao(actor);

			markPoint(mapPOI.point);

			refreshMap();
		}
	}

	protected void refreshLayer(MapLayer targetLayer) {
		if (targetLayer != null) {
			targetLayer.refresh(mapView);
		}
	}

	/**
	 * Center mode 0 is set before the popup so that the map stops following the location while the
	 * layer's marker and bubble are shown.
	 */
	protected void showLayerPopup(
			MapLayer targetLayer, CinemaMarkerOverlay markerOverlay,
			PopupOverlay paopaoOverlay, GeoPoint actorLocation) {

		if (locationOverlay != null) {
			locationOverlay.setCenterMode((byte) 0);
		}

		if (targetLayer != null && markerOverlay != null && targetLayer != null) {
			targetLayer.showPopup(mapView, markerOverlay, paopaoOverlay,
					actorLocation);
		}
	}

	/**
	 * Types 2, 13 and 15 and items with markers turned off get no marker. Type 18 is colored by
	 * seat availability from color strings; other types get a numbered marker from the item's
	 * index. The map centers on the item unless allowCenter is false.
	 */
	protected void showActorMarker(ActorItem actor) {
		if (actor.getPoiType() != 2
				&& actor.getPoiType() != 13
				&& actor.getPoiType() != 15
				&& actor.isShowMarker()) {

			if (pickupOverlay == null) {
				pickupOverlay = new CinemaMarkerOverlay(this, 0);
				mapView.addOverlay(pickupOverlay);
			}
			followMyLocation();

			setMapCenter(new GeoPoint(actor.getLatitude(), actor.getLongitude()));
			MapOverlayItem item = new MapOverlayItem();
			// 中心点
			item.setPoint(new GeoPoint(actor.getLatitude(), actor.getLongitude()));
			// 内容
			item.setTitle(actor.getName());
			item.setMarker(
					new BitmapDrawable(getResources(), MapUtils.createMarkerBitmap(this, actor.getIndex(), R.drawable.poi_blue_item)), true);
			// 电影设施图标
			if (actor.getPoiType() == 18) {

				if (actor.hasSeat()) {
					item.setMarker(
							new BitmapDrawable(getResources(), MapUtils.createColorMarkerBitmap(
									this,
									getResources().getString(
											R.string.maker_available_color),
											R.drawable.poi_blue_item)), true);
				} else {
					item.setMarker(
							new BitmapDrawable(getResources(), MapUtils.createColorMarkerBitmap(
									this,
									getResources().getString(
											R.string.maker_unavailable_color),
											R.drawable.poi_blue_item)), true);
				}
			} else {
				item.setMarker(
						new BitmapDrawable(getResources(), MapUtils.createMarkerBitmap(this, actor.getIndex(), R.drawable.poi_blue_item)), true);
			}
			pickupOverlay.addItem(item);

			// 刷新地图
			refreshMap();
		}
	}

	/**
	 * Acts only when a map popup overlay or a page bubble is showing, so messages that come after
	 * the bubble closed are ignored.
	 */
	public void onPopupAction(ActorItem actor, int paopaoMode) {
		// 气泡是地图上的弹出框，或页面上的气泡视图（列表与单个气泡不经过地图的弹出框）
		if (actor != null && (mapView.getPopupOverlay() != null || isPopupVisible())) {
			handlePoiAction(actor, paopaoMode);
		}
	}

	/**
	 * Same filter and centering as showActorMarker, but the color comes from the given PoiInfo's
	 * movie seat flag, so that PoiInfo needs movie info.
	 */
	protected void showMovieMarker(ActorItem actor, PoiInfo poi) {

		if (actor.getPoiType() != 2
				&& actor.getPoiType() != 13
				&& actor.getPoiType() != 15
				&& actor.isShowMarker()) {

			if (pickupOverlay == null) {
				pickupOverlay = new CinemaMarkerOverlay(this, 0);
				mapView.addOverlay(pickupOverlay);
			}
			followMyLocation();

			setMapCenter(new GeoPoint(actor.getLatitude(), actor.getLongitude()));
			MapOverlayItem item = new MapOverlayItem();
			// 中心点
			item.setPoint(new GeoPoint(actor.getLatitude(), actor.getLongitude()));
			// 内容
			item.setTitle(actor.getName());

			if (poi.getMovieInfo().isSeat()) {
				item.setMarker(new BitmapDrawable(getResources(), MapUtils.createColorMarkerBitmap(
						this,
						getResources().getString(
								R.string.maker_available_color),
								R.drawable.poi_blue_item)), true);
			} else {
				item.setMarker(new BitmapDrawable(getResources(), MapUtils.createColorMarkerBitmap(this,
						getResources().getString(
								R.string.maker_unavailable_color),
								R.drawable.poi_blue_item)), true);
			}

			pickupOverlay.addItem(item);

			// 刷新地图
			refreshMap();
		}
	}

	/**
	 * A type 9 item without an address is flagged without moving the map, and a background around
	 * search starts for it. Types 17 and 5 center the map, and types 2 and 13 are flagged.
	 * Example: a type 2 item opens a single bubble even when the list cache is full, while a type
	 * 0 item with index 3 and a cached list shows list bubble 3.
	 */
	public void showPoi(ActorItem item, boolean animated) {
		if (item.getPoiType() == 9 && TextUtils.isEmpty(item.getAddress())) {
			showPointMarker(new GeoPoint(item.getLatitude(), item.getLongitude()), false);
			SearchEngine.cancel();
			pendingSearch = true;
			startAroundSearch(item);
		}
		if (item.getPoiType() == 17
				|| item.getPoiType() == 5) {
			setMapCenter(new GeoPoint(item.getLatitude(), item.getLongitude()));
		}
		if (item.getPoiType() == 2
				|| item.getPoiType() == 13) {
			markPoint(new GeoPoint(item.getLatitude(), item.getLongitude()));
		}

		if (popupView != null && actorCache.size() > 0 &&
				item.getIndex() >= 0 && item.getPoiType() != 2 && item.getPoiType() != 13) {
			clearPopups(); // 消除单一点标注并恢复列表标注
			showActorAt(item.getIndex());
		} else {
			showPopup(item);
		}
	}

	public void showPaopaoActor(final PaopaoActor actor) {
		runOnUiThread(new PaopaoRunnable(this, actor));
	}

	public void onPopupVisibilityChanged(boolean show) {
	}

	/**
	 * Items without markers get the single bubble: types 18→layout 10, 10→4, 5→3; type 9 and all
	 * others use 7 in landscape, and in portrait type 9 uses 2 and others use 1. Items with
	 * markers re-show the selected list bubble. The method returns null in both cases.
	 */
	protected PopupOverlay showPaopao(ActorItem poiItem) {
		if (!poiItem.isShowMarker() && paopaoActor != null) {
			clearPickupMarker(); // 消除红色标注点
			int iconID = poiItem.getPoiType();

			paopaoActor.bringToFront();
			if (iconID == 18) {
				paopaoActor.showItem(10, poiItem);
			} else if (iconID == 10) {
				paopaoActor.showItem(4, poiItem);
			} else if (iconID == 5) {
				paopaoActor.showItem(3, poiItem);
			} else if (iconID == 9) {
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					paopaoActor.showItem(7, poiItem);
				} else {
					paopaoActor.showItem(2, poiItem);
				}
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				paopaoActor.showItem(7, poiItem);
			} else {
				paopaoActor.showItem(1, poiItem);
			}
		} else {
			showActorAt(selectedActorId);
		}
		return null;
	}

	/**
	 * Order matters: mapView and the location overlay must exist before mapStateActor and
	 * setupMapView, and ensureDefaultCenter must fill savedCenter before applyMapState.
	 * applyMapState also needs mapStateActor and viewScaleActor. The event listener is attached
	 * last, so touches are not handled before the state is applied.
	 */
	protected void initViews() {

		initPaopao();

		viewScrollActor = (ViewScrollActor) this.findViewById(R.id.ScrollView);

		mapView = (UIMapView) this.findViewById(R.id.UUMapVIew);
		backToMyPosition = (BackToMyPositionActor) this
				.findViewById(R.id.ActorBackToMyPosition);
		backToMyPosition.button.setOnClickListener(followModeClickListener);

		viewScaleActor = (ViewScaleActor) this.findViewById(R.id.ActorViewScale);
		viewCentreActor = (ViewCentreActor) this.findViewById(R.id.ViewCentreActor);

		statusText = (TextView) findViewById(R.id.network_text);

		locationOverlay = getLocationOverlay();
		mapView.setMyLocationOverlay(locationOverlay);

		mapStateActor = new MapStateController(backToMyPosition);

		setupMapView();

		ensureDefaultCenter();

		applyMapState();

		// 监听屏幕事件
		mapView.setMapEventListener(mapEventListener);
	}

	protected void onMapPointSelected(GeoPoint geoPoint) {
	}

	/**
	 * Like onPickPoi but sends no search, parses no composite name and does not clear earlier
	 * bubbles before showing type 0.
	 */
	protected void onPickPoiWithoutSearch(MapPickPOI mapPOI) {
		pickupInProgress = false;
		if (isPickablePoi(mapPOI)) {
			SearchEngine.cancel(); // 搜索服务取消
			ActorItem actor = new ActorItem();
			actor.setLongitude(mapPOI.point.getLongitude()); // 经纬度
			actor.setLatitude(mapPOI.point.getLatitude()); // 经纬度
			actor.setName(mapPOI.name);
			actor.setType(mapPOI.type);

			actor.setPoiType(0);
			IMLocationHolder.setCurrent(actor);

			showPaopao(actor);
			markPoint(mapPOI.point);
			refreshMap();
		}
	}

	/**
	 * Mode 1 opens around search, 2 uses the item as a route point, 3 resets drive progress, and
	 * 4, 5, 7, 8 and 9 open the detail screen; other modes are ignored. Mode 1 clears bubbles and
	 * stores the search point even when isProcess blocks the launch.
	 */
	protected void handlePoiAction(ActorItem actor, int paopaoMode) {
		switch (paopaoMode) {
		case 1: {
			clearPopups();
			GeoPoint Point = new GeoPoint(0, 0);
			Point.setLatitude(actor.getLatitude());
			Point.setLongitude(actor.getLongitude());
			AroundPointCache.set(Point);
			SearchCenterCache.set(Point);
			if (!isProcess) {
				isProcess = true;
				ShowHintFlag.set(true);

				if (IsActivityOpened(CellSearchArround.class)) {
					ExitToActivityBefore(CellSearchArround.class);
				}

				Intent intent = new Intent();
				intent.setClass(CellViewBase.this, CellSearchArround.class);
				intent.putExtra("address", actor.getName());
				startActivity(intent);
			}
			break;
		}
		case 2:
			clearPopups();
			setRoutePoint(actor);
			break;
		case 3:
			DriveProgressStore.reset();
			clearPopups();
			break;
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
			openPoiDetail(actor);
			break;
		default:
			break;
		}
	}

	/**
	 * When following, the GPS mark becomes both currentMode and the button mode; e.g. GPS state 1
	 * gives mark 5. When not following with a known location, the back state sets the up mode and
	 * the map re-centers on the location. The centre indicator and compass are refreshed in both
	 * cases.
	 */
	protected void updateFollowMode(boolean follow) {
		if (follow) {
			backToMyPosition.button.setEnabled(true);
			setLocationMode(currentMode = updateGpsStatus());
			locationOverlay.setCenterMode((byte) 0);
		} else if (locationOverlay.getMyLocation() != null) {
			setUpwordMode(backToMyPosition.getBackState());
			locationOverlay.setCenterMode((byte) 1);
			setMapCenter(locationOverlay.getMyLocation());
		}
		refreshViewCentre();
		if (ufoLocationManage.getLocation() != null) {
			setBearing((int) ufoLocationManage.getLocation().getBearing());
		}
	}

	/**
	 * Looks up the bubble for this index and creates and caches it on a miss; a null bubble
	 * returns false and caches nothing. The map centers only when both coordinates are above 0, so
	 * an item at (0, 0) leaves the map where it is. Any Throwable is printed and turned into
	 * false.
	 */
	public boolean showActor(int orientation) {

		boolean ret;

		try {
			// 弹出气泡
			PaopaoActor poiActor = (PaopaoActor) actorCache.get(orientation);

			if (poiActor == null) {
				poiActor = createPaopaoActor(orientation);
				if (poiActor == null) {
					return false;
				}
				// 标注实体对象加入缓存
				actorCache.put(orientation, poiActor);
			}

			final ActorItem actorItem = poiActor.item;

			if (actorExpanded) {
				actorExpanded = false;
				poiActor.setScaleY(1.0F);
				RelativeLayout mainLayer = (RelativeLayout) poiActor.findViewById(R.id.pop_item_root);
				if (mainLayer != null) {
					mainLayer.setBackgroundResource(R.drawable.poi_paopao_info_bg);
				}
			}

			showPointMarker(poiActor.itemHeight, true);

			// 依坐标定位 气泡中心点
			if (actorItem.getLatitude() > 0 && actorItem.getLongitude() > 0) {
				setMapCenter(new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()));
			}

			showActorMarker(actorItem);

			if (actorItem.getPoiType() == 2 || actorItem.getPoiType() == 13) {
				markPoint(new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()));
			}
			ret = true;
		} catch (final Throwable t) {
			t.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * Same flow as showActor but uses the movie marker from info and does not collapse an expanded
	 * bubble.
	 */
	public boolean showActorWithInfo(int orientation, PoiInfo info) {

		boolean ret;

		try {
			// 弹出气泡
			PaopaoActor poiActor = (PaopaoActor) actorCache.get(orientation);

			if (poiActor == null) {
				poiActor = createPaopaoActor(orientation);
				if (poiActor == null) {
					return false;
				}
				// 标注实体对象加入缓存
				actorCache.put(orientation, poiActor);
			}

			final ActorItem actorItem = poiActor.item;

			showPointMarker(poiActor.itemHeight, true);

			// 依坐标定位 气泡中心点
			if (actorItem.getLatitude() > 0 && actorItem.getLongitude() > 0) {
				setMapCenter(new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()));
			}

			showMovieMarker(actorItem, info);

			if (actorItem.getPoiType() == 2 ||
					actorItem.getPoiType() == 13) {
				markPoint(new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()));
			}
			ret = true;
		} catch (final Throwable t) {
			t.printStackTrace();
			ret = false;
		}

		return ret;
	}

	protected void setOrientation(int ori) {
		this.orientation = ori;
	}

	/**
	 * The pickup request carries only the position, and the placeholder bubble is shown at once;
	 * the search result replaces it later through showPickupResult.
	 */
	protected void pickupAt(GeoPoint point) {
		if (point != null) {
			SearchEngine.cancel();
			PickupRequire pr = new PickupRequire();
			pr.setPosition(point);
			SearchEngine.requestPickup(pr);
			pickupInProgress = true;
		}
		showMapPointPopup(point);
	}

	/**
	 * Type 10 makes showPaopao use bubble layout 4; no search is sent for marked points.
	 */
	protected void onPickMarkedPoi(MapPickPOI mapPOI) {
		if (isPickablePoi(mapPOI)) {
			SearchEngine.cancel();
			ActorItem actor = new ActorItem();
			actor.setLongitude(mapPOI.point.getLongitude());
			actor.setLatitude(mapPOI.point.getLatitude());
			actor.setName(mapPOI.name);
			actor.setType(mapPOI.type);
			actor.setIconId(2130837777);
			short sType = mapPOI.type;
			actor.setPoiType(10);
			actor.setType(sType);
			IMLocationHolder.setCurrent(actor);
			showPaopao(actor);
			markPoint(mapPOI.point);
			refreshMap();
		}
	}

	/**
	 * 查看详情
	 *
	 */
	protected void showPoiDetail(ActorItem item) {
		if (!isProcess) {
			isProcess = true;

			if (UIActivity.IsActivityOpened(CellPoiDetailWebView.class)) {
				UIActivity.ExitToActivityBefore(CellPoiDetailWebView.class);
			}

			if (item.getPoiType() == 5) {
				DriveProgressStore.reset();
				clearPopups();
				isProcess = false;
			} else {
				if (StringUtil.isCompositeType(item.getType())) {
					Intent intent = new Intent();
					IMLocationHolder.setCurrent(item);
					intent.setClass(this, CellPoiDetailWebView.class);
					this.startActivity(intent);
				} else {
					Intent intent = new Intent();
					IMLocationHolder.setCurrent(item);
					intent.setClass(this, CellPoiDetailWebView.class);
					this.startActivity(intent);
				}
			}
		}
	}

	/**
	 * Memory is cleared on the calling thread, and the remaining cleanup is posted to the UI
	 * thread.
	 */
	@Override
	protected void clearMapViewData() {
		if (mapView != null) {
			mapView.clearMemoryData();
		}
		runOnUiThread(new ClearMapRunnable(this));
	}

	/**
	 * Runs only when savedCenter is missing or (0,0). It falls back in turn to the current
	 * location, then the account's last center, then a fixed default point.
	 */
	protected void initSavedCenter() {
		if (savedCenter == null
				|| (savedCenter.latitude == 0 && savedCenter.longitude == 0)) {
			if (locationOverlay != null
					&& locationOverlay.getMyLocation() != null) {
				savedCenter = new GeoPoint(locationOverlay.getMyLocation());
			} else {
				GeoPoint geo = AccountSession.getLastCenter();
				if (geo != null) {
					savedCenter = new GeoPoint(geo.getLatitude(),
							geo.getLongitude());
				} else {
					// 没有保存的地图初始数据，则使用默认经纬度
					savedCenter = new GeoPoint(367777468, 1072721447);
				}
			}
		}
	}

	public void showActorAt(int paopaoIndex) {
		runOnUiThread(new ShowActorIndexRunnable(this, paopaoIndex));
	}

	/**
	 * Always animated, so every marked point also turns on follow mode and centers the map.
	 */
	public void markPoint(GeoPoint point) {
		showPointMarker(point, true);
	}

	/**
	 * Composite types keep their name as it is; an empty name is replaced by the destination title
	 * string. The coordinates are copied into a new point.
	 */
	protected void setRoutePoint(ActorItem poiItem) {
		PlaceInfo placeInfo = new PlaceInfo();

		if (StringUtil.isCompositeType(poiItem.getType())) {
			placeInfo.setName(poiItem.getName());
		} else if ("".equals(poiItem.getName())) {
			placeInfo.setName(getResources().getString(R.string.destination_title));
		} else
			placeInfo.setName(poiItem.getName());

		GeoPoint Point = new GeoPoint(0, 0);
		Point.setLatitude(poiItem.getLatitude());
		Point.setLongitude(poiItem.getLongitude());
		placeInfo.setPoint(Point);

		placeInfo.setAddress(poiItem.getAddress());

		placeInfo.setTel(poiItem.getPhone());
		placeInfo.setId(poiItem.getPoiId());

		dealSetStartOrDestPoint(true, false, placeInfo);
		refreshMap();
	}

	/**
	 * Posts message 1536, which dealOsMsg handles by re-centering on the location when the map is
	 * not already there.
	 */
	public void requestMyLocationFocus() {
		UIActivity.UIPostMe(1536);
	}

	@Override
	protected void dealDriveArrival() {
		super.dealDriveArrival();
		showArriveDestIcon();
	}

	/**
	 * Fixes with longitude or latitude exactly 0 are ignored. When following, the new GPS mark
	 * goes straight to setLocationMode. When not following and the mode was 2 or 3 and the mark
	 * changed, mode 1 is applied, or mode 0 with up mode 1 when the drive state is locked and the
	 * map is not zoomed out.
	 */
	@Override
	public void dealLoactionChangeFun() {
		try {
			int mode = 1;
			super.dealLoactionChangeFun();

			Location location = ufoLocationManage.getLocation();
			if (location != null && locationOverlay != null && location.getLongitude() != 0.0
					&& location.getLatitude() != 0.0) {
				if (paopaoActor != null && paopaoActor.getChildCount() > 0
						&& paopaoActor.getVisibility() == View.VISIBLE
						&& paopaoActor.item != null
						&& paopaoActor.item.getPoiType() == 9) {
					// 度转换为1/2560秒单位
					int lon = (int) (location.getLongitude() * 2560.0 * 3600.0);
					int lat = (int) (location.getLatitude() * 2560.0 * 3600.0);
					showPointMarker(new GeoPoint(lat, lon), false);
				}

				locationOverlay.onLocationChanged(location);
				updateBearing(location);

				int mark = updateGpsStatus();
				if (followLocation) {
					setLocationMode(mark);
					refreshViewCentre();
				} else if ((3 == currentMode || 2 == currentMode) && mark != currentMode) {
					if (isZoomedOut) {
						upwordMode = 0;
					} else {
						DriveStateInfo dInfo = AccountSession.getDriveState();
						if (dInfo != null) {
							if (dInfo.getLockState() == 1) {
								upwordMode = 1;
								mode = 0;
							} else {
								upwordMode = 0;
							}
						} else {
							upwordMode = 0;
						}
					}

					setLocationMode(mode);
					updateFollowMode(followLocation);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1536 re-centers on the location, 1538 runs a bubble action with arg1 as the mode, 1548
	 * rechecks the global scale, 1549 updates the scale control, 1568 restores the location mode,
	 * 1573 shows the holder's current item, and 16661 and 16663 call the hooks. Null messages are
	 * dropped, and other codes go to the superclass.
	 */
	@Override
	protected void dealOsMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 1536:
				if (!isCenteredOrNoLocation()) {
					if (!followLocation) {
						followLocation = true;
						updateFollowMode(followLocation);
					}
					updateMapOffset();

					if (ufoLocationManage.getLocation() != null) {
						setBearing((int) ufoLocationManage.getLocation().getBearing());
					}
				}
				refreshViewCentre();
				break;
			case 1538:
				onPopupAction(lastPoi, msg.arg1);
				break;
			case 1548:
				updateByMapScale();
				break;
			case 1549:
				viewScaleActor.updateScale();
				break;
			case 1568:
				refreshLocationMode();
				break;
			case 1573:
				lastPoi = IMLocationHolder.getCurrent();
				if (lastPoi != null) {
					clearPopups();
					showPoi(lastPoi, true);
				}
				break;
			case 16661:
				onGpsPermission();
				break;
			case 16663:
				applyAlternateMapView();
				break;
			default:
				super.dealOsMsg(msg);
				break;
			}
		}
	}

	@Override
	protected void dealRGRerouteSuccess(int routeType) {
		super.dealRGRerouteSuccess(routeType);
		refreshArriveDest();
	}

	@Override
	protected void dealSearchError(int errorCode) {
		// Bubbles are cleared and the map redrawn before the superclass handles the error.
		clearPopups();
		refreshMap();
		super.dealSearchError(errorCode);
	}

	protected void resetMapView() {
		if (mapView != null) {
			MapUtils.refreshLayers(this, mapView, 0);
		}
	}

	/**
	 * 显示当前选中标注的气泡
	 * @param _selectedActor 选中的标注ID
	 * */
	public void selectActor(int _selectedActor) {
		this.selectedActorId = _selectedActor;
		showActor(_selectedActor);
	}

	protected void onActorItemChanged(ActorItem item) {
	}

	/**
	 * paopaoActor must be set; a null throws, is printed, and skips the rest. Order: dismiss the
	 * bubble, clear flags, refresh the active layer, redraw, then re-layout, which may revive the
	 * bubble list.
	 */
	public void clearPopups() {
		try {
			paopaoActor.dismiss();

			if (mapView != null) {
				if (pointOverlay != null) {
					pointOverlay.clearItems();
				}
				refreshActiveLayer();
				mapView.requestRender();
			}
			updateLayoutForPoi(paopaoActor.item);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped when restorePopupList reports the list is showing. Otherwise the scale control goes
	 * to bottom-left with a 64 dp right margin in landscape, or bottom-right at bottomMarginDp (72
	 * by default) in portrait.
	 */
	public void adjustScaleLayout(ActorItem item) {
		if (!restorePopupList()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.leftMargin = DensityUtil.dip2px(this, 2.0F);
				params.rightMargin = DensityUtil.dip2px(this, 64.0F);
				params.bottomMargin = DensityUtil.dip2px(this, 15.0F);
				if (viewScaleActor != null) {
					viewScaleActor.setLayoutParams(params);
				}
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.leftMargin = DensityUtil.dip2px(this, 2.0F);
				params.rightMargin = DensityUtil.dip2px(this, 2.0F);
				params.bottomMargin = DensityUtil.dip2px(this, bottomMarginDp);
				if (viewScaleActor != null) {
					viewScaleActor.setLayoutParams(params);
				}
			}
		}
	}

	protected void applyAlternateMapView() {
		if (mapView != null) {
			MapUtils.refreshLayers(this, mapView, 12);
		}
	}

	public void setSelectedActorId(int selectedId) {
		this.selectedActorId = selectedId;
	}

	/**
	 * Each call starts a new thread; callers cancel an earlier search first, as showPoi does.
	 */
	public void startAroundSearch(ActorItem actorItem) {
		new Thread(new PickupSearchRunnable(this, actorItem)).start();
	}

	/**
	 * 恢复列表气泡显示
	 */
	public boolean restorePopupList() {
		boolean cancelPopup = true;
		if (actorCache != null && actorCache.size() > 0 &&
				popupView.getVisibility() == View.GONE) {
			popupView.setVisibility(View.VISIBLE);
			allowCenter = false;
			showActorAt(selectedActorId);
			allowCenter = true;
		} else if (actorCache == null || actorCache.size() <= 0 ||
				popupView.getVisibility() != View.VISIBLE) {
			cancelPopup = false;
		}
		return cancelPopup;
	}

	/**
	 * lastPoi is set before showPaopao, so popup actions target this item even when no popup
	 * overlay comes back.
	 */
	protected PopupOverlay showPopup(ActorItem actorItem) {
		// 记录上次气泡点
		lastPoi = actorItem;

		PopupOverlay curPopup = showPaopao(actorItem);
		if (curPopup != null) {
			curPopup.setDisToPoint(actorItem.getPopupOffset());

			if (actorItem.isGraduallyShow()) {
				curPopup.setGraduallyShow();
			}
			if (actorItem.isAnimate()) {
				curPopup.animateTo();
			}
		}

		return curPopup;
	}

	protected void onGpsPermission() {
	}

	/**
	 * 方向传感器调用,通知方向变化
	 */
	public void setBearing(int degress) {
		try {
			this.bearing = degress;
			updateCompass();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Map mode 0 sets overlay up mode 1 and map mode 1 sets 0; other values change nothing but the
	 * offset. Nothing happens without an overlay.
	 */
	public void setUpwordMode(int mode) {
		if (locationOverlay != null) {
			switch (mode) {
			case 0:
				if (locationOverlay != null) {
					locationOverlay.setUpwordMode((byte) 1);
				}
				break;
			case 1:
				if (locationOverlay != null) {
					locationOverlay.setUpwordMode((byte) 0);
				}
				break;
			default:
				break;
			}
			updateMapOffset();
		}
	}

	/**
	 * 周边搜索
	 *
	 */
	public void searchAroundActor(ActorItem item) {

		clearPopups();
		GeoPoint Point = new GeoPoint(0, 0);
		Point.setLatitude(item.getLatitude());
		Point.setLongitude(item.getLongitude());
		AroundPointCache.set(Point);
		SearchCenterCache.set(Point);
		if (!isProcess) {
			isProcess = true;
			ShowHintFlag.set(true);

			if (IsActivityOpened(CellSearchArround.class)) {
				ExitToActivityBefore(CellSearchArround.class);
			}

			Intent intent = new Intent();
			intent.setClass(this, CellSearchArround.class);
			intent.putExtra("address", item.getName());
			startActivity(intent);
		}
	}

	/**
	 * Only modes 0 and 1 reach mapStateActor; GPS marks such as 2, 3, 4 or 5 change only the
	 * button icon and currentMode. The button is enabled first and disabled again while zoomed out
	 * and not following.
	 */
	protected void setLocationMode(int mode) {
		backToMyPosition.button.setEnabled(true);

		if (mode == 0) {
			mapStateActor.setMode(mode);
		} else if (1 == mode) {
			mapStateActor.setMode(mode);
		}

		if (isZoomedOut && !followLocation) {
			backToMyPosition.button.setEnabled(false);
		}

		currentMode = mode;

		// 设置到当前图标
		backToMyPosition.setMode(mode);
	}

	public void clearAndSetRoutePoint(ActorItem item) {
		clearPopups();
		setRoutePoint(item);
	}

	/**
	 * Landscape places the back button bottom-left and the scale control bottom-right with a 64 dp
	 * right margin; portrait lifts the back button 120 dp and the scale control 72 dp.
	 */
	protected void layoutMapControls() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.leftMargin = DensityUtil.dip2px(this, 2.0F);
			params.bottomMargin = DensityUtil.dip2px(this, 15.0F);
			if (backToMyPosition != null) {
				backToMyPosition.setLayoutParams(params);
			}
			RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			scaleParams.rightMargin = DensityUtil.dip2px(this, 64.0F);
			scaleParams.leftMargin = DensityUtil.dip2px(this, 2.0F);
			scaleParams.bottomMargin = DensityUtil.dip2px(this, 15.0F);
			if (viewScaleActor != null) {
				viewScaleActor.setLayoutParams(scaleParams);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = DensityUtil.dip2px(this, 120.0F);
			params.leftMargin = DensityUtil.dip2px(this, 2.0F);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			if (backToMyPosition != null) {
				backToMyPosition.setLayoutParams(params);
			}
			RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			scaleParams.leftMargin = DensityUtil.dip2px(this, 2.0F);
			scaleParams.rightMargin = DensityUtil.dip2px(this, 2.0F);
			scaleParams.bottomMargin = DensityUtil.dip2px(this, 72.0F);
			if (viewScaleActor != null) {
				viewScaleActor.setLayoutParams(scaleParams);
			}
		}
	}

	protected void openPoiDetail(ActorItem item) {
		showPoiDetail(item);
	}

	protected void updateMapOffset() {
		updateMapCenterOffset();
	}

	/**
	 * 按定位方式设置地图中心在屏幕上的偏移；地图页面可改写
	 */
	protected void updateMapCenterOffset() {
		int mapMode = -1;
		int bottomOffset;

		if (locationOverlay != null) {
			if (locationOverlay.getCenterMode() == 1) {
				if (locationOverlay.getUpwordMode() == 1) {
					WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					if (mWindowManager == null) {
						return;
					}
					bottomOffset = mWindowManager.getDefaultDisplay().getHeight() / 6;
				} else {
					bottomOffset = 0;
				}
				mapMode = 1;
			} else {
				mapMode = 0;
				bottomOffset = 0;
			}
		} else {
			bottomOffset = 0;
		}

		if (mapView != null) {
			mapView.setCenterOffset(0, bottomOffset, mapMode);
			refreshMap();
		}
	}

	public void onExtraAction() {}

	/**
	 * 气泡列表已在第一页还往前翻（toNext 为false），或已在最后一页还往后翻（toNext 为true）：
	 * 分页显示结果的页面在这里换上一页或下一页
	 */
	public void onModeSwitched(boolean toNext) {}

	/** 显示一个拾取点（名称、位置、类型、气泡上移量）的气泡 */
	public void showPickPoint(MapPickPoint point) {
		ActorItem item = new ActorItem();
		item.setName(point.getName());
		item.setLongitude(point.getLongitude());
		item.setLatitude(point.getLatitude());
		item.setType(point.getType());
		item.setOffsetY(point.getOffsetY());
		showPopup(item);
	}

	/** 气泡正显示着：气泡列表，或单个气泡有内容 */
	public boolean isPopupVisible() {
		return (popupView != null && popupView.getVisibility() == View.VISIBLE)
				|| (paopaoActor != null && paopaoActor.hasContent());
	}

	/**
	 * Mark 3 and follow mode apply the GPS mark; otherwise the current map mode is kept. Location
	 * refresh, turned off by restoreMapState, is turned back on here.
	 */
	protected void refreshLocationMode() {
		int mark = updateGpsStatus();
		if (3 == mark) {
			setLocationMode(mark);
		} else if (followLocation) {
			// 模式恢复
			setLocationMode(mark);
		} else {
			setLocationMode(mapStateActor.getMode());
		}

		if (locationOverlay != null) {
			locationOverlay.setRefreshEnabled(true);
		}

		refreshViewCentre();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The offset is recomputed before the stored orientation and superclass are updated.
		updateMapOffset();

		setOrientation(newConfig.orientation);

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cleared so that initViews builds a new controller around this screen's back button.
		mapStateActor = null;

		// ufoLocationManage is created and started only when none exists yet.
		if (ufoLocationManage == null) {
			ufoLocationManage = new UfoLocationManage(this);
			ufoLocationManage.start();
		}

		firstResume = true;

		Resources resources = getResources();
		if (resources != null) {
			Configuration config = resources.getConfiguration();
			if (config != null) {
				setOrientation(config.orientation);
			}
		}
	}

	@Override
	protected void onDestroy() {
		showArriveDestIcon();
		// clearPopups runs while mapView is still set so it can clear flags and redraw; mapView is
		// nulled after that.
		clearPopups();
		mapView = null;

		super.onDestroy();
	}

	/** 搜索结果处理 */
	@Override
	public void onGetPickupResult(final PickupRequire arg0,
			final PoiResult result, final SearchStatus code) {
		// The result may arrive off the UI thread, so its display is posted; the superclass is
		// notified afterwards.
		runOnUiThread(new PickupResultRunnable(this, code, arg0, result));
		super.onGetPickupResult(arg0, result, code);
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			if (gpsThread != null && !gpsThread.isInterrupted()) {
				gpsThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only the main map and route screens persist the last center, location and full map
		// state; every screen stores its own fields through storeMapState for the next onResume.
		if (this instanceof CellFU1
				|| this instanceof CellRouteDriveRouteGuide
				|| this instanceof CellRouteWalkView
				|| this instanceof CellRouteBusView) {

			// 保存地图中心点
			if (mapView.getMapCenter() != null) {
				LastPositionStore.setMapCenter(new GeoPoint(
						mapView.getMapCenter()));
			}
			// 保存自车位置
			if (locationOverlay.getMyLocation() != null) {
				LastPositionStore.setMyLocation(new GeoPoint(
						locationOverlay.getMyLocation()));
			}

			saveMapState();
		}

		MapCenterStore.set(new GeoPoint(
				mapView.getMapCenter()));

		// 保存地图属性
		storeMapState();

		if (pickupInProgress) {
			cancelPickup();
			pickupInProgress = false;
		}
		mapView.onPause();

		// Type 9 bubbles are cleared on pause because dealLoactionChangeFun moves their flag with
		// each fix.
		ActorItem actorItem = IMLocationHolder.getCurrent();
		if (actorItem != null && actorItem.getPoiType() == 9) {
			clearPopups();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// mapView must already be bound by initViews here. The GPS status text is refreshed before
		// restoreMapState reads the GPS mark again.
		mapView.onResume();

		jugdyCurGPSstatus();

		gpsThread = new Thread(new GpsRunnable(this));
		gpsThread.start();

		isProcess = false;
		restoreMapState();
		// 初次进入该页面
		if (firstResume) {
			firstResume = false;
			restoreRouteOverlay();
		}
		refreshArriveDest();
		if (DriveProgressStore.isDriveFinished()) {
			showArriveDestIcon();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// mapLoaded makes onMapLoaded run only on the first focus gain after the map view exists.
		if (hasFocus && !mapLoaded && mapView != null) {
			mapLoaded = true;
			onMapLoaded();
		}
	}

	/** 地图第一次显示出来（页面第一次得到焦点）后调用一次 */
	protected void onMapLoaded() {
	}

	// GPS状态监听
	protected int updateGpsStatus() {
		// Maps GPS state to a mark and status text: 0→3, 1→5, 5→2, 4 and 6 keep the starting mark
		// 4, and any other state gives 2 with empty text. statusText must be bound by initViews.
		int gpsMark = 4;
		int gpsState = NetworkState.getGpsState();
		String status_text = "";
		switch (gpsState) {
		case 0:
			gpsMark = 3;
			status_text = getResources().getString(2131427936);
			break;
		case 1:
			gpsMark = 5;
			status_text = getResources().getString(2131427934);
			break;
		case 4:
			status_text = getResources().getString(2131427935);
			break;
		case 5:
			status_text = getResources().getString(2131427937);
			gpsMark = 2;
			break;
		case 6:
			status_text = getResources().getString(2131427935);
			break;
		default:
			gpsMark = 2;
			break;
		}

		statusText.setText(status_text);
		return gpsMark;
	}

	protected void cancelPickupSearch() {
		cancelPickup();
	}

	protected void onClickFocus() {
	}

	/**
	 * Draws the drive route for state 1 on the drive screen, bus route and stations for state 0 on
	 * the bus screen, and the walk route for state 2 on the walk screen. Exceptions are swallowed.
	 */
	public void restoreRouteOverlay() {
		try {
			Class curActivity = ActivityStack.getCurrentActivity();
			if (curActivity.equals(CellRouteDriveRouteGuide.class)) {
				if (CurrentRouteState.getState() == 1) {
					RouteOverlayUtils.drawDriveRoute(mapView, CurrentRouteState.getRoute());
				}
			} else if (curActivity.equals(CellRouteBusView.class)) {
				if (CurrentRouteState.getState() == 0) {
					RouteOverlayUtils.drawBusRoute(mapView, CurrentRouteState.getRoute(),
							CurrentRouteState.getSegments());
					RouteOverlayUtils.drawBusStations(mapView, CurrentRouteState.getSegments());
				}
			} else if (curActivity.equals(CellRouteWalkView.class)
					&& CurrentRouteState.getState() == 2) {
				RouteOverlayUtils.drawWalkRoute(mapView, CurrentRouteState.getRoute());
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * 保存地图状态
	 *
	 */
	protected void saveMapState() {
		// mapView must have a center here; this is reached only from onPause on the route and main
		// map screens.
		MapStateStore.setLatitude(mapView.getMapCenter()
				.getLatitude());
		MapStateStore.setLongitude(mapView.getMapCenter()
				.getLongitude());
		MapStateStore.setUpwordMode(locationOverlay
				.getUpwordMode());
		MapStateStore.setScale((int) mapView.getMapScale());
		MapStateStore.setFollow(followLocation);
		MapStateStore.setCenterMode(locationOverlay
				.getCenterMode());
		MapStateStore.setBearing(savedBearing);
	}

	public void initPaopao() {

		// Runs only when either view is missing; it binds the single bubble's listener before the
		// list is built.
		if (paopaoActor == null || popupView == null) {
			// 添加地图单个气泡
			paopaoActor = (PaopaoActor) findViewById(R.id.paopaolayer);
			paopaoActor.setListener(paopaoListener);
			// 创建popup
			initPopupView();
		}
	}

	public void initPopupView() {
		popupView = (PopupView) findViewById(R.id.mapView_popup);

		try {
			// This first bubble is shown when popupCount is positive but is not cached, and the
			// cache is cleared right after.
			PaopaoActor actor = createPaopaoActor(0);

			if (actor != null && popupCount > 0) {
				showPaopaoActor(actor);
			}
		} catch (final Exception e) {
		}

		// 清除缓存
		actorCache.clear();

		// 初始化列表模式
		popupAdapter = new PopupAdapter(this);
		popupView.setAdapter(popupAdapter, selectedActorId);

		// 设置列表监听事件
		popupView.setLoadListener(new PopupLoadListener(this));
	}

	/**
	 * 状态恢复
	 *
	 */
	public void applyMapState() {
		// Order matters: up and center modes are set before updateMapOffset reads them, and
		// restoreLocationMode needs mapStateActor. viewScaleActor is bound last.
		mapView.getController().setMapScale(this.mapScale);
		locationOverlay.setUpwordMode((byte) this.upwordMode);
		locationOverlay.setCenterMode(this.centerMode);
		if (this.savedCenter != null) {
			setMapCenter(this.savedCenter);
		}
		updateMapOffset();
		// 当前定位状态
		restoreLocationMode();
		viewScaleActor.bindMapView(mapView);
	}

	public void storeMapState() {
		upwordMode = locationOverlay.getUpwordMode();
		centerMode = locationOverlay.getCenterMode();

		// 保存关闭时的缩放比例尺
		mapScale = (int) mapView.getMapScale();

		// 保存地图中心点
		if (mapView.getMapCenter() != null) {
			savedCenter = new GeoPoint(mapView.getMapCenter());
		}
	}

	public void restoreLocationMode() {
		// Sets the map mode from the saved up mode first, so that the non-follow branch below
		// applies that mode to the button.
		if (upwordMode == 1) {
			mapStateActor.setMode(0);
		} else {
			mapStateActor.setMode(1);
		}
		int mark = updateGpsStatus();
		if (3 == mark) {
			setLocationMode(mark);
		} else {
			if (followLocation) {
				// 模式恢复
				setLocationMode(mark);
			} else {
				setLocationMode(mapStateActor.getMode());
			}
		}

		refreshViewCentre();
	}
}

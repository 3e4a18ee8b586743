/*
 * Runs the screen side of a route-guidance session. At start-up it reads the guide type, labels,
 * route and calculation info into a RouteGuideVO. After a successful route calculation it builds
 * the route, pass-point and guide-point overlays, and it removes them again on reroute or arrival.
 * Guidance callbacks inherited from BaseRouteGuideHelper store the current, secondary and
 * rest-route proxies and pass them to RouteGuideActivity, posting UI work through runOnUiThread.
 * Near the destination it runs a background parking search, shows numbered markers and a
 * recommendation fragment, and announces the count. On arrival it saves the destination to cloud
 * history, then either opens the nearby-parking screen or closes guidance.
 */
package com.uu.uunavi.ui.helper;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.uu.account.AccountModule;
import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.geometry.bean.GeoRect;
import com.uu.common.hardware.ProviderFactory;
import com.uu.common.util.UUIDMaker;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.bean.RestGuideRouteRect;
import com.uu.guide.bean.RestRouteGuideProxy;
import com.uu.guide.bean.RoadInfo;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.guide.business.route.BroaderMapGuideProxy;
import com.uu.guide.business.route.SimpleGuideProxy;
import com.uu.rm.routematch.MatchingModle;
import com.uu.search.SearchModule;
import com.uu.search.poi.CategoryRadiusAreaRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.GuidePointOverlayBO;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.bo.RouteOverlayBO;
import com.uu.uunavi.biz.bo.UserHistoryDestInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.location.SpeedChangeListener;
import com.uu.uunavi.biz.location.SpeedManager;
import com.uu.uunavi.biz.map.MapDisplayElementProxy;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;
import com.uu.uunavi.biz.map.overlay.NumberedOverlay;
import com.uu.uunavi.biz.mine.dest.CloudHistoryDestService;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.biz.route.BroaderMapGuideProxyCache;
import com.uu.uunavi.biz.route.RouteDriveCalcManager;
import com.uu.uunavi.biz.route.RouteGuideManager;
import com.uu.uunavi.biz.route.RoutePassPointCache;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.ParkingNearByActivity;
import com.uu.uunavi.ui.RouteBroadeMapActivity;
import com.uu.uunavi.ui.RouteGuideActivity;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.helper.popup.GuidePopupHelper;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.preferences.RecomendedParkFragment;
import com.uu.uunavi.ui.vo.route.RouteGuideVO;
import com.uu.uunavi.ui.widget.popup.view.GuidePopup;
import com.uu.uunavi.util.UICommonUtil;
import com.uu.view.Overlay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 导航助理
 *
 */
public class RouteGuideHelper extends BaseRouteGuideHelper {


    // 当前的电子眼信息
    private EEyeInfo eeyeInfo;
    /**
     * Built in the constructor with popupListener, so an action in the guide popup ends in
     * routeToSelectedPoint; GuidePopupMapHelper also uses it to show the alternate and normal
     * popups.
     */
    private GuidePopupHelper guidePopupHelper;
    RouteGuideActivity activity;
    /**
     * Latest proxy passed to updateCurrentGuide; stopCurrentGuide stops it and
     * getCurrentSimpleProxy exposes it, and it stays null until the first callback.
     */
    private SimpleGuideProxy currentSimpleProxy;
    /**
     * Latest proxy from updateSecondaryGuide, forwarded to the activity as Sapa guidance and
     * stopped by stopSecondaryGuide.
     */
    private SimpleGuideProxy secondarySimpleProxy;
    /**
     * Proxy last drawn on the guide-point overlay; updateCurrentGuide compares by reference so
     * road names and the overlay are refreshed only when a different proxy object arrives.
     */
    private SimpleGuideProxy lastSimpleProxy;
    private SimpleGuideProxy altSimpleProxy;
    /**
     * Latest proxy from updateRestRouteGuide, used for the end-area guidance panel and by
     * stopRestGuide.
     */
    private RestRouteGuideProxy restRouteProxy;

    /**
     * Set by setRouteCalcType. While true, onRemainingDistance does nothing, and the next
     * onGuideReset clears it instead of announcing a reroute and resetting the parking state.
     */
    private boolean suppressReroute;

    /**
     * Target count for the current e-eye progress bar, taken from the first positive remain value
     * in onEEyeProgress; the value 1 means no target has been taken yet, and onEEyeLeft puts it
     * back to 1.
     */
    private int routeIndex = 1;

    /**
     * Last positive progress value (routeIndex minus remain) for the current e-eye; reset to 1
     * when that e-eye is left.
     */
    private int remainingCount =1;

    /**
     * Sequence of the e-eye currently shown; null means none is shown, and while it is set
     * updateEEyeInfo ignores every other info until onEEyeLeft reports this same id.
     */
    private Integer eeyeId;


    /**
     * Last parking search request; kept so stopParkingSearch can cancel a search that is still
     * running.
     */
    private CategoryRadiusAreaRequire parkSearchRequire;
    // 推荐停车场的数据
    List<PoiInfo> parkPoiList;


    /**
     * Shared state for all callbacks: guide type, labels, route and calc info, the overlays, and
     * the parking-flow flags paused (search in flight), offRoute (results shown), reached (count
     * announced) and nextIndex (failed search attempts).
     */
    RouteGuideVO routeGuideVO;

    private RouteGuideManager routeGuideManager;
    private RouteDriveCalcManager routeDriveCalcManager;


    /**
     * popupListener is a field initializer, so it has already run when the constructor body hands
     * it to GuidePopupHelper.
     */
    public RouteGuideHelper(RouteGuideActivity activity) {
        super(activity);
        this.activity = activity;
        this.routeGuideVO = new RouteGuideVO();
        this.guidePopupHelper = new GuidePopupHelper(activity, popupListener);
        this.routeGuideManager = new RouteGuideManager();
        this.routeDriveCalcManager = new RouteDriveCalcManager();
    }

    /**
     * 根据 intent 中的初始参数设置 UI 界面
     */
    public final void initFromIntent() {
        // Uses calcType 1 when the extra is absent; startAndEndName must hold at least two
        // entries, index 0 for the start label and index 1 for the middle label, or the array
        // access throws.
        Intent intent = activity.getIntent();
        this.routeGuideVO.setGuideType(intent.getIntExtra("calcType", 1));
        String[] names = intent.getStringArrayExtra("startAndEndName");
        this.routeGuideVO.setStartLabel(names[0]);
        this.routeGuideVO.setMiddleLabel(names[1]);
        // Route info is looked up by the guide type just stored, so the calcType extra decides
        // which calculated route the screen shows.
        DriveAllRouteInfo routeInfo = RouteGuideBusiness.getAllRouteInfo(this.routeGuideVO.getGuideType());
        this.routeGuideVO.setAllRouteInfo(routeInfo);
        DriveRouteCalcInfo calcInfo = RouteGuideBusiness.getCalcInfo();
        this.routeGuideVO.setCalcInfo(calcInfo);


        // Until onLocationChanged supplies a real fix, the stored location is the current map
        // centre.
        this.routeGuideVO.setLocation(activity.getMapView().drawParams.center);
    }

    public final void applyGuideSetting() {
        // The park-recommend setting is stored as the guiding flag; when it is false,
        // onRemainingDistance returns early, so no parking search or announcement happens.
        this.routeGuideVO.setGuiding(RouteGuideManager.isParkRecommendEnabled());
    }

    /**
     * 刷新最新路线
     */
    private void refreshRouteInfo() {
        // Same reload as in initFromIntent; called after a successful calculation or reroute so
        // the new overlays are built from the new route rather than the old one.
        DriveAllRouteInfo routeInfo = RouteGuideBusiness.getAllRouteInfo(this.routeGuideVO.getGuideType());
        this.routeGuideVO.setAllRouteInfo(routeInfo);
        DriveRouteCalcInfo calcInfo = RouteGuideBusiness.getCalcInfo();
        this.routeGuideVO.setCalcInfo(calcInfo);
    }

    /**
     * 创建路线的Overlay
     */
    public final void createRouteOverlay() {
        // Builds a fresh overlay linked to the car location overlay, sets its visibility from the
        // route info, loads the main and secondary lines, and marks it selected. It is only stored
        // here; addRouteOverlay puts it on the map.
        int calctype = this.routeGuideVO.getGuideType();
        RouteOverlayBO overlay = new RouteOverlayBO(calctype, activity.getLocationOverlay());
        RouteDriveCalcManager.updateOverlayVisibility(overlay, this.routeGuideVO.getAllRouteInfo());
        RouteDriveCalcManager.loadRouteOverlay(overlay, calctype);
        RouteDriveCalcManager.loadSecondaryOverlay(overlay, calctype);
        overlay.setSelected(true);

        this.routeGuideVO.setRouteOverlay(overlay);
    }

    /**
     * 移除Route Overlay
     */
    public final void removeRouteOverlay() {
        // Null-safe. Clearing the reference makes a later addRouteOverlay do nothing until
        // createRouteOverlay runs again.
        RouteOverlayBO overlay = this.routeGuideVO.getRouteOverlay();
        if (null != overlay) {
            activity.getMapView().removeRouteOverlay(overlay);
            this.routeGuideVO.setRouteOverlay(null);
        }
    }


    /**
     * 创建经停点/终点标识overlay
     */
    public final void createCalcPointOverlay() {
        // The start position and start label are passed as null, so only the end point, the middle
        // label and the pass points from getGuidePassPoints are marked.
        CalcPointOverlayBO pointOverlay = new CalcPointOverlayBO(activity);
        pointOverlay.showRoutePoints(null, this.routeGuideVO.getCalcInfo()
                .getEndPoint(), null, this.routeGuideVO.getMiddleLabel(), getGuidePassPoints());

        this.routeGuideVO.setCalcPointOverlay(pointOverlay);
    }

    /**
     * 移除Calc Point Overlay
     */
    public final void removeCalcPointOverlay() {
        CalcPointOverlayBO pointOverlay = this.routeGuideVO
                .getCalcPointOverlay();
        // The stored reference is cleared only if the overlay was actually in the map's overlay
        // list; an overlay that was created but never added stays in the VO.
        if (null != pointOverlay) {
            List<Overlay> list = activity.getMapView().getOverlays();
            if (list.contains(pointOverlay)) {
                list.remove(pointOverlay);
                this.routeGuideVO.setCalcPointOverlay(null);
            }
        }
    }

    /**
     * 添加规划的路线Overlay
     */
    public final void addRouteOverlay() {
        RouteOverlayBO routeOverlay = this.routeGuideVO.getRouteOverlay();

        // Does nothing when no overlay has been created or the map view is gone.
        if ((routeOverlay != null) && (activity.getMapView() != null)) {
            activity.getMapView().addRouteOverlay(routeOverlay);
            // Z-order 101 is set after the overlay is added, and the map is refreshed before the
            // route animation starts.
            this.routeGuideVO.getRouteOverlay().setZOrder(101);
            activity.getMapView().refresh();
            //进行规划道路的动画演示操作
            routeOverlay.startTracking();
        }
    }


    /**
     * 以当前的算路类型重新设置导航模式
     */
    public final void restartDriveCalc() {

        // Re-applies the current guide type, which also sets suppressReroute through
        // setRouteCalcType.
        this.setRouteCalcType(this.routeGuideVO.getGuideType());

    }

    /**
     * 设置新的线路界面的算路信息
     */
    public final void setRouteCalcType(int calcType) {


        RouteGuideManager.applyGuideMode(calcType);
        // Marks the next onGuideReset as expected, so it is handled quietly instead of as a
        // reroute.
        this.suppressReroute = true;

    }

    /**
     * 创建导航的Guide Point和Car Overlay
     */
    public final void createGuidePointOverlay() {
        // Only created and stored here; updateCurrentGuide and onLocationChanged add it to the map
        // when they first need it.
        GuidePointOverlayBO guideOverlay = new GuidePointOverlayBO(activity);
        this.routeGuideVO.setGuidePointOverlay(guideOverlay);
    }


    /**
     * 移除 GuidePoint Overlay
     */
    public final void removeGuidePointOverlay() {
        GuidePointOverlayBO pointOverlay = this.routeGuideVO.getGuidePointOverlay();
        // Same rule as removeCalcPointOverlay: the reference is cleared only when the overlay was
        // in the map's list.
        if (null != pointOverlay) {
            List<Overlay> list = activity.getMapView().getOverlays();
            if (list.contains(pointOverlay)) {
                list.remove(pointOverlay);
                this.routeGuideVO.setGuidePointOverlay(null);
            }
        }
    }

    /**
     * 添加 Calc PointOverlay 到地图上
     */
    public final void addCalcPointOverlay() {
        CalcPointOverlayBO pointOverlay = this.routeGuideVO.getCalcPointOverlay();

        // Adds straight to the map's overlay list; the overlay must already exist from
        // createCalcPointOverlay.
        if ((pointOverlay != null) && (activity.getMapView() != null)) {
            activity.getMapView().getOverlays().add(pointOverlay);
        }
    }

    public final void showParkingMarkers(List<PoiInfo> datas){

        // A null list is ignored. An empty list still gets a marker overlay with no icons.
        if (datas == null)
            return;
        // Converts each PoiInfo to a GeoPoint from its latitude and longitude so NumberedOverlay
        // can place the numbered icons.
        MapDisplayElementProxy proxy = new MapDisplayElementProxy() {
            @Override
            public final GeoPoint toGeoPoint(Object item) {
                PoiInfo poi = (PoiInfo) item;
                return new GeoPoint(poi.getLatitude(), poi.getLongitude());
            }
        };

        // The shortcut popup gets the same list as the markers, so a marker's tap index picks the
        // matching popup page in onTap.
        activity.showShortcutPopup(datas);
        NumberedOverlay overlay = new NumberedOverlay(getActivity(), new IconOverlayBO.IIconTapLinstener() {
            @Override
            public final void onTap(int index) {

                // Tapping marker n highlights it, opens popup page n, hides the guide controls and
                // shows a bottom spacer with zero height.
                selectNumberedOverlay(index);
                activity.showPopupContainer();
                activity.showPopupView(index);
                activity.hideGuideControls();
                activity.setBottomSpaceHeightDp(0);
                activity.setBottomSpaceVisible(true);
            }
        });
        overlay.setElements(datas, proxy);

        this.routeGuideVO.setNumberedOverlay(overlay);
        activity.getMapView().getOverlayManager().addOverlay(overlay);

        activity.getMapView().refresh();
    }


    /**
     * 移除编号标签
     */
    public final void removeNumberedOverlay() {
        // Icons are cleared before the overlay is removed, and the reference is kept when the
        // overlay is not in the map's list.
        NumberedOverlay overlay = this.routeGuideVO.getNumberedOverlay();

        if ((overlay != null) && activity.getMapView().getOverlays().contains(overlay)) {
            overlay.clearIcons();
            activity.getMapView().getOverlays().remove(overlay);
            this.routeGuideVO.setNumberedOverlay(null);
        }
    }

    /**
     * 高亮某个OverLay
     */
    public final void selectNumberedOverlay(int index) {
        // Does nothing when no parking markers are shown.
        if (this.routeGuideVO.getNumberedOverlay() != null) {
            this.routeGuideVO.getNumberedOverlay().highlightItem(activity.getMapView(), index);
        }
    }


    /**
     * 清除选经路点缓存
     */
    public static void clearPassPointCache() {
        // Resets the shared pass-point cache that onPassPointReached trims one entry at a time.
        RoutePassPointCache.getInstance().reset();
    }


    /**
     * 清理广域图缓存
     */
    public static void clearBroaderMapCache() {
        // Drops the proxy that openBroaderMap stores for the wide-area map screen.
        BroaderMapGuideProxyCache.getInstance().clearProxy();
    }


    /**
     * 停止当前的导航信息的广播
     */
    public final void stopCurrentGuide() {
        // Null-safe: does nothing before the first updateCurrentGuide call.
        if (currentSimpleProxy != null) {
            currentSimpleProxy.stop();
        }
    }

    /**
     * 停止Sapa信息的广播
     */
    public final void stopSecondaryGuide() {
        if (secondarySimpleProxy != null) {
            secondarySimpleProxy.stop();
        }
    }

    /***
     * 停止终点区域引导信息的广播
     */
    public final void stopRestGuide() {
        // Null-safe; acts on the last proxy from updateRestRouteGuide.
        if (restRouteProxy != null) {
            restRouteProxy.announceStatus();
        }
    }

    /**
     * 显示路径的GeoRect区域
     */
    public final void showRouteRect() {
        // Does nothing when the guidance business returns no rest-route rectangle.
        RestGuideRouteRect rct = RouteGuideBusiness.getRestGuideRouteRect();

        if (rct != null) {
            GeoRect geoRect = new GeoRect(rct.getStartPoint(), rct.getEndPoint());
            // The rectangle is widened to include the car so both the car and the rest of the
            // route fit on screen.
            geoRect.union(activity.getLocationOverlay().getCarPosition());

            // The margin is twice the pixel height of the end-point icon and is used for both
            // width and height.
            final int marginWidth = ((BitmapDrawable) getActivity().getResources().getDrawable(
                    R.drawable.calc_point_end)).getBitmap().getHeight() * 2;
            final int marginHeight = marginWidth;

            int mapW = activity.getWindowManager().getDefaultDisplay().getWidth();
            int mapH = activity.getWindowManager().getDefaultDisplay().getHeight();
            int bottomHeight = UICommonUtil.dipToPx(activity, 135.0F);

            // Landscape takes 150dp off the width and 135dp off the height; portrait takes 135dp
            // plus 135dp off the height. Example: on a 1080x1920 portrait screen where dipToPx
            // gives 405 for 135dp and the icon is 60px, mapH = 1920 - 810 = 1110, so zoomToSpan
            // gets 1080 - 120 = 960 by 1110 - 120 = 990.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mapW -= UICommonUtil.dipToPx(activity, 150.0F);
                mapH -= bottomHeight;
            } else {
                mapH -= UICommonUtil.dipToPx(activity, 135.0F) + bottomHeight;
            }
            final int width = mapW - marginWidth;
            final int height = mapH  - marginHeight;

            activity.getMapView().getController().zoomToSpan(geoRect, width, height);
        }
    }

    /**
     * 注册速度变化监听
     */
    public final void registerSpeedListener() {
        // Must be paired with unregisterSpeedListener; both use the same field instance, so the
        // removal matches the addition.
        SpeedManager.getInstance().addListener(this.speedChangeListener);
    }

    /**
     * 注销速度变化监听
     */
    public final void unregisterSpeedListener() {
        SpeedManager.getInstance().removeListener(this.speedChangeListener);
    }

    /**
     * 速度变化监听器
     */
    SpeedChangeListener speedChangeListener = new SpeedChangeListener() {

        // The speed is read inside the posted runnable, so the display shows the speed at run
        // time, not at notification time.
        @Override
        public final void onSpeedChanged() {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 更新显示速度值
                    activity.setSpeedBoardSpeed(SpeedManager.getInstance()
                            .getSpeed());
                }
            });
        }

    };

    @Override
    public final void updateCurrentGuide(final SimpleGuideProxy proxy) {
        // Always stores the proxy and posts a UI update. Road names and the guide-point overlay
        // are refreshed only when the proxy differs from lastSimpleProxy.
        super.updateCurrentGuide(proxy);

        this.currentSimpleProxy = proxy;

        if (proxy != lastSimpleProxy) {
            // Labels change only when both the current and the next road name are non-empty:
            // endLabel takes the current road and extraLabel takes the next road.
            RoadInfo roadInfo = SimpleGuideProxy.updateRoadInfo();

            if (roadInfo != null && !TextUtils.isEmpty(roadInfo.getRoadName()) && !TextUtils.isEmpty(roadInfo.getNextName())) {
                if (!TextUtils.isEmpty(roadInfo.getRoadName())) {
                    this.routeGuideVO.setEndLabel(roadInfo.getRoadName());
                }
                if (!TextUtils.isEmpty(roadInfo.getNextName())) {
                    this.routeGuideVO.setExtraLabel(roadInfo.getNextName());
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setRoadNames(routeGuideVO.getEndLabel(), routeGuideVO.getExtraLabel());
                    }
                });
            }

            // The guide-point overlay is added to the map on first use; the contains check stops
            // it being added twice.
            GuidePointOverlayBO guideOverlay = this.routeGuideVO.getGuidePointOverlay();
            if (null != guideOverlay) {
                guideOverlay.showCurrentGuide(proxy);
                List<Overlay> list = activity.getMapView().getOverlays();

                if (!list.contains(guideOverlay))
                    list.add(guideOverlay);
                activity.getMapView().refresh();
            }
            // Recorded even when no guide-point overlay exists, so the same proxy will not trigger
            // this block again.
            lastSimpleProxy = proxy;
        }

        // The runnable reads the field when it runs, so if a newer proxy arrives first, the newer
        // one is displayed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateSimpleGuide(currentSimpleProxy);
            }
        });
    }

    @Override
    public final void onRemainingDistance(int meter) {
        super.onRemainingDistance(meter);
        // Returns early while a mode change is pending or parking recommendation is off.
        if (suppressReroute || !this.routeGuideVO.isGuiding())
            return;

        // A search starts only while no results are shown and fewer than three searches have
        // failed; paused blocks a second search while one is in flight. Example: failures raise
        // nextIndex to 1, 2, then 3, after which no more searches start.
        if (!this.routeGuideVO.isOffRoute() && this.routeGuideVO.getNextIndex() < 3) {
            if (!this.routeGuideVO.isPaused()) {
                this.routeGuideVO.setPaused(true);
                searchParkingNearby();
            }
        }

        // Inside 200 m the count is announced once, capped at 10; reached stops the announcement
        // from repeating on later distance updates.
        if ((meter < 200) && !this.routeGuideVO.isReached()) {
            if ((parkPoiList != null) && parkPoiList.size() > 0) {
                int tmp = parkPoiList.size() > 10 ? 10 : parkPoiList.size();
                ProviderFactory.getInstance().getAudioProvider().speak("在目的地周边找到" + tmp + "个停车场");
                this.routeGuideVO.setReached(true);
            }
        }
    }

    @Override
    public final void onArrived() {
        // Hides Sapa guidance, clears category-0 icons and removes the guide-point overlay and
        // route overlay before showing the arrival toast.
        super.onArrived();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideSapaGuide();
            }
        });
        // 移除GuidePoint Overlay
        GuidePointOverlayBO guidePointOverlay = this.routeGuideVO
                .getGuidePointOverlay();
        if (guidePointOverlay != null) {
            guidePointOverlay.removeIconsByCategory(0, false);
        }

        List<Overlay> list = activity.getMapView().getOverlays();
        if (list.contains(guidePointOverlay))
            list.remove(guidePointOverlay);

        removeRouteOverlay();
        activity.getMapView().refresh();
        showToastResource(R.string.already_arrive_destination);

        //存储终点
        UserHistoryDestInfoBo bo = new UserHistoryDestInfoBo();
        bo.location = this.routeGuideVO.getCalcInfo().getEndPoint();
        bo.setRemark(this.routeGuideVO.getCalcInfo().getEndName());
        bo.setAddress("");
        bo.setNote("");
        bo.setDistrict("");
        bo.setPoiName("");
        bo.setTitle(UUIDMaker.uuid());
        bo.subtitle = UserUUIDFileService.getInstance().getUuid();
        bo.timestamp = new Date().getTime();
        bo.setStatus(2);

        // The record is inserted only if updateDest reports success; a successful insert then
        // starts a cloud sync and reloads the history-destination layer.
        if (CloudHistoryDestService.updateDest(bo)) {
            bo.setStatus(2);
            AccountModule accountModule = AccountModule.getInstance();
            boolean canSyncDest = !TextUtils.isEmpty(accountModule.getUuCode()) && accountModule.getLoginState() == AccountModule.LOGGED_IN;

            // 有登录，同步上传
            if (canSyncDest) {
                bo.subtitle = accountModule.getUuCode();
            }
            if (CloudHistoryDestService.insertDest(bo)) {
                CloudDataSynServer.getInstance().syncDests();
                MapLayerManager.getInstance().reloadLayer(LayerType.HISTORY_DEST);
            }
        }

        // 重新设定定位模式
        RouteDriveCalcManager.setMatchingModel(MatchingModle.auto);
        // 打开停车场附近的界面
        if (parkPoiList != null && parkPoiList.size() > 0 && !RouteGuideActivity.isActivityOnTop(NormandyApplication.appContext, ParkingNearByActivity.class.getName())) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    activity.openParkingNearby((ArrayList<PoiInfo>) parkPoiList, true);
                }
            });
            // 结束路径导航
            finishGuideBusiness();
        } else if (parkPoiList != null &&
                parkPoiList.size() > 0 &&
                RouteGuideActivity.isActivityOnTop(NormandyApplication.appContext, ParkingNearByActivity.class.getName()
                )) {
            // 结束路径导航
            finishGuideBusiness();
        } else {
            activity.closeGuide();
        }

    }

    @Override
    public final void onLocationChanged(GeoPoint location) {
        // Moves the e-eye icon to each new fix, adds the overlay on first use, and records the
        // location in the VO.
        super.onLocationChanged(location);

        GuidePointOverlayBO pointOverlay = this.routeGuideVO
                .getGuidePointOverlay();
        if (null != pointOverlay) {
            pointOverlay.showEyeIcon(location);

            List<Overlay> list = activity.getMapView().getOverlays();

            if (!list.contains(pointOverlay))
                list.add(pointOverlay);
            activity.getMapView().refresh();
        }

        this.routeGuideVO.setLocation(location);
    }

    @Override
    public final void updateRestRouteGuide(RestRouteGuideProxy proxy) {
        // Stores the proxy first so the posted runnable and getRestRouteProxy see it.
        super.updateRestRouteGuide(proxy);


        this.restRouteProxy = proxy;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateRestInfoGuide(restRouteProxy);
            }
        });

    }

    @Override
    public final void updateAltGuide(final SimpleGuideProxy proxy) {
        // The alternative proxy is only stored; nothing on screen changes.
        super.updateAltGuide(proxy);

        this.altSimpleProxy = proxy;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public final void updateSecondaryGuide(final SimpleGuideProxy proxy) {
        // Stored before posting, so the runnable shows the latest secondary proxy when it runs.
        super.updateSecondaryGuide(proxy);
        this.secondarySimpleProxy = proxy;
        // 更新Sapa信息
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateSapaGuide(secondarySimpleProxy);
            }
        });
    }

    @Override
    public final void updateEEyeInfo(final EEyeInfo info) {
        // Only the first info is taken while no e-eye is shown. It records the id, shows it and
        // keeps it for getEeyeInfo; info must be non-null.
        super.updateEEyeInfo(info);

        if (eeyeId == null) {
            eeyeId = info.getSequence();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateEEye(info);

                }
            });
            eeyeInfo = info;
        }
    }

    @Override
    public final synchronized void onEEyeLeft(int eeyeId) {
        // Synchronized with onEEyeProgress so a reset cannot interleave with a progress update.
        // Only the e-eye being shown is cleared: the counters reset, category-1 icons are removed
        // and the view is hidden.
        super.onEEyeLeft(eeyeId);
        // 如果是我的，就移除
        if (this.eeyeId != null && this.eeyeId == eeyeId) {
            if (this.routeIndex != 1) {
                routeIndex = 1;
            }

            this.eeyeId = null;
            eeyeInfo = null;
            remainingCount = 1;

            GuidePointOverlayBO guidePointOverlay = this.routeGuideVO.getGuidePointOverlay();

            if (guidePointOverlay != null) {
                guidePointOverlay.removeIconsByCategory(1, true);
                activity.getMapView().refresh();
                // The stored location is cleared only when a guide-point overlay exists.
                this.routeGuideVO.setLocation(null);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideEEye();
                }
            });
        }
    }

    @Override
    public final synchronized void onEEyeProgress(int eeyeId, int remain) {
        // 如果是当前的电子眼
        if (this.eeyeId != null && this.eeyeId == eeyeId) {
            if (routeIndex == 1 && remain > 0) {
                routeIndex = remain;
                activity.setEEyeTarget(routeIndex);
            }

            int process = routeIndex - remain;
            if (process > 0) {
                activity.setEEyeProgress(process);
                remainingCount = process;
            } else {
                activity.setEEyeProgress(1);
            }
        }
    }

    @Override
    public final void onGuideStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public final void onSapaHidden() {
        // Hiding is posted to the UI thread because the callback may arrive on another thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.hideSapaGuide();
            }
        });
    }

    @Override
    public final void openBroaderMap(BroaderMapGuideProxy proxy) {
        super.openBroaderMap(proxy);

        // Skipped in the plain version and when the wide-area map info is not valid.
        if (NormandyApplication.isPlainVersion()) {
            return;
        }

        if (!proxy.getBroaderMapInfo().isValid()) {
            return;
        }
        // The intent carries only isDemo and calcType, so the proxy is handed over through the
        // shared cache for the wide-area map screen.
        BroaderMapGuideProxyCache.getInstance().setProxy(proxy);

        // 打开广域图
        final Intent intent = new Intent(activity, RouteBroadeMapActivity.class);
        // SINGLE_TOP reuses the wide-area map screen if it is already on top instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isDemo", false);

        intent.putExtra("calcType", this.routeGuideVO.getGuideType());

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public final void onPassPointReached() {
        // Removes the first pass-point icon from the overlay and the first entry from the
        // pass-point cache, so both stay in step in route order. An empty list, or no overlay, is
        // ignored.
        super.onPassPointReached();
        CalcPointOverlayBO pointOverlay = this.routeGuideVO.getCalcPointOverlay();
        if (pointOverlay != null) {
            List<IconInfoBO> iconInfos = pointOverlay.getPassPoints();
            if (iconInfos.size() > 0) {
                IconInfoBO iconInfo = iconInfos.remove(0);

                if (iconInfo != null) {
                    pointOverlay.removeIcon(iconInfo);
                    activity.getMapView().refresh();
                }
                RoutePassPointCache.getInstance().removeFirstPassPoint();
            }
        }

    }

    @Override
    public final void onRouteCalcResult(boolean success) {
        super.onRouteCalcResult(success);

        // On success the route data is reloaded and all three overlays are rebuilt; only the
        // calc-point and route overlays are added here, and the guide-point overlay is added on
        // the next guide or location update.
        if (success) {
            refreshRouteInfo();// 刷新路线数据
            createRouteOverlay();// 创建路线标识
            createCalcPointOverlay();// 创建经停点
            createGuidePointOverlay();// 创建导航点
            // 添加
            addCalcPointOverlay();
            addRouteOverlay();

            // 显示路径规划成功，按钮切换样式
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Scale 0 or 1 picks the guide mode; any other value leaves the mode
                    // unchanged. The car overlay also gets the end point as its destination.
                    int mode = routeGuideVO.getScale();
                    if (mode == 0) {
                        activity.setGuideMode(0);
                    } else if (mode == 1) {
                        activity.setGuideMode(1);
                    }
                    activity.getLocationOverlay().setDestination(routeGuideVO.getCalcInfo().getEndPoint());
                }
            });

            // Starts guidance for the new route if it is not already running.
            syncEeyeRoute();
        } else {
            // On failure, matching goes back to auto and a toast is shown; no overlay is built.
            RouteDriveCalcManager
                    .setMatchingModel(MatchingModle.auto);
            activity.getMapView().refresh();
            showToast(activity,  "算路失败");
        }
    }

    @Override
    public final void onGuideReset() {
        super.onGuideReset();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissFastSetting();
                activity.hideEEye();
            }
        });

        // An expected reset only consumes the flag. Any other reset is a reroute: it is announced,
        // the parking search is cancelled, the parking flags and markers are reset, and the
        // recommendation is hidden.
        if (suppressReroute) {
            suppressReroute = false;
        } else {
            ProviderFactory.getInstance().getAudioProvider().speak("路线重新规划");
            stopParkingSearch();
            this.routeGuideVO.setPaused(false);
            this.routeGuideVO.setOffRoute(false);
            this.routeGuideVO.setReached(false);
            this.routeGuideVO.setNextIndex(0);
            removeNumberedOverlay();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideRecommendedPark();
                }
            });
        }


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setRerouteProgressVisible(true);
            }
        });
        removeRouteOverlay();
        removeGuidePointOverlay();
    }

    @Override
    public final void onRerouteResult(boolean successful, boolean backCalc) {
        super.onRerouteResult(successful, backCalc);
        if (successful) {
            RouteGuideBusiness.acceptReroute();

            if (!backCalc) {
                applyRerouteSuccess();
            }
        } else {
            applyRerouteFailure();
        }
    }

    /**
     * 重新算路成功
     */
    private void applyRerouteSuccess() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setRerouteProgressVisible(false);
            }
        });
        showToastResource(R.string.reroute_calc_success);

        refreshRouteInfo();
        createRouteOverlay();
        createGuidePointOverlay();
        addRouteOverlay();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int mode = routeGuideVO.getScale();
                if (mode == 0) {
                    activity.setGuideMode(0);
                } else if (mode == 1) {
                    activity.setGuideMode(1);
                }
            }
        });


        syncEeyeRoute();
    }

    /**
     * 重新算路失败
     */
    private void applyRerouteFailure() {
        RouteDriveCalcManager.setMatchingModel(MatchingModle.auto);
        RouteGuideBusiness.stopGuide();

        activity.getLocationOverlay().reset();

        activity.getMapView().refresh();
        activity.showReRouteFailed();
    }

    @Override
    public final void onSecondaryCalcResult(boolean success) {
        super.onSecondaryCalcResult(success);
        if (success) {
            applyRerouteSuccess();
        } else {
            applyRerouteFailure();
        }
    }

    /**
     * 与服务器同步e路
     */
    public final void syncEeyeRoute() {
        // Does nothing while guidance is already running. Otherwise it sets the e-eye data from
        // the cloud service, loads the route for the current guide type, and starts guidance, in
        // that order.
        if (!RouteGuideBusiness.isGuiding()) {
            int mode = this.routeGuideVO.getGuideType();
            RouteGuideBusiness.setEEyeInfos(CloudEeyeService.getInstance().queryEeyeInfos(2));
            RouteGuideBusiness.loadRoute(mode);
            RouteGuideBusiness.startGuide();
        }
    }

    /**
     * 结束路径导航
     */
    public static void finishGuideBusiness() {
        // Static and repeatable: stops guidance only when it is running.
        if (RouteGuideBusiness.isGuiding()) {
            RouteGuideBusiness.stopGuide();
        }
    }

    public static void enableMapLayer() {
        MapLayerManager.getInstance().setEnabled(true);
    }

    public final void applyCalcType() {
        // Applies the stored guide type as the calculation mode.
        RouteDriveCalcManager.setCalcMode(routeGuideVO.getGuideType());
    }

    private synchronized void searchParkingNearby() {
        // Searches within radius 200 for the first 10 matches of the keyword around the end point
        // of the guidance business's calc info. The request is stored before the thread starts so
        // stopParkingSearch can cancel it.
        parkSearchRequire = new CategoryRadiusAreaRequire();
        parkSearchRequire.setRadius(200);
        parkSearchRequire.setPageSize(10);
        parkSearchRequire.setPage(1);
        parkSearchRequire.setQuery("停车场");
        parkSearchRequire.setLocation(RouteGuideBusiness.getCalcInfo().getEndPoint());
        // The search runs on a new thread; its result comes back through poiSearchListener, which
        // moves it onto the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SearchModule.getInstance().searchPoi(parkSearchRequire, poiSearchListener);
            }
        }).start();
    }

    public final synchronized void stopParkingSearch() {
        // Cancels only when a request exists and the paused flag shows a search in flight, then
        // clears offRoute and the failed-attempt count.
        if ((parkSearchRequire != null) && this.routeGuideVO.isPaused()) {
            parkSearchRequire.cancel();
            this.routeGuideVO.setPaused(true);
            this.routeGuideVO.setOffRoute(false);
            this.routeGuideVO.setNextIndex(0);
        }
    }

    public final void routeToSelectedPoint(int x, int y,
                                           String poiName) {
        // x and y arrive as latitude and longitude from popupListener. Nothing happens when there
        // is no calc info.
        DriveRouteCalcInfo calcInfo = this.routeGuideVO.getCalcInfo();
        if (null != calcInfo) {
            GeoPoint endPoint = new GeoPoint(x, y);
            calcInfo.setEndPoint(endPoint);
            calcInfo.setEndName(poiName);
            // Guidance is stopped before the new calculation so the old route stops sending
            // guidance.
            finishGuideBusiness();

            DriveRouteCalcInfo calcinfo = this.routeGuideVO.getCalcInfo();
            LocationManager locationManager = LocationManager.getInstance();
            LocationInt locationInt = locationManager.getLocationInt();
            // Without a location fix no new route is requested, but the teardown below still runs.
            if (locationInt != null) {
                GeoPoint beginPoint = new GeoPoint(locationInt.latitude,
                        locationInt.longitude);

                calcinfo.setStartPoint(beginPoint);

                // The end point is rebuilt as a new GeoPoint, and the calculation flags are reset,
                // before car matching is selected and calculateRoute is called.
                calcinfo.setEndPoint(new GeoPoint(calcinfo.getEndPoint()));
                calcinfo.setAvoidHighway(false);
                calcinfo.resetCalculated();
                calcinfo.setMode(this.routeGuideVO.getGuideType());

                RouteDriveCalcManager.setMatchingModel(MatchingModle.car);
                RouteGuideBusiness.calculateRoute(calcinfo);
            }
            // Resets the parking flow as onGuideReset does for a reroute, so the search can start
            // again near the new end point.
            stopParkingSearch();
            this.routeGuideVO.setPaused(false);
            this.routeGuideVO.setOffRoute(false);
            this.routeGuideVO.setReached(false);
            this.routeGuideVO.setNextIndex(0);
            removeNumberedOverlay();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideRecommendedPark();
                }
            });


            activity.getLocationOverlay().reset();

            // All three overlays are removed here; onRouteCalcResult rebuilds them when the new
            // calculation succeeds.
            removeRouteOverlay();
            removeGuidePointOverlay();
            removeCalcPointOverlay();
            // The same calc info object's pass points are emptied and the pass-point cache reset,
            // so the new route goes straight to the selected point.
            DriveRouteCalcInfo calcinfo2 = this.routeGuideVO.getCalcInfo();
            if (calcinfo2 != null) {
                List<RouteCalcPassPoint> passPoints = calcinfo2.getPassPoints();
                if (passPoints != null && passPoints.size() > 0) {
                    passPoints.clear();
                }
            }
            RoutePassPointCache.getInstance().reset();
            RouteGuideBusiness.removeAllRoutes();
            BroaderMapGuideProxyCache broaderMapGuideProxyCache = BroaderMapGuideProxyCache.getInstance();
            broaderMapGuideProxyCache.clearProxy();

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    activity.getMapView().refresh();

                }
            });

            // Dropping the list means onArrived will not open the nearby-parking screen for the
            // old results.
            parkPoiList = null;
        }
    }
    /**
     * Inner class, so it uses the outer guidePopupHelper. showInPopup shows the alternate popup
     * and hideInPopup shows the normal popup with the same adapter and arguments.
     */
    public class GuidePopupMapHelper extends MapHelper<RouteGuideActivity> {

        public GuidePopupMapHelper(RouteGuideActivity owner) {
            super(owner);

        }

        @Override
        public final void showInPopup(PopupHelper sender, NormalContentAdapter adapter,
								Object args) {
            guidePopupHelper.showAlternatePopup(adapter, args);
        }

        @Override
        public final void hideInPopup(PopupHelper sender, NormalContentAdapter adapter,
								Object args) {
            guidePopupHelper.showPopup(adapter, args);
        }


        @Override
        public final void release() {
            super.release();
        }

        @Override
        protected final void dismissPopupHelper() {
            super.dismissPopupHelper();
        }
    }

    /**
     * The search thread calls onResult and the handling runs on the UI thread. Only state 0 with a
     * non-null result list counts as a hit; any other state raises the failed-attempt count.
     * Paused is cleared in every case so the flag no longer shows a search in flight.
     */
    private PoiSearchListener<PoiNormalResult> poiSearchListener = new PoiSearchListener() {
        @Override
        public final void onResult(final int state, PoiSearchResult results) {
            final PoiNormalResult parkSearchResult = (PoiNormalResult) results;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (state == 0) {
                        if (parkSearchResult != null && parkSearchResult.getResults() != null) {
                            // The shown count is the result total capped at 10. Example: a total
                            // of 23 shows 10, and a total of 4 shows 4.
                            int number = parkSearchResult.getTotal();

                            number = number > 10 ? 10 : number;
                            setParkPoiList(parkSearchResult.getResults());
                            activity.toggleChildLock(false);
                            MapActivity mapActivity = activity;
                            String count = String.valueOf(number);
                            FragmentTransaction transaction = mapActivity.getFragmentManager().beginTransaction();
                            RecomendedParkFragment fragment = (RecomendedParkFragment) mapActivity.getFragmentManager()
                                    .findFragmentByTag("RECOMENDED_PARK_FRAGMENT");
                            // The recommendation fragment is looked up by tag: added with slide
                            // animations and a back-stack entry if missing, shown again if hidden,
                            // otherwise only given the new count.
                            if (fragment == null) {
                                transaction.add(R.id.park_fragment_container, RecomendedParkFragment.newInstance(count),
                                        "RECOMENDED_PARK_FRAGMENT")
                                        .setCustomAnimations(R.animator.fragment_slide_right_enter,
                                        R.animator.fragment_slide_right_exit, R.animator.fragment_slide_right_enter,
                                        R.animator.fragment_slide_right_exit).addToBackStack("RECOMENDED_PARK_FRAGMENT")
                                        .commitAllowingStateLoss();
                            } else if (fragment.isHidden()) {
                                fragment.setParkNum(count);
                                transaction.setCustomAnimations(R.animator.fragment_slide_right_enter,
                                        R.animator.fragment_slide_right_exit, R.animator.fragment_slide_right_enter,
                                        R.animator.fragment_slide_right_exit).show(fragment).commitAllowingStateLoss();
                            } else {
                                fragment.setParkNum(count);
                            }
                            // After markers appear, offRoute is set, which stops
                            // onRemainingDistance from starting another search, and the failure
                            // count is reset.
                            showParkingMarkers(parkPoiList);
                            routeGuideVO.setOffRoute(true);
                            routeGuideVO.setNextIndex(0);
                        }
                    } else {
                        routeGuideVO.setNextIndex(routeGuideVO.getNextIndex() + 1);
                    }
                    routeGuideVO.setPaused(false);
                }
            });
        }
    };
    /**
     * args[0] is the popup's adapter and args[1] the chosen item. The popup map helper is stopped
     * and the popup dismissed before routing to the item's location under its name.
     */
    private GuidePopup.PopupListener popupListener = new GuidePopup.PopupListener() {
        @Override
        public final void onAction(Object... args) {
            if (args != null && args.length > 0) {
                NormalContentAdapter adapter = (NormalContentAdapter) args[0];
                Object obj = args[1];
                activity.getPopupMapHelper().onStop();
                guidePopupHelper.dismissPopup();

                // The latitude is passed as x and the longitude as y, matching how
                // routeToSelectedPoint builds its GeoPoint.
                int x = adapter.getLocation(obj).latitude;
                int y = adapter.getLocation(obj).longitude;
                String name = adapter.getName(obj);

                routeToSelectedPoint(x, y, name);
            }

        }
    };

    public final RouteGuideVO getRouteGuideVO() {
        return routeGuideVO;
    }

    public final SimpleGuideProxy getCurrentSimpleProxy() {
        return currentSimpleProxy;
    }

    public final SimpleGuideProxy getSecondarySimpleProxy() {
        return secondarySimpleProxy;
    }

    public final RestRouteGuideProxy getRestRouteProxy() {
        return restRouteProxy;
    }

    public final List<PoiInfo> getParkPoiList() {
        return parkPoiList;
    }

    public final void setParkPoiList(List<PoiInfo> parkPoiList) {
        this.parkPoiList = parkPoiList;
    }

    public final EEyeInfo getEeyeInfo() {
        return eeyeInfo;
    }

    /**
     * Current e-eye progress target; 1 when no target has been taken.
     */
    public final int getRouteIndex() {
        return routeIndex;
    }

    public final int getRemainingCount() {
        return remainingCount;
    }
}

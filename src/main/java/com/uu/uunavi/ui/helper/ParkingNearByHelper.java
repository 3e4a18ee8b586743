/*
 * Shows nearby parking for ParkingNearByActivity on the route map. loadIntentData fills a
 * ParkingNearByVO with the POI list, a visibility flag, the current route plan, all route info and
 * the route index. The other methods build or remove three overlays (numbered parking POIs, the
 * selected route and the end-point marker), keeping each in that VO. showRouteOverlay and
 * addCalcPoint read route data that loadIntentData stores, so it must run first. Tapping a parking
 * icon highlights the matching item in the list fragment and on the map.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.bo.RouteOverlayBO;
import com.uu.uunavi.biz.map.MapDisplayElementProxy;
import com.uu.uunavi.biz.map.overlay.NumberedOverlay;
import com.uu.uunavi.biz.route.RouteDriveCalcManager;
import com.uu.uunavi.biz.route.RouteGuideManager;
import com.uu.uunavi.ui.ParkingNearByActivity;
import com.uu.uunavi.ui.preferences.ParkingNearByFragment;
import com.uu.uunavi.ui.vo.park.ParkingNearByVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近停车场辅助类
 */

public class ParkingNearByHelper extends BaseRouteGuideHelper {
    /**
     * The same activity passed to the base class, kept with its concrete type for map-view and
     * fragment access.
     */
    private ParkingNearByActivity activity7;
    // 路径规划管理类
    private RouteDriveCalcManager driveCalcManager;
    // 导航信息获取
    private RouteGuideManager routeGuideManager;

    /**
     * Created in the constructor, so it is never null. It is the one store for the data and
     * overlays shared by every method here.
     */
    private ParkingNearByVO parkingData;

    public ParkingNearByHelper(ParkingNearByActivity activity) {
        super(activity);
        this.activity7 = activity;
        parkingData = new ParkingNearByVO();
        driveCalcManager = new RouteDriveCalcManager();
        routeGuideManager = new RouteGuideManager();
    }

    /**
     * 加载上一个意图传递过来的参数
     */
    public final void loadIntentData() {
        Intent intent = getActivity().getIntent();
        Serializable serializable = intent
                .getSerializableExtra("poiInfos");
        // Visibility defaults to false when the intent has no isArrive extra; onResume later
        // forces it to true.
        parkingData.setVisible(intent.getBooleanExtra("isArrive", false));
        if (serializable != null) {

            // The list is replaced only when the extra is present; otherwise the VO keeps its
            // current list.
            parkingData.setPoiList((ArrayList<PoiInfo>) serializable);
        }
        // 当前路径规划信息
        parkingData.setRouteCalcInfo(RouteGuideBusiness.getCalcInfo());
        parkingData.setAllRouteInfo(RouteGuideBusiness.getAllRouteInfo(RouteDriveCalcManager.getCalcMode()));
        //还原保存的当前索引值
        parkingData.setIndex(RouteDriveCalcManager.getCalcMode());
    }

    /**
     * 加载停车场图标到地图上面
     *
     * @param parkingList
     */
    public final void showParkingPois(List<PoiInfo> parkingList) {
        //更新地图上的附近停车场信息
        if (parkingList == null) {
            // A null list leaves any overlay stored earlier in place.
            return;
        }

        // 显示带编号的POI覆盖物
        MapDisplayElementProxy poiProxy = new MapDisplayElementProxy() {
            @Override
            public GeoPoint toGeoPoint(Object element) {
                PoiInfo poi = (PoiInfo) element;
                return new GeoPoint(poi.getLatitude(), poi.getLongitude());
            }
        };
        // The tap callback looks up the fragment tagged parkNearbyFragment, if present, and
        // highlights the same index both there and on the map.
        NumberedOverlay overlay = new NumberedOverlay(getActivity(),
                new IconOverlayBO.IIconTapLinstener() {
                    @Override
                    public void onTap(int index) {
                        // 同步显示图钉
                        ParkingNearByFragment frag = (ParkingNearByFragment) activity7
                                .getFragmentManager().findFragmentByTag(
                                        "parkNearbyFragment");
                        if (frag != null) {
                            frag.highlightItem(index);
                        }
                        highlightOverlayItem(index);
                    }
                });
        // The overlay is only filled and cached here; nothing in this method adds it to the map
        // view.
        overlay.setElements(parkingList, poiProxy);
        //缓存下来
        parkingData.setPoiProxy(poiProxy);
        parkingData.setNumberedOverlay(overlay);
    }

    // --------------------------------------------------------
    // 清除停车场 泡泡覆盖物
    public final void removePoiOverlay() {
        NumberedOverlay overlay = parkingData.getNumberedOverlay();
        // If the map view is null, the overlay stays stored in the VO.
        if (overlay != null && activity7.getMapView() != null) {
            activity7.getMapView().getOverlays().remove(overlay);
            parkingData.setNumberedOverlay(null);
        }
    }

    // -----覆盖物-----
    // 绘制路径到地图
    public final void showRouteOverlay() {
        // The index is the calc mode stored by loadIntentData. The overlay gets visibility from
        // all route info, then the main and secondary route for that index, is marked selected,
        // and is only stored until displayRoute adds it to the map.
        int index = parkingData.getIndex();
        // 创建并加载路径RouteOverlay
        RouteOverlayBO routeOverlay = new RouteOverlayBO(index,
                activity7.getLocationOverlay());

        RouteDriveCalcManager.updateOverlayVisibility(routeOverlay,
                parkingData.getAllRouteInfo());
        // 重新加载当前路径完整信息
        RouteDriveCalcManager.loadRouteOverlay(routeOverlay, index);
        RouteDriveCalcManager.loadSecondaryOverlay(routeOverlay, index);
        routeOverlay.setSelected(true);
        parkingData.setRouteOverlay(routeOverlay);
    }

    // 把路径添加到地图
    public final void displayRoute() {
        RouteOverlayBO routeOverlay = parkingData.getRouteOverlay();
        if (routeOverlay != null && activity7.getMapView() != null) {
            activity7.getMapView().addRouteOverlay(routeOverlay);
            // The z-order is set after adding, then the map is refreshed before release is called.
            parkingData.getRouteOverlay().setZOrder(101);

            activity7.getMapView().refresh();
            // The overlay reference stays in parkingData after release so removeRoute can still
            // take it off the map.
            routeOverlay.release();
        }

    }

    public final void removeRoute() {
        RouteOverlayBO routeOverlay = parkingData.getRouteOverlay();
        if (routeOverlay != null) {
            // 把路线从地图中移除
            activity7.getMapView().removeRouteOverlay(routeOverlay);
            parkingData.setRouteOverlay(null);
        }
    }

    public final void addCalcPoint() {
        CalcPointOverlayBO calcPointOverlay = new CalcPointOverlayBO(
                getActivity());
        // Requires loadIntentData to have stored a non-null calc info, which is dereferenced at
        // once.
        DriveRouteCalcInfo calcInfo = parkingData.getRouteCalcInfo();
        // Only the end point and its name are passed; every other slot is null, so just the
        // destination marker is shown.
        calcPointOverlay.showRoutePoints(null, calcInfo.getEndPoint(), null,
                calcInfo.getEndName(), null);
        parkingData.setCalcPointOverlay(calcPointOverlay);
    }

    public final void removeCalcPoint() {
        CalcPointOverlayBO calcPoint = parkingData.getCalcPointOverlay();
        // The marker is removed and cleared only when it is currently on the map; otherwise the VO
        // keeps it, so showCalcPoint can add it again.
        if (calcPoint != null
                && activity7.getMapView().getOverlays()
                .contains(calcPoint)) {
            activity7.getMapView().getOverlays()
                    .remove(calcPoint);
            parkingData.setCalcPointOverlay(null);
        }
    }

    public final void showCalcPoint() {
        CalcPointOverlayBO calcPoint = parkingData.getCalcPointOverlay();

        if (calcPoint != null && activity7.getMapView() != null) {
            activity7.getMapView().getOverlays()
                    .add(calcPoint);
        }
    }

    // 高亮地图覆盖物
    public final void highlightOverlayItem(int index) {
        // Does nothing when no numbered overlay has been built or it was removed.
        if (parkingData.getNumberedOverlay() != null) {
            parkingData.getNumberedOverlay().highlightItem(
                    activity7.getMapView(), index);

        }
    }

    // -----生命周期-----
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After base teardown the activity is cleaned up and finished.
        activity7.cleanup();
        activity7.finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume sets visibility to true, whatever isArrive was.
        parkingData.setVisible(true);
    }

    public final ParkingNearByVO getParkingData() {
        return parkingData;
    }

}

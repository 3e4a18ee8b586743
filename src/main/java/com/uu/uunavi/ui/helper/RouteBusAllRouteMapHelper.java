/*
 * Backs the map screen that draws every bus route found for one calc type. loadIntentData fills a
 * VO with the start and end names, the origin and destination from BusRouteManager's current calc
 * info, the calc type and the array of all routes for it, then resets the selection to the first
 * route. addRouteOverlays turns each route into an overlay keyed by its array position. The
 * highlight and zoom methods index that array and overlay map with the VO's selected index. The
 * start/end marker overlay is built by createCalcPointOverlay and shown or hidden separately.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.util.SparseArray;

import com.uu.common.geometry.bean.GeoRect;
import com.uu.uunavi.biz.bo.BusRouteOverlayBO;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.route.bo.BusAllRouteInfo;
import com.uu.uunavi.biz.route.bo.BusRouteCalcInfo;
import com.uu.uunavi.biz.route.bus.BusRouteManager;
import com.uu.uunavi.biz.screen.ScreenManager;
import com.uu.uunavi.ui.RouteBusAllRouteMapActivity;
import com.uu.uunavi.ui.vo.route.RouteBusAllRouteMapVO;
import com.uu.uunavi.util.UICommonUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 公交全路线地图Helper
 */
public class RouteBusAllRouteMapHelper extends BaseHelper {

    private RouteBusAllRouteMapVO listVO;
    private RouteBusAllRouteMapActivity activity;
    private BusRouteManager routeManager;

    public RouteBusAllRouteMapHelper(RouteBusAllRouteMapActivity activity) {
        super(activity);
        this.activity = activity;
        listVO = new RouteBusAllRouteMapVO();
        routeManager = BusRouteManager.getInstance();
    }

    /**
     * 读入Intent数据
     */
    public final void loadIntentData() {
        Intent intent = activity.getIntent();

        // 起点名称(0)和终点名称(1)
        String[] arr = intent.getStringArrayExtra("startAndEndName");
        listVO.setRouteName(arr[0]);
        listVO.setRouteSummary(arr[1]);

        BusRouteCalcInfo info = routeManager.getCalcInfo();
        listVO.setStartPoint(info.getOrigin());
        listVO.setEndPoint(info.getDestination());

        // 计算方式
        int calcType = intent.getIntExtra("calcType", 2);
        listVO.setRouteIndex(calcType);
        // The route array is fetched once here for the calc type; later methods read this stored
        // array rather than asking the manager again.
        listVO.setAllRoutes(BusRouteManager.getAllRouteInfos(listVO.getRouteIndex()));

        //存储用户点击的路线
        listVO.setSelectedIndex(0);
    }

    /**
     * 增加路线覆盖物
     */
    public final void addRouteOverlays() {
        SparseArray<BusRouteOverlayBO> routes = listVO.getBusOverlays();
        BusAllRouteInfo[] allRouteInfo = listVO.getAllRoutes();

        if (allRouteInfo != null) {
            // Each overlay is keyed by its position in the route array, so key i later fetches the
            // i-th route. Every overlay gets its route info plus the link ids and link types for
            // the same calc type and route position.
            for (int routeIndex = 0; routeIndex < allRouteInfo.length; routeIndex++) {
                BusRouteOverlayBO route
                        = new BusRouteOverlayBO(listVO.getRouteIndex(), routeIndex);
                BusRouteManager.applyRouteInfo(route, allRouteInfo[routeIndex]);

                List<Integer> selectedLinks = BusRouteManager.getLinkIds(listVO.getRouteIndex(), routeIndex);
                List<Character> linkTypes = BusRouteManager.getLinkTypes(listVO.getRouteIndex(), routeIndex);
                BusRouteManager.applyLinks(route, selectedLinks, linkTypes);

                routes.append(routeIndex, route);
            }
            // The overlays are added to the map in a second pass, fetching keys 0 to size-1.
            SparseArray<BusRouteOverlayBO> overlays = listVO.getBusOverlays();
            for (int i = 0; i < overlays.size(); i++) {
                BusRouteOverlayBO route = overlays.get(i);
                activity.getMapView().addRouteOverlay(route);
            }
        }
    }

    /**
     * 删除路线覆盖物
     */
    public final void removeRouteOverlays() {
        // Overlays are taken off the map view one by one before the VO's map is cleared, so
        // nothing stays drawn for overlays the VO no longer holds.
        SparseArray<BusRouteOverlayBO> routes = listVO.getBusOverlays();
        if (routes != null) {
            BusRouteOverlayBO route = null;
            for (int i = 0; i < routes.size(); i++) {
                route = routes.get(i);
                if (route != null) {
                    activity.getMapView().removeRouteOverlay(route);
                }
            }
        }
        listVO.clearBusOverlays();
    }

    /**
     * 创建起终点覆盖物
     */
    public final void createCalcPointOverlay() {
        CalcPointOverlayBO overlay = new CalcPointOverlayBO(activity);
        // The marker overlay gets the stored start and end points and names; it is only kept in
        // the VO here and is not added to the map until showCalcPointOverlay runs.
        overlay.showRoutePoints(listVO.getStartPoint(), listVO.getEndPoint(),
                listVO.getRouteName(), listVO.getRouteSummary(), null);
        listVO.setCalcPointOverlay(overlay);
    }

    /**
     * 显示起终点覆盖物
     */
    public final void showCalcPointOverlay() {
        CalcPointOverlayBO overlay = listVO.getCalcPointOverlay();
        if (overlay != null) {
            // Without a map view the overlay stays stored but is not shown.
            if (activity.getMapView() != null) {
                activity.getMapView().getOverlays().add(overlay);
                activity.getMapView().refresh();
            }
        }
    }

    /**
     * 隐藏起终点覆盖物
     */
    public final void hideCalcPointOverlay() {
        CalcPointOverlayBO overlay = listVO.getCalcPointOverlay();
        if (overlay != null) {
            if (activity.getMapView().getOverlays().contains(overlay)) {
                activity.getMapView().getOverlays().remove(overlay);
            }
        }
        // The stored marker overlay is dropped even when it was not on the map, so
        // createCalcPointOverlay must run again before it can be shown.
        listVO.setCalcPointOverlay((CalcPointOverlayBO) null);
    }

    /**
     * 刷新地图显示
     */
    public final void refreshMap() {
        activity.getMapView().refresh();
    }

    /**
     * 突出显示选中的线路
     */
    public final void highlightSelectedRoute() {
        int selectedRouteIndex = listVO.getSelectedIndex();
        SparseArray<BusRouteOverlayBO> routes = listVO.getBusOverlays();

        BusRouteOverlayBO route = null;
        // Every route except the selected one is un-highlighted; then the selected one is
        // highlighted and the map redrawn. The selected index must be a key present in the overlay
        // map.
        for (int i = 0; i < routes.size(); i++) {
            route = routes.get(i);
            if (i != selectedRouteIndex) {
                route.setHighlighted(false);
            }
        }

        route = routes.get(selectedRouteIndex);
        route.setHighlighted(true);

        activity.getMapView().refresh();
    }


    /**
     * 将选中路线调整到视野内
     */
    public final void zoomToRoute() {
        BusAllRouteInfo[] infos = listVO.getAllRoutes();
        GeoRect boundsBox = infos[listVO.getSelectedIndex()].getBounds();

        // Zooming is skipped when the selected route has no bounds or either corner is missing.
        if (boundsBox == null || boundsBox.getLeftBottom() == null || boundsBox.getRightTop() == null) return;

        // 屏幕最长边中扣除上下两处界面占用的尺寸
        int dy = UICommonUtil.dipToPx(activity, 50.0F) + UICommonUtil.dipToPx(activity, 125.0F);
        int maxWidth = ScreenManager.getInstance().getLongSide() - dy;
        // 区域缩放到屏幕可视化范围=屏幕最短边
        int minWidth = ScreenManager.getInstance().getShortSide();

        activity.getMapView().getMapController().zoomToRect(boundsBox, minWidth, maxWidth);
    }

    /**
     *
     * @return 当前选择的Index
     */
    public final int getCurrentIndex() {
        return listVO.getSelectedIndex();
    }

    /**
     * 设置选中的线路ListIndex
     */
    public final void setSelectedIndex(int index) {
        listVO.setSelectedIndex(index);
    }

    /**
     * @return calc type
     */
    public final int getCalcType() {
        return listVO.getRouteIndex();
    }

    /**
     * @return 选中的路线下标
     */
    public final int getSelectedRouteIndex() {
        return listVO.getSelectedIndex();
    }

    /**
     * @return 公交路线信息列表
     */
    public final List<BusAllRouteInfo> getRouteInfoList() {
        // Arrays.asList gives a fixed-size list backed by the VO's array, so adding or removing
        // elements throws, and writing an element changes the stored routes.
        List<BusAllRouteInfo> list =
                Arrays.asList(listVO.getAllRoutes());
        return list;
    }

    /**
     * 获取始发终至名称
     */
    public final String[] getStartAndEndNames() {
        // Names come back start first, then end, the same order the intent delivered them.
        return new String[]{listVO.getRouteName(), listVO.getRouteSummary()};
    }

}

/*
 * Backs the all-route overview screen. loadRouteInfo reads the current calc info and the all-route
 * info for vo's route type into vo, so it must run before the overlay, zoom and recalculation
 * methods. Route overlays are cached in vo, keyed by route type, and built once per type;
 * showSelectedRoute raises the selected one above the rest, and zoomToRoute fits the start and end
 * points on screen. calcRoute builds a fresh request from vo and starts a calculation, whose
 * outcome arrives in onCalcFinished.
 */
package com.uu.uunavi.ui.helper;

import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import com.uu.common.geometry.bean.GeoRect;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.DriveAllRouteInfo;
import com.uu.guide.bean.DriveRouteCalcInfo;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.rm.routematch.MatchingModle;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.RouteOverlayBO;
import com.uu.uunavi.biz.route.RouteDriveCalcManager;
import com.uu.uunavi.biz.screen.ScreenManager;
import com.uu.uunavi.ui.RouteDriveAllRouteActivity;
import com.uu.uunavi.ui.vo.route.RouteDriveAllRouteVO;
import com.uu.uunavi.util.SystemSettingUtil;
import com.uu.uunavi.util.UICommonUtil;
import com.uu.view.Overlay;

import java.util.List;

/**
 * 驾车全路线Helper.
 * 
 * 
 */
public class RouteDriveAllRouteHelper extends BaseRouteCalcHelper {

    /** 路线计算Manager. **/
    private RouteDriveCalcManager calcManager;
    /** 全路线Activity. **/
    private RouteDriveAllRouteActivity activity;
    /** 全路线VO. **/
    private RouteDriveAllRouteVO vo;
    /** 是否存在合适的路线. **/
    private boolean suitRouteFlag;
    /** 是否走一程. **/
    private boolean passFlag;
    /** 已选择的路线计算类型. **/
    private int selectedRouteType;

    /**
     * 构造函数.
     * 
     * @param activity
     *            全路线Activity
     */
    public RouteDriveAllRouteHelper(final RouteDriveAllRouteActivity activity) {
        super(activity);
        this.activity = activity;
        vo = new RouteDriveAllRouteVO();
        // calcManager is only created and stored, since every manager call in this class goes
        // through static methods.
        calcManager = new RouteDriveCalcManager();
    }

    /**
     * 加载路线信息.
     * 
     * @param bStartNew
     *            是否初次加载
     */
    public final void loadRouteInfo(final boolean bStartNew) {

        // 获取路线计算信息
        DriveRouteCalcInfo calcRouteInfo = RouteGuideBusiness.getCalcInfo();
        // The title and subtitle carry the start and end names, which calcRoute and
        // createCalcPointOverlay reuse as point names.
        vo.setTitle(calcRouteInfo.getStartName());
        vo.setSubtitle(calcRouteInfo.getEndName());

        // The route type is taken from the calc info only on first load, and later loads keep
        // whatever type vo already holds.
        if (bStartNew) {
            // 初次加载
            vo.setRouteType(calcRouteInfo.getMode());
        }

        vo.setCalcInfo(calcRouteInfo);

        // 获得全路线信息
        DriveAllRouteInfo driveAllRouteInfo = RouteGuideBusiness.getAllRouteInfo(vo
                .getRouteType());

        // A null all-route info leaves the earlier route info, label and summary in vo unchanged.
        if (null != driveAllRouteInfo) {
            vo.setAllRouteInfo(driveAllRouteInfo);
            vo.setLabel(UICommonUtil.formatDistance(driveAllRouteInfo
                    .getDistance()));
            int time = driveAllRouteInfo.getDuration();
            vo.setSummary(UICommonUtil.formatDuration(time));
        }
    }

    /**
     * 创建路线Overlay.
     */
    public final void createRouteOverlays() {
        SparseArray<RouteOverlayBO> overlays = vo.getOverlays();
        final int mode = vo.getRouteType();

        // A cached overlay for this mode is reused as is, and only a missing one is built, so it
        // is built again only after removeRouteOverlays clears the cache.
        RouteOverlayBO routeOverlay = overlays.get(mode);
        if (routeOverlay == null) {
            // 创建路线Overlay
            routeOverlay = new RouteOverlayBO(mode,
                    activity.getLocationOverlay());
            // 路线Overlay设为可选
            routeOverlay.setSelected(true);
            // The overlay is cached before its data is loaded, but loading finishes before the
            // method returns.
            overlays.put(mode, routeOverlay);

            // 更新路线Overlay，主要是设置主路线的可见性
            RouteDriveCalcManager.updateOverlayVisibility(routeOverlay,
                    vo.getAllRouteInfo());

            // 载入轮廓线和箭头
            RouteDriveCalcManager.loadRouteOverlay(routeOverlay, mode);
            // 载入其它次要元素
            RouteDriveCalcManager.loadSecondaryOverlay(routeOverlay, mode);

        }
    }

    /**
     * 显示选择的行车路线.
     */
    public final void showSelectedRoute() {
        SparseArray<RouteOverlayBO> overlays = vo.getOverlays();
        RouteOverlayBO routeOverlay = overlays.get(vo.getRouteType());

        if (routeOverlay != null && activity.getMapView() != null) {
            // Only the selected overlay is added here, and overlays added on earlier calls stay on
            // the map. Example: with types 0 and 2 cached and 2 selected, type 2 gets z-order 101
            // and is selected, while type 0 gets 100 and is unselected.
            activity.getMapView().addRouteOverlay(routeOverlay);

            // 刷新路线（选中路线与其他路线分别设置）
            overlays = vo.getOverlays();
            int size = overlays.size();
            for (int i = 0; i < size; i++) {
                RouteOverlayBO overlay = overlays.valueAt(i);
                if (overlays.keyAt(i) == vo.getRouteType()) {
                    overlay
                            .setZOrder(101);
                    overlay.setSelected(true);
                } else {
                    overlay.setZOrder(100);
                    overlay.setSelected(false);
                }
            }

            // 刷新地图
            activity.getMapView().refresh();
        }
    }

    /**
     * 隐藏所有驾车路线.
     */
    public final void removeRouteOverlays() {
        SparseArray<RouteOverlayBO> overlays = vo.getOverlays();
        int size = overlays.size();
        for (int i = 0; i < size; i++) {
            // This reads by position, so every cached overlay is removed from the map before
            // clearOverlays empties the cache.
            RouteOverlayBO overlay = overlays.valueAt(i);
            // The null check covers any null value stored in the cache.
            if (overlay != null) {
                activity.getMapView().removeRouteOverlay(overlay);
            }
        }
        vo.clearOverlays();
    }

    /**
     * 地图显示全路线.
     */
    public final void zoomToRoute() {
        // The all-route info must already be loaded, and the span covers only the start and end
        // points, not the whole route path.
        DriveAllRouteInfo routeInfo = vo.getAllRouteInfo();
        GeoRect geoRect = new GeoRect(routeInfo.getStartPoint(), routeInfo
                .getEndPoint());
        // 获取单个图标的高度
        int iconHeight = ((BitmapDrawable) getActivity().getResources()
                .getDrawable(R.drawable.calc_point_end)).getBitmap()
                .getHeight();
        // The top and bottom margins are converted from dp to px on this device.
        int topHorizontalSpace = UICommonUtil.dipToPx(activity, 62F);
        int bottomHorizontalSpace = UICommonUtil.dipToPx(activity, 165F);

        // Example: with a 1920 px long side and margins that convert to 186 and 495 px, the
        // vertical space is 1239 px, and the zoom call subtracts two icon heights from it.
        int verticalSpace = (ScreenManager.getInstance().getLongSide()
                - topHorizontalSpace - bottomHorizontalSpace);
        // The short side gives the horizontal space, which also loses two icon heights so the end
        // icons are not clipped at the edges.
        int horizontalSpace = ScreenManager.getInstance().getShortSide();
        // 获取最佳地图比例尺,减图标尺寸高度，避免图标被裁切
        activity
                .getMapView()
                .getController()
                .zoomToSpan(geoRect, horizontalSpace - iconHeight * 2,
                        verticalSpace - iconHeight * 2);
    }

    /**
     * 创建算路点Overlay.
     */
    public final void createCalcPointOverlay() {
        // 获取算路信息
        CalcPointOverlayBO calcPointOverlay = new CalcPointOverlayBO(activity);
        // Without calc info, an empty overlay is still created and stored.
        DriveRouteCalcInfo routeCalcInfo = vo.getCalcInfo();
        if (routeCalcInfo != null) {
            calcPointOverlay.showRoutePoints(routeCalcInfo.getStartPoint(),
                    routeCalcInfo.getEndPoint(), vo.getTitle(),
                    vo.getSubtitle(), routeCalcInfo.getPassPoints());
        }
        vo.setCalcPointOverlay(calcPointOverlay);
    }

    /**
     * 添加算路点Overlay.
     */
    public final void addCalcPointOverlay() {
        CalcPointOverlayBO calcPointOverlay = vo.getCalcPointOverlay();
        if (calcPointOverlay != null && activity.getMapView() != null) {
            List<Overlay> overlays = activity.getMapView().getOverlays();
            // The overlay is added without a contains check, and the map is redrawn right away.
            overlays.add(calcPointOverlay);

            // 刷新地图
            activity.getMapView().refresh();
        }
    }

    /**
     * 隐藏算路点Overlay.
     */
    public final void removeCalcPointOverlay() {
        CalcPointOverlayBO calcPointOverlay = vo.getCalcPointOverlay();
        if (calcPointOverlay != null) {
            List<Overlay> overlays = activity.getMapView().getOverlays();

            if (overlays.contains(calcPointOverlay)) {
                overlays.remove(calcPointOverlay);
            }
        }
        // vo is cleared whether or not the overlay was on the map.
        vo.setCalcPointOverlay((CalcPointOverlayBO) null);
    }

    /**
     * 重新算路.
     * 
     * @return 算路结果
     */
    public final int calcRoute() {

        // The request starts fresh, the start and end points are copied only when calc info
        // exists, and the names and mode come from vo.
        DriveRouteCalcInfo data = new DriveRouteCalcInfo();
        DriveRouteCalcInfo info = vo.getCalcInfo();
        if (info != null) {
            data.setStartPoint(info.getStartPoint());
            data.setEndPoint(info.getEndPoint());
        }
        data.setStartName(vo.getTitle());
        data.setEndName(vo.getSubtitle());
        data.setMode(vo.getRouteType());
        List<RouteCalcPassPoint> passPoints = getPassPointList();
        // Pass points are set only when the list is non-empty, and otherwise stay at the request's
        // default.
        if (passPoints.size() > 0) {
            data.setPassPoints(passPoints);
        }

        // 重新算路后更换为车匹配
        RouteDriveCalcManager.setMatchingModel(MatchingModle.car);
        // The value from calculateRoute is returned directly, while the calculation's success or
        // failure is reported later through onCalcFinished.
        return RouteGuideBusiness.calculateRoute(data);
    }

    /**
     * 查看GPS系统设置.
     * 
     * @return true 是否已开启GPS
     */
    public final boolean isSystemSettingEnabled() {
        return SystemSettingUtil.isGpsEnabled(activity);
    }

    /**
     * 设置路线计算类型.
     */
    public final void setCalcType() {
        // The route type in vo is pushed to the calc manager as the calculation mode.
        final int calcType = vo.getRouteType();

        // 路线类型设置
        RouteDriveCalcManager.setCalcMode(calcType);
    }

    /**
     * 获取全路线页面VO.
     * 
     * @return 全路线页面VO
     */
    public final RouteDriveAllRouteVO getVo() {
        return vo;
    }

    @Override
    public final int getCalcRouteType() {

        // selectedRouteType is kept apart from vo's route type and changes only through
        // setCalcRouteType.
        return selectedRouteType;
    }

    @Override
    public final void setCalcRouteType(final int calcStatus) {
        selectedRouteType = calcStatus;
    }

    /**
     * @return 是否存在合适的路线
     */
    public final boolean isSuitRouteFlag() {
        // This flag and passFlag are only stored and returned here, and nothing in this class
        // reads them.
        return suitRouteFlag;
    }

    /**
     * 
     * @param suitRouteFlag
     *            是否存在合适的路线
     */
    public final void setSuitRouteFlag(final boolean suitRouteFlag) {
        this.suitRouteFlag = suitRouteFlag;
    }

    /**
     * 
     * @return 是否走一程事件
     */
    public final boolean isPassFlag() {
        return passFlag;
    }

    /**
     * 
     * @param passFlag
     *            是否走一程事件
     */
    public final void setPassFlag(final boolean passFlag) {
        this.passFlag = passFlag;
    }

    @Override
    public final void onCalcFinished(final boolean success) {
        // The progress dialog is dismissed before either branch, so it closes on both success and
        // failure.
        dismissProgressDialog();
        if (success) {

            // 刷新展示路线
            activity.refreshRoutes();
        } else {
            // 没有找到合适的路线
            showToastById(activity,
                    R.string.system_no_found_suit_route);
        }
    }

}

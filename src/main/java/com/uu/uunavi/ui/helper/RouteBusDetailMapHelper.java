/*
 * Drives the map screen for one chosen transit route and its segments. readIntentExtras loads the
 * route keys and segment array into the shared RouteBusDetailMapVO, and the show/remove methods
 * build and tear down map overlays: the route line, the calculation points, walk-detail markers,
 * segment-start markers, station markers and one selected marker. Each overlay is kept in the VO
 * so the matching remove method can take it off the map. Tapping a marker runs one of three tab
 * listeners, which update the activity and move the selected marker. startCalcFromLocation reruns
 * the calculation from the current position, and the result comes back through onCalcFinished once
 * registerCalcListener has been called. readIntentExtras must run first, then showDetailOverlay
 * before showStepOverlay, and showStepOverlay before any popup, because each reads a z-index from
 * the overlay built before it.
 */
package com.uu.uunavi.ui.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.uu.common.beans.LocationInt;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.rm.RouteMatchModule;
import com.uu.rm.routematch.MatchingModle;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.BusRouteDetailOverlayBO;
import com.uu.uunavi.biz.bo.BusRouteOverlayBO;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.map.MapDisplayElementProxy;
import com.uu.uunavi.biz.route.bo.BusAllRouteInfo;
import com.uu.uunavi.biz.route.bo.BusRouteCalcInfo;
import com.uu.uunavi.biz.route.bo.BusRouteDetailInfo;
import com.uu.uunavi.biz.route.bo.BusStation;
import com.uu.uunavi.biz.route.bus.BusCalcListener;
import com.uu.uunavi.biz.route.bus.BusRouteManager;
import com.uu.uunavi.biz.screen.ScreenManager;
import com.uu.uunavi.ui.RouteBusDetailMapActivity;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.helper.popup.PromptPopupHelper;
import com.uu.uunavi.ui.vo.route.RouteBusDetailMapVO;
import com.uu.uunavi.util.DistanceUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as a BusCalcListener so the shared BusRouteManager can report the result of a recalculation
 * back to this screen.
 */
public class RouteBusDetailMapHelper extends BaseRouteCalcHelper implements BusCalcListener {
    
    /**
     * State shared by every method here. The index field holds the calc type, the totalTime field
     * holds the selected route position, and the start, middle, end and stop fields hold the
     * overlays.
     */
    private RouteBusDetailMapVO routeVo;
    
    private PromptPopupHelper promptHelper;
    
    private BusRouteManager routeManager;
    
    private RouteBusDetailMapActivity activity;

    /**
     * Stored and returned only through the accessors below; nothing in this class reads it.
     */
    private int tabIndex;

    /**
     * Keeps the activity as its concrete type so the screen-specific callbacks it exposes can be
     * reached.
     */
    public RouteBusDetailMapHelper(RouteBusDetailMapActivity activity) {
        super(activity);
        this.activity = activity;
        this.routeVo = new RouteBusDetailMapVO();
        this.routeManager = BusRouteManager.getInstance();
        this.promptHelper = new PromptPopupHelper(this.activity);
    }

    /**
     * 刷新界面上路线摘要
     */
    public void refreshRouteSummary() {
        // Takes the entry at the selected route position from the routes for the current calc
        // type. It throws if readIntentExtras has not yet set a position inside that array.
        BusAllRouteInfo routeInfo = BusRouteManager
                .getAllRouteInfos(routeVo.getIndex())[routeVo.getTotalTime()];

        // 设置摘要信息
        routeVo.setStartName(routeInfo.getRouteName());
        
        // Integer division truncates, so a value of 1559 gives 25 minutes.
        int minutes = routeInfo.getTransferCount()/60;
        
        // Joins the approximate minutes with the formatted value of getTotalTime, separated by " /
        // ", and stores the text as the VO's end name.
        String name = "约"+minutes+activity.getResources().getString(R.string.minute)+" / "
                + DistanceUtil.formatDistance(routeInfo.getTotalTime());//显示的名称
        
        routeVo.setEndName(name);
        // The leading spaces and the walking prefix are part of the text shown.
        routeVo.setDescription("   步行"+DistanceUtil.formatApproxDistance(routeInfo.getBusTime()));
    }
    
    /**
     * 读取Intent中的信息
     */
    public void readIntentExtras() {
        // Must run before any method that reads the VO, because it fills in the keys they all look
        // up.
        Intent intent = this.activity.getIntent();
        
        // The extra must be present and hold at least two entries. The first becomes the route
        // name and the second the route note, and startCalcFromLocation later passes these as
        // origin and destination city.
        String[] startEndNames = intent.getStringArrayExtra("startAndEndName");
        this.routeVo.setRouteName(startEndNames[0]);
        this.routeVo.setRouteNote(startEndNames[1]);
        
        // The calc type defaults to 2 and the selected route position defaults to 0. Together they
        // key every BusRouteManager lookup in this class.
        this.routeVo.setIndex(intent.getIntExtra(
                "calcType", 2));
        this.routeVo.setTotalTime(intent.getIntExtra(
                "selectedBusRouteIndex", 0));

        boolean isDisplayCompleteBusRoute = intent.getBooleanExtra(
                "isDisplayCompleteBusRoute", false);
        
        // When the complete route is shown, the group index is forced to 0 and any value in the
        // intent is ignored.
        int busGroupIndex = isDisplayCompleteBusRoute ? 0 : intent.getIntExtra(
                "busGroupIndex", 0);
        this.routeVo.setTotalDistance(busGroupIndex);
        // The child index defaults to -1 when the extra is absent.
        this.routeVo.setTotalStations(intent.getIntExtra(
                "childIndex", -1));
        
        this.routeVo.setExpanded(isDisplayCompleteBusRoute);

        // Loads the segment array once and caches it in the VO. The overlay builders and
        // getDetailInfoList all read this cached array, not the manager.
        BusRouteDetailInfo[] details = BusRouteManager.getRouteDetails(routeVo.getIndex(),
                routeVo.getTotalTime());
        this.routeVo.setRouteDetails(details);
    }

    /**
     * 提交路线匹配
     */
    public void submitRouteMatch() {
    	// A null path leaves the route matcher with whatever route it already had.
    	List<GeoPoint> allDetailLocations = BusRouteManager.getDetailPathList(
                routeVo.getIndex(), routeVo.getTotalTime());
    	if (allDetailLocations != null) {
    		RouteMatchModule routeMatch = RouteMatchModule.getInstance();
    		// Each point is stored as x = longitude and y = latitude. The list is sized up front
    		// because the path length is known.
    		ArrayList<Point> matchRouteList = new ArrayList<Point>(allDetailLocations.size());
    		for (GeoPoint location : allDetailLocations) {
    			matchRouteList.add(new Point(location.longitude, location.latitude));
    		}
    		routeMatch.setRoute(matchRouteList);
    	}
    }
    
    /**
     * 显示路线Overlay
     */
    public void showRouteOverlay() {
    	// Despite its name, this local holds the selected route position and is used as an array
    	// index.
    	int totalTime =                 routeVo.getTotalTime();

        BusAllRouteInfo[] routes =      BusRouteManager.getAllRouteInfos(routeVo.getIndex());
        
        BusAllRouteInfo totalInfo =     routes[totalTime];
        // Stored in the VO so removeRouteOverlay can take this exact instance off the map later.
        BusRouteOverlayBO routeOverlay = new BusRouteOverlayBO(routeVo.getIndex(), totalTime);

//      设置路线起始点
        BusRouteManager.setRoutePoints(routeOverlay, totalInfo);
//        设置路线
        BusRouteManager.setRoutePath(routeOverlay,
                BusRouteManager.getPathSegments(routeVo.getIndex(), totalTime),
                BusRouteManager.getDetailPathList(routeVo.getIndex(), totalTime));
        
        routeVo.setRouteOverlay(routeOverlay);
        routeOverlay.setHighlighted(true);
        // Goes through the map's route-overlay API, not the general overlay list that the marker
        // overlays use.
        activity.getMapView().addRouteOverlay(routeOverlay);
    }
    
    /**
     * 移除路线Overlay
     */
    public void removeRouteOverlay() {
         // The VO reference is cleared even when no overlay was set, so calling this twice does
         // nothing harmful.
         BusRouteOverlayBO overlay = routeVo.getRouteOverlay();
         if (overlay != null) {
             activity.getMapView().removeRouteOverlay(overlay);
         }
         
        routeVo.setRouteOverlay((BusRouteOverlayBO)null);
    }
    
    /**
     * 地图显示
     */
    public void refreshMap() {
        activity.getMapView().refresh();
    }
    
    public void showCalcPoint() {
        // A fixed z-index of 5 sets where the origin and destination markers sit in the overlay
        // stack.
        CalcPointOverlayBO overlay = new CalcPointOverlayBO(this.activity);
        overlay.setZIndex(5);

        // The points come from the manager's current calc info, so after a recalculation they show
        // the new origin.
        BusRouteCalcInfo calcInfo = routeManager.getCalcInfo(); 
        
        overlay.showRoutePoints(calcInfo.getOrigin(), calcInfo.getDestination(),
        		calcInfo.getOriginCity(), calcInfo.getDestinationCity(), null);
        
        routeVo.setCalcPointOverlay(overlay);
        activity.getMapView().getOverlays().add(overlay);
    }
    
    /**
     * The contains check skips removal when the overlay was never added or was already taken off.
     * The VO reference is cleared in every case.
     */
    public void removeCalcPoint() {
        CalcPointOverlayBO overlay = routeVo.getCalcPointOverlay();
        if (overlay != null && activity.getMapView().getOverlays().contains(overlay)) {
            activity.getMapView().getOverlays().remove(overlay);
        }
        routeVo.setCalcPointOverlay((CalcPointOverlayBO)null);
    }

    /**
     * Tap handler for walk-detail markers. The index points into the VO's detail list, which
     * showDetailOverlay fills in the same order it adds the icons.
     */
    private BusRouteDetailOverlayBO.OnTabListener detailInfoListener = new BusRouteDetailOverlayBO.OnTabListener() {

        @Override
        public void onTab(final int index) {
            activity.setSelectedDetail(index);

            BusRouteDetailInfo detailInfo = routeVo.getDetailList().get(index);
            // Moves or creates the single selected marker before the activity redraws, so the
            // refresh shows the new selection.
            showInfoPopup(detailInfo);
            activity.hidePopupContainer();
            activity.refreshViews();
            activity.showDetailInfo(detailInfo);
        }

    };

    /**
     * Tap handler for segment-start markers. The index points into the route's segment array, in
     * the order createStepIcon added them.
     */
    private BusRouteDetailOverlayBO.OnTabListener stepListener = new BusRouteDetailOverlayBO.OnTabListener() {

        @Override
        public void onTab(int index) {
            activity.setSelectedStep(index);
            // Swaps the selected marker to this segment first, then resets the map and shows the
            // popup for the same index.
            updateSelectedStep(index);
            activity.resetMapState();
            activity.refreshViews();

            activity.showPopupContainer();
            activity.showPopupView(index);
        }

    };

    /**
     * Tap handler for station markers. The index points into the VO's station list, which
     * showStationOverlay fills in icon order.
     */
    private BusRouteDetailOverlayBO.OnTabListener stationListener = new BusRouteDetailOverlayBO.OnTabListener() {

        @Override
        public void onTab(int index) {
            BusStation station = routeVo.getStationList().get(index);
            // Centres the map on the station before the views refresh and the station popup and
            // info appear.
            activity.getMapView().getController().animateTo(station.getLocation());
            activity.resetMapState();
            activity.refreshViews();
            activity.hidePopupContainer();
            showStationPopup(station);
            activity.showStationInfo(station);
        }

    };


    /**
     * 显示具体路线步行的线路Overlay
     */
    public void showDetailOverlay() {
        // Reads the VO's route keys, so readIntentExtras must have run first.
        int routeIndex = routeVo.getIndex();
        int totalTime = routeVo.getTotalTime();

        BusRouteDetailInfo[] details = routeVo.getRouteDetails();
        BusRouteDetailOverlayBO overlay = new BusRouteDetailOverlayBO(
                this.activity);

        // Only walk segments add icons. Bus and subway segments are handled by showStationOverlay.
        for (int i = 0; i < details.length; i++) {
            BusRouteDetailInfo detailInfo = details[i];

            // 如果是步行
            if (isWalkSegment(detailInfo.getType())) {
                // A negative end distance marks a walk segment with no detail steps, so it gets no
                // icons and no map entry.
                if (detailInfo.getEndDistance() < 0) {
                    continue;
                }
                // The segment's end distance is the key for fetching that walk's individual steps.
                List<BusRouteDetailInfo> infoList = BusRouteManager.getWalkDetails(
                        routeIndex, totalTime, detailInfo.getEndDistance());

                List<IconInfoBO> icons = createWalkIcon(this.activity,
                        infoList);
                overlay.addIcons(icons);
                // Marks the overlay as on the map. updateOverlayVisibility uses this flag to
                // decide whether to add or remove it.
                overlay.selected = true;

                // Appends to the shared detail list without clearing it, so tap indexes line up
                // with icons only when this runs once per VO. The map keys each step list by
                // segment position.
                routeVo.getDetailList().addAll(infoList);
                routeVo.getDetailMap().put(i, infoList);
            }
        }

        overlay.setTabListener(detailInfoListener);
        routeVo.setStartOverlay(overlay);
        // The overlay is stored and added even when no walk segment produced icons.
        activity.getMapView().getOverlays().add(overlay);
    }

    /**
     * Same contains-guarded removal as removeCalcPoint. The VO reference is always cleared.
     */
    public void removeDetailOverlay() {
        BusRouteDetailOverlayBO overlay = routeVo.getStartOverlay();
        if (overlay != null && activity.getMapView().getOverlays().contains(overlay)) {
            activity.getMapView().getOverlays().remove(overlay);
        }

        routeVo.setStartOverlay((BusRouteDetailOverlayBO)null);
    }

    /**
     * 显示各路线段起点的Overlay
     */
    public void showStepOverlay() {
        // Places one marker at the start of every segment, regardless of its type.
        BusRouteDetailInfo[] details = routeVo.getRouteDetails();
        BusRouteDetailOverlayBO overlay = new BusRouteDetailOverlayBO(
                this.activity);

        // Needs showDetailOverlay to have run first, because it reads the start overlay's z-index
        // and stacks this overlay one level above it.
        int zIndex = routeVo.getStartOverlay().getZIndex()+1;
        overlay.setZIndex(zIndex);

        List<IconInfoBO> icons = createStepIcon(this.activity, details);
        overlay.addIcons(icons);
        overlay.selected = true;

        // This overlay becomes the VO's end overlay. The selected marker later stacks one level
        // above it.
        routeVo.setEndOverlay(overlay);
        overlay.setTabListener(stepListener);
        activity.getMapView().getOverlays().add(overlay);
    }

    /**
     * Same contains-guarded removal as removeCalcPoint. The VO reference is always cleared.
     */
    public void removeStepOverlay() {
        BusRouteDetailOverlayBO overlay = routeVo.getEndOverlay();
        if (overlay != null && activity.getMapView().getOverlays().contains(overlay)) {
            activity.getMapView().getOverlays().remove(overlay);
        }

        routeVo.setEndOverlay((BusRouteDetailOverlayBO)null);
    }

    /**
     * 显示公交、地铁站点的Overlay
     */
    public void showStationOverlay() {
        // Reads the VO's route keys, so readIntentExtras must have run first.
        int routeIndex = routeVo.getIndex();
        int totalTime = routeVo.getTotalTime();

        BusRouteDetailInfo[] details = routeVo.getRouteDetails();
        BusRouteDetailOverlayBO overlay = new BusRouteDetailOverlayBO(
                this.activity);

        for (int i = 0; i < details.length; i++) {
            BusRouteDetailInfo detailInfo = details[i];
            int type = detailInfo.getType();

            // Bus segments give order 0 and subway segments give 1. Any other type keeps -1 and is
            // skipped.
            int order = -1;
            if (isBusSegment(type)) {
                order = 0;
            } else if (isSubwaySegment(type)) {
                order = 1;
            }

            if (order >= 0) {
                // The segment's start distance is the key for fetching the stations along it.
                BusStation[] stations = BusRouteManager
                        .getStations(routeIndex, totalTime, detailInfo.getStartDistance());
                for (int j = 0; j < stations.length; j++){ 
                	// Writes the order onto each station object. createStationIcon(BusStation)
                	// later reads it when a station is selected.
                	stations[j].setOrder(order);
            }

                List<IconInfoBO> icons = createStationIcon(this.activity,
                        stations);
                overlay.addIcons(icons);
                overlay.selected = true;

                // The station list and the per-segment map both receive Arrays.asList views of the
                // same array, in icon order.
                routeVo.getStationList().addAll(Arrays.asList(stations));
                routeVo.getStationMap().put(i, Arrays.asList(stations));
            }
        }

        // This overlay becomes the VO's middle overlay and is added even when no bus or subway
        // segment exists.
        routeVo.setMiddleOverlay(overlay);
        overlay.setTabListener(stationListener);
        activity.getMapView().getOverlays().add(overlay);
    }

    /**
     * Same contains-guarded removal as removeCalcPoint. The VO reference is always cleared.
     */
    public void removeStationOverlay() {
        BusRouteDetailOverlayBO overlay = routeVo.getMiddleOverlay();
        if (overlay != null && activity.getMapView().getOverlays().contains(overlay)) {
            activity.getMapView().getOverlays().remove(overlay);
        }

        routeVo.setMiddleOverlay((BusRouteDetailOverlayBO)null);
    }

    /**
     * 显示当前选中的路线段
     * @param index
     */
    public void updateSelectedStep(int index) {
        // The index points into the full segment array, the same one used to build the step
        // overlay.
        BusRouteDetailInfo detailInfo = getDetailInfoList().get(index);

        BusRouteDetailOverlayBO overlay = routeVo.getStopOverlay();
        // Only one stop overlay is shared by the step, info and station popups. Each popup sets
        // its own tab listener, whether it creates the overlay or reuses it.
        if (overlay == null) {
            overlay = new BusRouteDetailOverlayBO(this.activity);

            // On first use, it builds the shared selected-marker overlay, needs showStepOverlay's
            // end overlay for its z-index, and stacks one level above it.
            IconInfoBO icon = createStepIcon(index, detailInfo);
            overlay.addIcon(icon);

            int zIndex = routeVo.getEndOverlay().getZIndex()+1;
            overlay.setZIndex(zIndex);
            overlay.setTabListener(stepListener);

            routeVo.setStopOverlay(overlay);
            activity.getMapView().getOverlays().add(overlay);
        } else {
            // Later calls replace the single icon in place instead of adding a second one.
            IconInfoBO icon = createStepIcon(index, detailInfo);
            overlay.replaceIcon(icon);
            overlay.setTabListener(stepListener);
        }

        // Refreshes at once so the moved marker shows without waiting for another redraw.
        activity.getMapView().refresh();
    }

    /**
     * Same contains-guarded removal as removeCalcPoint. Clearing the reference makes the next
     * popup build a new overlay.
     */
    public void removeSelectedOverlay() {
        BusRouteDetailOverlayBO overlay = routeVo.getStopOverlay();
        if (overlay != null && activity.getMapView().getOverlays().contains(overlay)) {
            activity.getMapView().getOverlays().remove(overlay);
        }

        routeVo.setStopOverlay((BusRouteDetailOverlayBO)null);
    }

    /**
     * 创建当前选中的步行、公交详细信息
     * @param detailInfo
     */
    public void showInfoPopup(BusRouteDetailInfo detailInfo) {
        // Shares the one stop overlay with the step and station popups. Whichever popup runs last
        // sets its icon and tab listener.
        BusRouteDetailOverlayBO overlay = routeVo.getStopOverlay();
        if (overlay == null) {
            overlay = new BusRouteDetailOverlayBO(this.activity);

            IconInfoBO icon = createInfoIcon(detailInfo);
            overlay.addIcon(icon);

            // Creating the overlay here also needs the end overlay from showStepOverlay for its
            // z-index.
            int zIndex = routeVo.getEndOverlay().getZIndex()+1;
            overlay.setZIndex(zIndex);
            overlay.setTabListener(detailInfoListener);

            routeVo.setStopOverlay(overlay);
            activity.getMapView().getOverlays().add(overlay);
        } else {
            IconInfoBO icon = createInfoIcon(detailInfo);
            overlay.replaceIcon(icon);
            overlay.setTabListener(detailInfoListener);
        }

        activity.getMapView().refresh();
    }

    /**
     * 创建当前选中的公交车、地铁站点信息
     * @param station
     */
    public void showStationPopup(BusStation station) {
        // Shares the same stop overlay. Station icons depend on the order that showStationOverlay
        // wrote onto the station.
        BusRouteDetailOverlayBO overlay = routeVo.getStopOverlay();
        if (overlay == null) {
            overlay = new BusRouteDetailOverlayBO(this.activity);

            IconInfoBO icon = createStationIcon(station);
            overlay.addIcon(icon);

            // Creating the overlay here also needs the end overlay from showStepOverlay for its
            // z-index.
            int zIndex = routeVo.getEndOverlay().getZIndex() + 1;
            overlay.setZIndex(zIndex);
            overlay.setTabListener(stationListener);

            routeVo.setStopOverlay(overlay);
            activity.getMapView().getOverlays().add(overlay);
        } else {
            IconInfoBO icon = createStationIcon(station);
            overlay.replaceIcon(icon);
            overlay.setTabListener(stationListener);
        }

        activity.getMapView().refresh();
    }

    /**
     * 获取所有的详细信息列表
     * @return
     */
    public List<BusRouteDetailInfo> getDetailInfoList() {
        // Returns a fixed-size view backed by the cached array: add and remove throw
        // UnsupportedOperationException, and set writes through to the array.
        return Arrays.asList(routeVo.getRouteDetails());
    }


    /**
     * 创建当前选择的路线段的icon
     * @param index
     * @param detailInfo
     * @return
     */
    private IconInfoBO createStepIcon(int index, BusRouteDetailInfo detailInfo) {
        // Highlighted version of one entry from createStepIcon(Context, BusRouteDetailInfo[]). It
        // uses the same first, last and middle cases, but with the guide_current_bg background.
        GeoPoint point = detailInfo.getLocation();

        IconInfoBO icon = new IconInfoBO();
        icon.setPoint(point);

        // Index 0 always gets the plain start drawable. In a one-segment route this case wins over
        // the last-segment case.
        if (index == 0) {
            Drawable sdIcon = activity.getResources().getDrawable(
                    R.drawable.calc_point_start_no);
            icon.setIcon(sdIcon, false);
        } else if (getDetailInfoList().size() - 1 == index) {
            // 终点
            Bitmap bitmap = BusRouteDetailOverlayBO.composeRouteIcon(
                    activity, 69,
                    R.drawable.guide_current_bg);
            Drawable sdIcon = new BitmapDrawable(bitmap);
            icon.setIcon(sdIcon,true);
        } else {
            // A middle segment's marker is composed from its own type code.
            Bitmap bitmap = BusRouteDetailOverlayBO.composeRouteIcon(activity,
                    detailInfo.getType(), R.drawable.guide_current_bg);
            Drawable sdIcon = new BitmapDrawable(bitmap);
            icon.setIcon(sdIcon,true);
        }
        return icon;
    }

    /**
     * Every walk detail gets the same highlighted walk marker; only its position changes.
     */
    private IconInfoBO createInfoIcon(BusRouteDetailInfo detailInfo) {
        GeoPoint point = detailInfo.getLocation();

        IconInfoBO icon = new IconInfoBO();
        icon.setPoint(point);

        Bitmap tmcBitmap = BusRouteDetailOverlayBO.composeWalkIcon(
                activity, R.drawable.guide_current_bg);
        Drawable tmcDrawable = new BitmapDrawable(tmcBitmap);

        icon.setIcon(tmcDrawable,true);
        return icon;
    }

    /**
     * The order that showStationOverlay set chooses the composed icon, with 0 for bus and 1 for
     * subway.
     */
    private IconInfoBO createStationIcon(BusStation station) {
        GeoPoint point = station.getLocation();

        IconInfoBO icon = new IconInfoBO();
        icon.setPoint(point);

        Bitmap bitmap = BusRouteDetailOverlayBO.composeBusSubwayIcon(activity,
                station.getOrder());
        Drawable sdIcon = new BitmapDrawable(bitmap);
        icon.setIcon(sdIcon,true);
        return icon;
    }

    /**
     * Builds one walk marker per step, titled with the step name and placed at its location. A
     * fresh bitmap is composed for each step.
     */
    private List<IconInfoBO> createWalkIcon(Context context,
            List<BusRouteDetailInfo> details) {
        List<IconInfoBO> icons = new ArrayList<IconInfoBO>();

        for (int i = 0; i < details.size(); i++) {
            IconInfoBO icon = new IconInfoBO();
            icon.setTitle(details.get(i).getName());

            Bitmap bitmap = BusRouteDetailOverlayBO.composeWalkIcon(context,
                    R.drawable.guide_bg);
            Drawable tmcDrawable = new BitmapDrawable(bitmap);
            icon.setIcon(tmcDrawable,true);

            icon.setPoint(details.get(i).getLocation());

            icons.add(icon);
        }

        return icons;
    }

    /**
     * Builds one marker per segment, placed at the segment's location and titled with its name.
     * The first segment gets the start drawable, the last gets the fixed-code marker, and middle
     * segments share drawables by type.
     */
    private List<IconInfoBO> createStepIcon(Context context,
            BusRouteDetailInfo[] details) {
        List<IconInfoBO> icons = new ArrayList<IconInfoBO>();
        // 按路线段类型缓存已生成的图标
        SparseArray<Drawable> drawableCache = new SparseArray<Drawable>();

        for (int i = 0; i < details.length; i++) {
            IconInfoBO icon = new IconInfoBO();
            icon.setTitle(details[i].getName());

            // The first and last checks come before the cache, so those two positions never read
            // from it or write to it.
            if (i == 0) {
                Drawable sdIcon = context.getResources().getDrawable(
                        R.drawable.calc_point_start_no);
                icon.setIcon(sdIcon, false);
            } else if (i == details.length - 1) {
                // 终点
                Bitmap bitmap = BusRouteDetailOverlayBO.composeRouteIcon(
                        context, 69,
                        R.drawable.guide_bg);
                Drawable sdIcon = new BitmapDrawable(bitmap);
                icon.setIcon(sdIcon,true);
            } else {
                // For types 66, 66, 77 in the middle, the first 66 composes and caches a drawable,
                // the second 66 reuses it, and 77 composes a new one.
                Drawable sdIcon = drawableCache.get(details[i].getType());
                if (sdIcon == null) {
                    Bitmap bitmap = BusRouteDetailOverlayBO.composeRouteIcon(
                            context, details[i].getType(), R.drawable.guide_bg);

                    Drawable drawable = new BitmapDrawable(bitmap);
                    // A newly composed drawable is passed with true and a cached one with false,
                    // so the two paths hand different flags to setIcon.
                    drawableCache.append(details[i].getType(), drawable);
                    icon.setIcon(drawable, true);
                } else {
                    icon.setIcon(sdIcon, false);
                }
            }

            icon.setPoint(details[i].getLocation());

            icons.add(icon);
        }

        return icons;
    }

    /**
     * Each station marker uses the same bus-station drawable, whether the segment is bus or
     * subway; only the title and position differ.
     */
    private List<IconInfoBO> createStationIcon(Context context,
            BusStation[] stations) {
        List<IconInfoBO> icons = new ArrayList<IconInfoBO>();

        for (int i = 0; i < stations.length; i++) {
            IconInfoBO icon = new IconInfoBO();
            icon.setTitle(stations[i].getName());

            Drawable sdIcon = context.getResources().getDrawable(
                    R.drawable.route_bus_station);
            icon.setIcon(sdIcon,false);

            icon.setPoint(stations[i].getLocation());

            icons.add(icon);
        }

        return icons;
    }

    /**
     * 是否是步行段
     * @param type
     * @return
     */
    public static boolean isWalkSegment(int type) {
        // Type codes 87 and 86 both count as walking. showDetailOverlay uses this to pick which
        // segments get walk markers.
        return type == 87
                || type == 86;
    }

    /**
     * 是否是公交段
     * @param type
     * @return
     */
    public static boolean isBusSegment(int type) {
        // Only type code 66 counts as bus and gives station order 0.
        return 66 == type;
    }

    /**
     * 是否是地铁段
     * @param type
     * @return
     */
    public static boolean isSubwaySegment(int type) {
        // Type codes 77 and 85 count as subway and give station order 1.
        return 77 == type
                || 85 == type;
    }


    public RouteBusDetailMapVO getRouteVo() {
        return routeVo;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int index) {
        this.tabIndex = index;
    }

    /**
     * 根据当前地图的级别来调整路线相关Overlay的显示
     */
    public void updateOverlayVisibility() {
        // Below a scale of 1000.0, the three detail overlays are added back. At or above it they
        // are removed. The selected flag records whether each one is on the map, so repeated calls
        // do not add or remove it twice.
        if (activity.getMapView().mapStatus.scale < 1000.0) {
            BusRouteDetailOverlayBO startOverlay = routeVo.getStartOverlay();
            BusRouteDetailOverlayBO middleOverlay = routeVo.getMiddleOverlay();
            BusRouteDetailOverlayBO endOverlay = routeVo.getEndOverlay();

            if (startOverlay != null && !startOverlay.selected) {
            	// markDirty runs before the flag flips and the overlay is re-added, so the
            	// returning overlay is redrawn.
            	startOverlay.markDirty();
            	startOverlay.selected = true;
                activity.getMapView().getOverlays().add(startOverlay);
            }

            if (middleOverlay != null && !middleOverlay.selected) {
            	middleOverlay.markDirty();
            	middleOverlay.selected = true;
                activity.getMapView().getOverlays().add(middleOverlay);
            }

            if (endOverlay != null && !endOverlay.selected) {
            	endOverlay.markDirty();
            	endOverlay.selected = true;
                activity.getMapView().getOverlays().add(endOverlay);
            }
            
            activity.getMapView().refresh();
        }
        else {
            // The stop overlay holding the selected marker is left out, so it stays visible at
            // every scale.
            BusRouteDetailOverlayBO startOverlay = routeVo.getStartOverlay();
            BusRouteDetailOverlayBO middleOverlay = routeVo.getMiddleOverlay();
            BusRouteDetailOverlayBO endOverlay = routeVo.getEndOverlay();

            if (startOverlay != null && startOverlay.selected) {
            	startOverlay.markDirty();
            	startOverlay.selected = false;
                activity.getMapView().getOverlays().remove(startOverlay);
            }

            if (middleOverlay != null && middleOverlay.selected) {
            	middleOverlay.markDirty();
            	middleOverlay.selected = false;
                activity.getMapView().getOverlays().remove(middleOverlay);
            }

            if (endOverlay != null && endOverlay.selected) {
            	endOverlay.markDirty();
            	endOverlay.selected = false;
                activity.getMapView().getOverlays().remove(endOverlay);
            }

            activity.getMapView().refresh();
        }
    }

    public void fitMapToRoute() {
        // Zooms only when the complete route is displayed, as set from the intent extra.
        if (routeVo.isExpanded()) {
            BusRouteDetailInfo[] locations = routeVo.getRouteDetails();
    
            // The area to fit keeps 60dp and 125dp off the screen's long side. If these convert to
            // 180px and 375px on a 1920px side, the height passed is 1365.
            int sidePadding = UICommonUtil.dipToPx(this.activity, 60.0F);
            int topPadding = UICommonUtil.dipToPx(this.activity, 125.0F);
            int showHeight = ScreenManager.getInstance().getLongSide()-sidePadding-topPadding;
            
            // The width uses the full short side with no padding removed.
            int showWidth = ScreenManager.getInstance().getShortSide();
            activity.getMapView()
                    .getController()
                    .zoomToSpan(Arrays.asList(locations),
                            new MapDisplayElementProxy() {

                                @Override
                                public GeoPoint toGeoPoint(Object data) {
                                    return ((BusRouteDetailInfo) data)
                                            .getLocation();
                                }

                            }, showWidth, showHeight);
        }
    }
    
    public int  startCalcFromLocation() {
    	// Returns -1 when no location is available, or otherwise the result of the manager's
    	// startCalc.
    	int ret = 0;
    	
    	BusRouteCalcInfo calcInfo = routeManager.getCalcInfo();
    	BusRouteCalcInfo fromLocationInfo = new BusRouteCalcInfo();
    	
    	// Defaults to the previous origin, used when the fix has a zero coordinate.
    	GeoPoint startPos = calcInfo.getOrigin();
    	
    	LocationInt currentInfo = LocationManager.getInstance().getLocationInt();
    	if (currentInfo == null) {
    		ret = -1;
    	} else {
    		// Only when both coordinates are non-zero does the current position replace the
    		// origin. The route name then becomes the "my position" text, and that name is also
    		// passed as the origin city below.
    		if (currentInfo.longitude != 0 && currentInfo.latitude != 0) {
    		    String myPosition = activity.getResources().getString(R.string.routecalcmyposition);
				// GeoPoint takes latitude first here, while submitRouteMatch builds points with
				// longitude first.
				startPos = new GeoPoint(currentInfo.latitude, currentInfo.longitude);
				routeVo.setRouteName(myPosition);
			}
    		
			fromLocationInfo.setOrigin(startPos);
    		fromLocationInfo.setDestination(calcInfo.getDestination());
    		fromLocationInfo.setOriginCity(routeVo.getRouteName());
    		fromLocationInfo.setDestinationCity(routeVo.getRouteNote());
    		// The VO's index, which holds the calc type, is passed as the strategy, so the new
    		// request keeps the same calc type.
    		fromLocationInfo.setStrategy(routeVo.getIndex());
        	
    		//启动路径匹配
        	BusRouteManager.setMatchingMode(MatchingModle.bus);
    		// The bus matching mode is set before the calculation starts. The result arrives later
    		// through onCalcFinished.
    		ret = routeManager.startCalc(fromLocationInfo);
    	}
    	
    	return ret;
    }
    
    public void setSelectedRoute(int selectedRoute) {
    	routeManager.selectRoute(selectedRoute);
    }

    @Override
    public void onCalcFinished(int calcIndex, int calcReqResult) {
        // The progress dialog is dismissed for every result, including codes handled by no branch
        // below.
        dismissProgressDialog();
        
        // 0 tells the activity to reload the new route, 1 shows a no-suitable-route toast and 2
        // shows a network-error toast. Any other code only closes the dialog.
        if (calcReqResult == 0) {
            this.activity.onRouteRecalculated();
        }      
        else if (calcReqResult == 1) {
            showToastById(activity, R.string.system_no_found_suit_route);
        }
        else if (calcReqResult == 2) {
            showToastById(activity, R.string.route_calc_rslt_error_net);
        }
    }
    
    /**
     * Must be paired with unregisterCalcListener, because the manager is shared and would
     * otherwise keep calling this helper.
     */
    public void registerCalcListener() {
        routeManager.addCalcListener(this);
    }
    
    public void unregisterCalcListener() {
        routeManager.removeCalcListener(this);
    }
    
    /**
     * Inner class, so it sends popup calls to the outer helper's promptHelper and needs an
     * enclosing RouteBusDetailMapHelper to be created.
     */
    public class PromptPopupMapHelper extends MapHelper {

        public PromptPopupMapHelper(MapActivity mActivity) {
            super(mActivity);
        }

        @Override
        public void showInPopup(PopupHelper helper, NormalContentAdapter adapter,
                Object extras) {
            promptHelper.showPrompt(adapter, extras);
        }

        @Override
        public void hideInPopup(PopupHelper helper, NormalContentAdapter adapter,
                Object extras) {
            // Hiding does not close the prompt. It passes the same adapter and extras to
            // showAlternatePopup.
            promptHelper.showAlternatePopup(adapter, extras);
        }

        @Override
        public void release() {
            super.release();
        }

    }
}

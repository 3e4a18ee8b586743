/*
 * Shows one transit path of a computed bus route on the map, with a paged popup of its grouped
 * steps and bubbles for single stations or walk instructions. The path is looked up in
 * RouteManager's bus result map by the user's bus calculation preference and the "pathIndex"
 * extra. onCreate runs that lookup for the header text and the step popup, and onMapLoaded runs it
 * again to draw the route overlay. The intent extras then decide whether the page opens on the
 * whole route, on one popup step, or on one stop or walk sub-step inside that step. Popup
 * selection, marker taps and map gestures swap the highlighted step marker, the bubbles and the
 * bottom bar, and three dialogs can move the route's end point to a picked place, recompute the
 * route from the last location, or clear it.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.TaxiItem;
import com.amap.api.services.route.WalkStep;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.route.RouteCalculator;
import com.uu.uunavi.biz.route.bus.BusItem;
import com.uu.uunavi.biz.route.bus.BusRouteOverlay;
import com.uu.uunavi.biz.route.bus.SchemeBusStep;
import com.uu.uunavi.biz.route.bus.WalkItem;
import com.uu.uunavi.ui.adapter.bubble.BasePageAdapter;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.BusStationClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.LongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.POIClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.WalkStepClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.PoiBubbleListener.ClickCondition;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.LatLonConverter;
import com.uu.uunavi.util.route.RouteGuideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * onCreate registers this activity as the map's marker click listener and, through
 * setLocationCallback, as the location callback. The map click, fling, POI, long-press and camera
 * handlers below each call the BaseMapActivity version first and then adjust the bubbles, popup
 * and bottom bar for this page.
 */
public class RouteBusDetailMapActivity extends BaseMapActivity implements
        AMap.OnMarkerClickListener, LocationCallback {
    /**
     * 该页面的POI点击信息框
     */
    private POIClickAdapter poiAdapter;

    /**
     * 该页面的自定义地图长按事件
     */
    private LongClickAdapter longClickAdapter2;

    /**
     * 公交站点点击事件
     */
    private BusStationClickAdapter busStationAdapter;

    /**
     * Shows the walk bubble in showWalkBubble. bindMapListeners creates it without setting a
     * listener, unlike the POI, long-press and station adapters.
     */
    private WalkStepClickAdapter walkStepAdapter;

    /**
     * 路线标题
     */
    private TextView titleView;

    /**
     * 路线时间距离
     */
    private TextView timeDistanceView;

    /**
     * 步行距离
     */
    private TextView walkDistanceView;

    /**
     * 重新计算按钮
     */
    private TextView calcTextView;

    /**
     * Bottom bar holding the recalculate button. It is hidden while a station, POI or long-press
     * bubble is up, and it is shown again on map click, on fling, or in the full-route view.
     */
    private RelativeLayout bottomLayout;
    /*
     * 路线规划（公交）
     */
    private BusRouteOverlay routeOverlay;
    // 清除标记
    private Marker tempMarker;

    /**
     * Marker added by addStepMarkerAt for a popup selection. tempMarker is set to the same object
     * so that clearTempMarkers can remove it, and onCameraChangeFinish raises it above the
     * overlay's markers.
     */
    private Marker nextMarker;

    /**
     * Alias of nextMarker2 that clearTempMarkers removes. Both addStepMarkerAt and showStepMarker
     * clear both aliases before adding a marker, so a popup highlight replaces a station highlight
     * and the other way round.
     */
    private Marker tempMarker2;

    /**
     * Marker added by showStepMarker for a bus stop, railway station or walk point, chosen from
     * the intent extras or from a tapped step marker.
     */
    private Marker nextMarker2;

    /**
     * Grouped steps built in setupStepList and wrapped by the popup data set. showSelectedRoute
     * and markSelectedStep rebuild their own local lists from the same path instead of reading
     * this field.
     */
    private List<SchemeBusStep> busSteps;

    /**
     * Index of the step shown in the popup, from the "groupIndex" extra. It is updated on each
     * popup selection and is used to index the step list rebuilt in showSelectedRoute.
     */
    private int selectedStep = 0;

    /**
     * Index inside one step, from the "childIndex" extra. For a bus or railway step it picks a
     * station in the departure, pass, arrival list, and for a walk step it picks a walk sub-step.
     * The default -1 means no sub-item is chosen, and showSelectedRoute then only opens the popup.
     */
    private int childIndex = -1;

    /**
     * From the "displayAllRoute" extra. When true, showSelectedRoute resets the overlay and shows
     * the bottom bar instead of focusing on a step.
     */
    private boolean displayAllRoute = false;

    /**
     * True until the first camera move made for a highlight. That move zooms to level 17, and
     * later moves keep the current zoom. The full-route view clears it up front, so any later
     * selection keeps the user's zoom.
     */
    private boolean firstLocate = true;

    /**
     * Position of the shown path in the result's path list, from the "pathIndex" extra. Read by
     * getSelectedBusPath and initRouteOverlay.
     */
    private int pathIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. The views must be bound before fillRouteInfo writes to them,
        // and readIntentExtras must run before fillRouteInfo and setupStepList, because those read
        // pathIndex and selectedStep.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_route_bus_detail_map);

        // 设置title
        bindTopViews();
        bindBottomViews();

        setLocationCallback(this);

        readIntentExtras();

        // 填充路线信息
        fillRouteInfo();

        // Builds and opens the step popup now. The map-side highlight waits for onMapLoaded, which
        // calls showSelectedRoute once the overlay exists.
        setupStepList();

        // Marker taps go to onMarkerClick, which consumes every tap.
        aMap.setOnMarkerClickListener(this);

        // 设置地图事件处理
        bindMapListeners();
    }

    /**
     * 设置地图监听
     */
    private void bindMapListeners() {

        // Both adapter factory calls are null-checked before they are configured. The POI bubble
        // starts hidden and reports to poiBubbleListener.
        poiAdapter = createPoiClickAdapter();
        if (poiAdapter != null) {
            poiAdapter.setVisible(false);
            poiAdapter.setListener(poiBubbleListener);
        }
        // 长按图层按钮点击事件
        longClickAdapter2 = createLongClickAdapter();
        if (longClickAdapter2 != null) {
            // The long-press bubble is set up with its action turned off and reports to
            // longClickBubbleListener.
            longClickAdapter2.setShowAction(false);
            longClickAdapter2.setListener(longClickBubbleListener);
        }
        // The station adapter is created here; showBusItemBubble fills it with a BusItem each time
        // it is shown.
        busStationAdapter = new BusStationClickAdapter();
        busStationAdapter.setListener(busStationBubbleListener);

        walkStepAdapter = new WalkStepClickAdapter();
    }

    /**
     * Applies the intent extras once the map and overlay are ready. With childIndex -1 only the
     * popup opens. Otherwise the step at selectedStep is rebuilt from the path, and childIndex
     * picks the item inside it. Example: selectedStep 2 and childIndex 1 on a bus step pick the
     * first pass station, or the arrival station when there are no pass stations, and show it with
     * a station bubble and a type 1 marker. A step that matches none of the three branches, such
     * as a taxi step or a zero-length walk, shows nothing.
     */
    public void showSelectedRoute() {
        if (!displayAllRoute) {
            if (childIndex == -1) {
                // 默认显示整条路线
                showPopupView();
                // 高度压缩
                setBottomComponentHeight(ViewUtil.dipToPx(this, 90.0F));
            } else {
                BusPath path = getSelectedBusPath();
                if (path != null) {
                    List<BusStep> steps = path.getSteps();
                    if (steps != null) {
                        List<SchemeBusStep> busSteps = RouteGuideUtil.buildSchemeBusSteps(steps);
                        // selectedStep must be less than the number of grouped steps, because get
                        // is called here without a range check.
                        SchemeBusStep busStep = busSteps.get(selectedStep);
                        // A bus step needs at least one line. The station is then taken from
                        // getBusLine, the same line whose name labels the popup page.
                        if (busStep.isBus() && busStep.getBusLines().size() > 0) {
                            LatLng latLng = getBusStepLatLng(busStep);
                            if (latLng != null) {
                                showBusStepDetail(latLng, 1, getBusStepName(busStep));
                            }
                        } else if (busStep.isWalk() && busStep.getWalk() != null && busStep.getWalk().getDistance() > 0) {
                            RouteBusWalkItem walk = busStep.getWalk();
                            // Here childIndex selects a walk sub-step rather than a station, and
                            // the bubble shows that sub-step's instruction.
                            LatLng latLng = getWalkStepLatLng(walk);
                            if (latLng != null) {
                                showWalkStepDetail(latLng, 3, getWalkStepInstruction(walk));
                            }
                        } else if (busStep.isRailway() && busStep.getRailway() != null) {
                            // Railway stops are indexed in the same departure, via, arrival order
                            // as bus stations.
                            LatLng latLng = getRailwayStepLatLng(busStep);
                            if (latLng != null) {
                                showRailwayStepDetail(latLng, 2, getRailwayStepName(busStep));
                            }
                        }
                    }
                }

            }
        } else {
            // 显示全路线
            firstLocate = false;
            // Reset restores the full overlay. firstLocate is cleared just above, so a later step
            // selection keeps the current zoom instead of jumping to level 17.
            refreshRoute();
            showBottomLayout();
        }
    }

    /**
     * 通过步行item获取步行步骤的地址
     */
    private LatLng getWalkStepLatLng(RouteBusWalkItem item) {
        // size() > childIndex guards only the upper bound. A childIndex of -1 never reaches here,
        // because showSelectedRoute handles that case first. The first polyline point of the step is
        // used as its position.
        if ((item != null) && (item.getSteps() != null) && (item.getSteps().size() > childIndex)) {
            WalkStep step = item.getSteps().get(childIndex);
            if (step != null) {
                // get(0) needs a polyline with at least one point.
                return GeoUtils.toLatLng(step.getPolyline().get(0));
            }
        }
        return null;
    }

    /**
     * 通过步行item获取步行步骤的描述
     */
    private String getWalkStepInstruction(RouteBusWalkItem item) {
        // Uses the same bounds check as getWalkStepLatLng. It returns an empty string when the
        // item, its steps or the chosen sub-step is missing.
        if ((item != null) && (item.getSteps() != null) && (item.getSteps().size() > childIndex)) {
            WalkStep step = item.getSteps().get(childIndex);
            if (step != null) {
                return step.getInstruction();
            }
        }
        return "";
    }

    /**
     * 通过公交step获取公交步骤站点
     */
    private LatLng getBusStepLatLng(SchemeBusStep busStep) {
        RouteBusLineItem busLineItem = busStep.getBusLine();

        if (busLineItem != null) {
            // Rebuilds the ordered stop list: the departure station at 0, each pass station in
            // order, and the arrival station last. With 3 pass stations the list has 5 entries, so
            // childIndex 4 is the arrival station and an index of 5 or more returns null.
            List<BusStationItem> itemList = new ArrayList<>();
            itemList.add(busLineItem.getDepartureBusStation());
            itemList.addAll(busLineItem.getPassStations());
            itemList.add(busLineItem.getArrivalBusStation());
            if (itemList.size() > childIndex) {
                // A station without a point yields null, and showSelectedRoute then adds no bubble
                // or marker.
                LatLonPoint latLng = itemList.get(childIndex).getLatLonPoint();
                if (latLng != null) {
                    return GeoUtils.toLatLng(latLng);
                }
            }
        }
        return null;
    }

    /**
     * 通过公交step获取公交步骤站点描述
     */
    private String getBusStepName(SchemeBusStep busStep) {
        RouteBusLineItem busLineItem = busStep.getBusLine();

        if (busLineItem != null) {
            // Builds the same stop list as getBusStepLatLng, so the name and the position for one
            // childIndex refer to the same station.
            List<BusStationItem> itemList = new ArrayList<>();
            itemList.add(busLineItem.getDepartureBusStation());
            itemList.addAll(busLineItem.getPassStations());
            itemList.add(busLineItem.getArrivalBusStation());
            if (itemList.size() > childIndex) {
                return itemList.get(childIndex).getBusStationName();
            }
        }
        return "";
    }


    /**
     * 通过火车的step获取火车站点
     */
    private LatLng getRailwayStepLatLng(SchemeBusStep railWayStep) {
        RouteRailwayItem railwayItem = railWayStep.getRailway();

        if (railwayItem != null) {
            // Same layout as the bus stop list, made of the departure stop, the via stops and the
            // arrival stop. Positions come from getLocation.
            List<RailwayStationItem> itemList = new ArrayList<>();
            itemList.add(railwayItem.getDeparturestop());
            itemList.addAll(railwayItem.getViastops());
            itemList.add(railwayItem.getArrivalstop());
            if (itemList.size() > childIndex) {
                LatLonPoint latLng = itemList.get(childIndex).getLocation();
                if (latLng != null) {
                    return GeoUtils.toLatLng(latLng);
                }
            }
        }
        return null;
    }

    /**
     * 通过火车的step获取火车站点名字
     */
    private String getRailwayStepName(SchemeBusStep railwayStep) {
        RouteRailwayItem railwayItem = railwayStep.getRailway();

        if (railwayItem != null) {
            // Same list as getRailwayStepLatLng, so the name matches the highlighted stop.
            List<RailwayStationItem> itemList = new ArrayList<>();
            itemList.add(railwayItem.getDeparturestop());
            itemList.addAll(railwayItem.getViastops());
            itemList.add(railwayItem.getArrivalstop());
            if (itemList.size() > childIndex) {
                return itemList.get(childIndex).getName();
            }
        }
        return "";
    }

    /**
     * Displays a bus station of the selected step.
     *
     * @param latLng The position of the station.
     * @param type   The marker type of the step.
     */
    private void showBusStepDetail(LatLng latLng, int type, String description) {
        // 给该点标记添加默认的信息框
        BusItem busItem = new BusItem(latLng, description);
        // BusItem carries only the position and the name shown in the station bubble.
        // busStationBubbleListener later turns it into a PoiItem.
        showBusItemBubble(busItem);
        showStepMarker(latLng, type);
    }

    /**
     * Walk counterpart of showBusStepDetail. The walk bubble gets the walk drawable and the
     * sub-step instruction, and the marker uses type 3.
     */
    private void showWalkStepDetail(LatLng latLng, int type, String description) {
        showWalkBubble(R.drawable.detail_calc_walk, description, latLng);
        showStepMarker(latLng, type);
    }

    /**
     * Displays a railway station of the selected step.
     *
     * @param latLng The position of the station.
     * @param type   The marker type of the step.
     */
    private void showRailwayStepDetail(LatLng latLng, int type, String description) {
        // 给该点标记添加默认的信息框
        BusItem railwayItem = new BusItem(latLng, description);
        // Railway stations reuse BusItem and the station bubble, so they have no bubble of their
        // own.
        showBusItemBubble(railwayItem);

        showStepMarker(latLng, type);
    }

    /**
     * Moves the map to the position and adds the step marker there.
     *
     * @param latLng The position of the marker.
     */
    private void showStepMarker(LatLng latLng, int type) {
        // A null position does nothing at all, and firstLocate keeps its value.
        if (latLng != null) {
            if(firstLocate){
                // The first highlight zooms to 17. firstLocate then turns false, so later
                // highlights keep whatever zoom the user has set.
                animateToLatLng(latLng, 17);
                firstLocate = false;
            }else{
                animateToLatLng(latLng, getZoom());
            }

            // Removes any earlier highlight, whether it came from a popup selection or from a
            // station, before this one is added.
            if (tempMarker != null || tempMarker2 != null) {
                clearTempMarkers();
            }

            // Type 1 is a bus station and type 2 a railway station, and both are drawn by
            // getTransitIcon with the same number. Type 3 is a walk point. The callers of this
            // method pass only 1, 2 or 3.
            if(type == 1){
                nextMarker2 = aMap.addMarker(new MarkerOptions().position(
                        latLng).icon(getTransitIcon(1)));
            } else if (type == 3) {
                nextMarker2 = aMap.addMarker(new MarkerOptions().position(
                        latLng).icon(getWalkIcon(false, false)));
            } else if (type == 2) {
                nextMarker2 = aMap.addMarker(new MarkerOptions().position(
                        latLng).icon(getTransitIcon(2)));
            }
            // Raised above the overlay's markers. onCameraChangeFinish raises it again after it
            // shows or hides the overlay markers.
            nextMarker2.setToTop();
            tempMarker2 = nextMarker2;
        }

    }

    /**
     * 显示底部布局
     */
    public void showBottomLayout() {
        // Uses the same 80dp bottom height that onMapClick and onFling restore.
        setBottomComponentHeight(ViewUtil.dipToPx(RouteBusDetailMapActivity.this, 80));
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Looks for the tapped marker first among the start, station and end markers, then among the
     * step markers. Every path returns true, so the tap counts as handled and the map's default
     * marker-click handling, such as the info window, does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (routeOverlay != null) {
            // The tapped marker's position in this start, stations, end list becomes the popup
            // page index. With 4 station markers, a tap on the end marker gives index 5.
            List<Marker> routeMarkers = new ArrayList<>();
            routeMarkers.add(routeOverlay.getStartMarker());
            routeMarkers.addAll(routeOverlay.getStationMarkers());
            routeMarkers.add(routeOverlay.getEndMarker());

            int markerCount = routeMarkers.size();
            for (int i = 0; i < markerCount; i++) {
                Marker curMark = routeMarkers.get(i);
                // 判断点击事件
                if (marker.equals(curMark)) {
                    // Moves the popup to page i and opens it at the compressed 90dp height. It
                    // then hides the bottom bar and closes all four bubble fragments.
                    setPopupInitPosition(i);
                    setCurrentPopup(i);
                    showPopupView();
                    // 高度压缩
                    setBottomComponentHeight(ViewUtil.dipToPx(RouteBusDetailMapActivity.this, 90));
                    // 隐藏底部布局
                    bottomLayout.setVisibility(View.GONE);
                    // 隐藏Marker
                    hideMarker();
                    // 销毁点击事件
                    hideBubbleFragment("poiClickFragment");
                    hideBubbleFragment("mapLongClickFragment");
                    hideBubbleFragment("walkClickFragment");
                    hideBubbleFragment("busClickFragment");
                    return true;
                }
            }

            // A step marker stores its kind in the snippet, as "bus", "railway" or "walk", and its
            // station name or walk text in the title. A step marker with any other snippet is
            // still consumed but changes nothing.
            List<Marker> stepMarkers = routeOverlay.getStepMarkers();
            int stepNumber = stepMarkers.size();
            for (int j = 0; j < stepNumber; j++) {
                Marker curStepMarker = stepMarkers.get(j);
                if (curStepMarker.equals(marker)) {
                    if ("bus".equals(curStepMarker.getSnippet())) {
                        // Bus step tap: highlight with type 1, hide the bottom bar, popup and walk
                        // bubble, then open the station bubble built from the marker's title.
                        showStepMarker(marker.getPosition(), 1);
                        // 隐藏底部的TIPS
                        bottomLayout.setVisibility(View.GONE);
                        // 隐藏Marker
                        hideMarker();
                        hideBubbleFragment("poiClickFragment");
                        hideBubbleFragment("mapLongClickFragment");
                        hidePopupView();
                        // 关闭之前的bubble
                        hideBubbleFragment("walkClickFragment");
                        // 显示该公交item的内容
                        BusItem busItem = new BusItem(marker.getPosition(), curStepMarker.getTitle());
                        showBusItemBubble(busItem);
                    } else if ("railway".equals(curStepMarker.getSnippet())) {
                        // Same as the bus case, but the highlight uses type 2 and the railway
                        // station's title fills the station bubble.
                        showStepMarker(marker.getPosition(), 2);
                        // 隐藏底部的TIPS
                        bottomLayout.setVisibility(View.GONE);
                        // 隐藏Marker
                        hideMarker();
                        hideBubbleFragment("poiClickFragment");
                        hideBubbleFragment("mapLongClickFragment");
                        hidePopupView();
                        // 关闭之前的bubble
                        hideBubbleFragment("walkClickFragment");
                        // 显示该火车item的内容
                        BusItem railwayItem = new BusItem(marker.getPosition(), curStepMarker.getTitle());
                        showBusItemBubble(railwayItem);
                    } else if ("walk".equals(curStepMarker.getSnippet())) {
                        // 隐藏底部的TIPS
                        bottomLayout.setVisibility(View.GONE);
                        // 隐藏Marker
                        hideMarker();
                        hideBubbleFragment("poiClickFragment");
                        hideBubbleFragment("mapLongClickFragment");
                        hidePopupView();
                        // 关闭之前的bubble
                        hideBubbleFragment("busClickFragment");
                        // In the walk case the station bubble is closed instead, and the highlight
                        // is placed before the walk bubble opens.
                        showStepMarker(marker.getPosition(), 3);
                        showWalkBubble(R.drawable.detail_calc_walk, curStepMarker.getTitle(), marker.getPosition());
                    }
                    return true;
                }
            }
        }
        // Taps made while no overlay exists are consumed as well.
        return true;
    }

    private void showBusItemBubble(BusItem busItem) {
        // The adapter keeps this item, and busStationBubbleListener.isRouteAllowed reads it back.
        // The bottom area grows to 150dp for the station bubble.
        busStationAdapter.setBusItem(busItem);
        showBubbleFragment(busStationAdapter, "busClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(RouteBusDetailMapActivity.this, 150));
    }

    private void showWalkBubble(int id, String title, LatLng latLng) {
        // id is the drawable for the bubble icon, and both callers pass the walk drawable. The
        // bottom area is set to 80dp.
        WalkItem walkItem = new WalkItem(latLng, title, id);
        walkStepAdapter.setItem(walkItem);
        showBubbleFragment(walkStepAdapter, "walkClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(RouteBusDetailMapActivity.this, 80));
    }

    /*
     * 地图加载完成
     */

    @Override
    public void onMapLoaded() {
        // The overlay has to exist before showSelectedRoute. The full-route path calls reset on it, and
        // the step markers must sit on top of it.
        super.onMapLoaded();

        initRouteOverlay();

        showSelectedRoute();
    }

    /**
     * 地图点击事件
     */

    @Override
    public void onMapClick(LatLng latLng) {

        // A plain map tap puts the page back in its resting state: the bottom bar is visible at
        // 80dp, the popup and every bubble are closed, and the step highlight is removed.
        super.onMapClick(latLng);
        setBottomComponentHeight(ViewUtil.dipToPx(RouteBusDetailMapActivity.this, 80));
        bottomLayout.setVisibility(View.VISIBLE);

        // 销毁点击事件
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        hidePopupView();
        clearTempMarkers();
        hideBubbleFragment("walkClickFragment");
        hideBubbleFragment("busClickFragment");
    }

    /**
     * 滑动地图
     */

    @Override
    public void onFling(float velocityX, float velocityY) {

        // A fling applies the same reset as onMapClick.
        super.onFling(velocityX, velocityY);
        setBottomComponentHeight(ViewUtil.dipToPx(RouteBusDetailMapActivity.this, 80));
        bottomLayout.setVisibility(View.VISIBLE);

        // 销毁点击事件
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        hidePopupView();
        clearTempMarkers();
        hideBubbleFragment("walkClickFragment");
        hideBubbleFragment("busClickFragment");
    }


    /*
     * 地图POI点击事件
     */

    @Override
    public void onPOIClick(Poi poi) {
        // Closes every bubble except poiClickFragment, along with the popup and the highlight. It
        // also hides the bottom bar and sets the 150dp height used for bubbles.
        super.onPOIClick(poi);
        setBottomComponentHeight(ViewUtil.dipToPx(RouteBusDetailMapActivity.this, 150));
        bottomLayout.setVisibility(View.GONE);
        // 销毁点击事件

        hideBubbleFragment("mapLongClickFragment");
        hidePopupView();
        clearTempMarkers();
        hideBubbleFragment("walkClickFragment");
        hideBubbleFragment("busClickFragment");
    }


    /*
     * 地图长按事件
     */

    @Override
    public void onMapLongClick(LatLng latLng) {

        // Same as onPOIClick, except that mapLongClickFragment is the one bubble left alone and
        // poiClickFragment is closed.
        super.onMapLongClick(latLng);
        setBottomComponentHeight(ViewUtil.dipToPx(RouteBusDetailMapActivity.this, 150));
        bottomLayout.setVisibility(View.GONE);
        // 销毁点击事件
        hideBubbleFragment("poiClickFragment");
        hidePopupView();
        clearTempMarkers();
        hideBubbleFragment("walkClickFragment");
        hideBubbleFragment("busClickFragment");
    }

    /*
     * 地图缩放级别改变监听事件
     */

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        // Above zoom 13 the overlay's start, end and step markers are shown, and at 13 or below
        // they are hidden. For example, 13.0 hides them and 13.5 shows them.
        if (getZoom() > 13.0F) {
            // 放大后显示起终点和步骤标记
            showRouteMarkers();
        } else {
            // 缩小后隐藏起终点和步骤标记
            hideRouteMarkers();
        }


        // The highlights are raised after the toggle so they stay above the overlay markers.
        if (nextMarker != null) {
            nextMarker.setToTop();
        }

        if (nextMarker2 != null) {
            nextMarker2.setToTop();
        }
    }

    /**
     * 方法描述：定位成功后回调函数
     */

    @Override
    public void onLocationUpdate(AMapLocation location) {
        CameraPosition currentCameraPosition = aMap.getCameraPosition();
        if (currentCameraPosition != null && currentCameraPosition.target != null && location != null) {
            LatLng curCameraPosition = currentCameraPosition.target;
            // The mode changes only when the camera target differs from the location, compared
            // exactly with != on doubles. Mode 5 is used for GPS locations and mode 4 for any
            // other location type.
            if (curCameraPosition.latitude != location.getLatitude() || curCameraPosition.longitude != location.getLongitude()) {
                if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    /**
     * 方法描述：定位图标更新以后，执行这个方法
     */

    @Override
    public void onLocationSelected(AMapLocation location) {
        int nCurMode = getLocationMode();

        // Modes 0 and 1 are left unchanged. In any other mode, a non-null location sets mode 5 for
        // GPS and mode 4 otherwise.
        if (nCurMode != 1 && nCurMode != 0 && location != null) {
            if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                setLocationMode(5);
            } else {
                setLocationMode(4);
            }
        }
    }

    @Override
    public void onPositionUpdate(LatLng location) {

    }

    @Override
    public void onPositionSelected(LatLng location) {

    }

    /**
     * 方法描述：隐藏路线的起终点和步骤标记
     */
    private void hideRouteMarkers() {
        // routeOverlay is null when initRouteOverlay found no path, so nothing is toggled in that
        // case.
        if (routeOverlay != null) {
            routeOverlay.setStartEndVisible(false);
            routeOverlay.setStepVisible(false);
        }
    }

    /**
     * 方法描述：显示路线的起终点和步骤标记
     */
    private void showRouteMarkers() {
        if (routeOverlay != null) {
            routeOverlay.setStartEndVisible(true);
            routeOverlay.setStepVisible(true);
        }
    }

    private void clearTempMarkers() {
        // Each highlight marker is destroyed first and then removed from the map.
        if (tempMarker != null) {
            tempMarker.destroy();
            tempMarker.remove();
        }
        if (tempMarker2 != null) {
            tempMarker2.destroy();
            tempMarker2.remove();
        }
    }

    /**
     * Only destroys the markers, without calling remove. onDestroy calls it after the overlay has
     * been destroyed.
     */
    private void destroyTempMarkers() {

        if (tempMarker != null) {
            tempMarker.destroy();
        }
        if (tempMarker2 != null) {
            tempMarker2.destroy();
        }
    }

    /**
     * Destroys the highlight markers through their step references. After addStepMarkerAt and
     * showStepMarker these point to the same objects as the temp references.
     */
    private void destroyStepMarkers() {
        if (nextMarker != null) {
            nextMarker.destroy();
        }
        if (nextMarker2 != null) {
            nextMarker2.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        // super runs first. The overlay and both marker pairs are destroyed afterwards.
        super.onDestroy();
        if (routeOverlay != null) {
            routeOverlay.destroy();
        }

        destroyTempMarkers();
        destroyStepMarkers();
    }

    /**
     * 向地图添加路线
     */
    private void initRouteOverlay() {

        // Same lookup as getSelectedBusPath: the bus results keyed by the busCalc preference, then
        // pathIndex into that result's paths. If any level is missing, routeOverlay stays null,
        // and every later use in this class checks for that.
        HashMap<Integer, BusRouteResult> busResultMap = RouteManager.getInstance().getBusResultMap();
        int routeIndex = UserConfigManager.getInstance().getUserPreferences().getBusCalc();

        if (busResultMap != null) {
            BusRouteResult busRouteResult = busResultMap.get(routeIndex);
            if (busRouteResult != null) {
                List<BusPath> list = busRouteResult.getPaths();
                if (list != null && list.size() > pathIndex) {
                    BusPath busPath = list.get(pathIndex);
                    if (busPath != null) {

                        // The overlay draws the path between the result's start and target
                        // positions. It is made visible and then added to the map.
                        routeOverlay = new BusRouteOverlay(this, aMap,
                                busPath, busRouteResult.getStartPos(),
                                busRouteResult.getTargetPos());

                        routeOverlay.setVisible(true);
                        routeOverlay.addToMap();

                    }
                }
            }
        }
    }

    /**
     * 根据选中的步骤添加标记并移动地图
     */
    private void markSelectedStep(int currentGroupPosition) {

        // Highlights the step picked in the popup. Position 0 and the last position are checked
        // before the step type and use the primary and secondary plan locations with ids 5 and 6,
        // so a first walk step still gets the start pin. Middle steps use the walk origin (3), the
        // bus departure station (1), the railway departure stop (2) or the taxi origin (4).
        BusPath path = getSelectedBusPath();
        if (path != null) {
            List<BusStep> steps = path.getSteps();
            if (steps != null) {
                List<SchemeBusStep> busSteps = RouteGuideUtil.buildSchemeBusSteps(steps);

                // With a single grouped step, position 0 wins and the last-position branch never
                // runs.
                if(currentGroupPosition == 0){
                    NaviLatLng locationLatLng = RouteManager.getInstance().getPrimaryPlan().getLocation();
                    if ( locationLatLng!= null) {
                        // The NaviLatLng is copied into a LatLonPoint because addStepMarkerAt
                        // converts from that type.
                        addStepMarkerAt(currentGroupPosition, steps, new LatLonPoint(locationLatLng.getLatitude(), locationLatLng.getLongitude()), 5);
                    }
                }else if (currentGroupPosition == busSteps.size() - 1) {
                    NaviLatLng locationLatLng = RouteManager.getInstance().getSecondaryPlan().getLocation();
                    if (locationLatLng != null) {
                        addStepMarkerAt(currentGroupPosition, steps, new LatLonPoint(locationLatLng.getLatitude(), locationLatLng.getLongitude()), 6);
                    }
                } else {
                    SchemeBusStep busStep = busSteps.get(currentGroupPosition);
                    // A walk of zero length adds nothing, so the previous highlight stays in
                    // place.
                    if (busStep.isWalk() && busStep.getWalk() != null && busStep.getWalk().getDistance() > 0) {
                        RouteBusWalkItem busWalk = busStep.getWalk();
                        if (busWalk != null) {
                            LatLonPoint startPos = busWalk.getOrigin();
                            addStepMarkerAt(currentGroupPosition, steps, startPos, 3);
                        }
                    } else if (busStep.isBus() && busStep.getBusLines().size() > 0) {
                        BusStationItem start = busStep.getBusLine().getDepartureBusStation();
                        if (start != null) {
                            // A bus step is marked at the departure station of its line.
                            LatLonPoint startPos = busStep.getBusLine().getDepartureBusStation().getLatLonPoint();
                            addStepMarkerAt(currentGroupPosition, steps, startPos, 1);
                        }
                    } else if (busStep.isRailway() && busStep.getRailway() != null) {
                        RouteRailwayItem railwayItem = busStep.getRailway();
                        if (railwayItem != null) {
                            // A railway step is marked at its departure stop.
                            LatLonPoint startPos = busStep.getRailway().getDeparturestop().getLocation();
                            addStepMarkerAt(currentGroupPosition, steps, startPos, 2);
                        }
                    } else if(busStep.isTaxi() && busStep.getTaxi() != null ){
                        TaxiItem taxiItem = busStep.getTaxi();
                        if (taxiItem != null) {
                            // A taxi step is marked at the taxi's origin and gets the direction
                            // icon.
                            LatLonPoint startPos = busStep.getTaxi().getOrigin();
                            addStepMarkerAt(currentGroupPosition, steps, startPos, 4);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the map to the point and adds the marker of the selected step there.
     *
     * @param startPoint The position of the marker.
     */
    private void addStepMarkerAt(int currentGroupPosition, List<BusStep> steps, LatLonPoint startPoint, int id) {
        // LatLonConverter does the conversion. A null result skips both the camera move and the
        // marker.
        LatLng latLng = LatLonConverter.toLatLng(startPoint);
        if (latLng != null) {
            if (firstLocate) {
                animateToLatLng(latLng, 17);
                firstLocate = false;
            } else {
                animateToLatLng(latLng, getZoom());
            }

            if (tempMarker != null || tempMarker2 != null) {
                clearTempMarkers();
            }
            // Id 5 uses getStartIcon and id 6 uses getInitLocationIcon, and both decode the
            // icon_calc_start_no drawable. Ids 3, 1, 2 and 4 draw the walk, bus, railway and taxi
            // icons.
            if(id == 5){
                nextMarker = aMap.addMarker(new MarkerOptions().position(
                        latLng).icon(getStartIcon()));
            } else if(id == 6){
                nextMarker = aMap.addMarker(new MarkerOptions().position(
                        latLng).icon(getInitLocationIcon()));
            } else {
                if(id == 3){
                    nextMarker = aMap.addMarker(new MarkerOptions().position(
                            latLng).icon(getWalkIcon(true, false)));
                } else if (id == 1){
                    nextMarker = aMap.addMarker(new MarkerOptions().position(
                            latLng).icon(getTransitIcon(1)));
                } else if (id == 2){
                    nextMarker = aMap.addMarker(new MarkerOptions().position(
                            latLng).icon(getTransitIcon(2)));
                } else if (id == 4){
                    nextMarker = aMap.addMarker(new MarkerOptions().position(
                            latLng).icon(getDirectionIcon()));
                }
            }
        }

        // Runs even when latLng was null, or when the id matched no branch, so nextMarker may
        // still be null here.
        if (nextMarker != null) {
            nextMarker.setToTop();
        }
        // tempMarker follows nextMarker, so the next clearTempMarkers removes this highlight.
        tempMarker = nextMarker;
    }

    // 步行图标
    protected BitmapDescriptor getWalkIcon(boolean isStart, boolean isEnd) {
        // isStart and isEnd are passed on to RouteGuideUtil. The walk in markSelectedStep uses
        // (true, false), and the walk in showStepMarker uses (false, false).
        return BitmapDescriptorFactory.fromBitmap(RouteGuideUtil
                .createWalkIcon(this, R.drawable.guide_current_bg, isStart, isEnd));
    }

    // 起点图标
    protected BitmapDescriptor getStartIcon() {
        // The cast requires the resource to be a BitmapDrawable; any other drawable type would
        // throw ClassCastException.
        return BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources()
                .getDrawable(R.drawable.icon_calc_start_no)).getBitmap());
    }

    // 终点图标
    protected BitmapDescriptor getInitLocationIcon() {
        // Used for the last popup step (id 6). It decodes the same resource as getStartIcon.
        return BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources()
                .getDrawable(R.drawable.icon_calc_start_no)).getBitmap());
    }

    // 公交或火车图标
    protected BitmapDescriptor getTransitIcon(int id) {
        // Callers pass 1 for bus steps and 2 for railway steps. The number is passed on to
        // RouteGuideUtil.createTransitIcon together with the shared background.
        return BitmapDescriptorFactory.fromBitmap(RouteGuideUtil
                .createTransitIcon(this, id, R.drawable.guide_current_bg));
    }

    // 显示方向指引打车
    protected BitmapDescriptor getDirectionIcon() {
        // Used for taxi steps (id 4) and drawn on the same background as the walk and transit
        // icons.
        return BitmapDescriptorFactory.fromBitmap(RouteGuideUtil
                .createTaxiIcon(this, R.drawable.guide_current_bg));
    }

    /**
     * 列表分级
     */
    private void setupStepList() {
        // Each popup page is one grouped step. The popup opens on selectedStep from the intent,
        // and selecting a page highlights that step on the map.
        BusPath path = getSelectedBusPath();
        if (path != null) {
            List<BusStep> steps = path.getSteps();
            if (steps != null) {
                busSteps = RouteGuideUtil.buildSchemeBusSteps(steps);

                final BubbleDataSet<SchemeBusStep> dataSet = new BubbleDataSet<>(busSteps);

                BasePageAdapter<SchemeBusStep> adapter = new BasePageAdapter<SchemeBusStep>(dataSet) {
                    @Override
                    public View createItemView(int index, ViewGroup parent) {
                        // The label starts from the page position. The last page shows the
                        // secondary plan's name, or "终点" (end point), with the destination icon.
                        // The first page shows the primary plan's name, or "起点" (start point).
                        // Other pages start with the walk icon and no text set here.
                        View childView = LayoutInflater.from(RouteBusDetailMapActivity.this).inflate(R.layout.popup_single_line, null);
                        SchemeBusStep bean = dataSet.get(index);

                        // 设置文字
                        TextView view = (TextView) childView.findViewById(R.id.paopao_common_name);
                        int drawable = R.drawable.detail_calc_walk;
                        if(index == dataSet.size() - 1){
                            ParkingLocation locationLatLng = RouteManager.getInstance().getSecondaryPlan();
                            view.setText(TextUtils.isEmpty(locationLatLng.getParkingName())
                                    ? "终点" : locationLatLng.getParkingName());
                            drawable = R.drawable.detail_calc_dest;
                        } else if (index == 0) {
                            ParkingLocation parkingLocation = RouteManager.getInstance().getPrimaryPlan();
                            view.setText(TextUtils.isEmpty(parkingLocation.getParkingName())
                                    ? "起点" : parkingLocation.getParkingName());
                            drawable = R.drawable.detail_calc_start;
                        }

                        // The step type then replaces the text and icon, even on the first and
                        // last pages. For example, a first step walking 300.8 shows "步行300米" (walk
                        // 300 m), because the cast truncates. The start or end label stays only
                        // when no type branch matches, such as for a zero-length walk.
                        if (bean.isWalk() && bean.getWalk() != null &&
                                bean.getWalk().getDistance() > 0) {
                            view.setText("步行" + (int) bean.getWalk().getDistance() + "米");
                            // 设置单item左侧icon 判断图标
                            drawable = R.drawable.detail_calc_walk;
                        } else if (bean.isBus() && bean.getBusLines().size() > 0) {
                            drawable = R.drawable.detail_calc_bus;
                            // A bus page is labelled with the line name from getBusLine.
                            view.setText(bean.getBusLine().getBusLineName());
                        } else if (bean.isRailway() && bean.getRailway() != null) {
                            drawable = R.drawable.detail_calc_railway;
                            view.setText(bean.getRailway().getName());
                        }  else if (bean.isTaxi() && bean.getTaxi() != null) {
                            drawable = R.drawable.detail_calc_taxi;
                            ParkingLocation urbanParkLocation = RouteManager.getInstance().getSecondaryPlan();
                            // Taxi text is "打车到终点" (taxi to the end point) plus the secondary
                            // plan's parking id, with nothing appended when that id is empty.
                            String info = "打车到终点"+ (TextUtils.isEmpty(urbanParkLocation.getParkingId()) ? "" : urbanParkLocation.getParkingId());
                            view.setText(info);
                        }
                        ImageView img = (ImageView) childView.findViewById(R.id.paopao_route_direction);
                        img.setImageResource(drawable);
                        return childView;
                    }

                    @Override
                    public void onItemSelected(int index) {
                        // markSelectedStep takes the index directly, so its highlight does not
                        // depend on selectedStep. The stored value is the step that a later
                        // showSelectedRoute indexes.
                        super.onItemSelected(index);
                        // 选中item事件
                        markSelectedStep(index);
                        selectedStep = index;
                    }
                };

                // Opens the popup on the step from the "groupIndex" extra.
                showPopup(adapter, selectedStep);
            }
        }
    }

    /**
     * 刷新路线
     */
    private void refreshRoute() {
        if (routeOverlay != null) {
            // Reset is used by the full-route view of showSelectedRoute.
            routeOverlay.reset();
        }
    }

    /**
     * 填充路线信息
     */
    private void fillRouteInfo() {
        BusPath path = getSelectedBusPath();
        // When no path is found, the title keeps the default that bindTopViews set.
        if (path != null) {
            // 填充标题
            titleView.setText(GeoUtils.getBusPathName(path));
            // 填充总时间/总里程
            timeDistanceView.setText("约" + DateUtil.formatTimeSpan(path.getDuration() * 1000L, 0L, false) + "/" + DistanceFormatter.formatDistance((int) path.getDistance()));
            // 填充步行距离
            walkDistanceView.setText("步行" + DistanceFormatter.formatWalkDistance((int) path.getWalkDistance()));
        }
    }

    /**
     * 绑定头布局控件
     */
    private void bindTopViews() {
        // 顶部文字
        titleView = (TextView) findViewById(R.id.title_name_textview);
        // Default title. fillRouteInfo replaces it with the path name when a path is found.
        titleView.setText(R.string.bus_route_title);
        // 返回
        final ImageButton backView = (ImageButton) findViewById(R.id.title_back);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 清除路线
        TextView clearRouteView = (TextView) findViewById(R.id.clear_route_textview);
        // Opens ClearRouteDialog through clearClickListener.
        clearRouteView.setOnClickListener(clearClickListener);

        // 填充总时间/总里程
        timeDistanceView = (TextView) findViewById(R.id.time_and_distance_textview);

        // 填充步行距离
        walkDistanceView = (TextView) findViewById(R.id.walk_distance_textview);
    }

    /**
     * 绑定底布局控件
     */
    private void bindBottomViews() {
        // 底部控件
        bottomLayout = (RelativeLayout) findViewById(R.id.route_bus_view_bottom);

        // 重新计算
        calcTextView = (TextView) findViewById(R.id.route_bus_view_calc_text);
        // Opens RerouteDialog through calcClickListener.
        calcTextView.setOnClickListener(calcClickListener);
    }

    /**
     * 获取当前选中的公交路线
     */
    private BusPath getSelectedBusPath() {
        HashMap<Integer, BusRouteResult> busResultMap = RouteManager.getInstance().getBusResultMap();
        // Reads RouteManager's shared result map on each call rather than caching it, so every
        // caller sees the current contents. Example: busCalc 2 and pathIndex 1 give the second
        // path of the result stored under key 2.
        int routeIndex = UserConfigManager.getInstance().getUserPreferences().getBusCalc();
        if (busResultMap != null) {
            BusRouteResult busRouteResult = busResultMap.get(routeIndex);
            if (busRouteResult != null) {
                List<BusPath> lists = busRouteResult.getPaths();
                if (lists != null && lists.size() > pathIndex) {
                    return lists.get(pathIndex);
                }
            }
        }
        return null;
    }

    /**
     * 获取传入的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Defaults when an extra is absent: groupIndex 0, childIndex -1, displayAllRoute false,
        // pathIndex 0.
        selectedStep = intent.getIntExtra("groupIndex", 0);
        childIndex = intent.getIntExtra("childIndex", -1);
        displayAllRoute = intent.getBooleanExtra("displayAllRoute", false);
        pathIndex = intent.getIntExtra("pathIndex", 0);
    }

    /**
     * Confirmation dialog that moves the route's end point to a picked place. The three bubble
     * listeners open it with a PoiItem.
     */
    class NavigateToPoiDialog extends Dialog {
        private PoiItem poiItem;

        private Context context;

        public NavigateToPoiDialog(Context context, int defStyle, PoiItem poiItem) {
            super(context, defStyle);
            this.context = context;
            setCanceledOnTouchOutside(true);
            this.poiItem = poiItem;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);

            TextView title = (TextView) findViewById(R.id.title);
            title.setText("提示");
            TextView tips = (TextView) findViewById(R.id.contentTip);
            tips.setText("该操作将会停止当前引导，确定继续？");
            ViewUtil.limitTextHeight(context, tips);
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();

                    // finish only schedules the teardown, so the statements below still run in
                    // this handler.
                    finish();
                    addExemptActivities(RouteBusAllRouteListActivity.class, RouteBusAllRouteMapActivity.class,
                            RouteBusDetailListActivity.class, RouteBusDetailMapActivity.class);

                    // 添加新的引导
                    if (AMapLocationManager.getInstance().getLastLocation() != null) {
                        RouteManager routeManager = RouteManager.getInstance();
                        ParkingLocation finallyPoint = routeManager.getSecondaryPlan();
                        // For a PoiItem built from a station bubble, the snippet is empty, so the
                        // stored address becomes empty.
                        LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                        finallyPoint.setLocation(new NaviLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                        finallyPoint.setParkingName(poiItem.getTitle());
                        finallyPoint.setAddress(poiItem.getSnippet());

                        routeManager.setVoiceEnabled(true);

                        // The bus results are cleared after the new end point is stored; this
                        // handler starts no search.
                        RouteManager.getInstance().clearBusResults();

                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Confirmation dialog that recomputes the bus route from the last known location to the
     * current secondary plan.
     */
    class RerouteDialog extends Dialog {
        protected Context context;

        public RerouteDialog(Context context, int defStyle) {
            super(context, defStyle);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);

            TextView tips = (TextView) findViewById(R.id.contentTip);
            tips.setText(context.getResources().getString(R.string.sureReroute));
            ViewUtil.limitTextHeight(context, tips);
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);

            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    RouteCalculator routeCalculator = new RouteCalculator(RouteBusDetailMapActivity.this);

                    // Without a last location, confirming only closes the dialog.
                    AMapLocation locationLatLng = AMapLocationManager.getInstance().getLastLocation();

                    if (locationLatLng != null) {
                        RouteManager routeManager = RouteManager.getInstance();
                        ParkingLocation finallyPoint = routeManager.getSecondaryPlan();
                        ParkingLocation startPoint = routeManager.getPrimaryPlan();
                        startPoint.setLocation(new NaviLatLng(locationLatLng.getLatitude(), locationLatLng.getLongitude()));
                        // The start is named "当前位置(" + address + ")", meaning "current location",
                        // followed by the address from the location.
                        startPoint.setParkingName("当前位置(" + locationLatLng.getAddress() + ")");

                        // Flags the reroute and drops the old results before searchBusRoute runs.
                        // The search uses the same busCalc preference that keys the result map,
                        // and the city from the last location.
                        routeManager.setRerouteNeeded(true);
                        RouteManager.getInstance().clearBusResults();
                        routeCalculator.searchBusRoute(GeoUtils.toLatLonPoint(startPoint.getLocation()), GeoUtils.toLatLonPoint(finallyPoint.getLocation()),
                                UserConfigManager.getInstance().getUserPreferences().getBusCalc(), locationLatLng.getCity());
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Confirmation dialog that clears the bus results and then calls clearAppState.
     */
    class ClearRouteDialog extends Dialog {
        protected Context context;

        public ClearRouteDialog(Context context, int defStyle) {
            super(context, defStyle);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);

            TextView tips = (TextView) findViewById(R.id.contentTip);
            tips.setText(context.getResources().getString(R.string.clearbuswalkroute));
            ViewUtil.limitTextHeight(context, tips);
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);

            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    RouteManager routeManager = RouteManager.getInstance();
                    routeManager.clearBusResults();
                    // 清除路径
                    clearAppState();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 公交站点点击事件
     */
    private ClickCondition busStationBubbleListener = new ClickCondition() {

        // In all three bubble listeners, onNearClick and onNaviClick return false and
        // isDetailAllowed returns true.
        @Override
        public boolean onNearClick() {
            return false;
        }

        @Override
        public boolean onNaviClick() {
            return false;
        }

        @Override
        public boolean isDetailAllowed() {
            return true;
        }

        public boolean onCloseClick() {
            // Marks the route as ready again. PoiBubbleListener.ClickCondition has no close
            // condition, so the bubble's close button does not reach this.
            RouteManager.getInstance().setRouteReady(true);
            return true;
        }

        @Override
        public boolean isRouteAllowed() {
            // Turns the shown station into a PoiItem with an empty id and snippet, carrying the
            // station's position and name, and opens NavigateToPoiDialog. False is returned
            // whether or not a dialog opened.
            BusItem item = busStationAdapter.getBusItem();
            if (item != null) {
                PoiItem poiItem = new PoiItem("", GeoUtils.toLatLonPoint(item.getLatLng()), item.getName(), "");
                new NavigateToPoiDialog(RouteBusDetailMapActivity.this, R.style.Dialog, poiItem).show();
            }
            return false;
        }
    };

    /**
     * 地图上POI点击事件
     */
    private ClickCondition poiBubbleListener = new ClickCondition() {

        @Override
        public boolean onNearClick() {
            return false;
        }

        @Override
        public boolean onNaviClick() {
            return false;
        }

        @Override
        public boolean isDetailAllowed() {
            return true;
        }

        // Same route-ready reset as the station bubble's onCloseClick.
        public boolean onCloseClick() {
            RouteManager.getInstance().setRouteReady(true);
            return true;
        }

        @Override
        public boolean isRouteAllowed() {
            // Uses the POI that poiAdapter currently holds. False is returned whether or not a
            // dialog opened.
            PoiItem item = poiAdapter.getPoiItem();
            if (item != null) {
                new NavigateToPoiDialog(RouteBusDetailMapActivity.this, R.style.Dialog, item).show();
            }
            return false;
        }
    };

    /**
     * 地图长按点击事件
     */
    private ClickCondition longClickBubbleListener = new ClickCondition() {

        @Override
        public boolean onNearClick() {
            return false;
        }

        @Override
        public boolean onNaviClick() {
            return false;
        }

        @Override
        public boolean isDetailAllowed() {
            return true;
        }

        // Same route-ready reset as the station bubble's onCloseClick.
        public boolean onCloseClick() {
            RouteManager.getInstance().setRouteReady(true);
            return true;
        }

        @Override
        public boolean isRouteAllowed() {
            // Uses the long-pressed place that longClickAdapter2 currently holds. False is
            // returned whether or not a dialog opened.
            PoiItem item = longClickAdapter2.getCurrentPoi();
            if (item != null) {
                new NavigateToPoiDialog(RouteBusDetailMapActivity.this, R.style.Dialog, item).show();
            }
            return false;
        }
    };

    /**
     * 计算路线
     */
    private View.OnClickListener calcClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens RerouteDialog with R.style.Dialog; the search itself runs only after that
            // dialog is confirmed.
            new RerouteDialog(RouteBusDetailMapActivity.this, R.style.Dialog).show();
        }
    };

    /**
     * 关闭路线
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens ClearRouteDialog with R.style.Dialog; the results are cleared only after that
            // dialog is confirmed.
            new ClearRouteDialog(RouteBusDetailMapActivity.this, R.style.Dialog).show();
        }
    };
}

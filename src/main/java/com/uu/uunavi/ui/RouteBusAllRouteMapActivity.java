/*
 * Draws the cached bus plans for the current strategy on a map, with a swipeable bottom popup for
 * picking one of them. Plans are read from RouteManager's bus result map under the busCalc
 * preference. onCreate builds one BusRouteOverlay per non-null path, keyed by path index, and
 * opens the popup at the pathIndex extra. Overlays are added to the map only in onMapLoaded.
 * selectedIndex, shared by the popup, the overlays and the detail link, decides which route is
 * drawn opaque and shows directions.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.route.bus.BusRouteOverlay;
import com.uu.uunavi.ui.adapter.bubble.BasePageAdapter;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.List;

public class RouteBusAllRouteMapActivity extends BaseMapActivity implements LocationCallback {

    /**
     * Keys are indices into the cached path list, so a skipped null path leaves a gap in the keys.
     */
    private SparseArray<BusRouteOverlay> busRouteOverlays = new SparseArray<BusRouteOverlay>();
    /**
     * 当前操作的路径索引
     */
    private int selectedIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_bus_all_route_map);
        // 初始化标题栏
        initTitleBar();
        // 设置定位回调
        setLocationCallback(this);

        // Map click, gesture, POI click and long-click listeners are cleared so the map does not
        // react to those touches on this screen.
        disableMapInteraction();
        // 获取传递过来的索引
        selectedIndex = getIntent().getIntExtra("pathIndex", 0);
        // 初始化路径
        createBusOverlays();
        // 初始化底部路线菜单
        showPathPopup();

        showPopupView();

        // Reserves 100 dp, converted to pixels, for the bottom popup.
        setBottomComponentHeight(ViewUtil.dipToPx(this, 100.0F));

    }

    /**
     * 获取路径
     */
    public void createBusOverlays() {
        // With no cached result nothing is built, and the later loops in this class see an empty
        // array.
        BusRouteResult result = (BusRouteResult) RouteManager.getInstance().getBusResultMap()
                .get(UserConfigManager.getInstance().getUserPreferences().getBusCalc());
        if (result == null) {
            return;
        }
        List<BusPath> paths = result.getPaths();
        if (paths != null) {
            if (paths.size() > 0) {
                for (int i = 0; i < paths.size(); i++) {
                    BusPath path = paths.get(i);
                    if (path == null) {
                        continue;
                    }

                    // Every overlay gets the start and target positions of the whole result, and
                    // node icons are turned off on each one.
                    BusRouteOverlay busOverlay
                            = new BusRouteOverlay(this, aMap, path, result
                            .getStartPos(), result.getTargetPos());

                    busOverlay.setNodeIconVisible(false);
                    busRouteOverlays.put(i, busOverlay);

                }

            }
        }
    }

    /**
     * 底部全览菜单
     */
    private void showPathPopup() {
        BusRouteResult result = (BusRouteResult)
                RouteManager.getInstance().getBusResultMap().get(UserConfigManager.getInstance().getUserPreferences().getBusCalc());
        if (result != null) {
            List<BusPath> paths = result.getPaths();
            if (paths != null) {
                if (paths.size() > 0) {

                    // The pager's data set wraps the same path list, so a page position equals a
                    // path index and an overlay key.
                    final BubbleDataSet bubbleDataSet = new BubbleDataSet<BusPath>(paths);

                    BasePageAdapter<BusPath> basePageAdapter = new BasePageAdapter<BusPath>(bubbleDataSet) {
                        @Override
                        public View createItemView(int position, ViewGroup parent) {

                            BusPath path = (BusPath) bubbleDataSet.get(position);
                            View rootView = LayoutInflater.from(RouteBusAllRouteMapActivity.this).inflate(R.layout.pupop_bus_all_route_address, null);
                            rootView.findViewById(R.id.popup_layoute).setOnClickListener(detailClickListener);

                            TextView nameView = (TextView) rootView.findViewById(R.id.poput_title_textview);
                            // Titles are numbered from 1: position 0 shows as "1. " followed by
                            // the path name.
                            nameView.setText((position + 1) + ". " + GeoUtils.getBusPathName(path));


                            TextView detailView = (TextView) rootView.findViewById(R.id.poput_info_textview);
                            StringBuffer buffer = new StringBuffer();
                            // Duration is multiplied by 1000 before formatting, so 1800 is passed
                            // as 1,800,000; distances are cast to int, which drops fractions, so
                            // 1234.7 becomes 1234.
                            buffer.append("约").append(DateUtil.formatTimeSpan(path.getDuration()
                                    * 1000L, 0L, false)).append("/")
                                    .append(DistanceFormatter.formatDistance((int) path.getDistance()))
                                    .append("     ")
                                    .append("步行" + DistanceFormatter.formatWalkDistance((int) path.getWalkDistance()));

                            detailView.setText(buffer.toString());
                            rootView.findViewById(R.id.popup_normal_detail).setOnClickListener(detailClickListener);

                            return rootView;
                        }

                        @Override
                        public void onItemSelected(int position) {
                            // selectedIndex must be updated before the two redraw calls, since
                            // both read it.
                            super.onItemSelected(position);
                            selectedIndex = position;
                            // 更新选中项显示
                            highlightSelectedOverlay();
                            // 绘制路线图标
                            showSelectedDirections();
                        }
                    };

                    // The popup opens on the page for the incoming pathIndex.
                    showPopup(basePageAdapter, selectedIndex);
                }
            }
        }
    }

    /**
     * 详情点击监听
     */
    private View.OnClickListener detailClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RouteBusAllRouteMapActivity.this,
                    RouteBusDetailListActivity.class);
            // Sends the current selectedIndex, not the clicked view's page position; the two agree
            // when the click comes from the selected page.
            intent.putExtra("pathIndex", selectedIndex);
            startActivity(intent);

        }
    };

    @Override
    public void onLocationUpdate(AMapLocation location) {
        CameraPosition position = aMap.getCameraPosition();
        // Nothing changes unless the camera target differs exactly from the new fix; then a
        // location type of 1 selects mode 5 and any other type selects mode 4.
        if (position != null && position.target != null && location != null) {
            LatLng lngLat = position.target;
            if (lngLat.latitude != location.getLatitude()
                    || lngLat.longitude != location.getLongitude()) {
                // 地图移动
                if(location.getLocationType() == 1){
                    setLocationMode(5);
                }else {
                    setLocationMode(4);

                }
            }
        }
    }

    @Override
    public void onLocationSelected(AMapLocation location) {

        int mode = getLocationMode();
        // Modes 1 and 0 are left unchanged; from any other mode, a non-null fix picks 5 for type 1
        // and 4 otherwise.
        if( mode != 1) {
            if(mode != 0 && location != null) {
                // 根据定位类型选择定位模式
                if (location.getLocationType() == 1) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    @Override
    public void onPositionUpdate(LatLng position) {
    }

    @Override
    public void onPositionSelected(LatLng position) {
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();

        // Overlays are added only once the map has loaded, and the highlight and direction icons
        // are then applied on top.
        addBusOverlaysToMap();
        // 选中项高亮显示
        highlightSelectedOverlay();
        // 初始化路线的转向图标
        showSelectedDirections();
    }

    /**
     * 多路线显示
     */
    private void addBusOverlaysToMap() {
        // The loop runs over stored entries by position, so overlays after a skipped null path
        // are reached as well.
        for (int i = 0; i < busRouteOverlays.size(); i++) {
            BusRouteOverlay busOverlay = busRouteOverlays.valueAt(i);
            if(busOverlay != null) {
                busOverlay.addToMap();
            }
        }
    }

    /**
     * 选中项全透明显示，其他项微透明显示
     */
    private void highlightSelectedOverlay() {
        for (int i = 0; i < busRouteOverlays.size(); i++) {
            BusRouteOverlay busOverlay = busRouteOverlays.valueAt(i);
            if(busOverlay != null) {
                // Example: with overlays keyed 0, 1 and 2 and selectedIndex 1, key 1 gets
                // transparency 1 and location visibility 1, while keys 0 and 2 get 0.2 and 0.
                if (selectedIndex == busRouteOverlays.keyAt(i)) {
                    busOverlay.setTransparency(1f);
                    busOverlay.setLocationVisibility(1);

                } else {
                    busOverlay.setTransparency(0.2f);
                    busOverlay.setLocationVisibility(0);
                }
            }

        }
    }

    /**
     * 只有当前选中项显示路线方向
     */
    private void showSelectedDirections() {
        // Lookup by key returns null for an index that has no overlay, so a gap or an out-of-range
        // selection draws nothing.
        BusRouteOverlay busOverlay = busRouteOverlays.get(selectedIndex);
        if(busOverlay != null) {
            busOverlay.showDirections();
        }

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {

        ((TextView) findViewById(R.id.common_title_name))
                .setText(R.string.bus_route_title);
        findViewById(R.id.common_title_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteBusAllRouteMapActivity.this.finish();
                    }
                });
        ImageButton fm = (ImageButton) findViewById(R.id.common_title_right_btn);
        fm.setVisibility(View.VISIBLE);
        // The right title button ends the whole flow through clearAppState rather than only
        // closing this screen.
        fm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAppState();
            }
        });
    }

    /**
     * UI控件显示配置
     */
    private void disableMapInteraction() {

        aMap.setOnMapClickListener(null);
        getMap().setAMapGestureListener(null);
        aMap.setOnPOIClickListener(null);
        aMap.setOnMapLongClickListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each stored overlay is visited by position, so gaps left by skipped null paths are
        // passed over.
        for (int i = 0; i < busRouteOverlays.size(); i++) {
            BusRouteOverlay busOverlay = busRouteOverlays.valueAt(i);
            // valueAt returns only overlays stored by createBusOverlays, which never stores null,
            // so each overlay is destroyed once.
            busOverlay.destroy();
        }
    }
}

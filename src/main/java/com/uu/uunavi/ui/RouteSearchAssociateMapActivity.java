/*
 * Shows the search tips cached in SearchCache as numbered map markers, alongside a bottom popup
 * that pages through the same tips. Marker i and tip i share an index because markers are added in
 * list order. Clicking a marker or paging the popup highlights that marker, moves the camera to it
 * and updates selectedIndex. The action text on an item turns the selected tip into a
 * ParkingLocation, dispatches it, finishes and registers OK results for the two earlier search
 * screens. Map clicks, flings, long clicks and POI clicks switch between the tip popup and the
 * bubble fragments of the base class.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.uu.uunavi.R;
import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.databinding.FragmentRoutePopupBinding;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter;
import com.uu.uunavi.ui.adapter.bubble.LongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.POIClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiLongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.SelectPoiLongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.base.ActivityResultHolder;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.route2.RouteSlotDispatcher;

import java.util.ArrayList;

/**
 * 搜索结果关联地图页
 */
public class RouteSearchAssociateMapActivity extends BaseMapActivity implements View.OnClickListener, AMap.OnMarkerClickListener, LocationCallback {

    /**
     * 所有的标记点
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    /**
     * Taken from SearchCache.TipHolder in onCreate; tipAdapter wraps it, and markers holds one
     * marker per entry in the same order.
     */
    private ArrayList<Tip> tipList;
    private BubbleDataSet<Tip> tipAdapter;
    /**
     * Index into both tipAdapter and markers of the highlighted tip. highlightMarker reads the old
     * value to restore that marker's plain icon, so callers assign the new index only after
     * calling it.
     */
    private int selectedIndex;
    /**
     * Makes the first highlight zoom to 15; later highlights keep the current zoom.
     */
    private boolean firstLocate = true;
    private RouteSelectPoiAdapter selectPoiAdapter = new RouteSelectPoiAdapter(this);
    private SelectPoiLongClickAdapter selectPoiLongClickAdapter = new SelectPoiLongClickAdapter(this);
    /**
     * Set by onLocationUpdate; once true, every highlight calls setLocationMode(4) first.
     */
    private boolean mapMoved = false;

    /**
     * Shared by every item view, so it acts on selectedIndex rather than on the item whose text
     * was clicked. An index at or past the tip count does nothing.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tipAdapter.size() > selectedIndex) {
                Tip tip = tipAdapter.get(selectedIndex);
                // The PoiItem gets an empty id and is stored in SearchCache before the
                // ParkingLocation is built from it.
                PoiItem item = new PoiItem("", tip.getPoint(), tip.getName(), tip.getDistrict());
                SearchCache.PoiHolder.setPoi(item);
                if (item != null) {
                    ParkingLocation parking = new ParkingLocation();
                    LatLonPoint point = item.getLatLonPoint();
                    parking.setLocation(new NaviLatLng(point.getLatitude(), point.getLongitude()));
                    parking.setParkingName(item.getTitle());
                    parking.setAddress(item.getSnippet());
                    parking.setTelephone(item.getTel());
                    parking.setDescription(item.getPostcode());
                    RouteSlotDispatcher.dispatch(parking);
                    NaviSession.getInstance().setNaviActive(true);
                    RouteSearchAssociateMapActivity.this.finish();
                    // Two OK holders are built, one for each of the two activity classes passed
                    // below.
                    ArrayList<ActivityResultHolder> list = new ArrayList<ActivityResultHolder>();
                    ActivityResultHolder holder1 = new ActivityResultHolder();
                    holder1.setResultCode(Activity.RESULT_OK);
                    ActivityResultHolder holder2 = new ActivityResultHolder();
                    holder2.setResultCode(Activity.RESULT_OK);
                    list.add(holder1);
                    list.add(holder2);
                    RouteSearchAssociateMapActivity.this.addExemptActivitiesWithResult(list, SearchResultActivity.class, RouteSelectPoiActivity.class);
                } else {
                    ToastUtils.showMessage(v.getContext(), "数据错误");
                }
            }
        }
    };

    /**
     * Hook of the base class; it returns the adapter created with the activity rather than a new
     * one.
     */
    @Override
    protected POIClickAdapter createPoiClickAdapter() {
        return getSelectPoiAdapter();
    }

    @Override
    protected LongClickAdapter createLongClickAdapter() {
        return getSelectPoiLongClickAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_map_layout);
        // The starting selection comes from the "position" extra and defaults to 0 when it is
        // absent.
        tipList = SearchCache.TipHolder.getTips();
        selectedIndex = getIntent().getIntExtra("position", 0);
        tipAdapter = new BubbleDataSet<Tip>(tipList);
        initTitleBar();
        // The list adapter is set up before the markers are created in addTipMarkers.
        showTipPopup();
        // Marker i gets label i+1 and the position of tip i.
        addTipMarkers();

        showPopupView();

        // The 80dp bottom height is set again by each handler below that brings the tip popup
        // back.
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));

        // 地图的事件监听
        getMap().setOnMarkerClickListener(this);

        // Routes location events to onLocationUpdate and onLocationSelected below.
        setLocationCallback(this);
    }

    /**
     * 返回单击POI时使用的适配器。
     */
    protected RouteSelectPoiAdapter getSelectPoiAdapter() {
        return selectPoiAdapter;
    }

    /**
     * 返回长按地图时使用的适配器。
     */
    protected RouteSelectPoiLongClickAdapter getSelectPoiLongClickAdapter() {

        return selectPoiLongClickAdapter;
    }

    /**
     * 长按地图事件(route)。
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        // The base class handles the long click first; the height is reset only for a valid
        // coordinate, but the tip popup is hidden in every case.
        super.onMapLongClick(latLng);

        // 重新设置bottom高度
        if (GeoUtils.isValidLatLng(latLng)) {
            setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        }

        hidePopupView();
    }

    /**
     * 单击地图POI事件(route)。
     */
    @Override
    public void onPOIClick(Poi poi) {
        // Single mode is set before super so the adapter is configured when the base class uses
        // it.
        getSelectPoiAdapter().setSingleMode(true);

        super.onPOIClick(poi);

        // 重新设置bottom高度
        if (poi != null) {
            setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        }

        hidePopupView();
    }

    /**
     * 点击marker时选中对应的提示
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // marker逐个判断
        for (int i = 0; i < markers.size(); i++) {
            // Linear search by equality. A clicked marker outside the list matches nothing, yet
            // true is still returned, so the map's default marker handling never runs.
            if (marker.equals(markers.get(i))) {
                // 设置选中的点
                highlightMarker(i);
                selectedIndex = i;
                showTipPopup();
                hideMarker();
                // Both bubble fragments are closed by tag so only the rebuilt tip popup stays
                // visible.
                hideBubbleFragment("poiClickFragment");
                hideBubbleFragment("mapLongClickFragment");
                // 重新设置bottom高度
                setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));

                showPopupView();
                break;
            }
        }

        // return true代表接管点击事件
        return true;
    }

    /**
     * Example: selectedIndex 2 and index 5 give marker 2 a "3" on openmap_bg and marker 5 a "6" on
     * openmap_current_bg, lifted on top. If both indexes match, the same marker ends up with the
     * current background.
     */
    private void highlightMarker(int index) {
        if (mapMoved) {
            setLocationMode(4);
        }
        // The old bitmaps are recycled before setIcon replaces them, so each swap frees the
        // previous icon bitmap.
        recycleIcons(markers.get(selectedIndex));
        Bitmap bitmap = BitmapUtil.createNumberedBitmap(this, selectedIndex + 1, R.drawable.openmap_bg);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        markers.get(selectedIndex).setIcon(bitmapDescriptor);
        recycleIcons(markers.get(index));
        bitmap = BitmapUtil.createNumberedBitmap(this, index + 1, R.drawable.openmap_current_bg);
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        markers.get(index).setIcon(bitmapDescriptor);
        markers.get(index).setToTop();
        LatLng point = markers.get(index).getPosition();
        if (firstLocate) {
            animateToLatLng(point, 15f);
            firstLocate = false;
        } else {
            animateToLatLng(point, getZoom());
        }
    }

    /**
     * Recycles every bitmap behind the marker's icons, skipping null and already recycled ones.
     */
    private void recycleIcons(Marker marker) {
        for (int i = 0; i < marker.getIcons().size(); i++) {
            Bitmap bitmap = marker.getIcons().get(i).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public void showBubbleFragment(SingleBubbleAdapter adapter, String tag) {
        // Whenever the base class shows a bubble, the tip popup is hidden so the two never show
        // together.
        super.showBubbleFragment(adapter, tag);
        hidePopupForBubble();
    }

    private void hidePopupForBubble() {
        hidePopupView();
    }

    private void restorePopupView() {
        showPopupView();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes any bubble and brings back the tip popup at the current height.
        super.onMapClick(latLng);
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        // 重新设置bottom高度
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));

        showPopupView();

        restorePopupView();
    }

    @Override
    public void onFling(float velocityX, float velocityY) {
        // A fling restores the popup the same way a map click does.
        super.onFling(velocityX, velocityY);
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        // 重新设置bottom高度
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));

        showPopupView();

        restorePopupView();
    }

    /**
     * 设置底部的提示列表弹窗
     */
    private void showTipPopup() {
        // The popup opens on selectedIndex; the two false flags are passed unchanged to
        // ExtraPageAdapter.
        showPopup(new ExtraPageAdapter<Tip>(tipAdapter, false, false) {
            @Override
            public View createExtraView(boolean leading, ViewGroup container) {
                // The extra page has no label or hint and is marked selected but not expanded.
                FragmentRoutePopupBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(RouteSearchAssociateMapActivity.this), R.layout.fragment_route_popup, container, false);

                ControlVm viewModel = new ControlVm();
                viewModel.enabled.set(true);
                viewModel.selected.set(true);
                viewModel.expanded.set(false);

                itemBinding.setViewModel(viewModel);
                return itemBinding.getRoot();
            }

            @Override
            public View createItemView(int index, ViewGroup container) {
                FragmentRoutePopupBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(RouteSearchAssociateMapActivity.this), R.layout.fragment_route_popup, container, false);

                // An index past the tip count returns the inflated view with no view model bound.
                if (index < tipAdapter.size()) {
                    Tip marker = tipAdapter.get(index);

                    ControlVm viewModel = new ControlVm();
                    // Index 2 with the name "Cafe" gives the label "3.Cafe", matching the number
                    // on the marker.
                    viewModel.label.set(index + 1 + "." + marker.getName());
                    viewModel.hint.set(marker.getDistrict());
                    viewModel.enabled.set(true);
                    viewModel.selected.set(false);
                    viewModel.expanded.set(true);

                    itemBinding.actionText.setOnClickListener(tipClickListener);

                    itemBinding.setViewModel(viewModel);
                }
                return itemBinding.getRoot();
            }

            @Override
            public void onItemSelected(int index) {
                // highlightMarker runs before selectedIndex changes, because it needs the previous
                // index to restore that marker's icon.
                super.onItemSelected(index);
                highlightMarker(index);
                selectedIndex = index;
            }

            @Override
            public void onLeadingChanged(boolean dragging) {
                super.onLeadingChanged(dragging);
            }
        }, selectedIndex);
    }

    /**
     * 销毁所有标记点
     */
    private void clearMarkers() {
        // Each marker is removed from the map before the list is emptied.
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared before the markers are destroyed, so no marker click reaches
        // this activity during teardown.
        getMap().setOnMarkerClickListener(null);
        clearMarkers();
    }

    private void initTitleBar() {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title_layout);
        title.findViewById(R.id.common_title_back).setOnClickListener(this);
        TextView name = (TextView) title.findViewById(R.id.common_title_name);
        // A missing "keyword" extra shows as "null", because Java string concatenation turns a
        // null into that text.
        name.setText("搜索：" + getIntent().getStringExtra("keyword"));
        ImageButton setting = (ImageButton) title.findViewById(R.id.common_title_right_btn);
        // The right button gets a home icon and, like the back button, sends its clicks to
        // onClick.
        setting.setImageResource(R.drawable.title_home);
        setting.setVisibility(View.VISIBLE);
        setting.setOnClickListener(this);
    }

    /**
     * 为每条提示添加带序号的标记点
     */
    private void addTipMarkers() {
        // The marker is added with its numbered icon first and positioned afterwards from the tip
        // point.
        for (int i = 0; i < tipAdapter.getItems().size(); i++) {
            Bitmap bitmap = BitmapUtil.createNumberedBitmap(this, i + 1, R.drawable.openmap_bg);
            MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            com.amap.api.maps.model.Marker marker = aMap.addMarker(options);
            marker.setPosition(GeoUtils.toLatLng(tipAdapter.getItems().get(i).getPoint()));
            markers.add(marker);
        }
    }

    @Override
    public void onClick(View v) {
        // Back only finishes this screen; the right button calls clearAppState instead.
        switch (v.getId()) {
            case R.id.common_title_back:
                finish();
                break;
            case R.id.common_title_right_btn:
                clearAppState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationUpdate(AMapLocation location) {
        // Runs only when the camera has a target and the location is non-null.
        CameraPosition cameraPosition = aMap.getCameraPosition();
        if (cameraPosition != null && cameraPosition.target != null) {
            if (location != null) {
                LatLng target = cameraPosition.target;
                // The comparison is exact double equality, so any difference in position changes
                // the mode: 5 for location type 1, 4 otherwise.
                if (target.latitude != location.getLatitude() || target.longitude != location.getLongitude()) {
                    if (location.getLocationType() == 1) {
                        setLocationMode(5);
                    } else {
                        setLocationMode(4);
                    }
                }
                // Set even when the target equals the location, so the first non-null update is
                // enough to flag it.
                mapMoved = true;
            }
        }
    }

    @Override
    public void onLocationSelected(AMapLocation location) {
        // Modes 0 and 1 are left unchanged; any other mode gets the same 5-or-4 choice by location
        // type as onLocationUpdate.
        int locationMode = getLocationMode();
        if (locationMode == 1 || locationMode == 0) {
            //do nothing
        } else {
            if (location != null) {
                if (location.getLocationType() == 1) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    /**
     * Position callbacks are ignored on this screen; only location callbacks change the mode.
     */
    @Override
    public void onPositionUpdate(LatLng point) {

    }

    @Override
    public void onPositionSelected(LatLng point) {

    }
}

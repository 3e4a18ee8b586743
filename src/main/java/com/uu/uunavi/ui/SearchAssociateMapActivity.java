/*
 * Shows the cached tips as numbered markers on the map, with a swipeable bubble list below them
 * that follows the selected marker. onCreate reads the tips and the starting position, then builds
 * the title, bubble list and markers and opens the popup. currentIndex is the shared selection.
 * Marker taps and bubble swipes both call focusMarker, which gives the old marker its normal icon,
 * gives the new one the highlighted icon and moves the camera; only after that is currentIndex
 * updated. Location callbacks only switch the location mode.
 */
package com.uu.uunavi.ui;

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
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.uu.uunavi.R;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.databinding.FragmentRoutePopupBinding;
import com.uu.uunavi.databinding.SingleBubbleBinding;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter;
import com.uu.uunavi.ui.adapter.bubble.PoiBubbleListener;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.ArrayList;

public class SearchAssociateMapActivity extends BaseMapActivity implements View.OnClickListener, AMap.OnMarkerClickListener, LocationCallback {

    /**
     * Tips taken from the shared cache; marker i and bubble i both describe entry i.
     */
    private ArrayList<Tip> tips;

    /**
     * Markers in the same order as the tips, so a marker's position in this list is its tip index.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    private BubbleDataSet<Tip> tipAdapter;

    /**
     * Index of the highlighted marker and bubble; focusMarker reads it as the previous selection
     * before callers overwrite it.
     */
    private int currentIndex;

    /**
     * The first focus zooms to 15; later ones keep the current zoom.
     */
    private boolean firstFocus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_map_layout);
        tips = SearchCache.TipHolder.getTips();
        // Starting selection from the intent, 0 when the extra is missing.
        currentIndex = getIntent().getIntExtra("position", 0);
        tipAdapter = new BubbleDataSet<Tip>(tips);
        initTitleBar();
        initBubbleList();
        addMarkers();
        showPopupView();
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
        getMap().setOnMarkerClickListener(this);
        setLocationCallback(this);
    }

    /**
     * Finds the tapped marker by a linear scan, so position ends as its index. Markers not in the
     * list are ignored, and true is returned in every case, which tells the map the tap has been
     * handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean exist = false;
        int position = 0;
        // 判断marker是否存在
        for (Marker m : markers) {
            if (marker.equals(m)) {
                exist = true;
                break;
            }
            position++;
        }

        if (exist) {
            // 聚焦
            focusMarker(position);
            // currentIndex is set after focusMarker because focusMarker still needs the old value
            // to restore that marker's icon.
            currentIndex = position;
            // Rebuilds the bubble list so it opens at the tapped marker's entry.
            initBubbleList();
            hideMarker();
            // 隐藏之前点击的气泡
            hideBubbleFragment("poiClickFragment");

            // 隐藏途经点编辑气泡
            hideBubbleFragment("mapLongClickFragment");

            setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
            showPopupView();
        }
        return true;
    }

    /**
     * Example: moving from currentIndex 2 to pos 5 redraws marker 2 with label 3 on the normal
     * background, and marker 5 with label 6 on the highlighted background, then raises marker 5
     * above the others.
     */
    private void focusMarker(int pos) {

        // The bitmaps behind the current icon are recycled to free their memory before a new icon
        // is set.
        recycleMarkerIcons(markers.get(currentIndex));

        // 还原原图标
        Bitmap icon_bitmap = BitmapUtil.createMarkerBitmap(this, currentIndex + 1, R.drawable.openmap_bg);
        markers.get(currentIndex).setIcon(BitmapDescriptorFactory.fromBitmap(icon_bitmap));

        recycleMarkerIcons(markers.get(pos));

        // 更改选中的marker
        Bitmap current_icon_bitmap = BitmapUtil.createMarkerBitmap(this, pos + 1, R.drawable.openmap_current_bg);
        markers.get(pos).setIcon(BitmapDescriptorFactory.fromBitmap(current_icon_bitmap));
        markers.get(pos).setToTop();

        LatLng target = markers.get(pos).getPosition();
        if (firstFocus) {
            animateToLatLng(target, 15.0f);
            firstFocus = false;
        } else {
            // 移动到目标位置
            setLocationMode(4);
            animateToLatLng(target, getZoom());
        }
    }

    /**
     * Skips bitmaps that are null or already recycled, so the same marker can pass through here
     * more than once.
     */
    private void recycleMarkerIcons(Marker marker) {
        // 释放Marker图标的Bitmap
        for (int ii = 0; ii < marker.getIcons().size(); ++ii) {
            Bitmap bb = ((BitmapDescriptor) marker.getIcons().get(ii)).getBitmap();
            if (bb != null && !bb.isRecycled()) {
                bb.recycle();
            }
        }
    }

    @Override
    public void showBubbleFragment(SingleBubbleAdapter bubbleAdapter, String fragmentTag) {
        super.showBubbleFragment(bubbleAdapter, fragmentTag);
        dismissPopup();
    }

    private void dismissPopup() {
        hidePopupView();
    }

    private void refreshPopup() {
        showPopupView();
    }

    /**
     * 点击其他地图位置隐藏掉Marker的气泡框
     */
    @Override
    public void onMapClick(LatLng position) {
        // Restores the list view: both bubble fragments close, the bottom area goes back to 150dp
        // and the popup shows again.
        super.onMapClick(position);
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
        refreshPopup();
    }

    /**
     * 拖动地图，隐藏气泡框
     */
    @Override
    public void onFling(float distanceX, float distanceY) {
        // Applies the same reset as onMapClick after a fling.
        super.onFling(distanceX, distanceY);
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
        refreshPopup();
    }

    /**
     * 初始化搜索结果列表
     */
    private void initBubbleList() {
        // A new adapter is built on each call and shown starting at currentIndex; the extra page
        // is a route popup view, and each item page is a bubble bound to one tip.
        ExtraPageAdapter<Tip> bubbleAdapter = new ExtraPageAdapter<Tip>(tipAdapter, false, false) {
            @Override
            public View createExtraView(boolean leading, ViewGroup container) {
                FragmentRoutePopupBinding routePopupBinding = DataBindingUtil.inflate(LayoutInflater.from(SearchAssociateMapActivity.this),
                        R.layout.fragment_route_popup, container, false);
                ControlVm routePopup = new ControlVm();
                routePopup.enabled.set(true);
                routePopup.selected.set(true);
                routePopup.expanded.set(false);
                routePopupBinding.setViewModel(routePopup);
                return routePopupBinding.getRoot();
            }

            @Override
            public View createItemView(int index, ViewGroup container) {
                SingleBubbleBinding bubbleBinding = DataBindingUtil.inflate(LayoutInflater.from(SearchAssociateMapActivity.this),
                        R.layout.fragment_single_bubble, container, false);
                // An index beyond the tips gets a bubble layout with no view model bound.
                if (index < tipAdapter.size()) {
                    Tip tip = tipAdapter.get(index);
                    ControlVm bubble = new ControlVm();
                    // Labels are numbered from 1 to match the marker icons, so index 0 shows as
                    // "1." followed by the tip name.
                    bubble.label.set((index + 1) + "." + tip.getName());
                    bubble.hint.set(tip.getDistrict());
                    bubble.enabled.set(true);
                    bubble.visible.set(false);
                    bubble.selected.set(false);
                    bubble.editable.set(false);
                    bubble.expanded.set(true);
                    bubble.checked.set(true);
                    bubble.loading.set(true);
                    bubbleBinding.setViewModel(bubble);

                    PoiBubbleListener poiBubbleListener = new PoiBubbleListener(bubble);
                    poiBubbleListener.setContext(SearchAssociateMapActivity.this);
                    // Wraps the tip in a PoiItem with an empty id and uses its adcode as the city
                    // code.
                    PoiItem poi = new PoiItem("", tip.getPoint(), tip.getName(), tip.getAddress());
                    poi.setCityCode(tip.getAdcode());
                    poiBubbleListener.setPoiItem(poi);
                    bubbleBinding.setBubble(poiBubbleListener);
                }
                return bubbleBinding.getRoot();
            }

            @Override
            public void onItemSelected(int position) {
                // Swiping the list moves the marker highlight; focusMarker runs before
                // currentIndex changes for the same reason as in onMarkerClick.
                super.onItemSelected(position);
                focusMarker(position);
                currentIndex = position;
            }

            @Override
            public void onLeadingChanged(boolean first) {
                super.onLeadingChanged(first);
            }
        };
        showPopup(bubbleAdapter, currentIndex);
    }

    /**
     * Destroys each marker on the map, then empties the list.
     */
    private void clearMarkers() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The click listener is removed before the markers are destroyed, so no tap reaches an
        // emptied list.
        getMap().setOnMarkerClickListener(null);
        clearMarkers();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {

        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleLayout.findViewById(R.id.common_title_back).setOnClickListener(this);

        // 标题
        TextView titleText = (TextView) titleLayout.findViewById(R.id.common_title_name);
        String key = getIntent().getStringExtra("keyword");
        titleText.setText("搜索：" + key);

        // 恢复默认按钮
        ImageButton newSearch = (ImageButton) titleLayout.findViewById(R.id.common_title_right_btn);
        newSearch.setImageResource(R.drawable.title_home);
        newSearch.setVisibility(View.VISIBLE);
        newSearch.setOnClickListener(this);
    }

    /**
     * 给每个特殊位置做好标记
     */
    private void addMarkers() {
        // Marker i gets label i + 1 on the normal background and the position of tip i; the
        // markers keep the order of the tips, which onMarkerClick and focusMarker rely on.
        for (int i = 0; i < tipAdapter.getItems().size(); i++) {
            Bitmap bitmap;

            bitmap = BitmapUtil.createMarkerBitmap(this, i + 1, R.drawable.openmap_bg);
            MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            Marker marker = aMap.addMarker(options);
            marker.setPosition(GeoUtils.toLatLng(tipAdapter.getItems().get(i).getPoint()));
            markers.add(marker);

        }

    }

    @Override
    public void onClick(View view) {
        // Back closes the page; the right title button calls clearAppState.
        switch (view.getId()) {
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
        // The mode changes only when the camera centre differs from the fix; which mode is chosen
        // depends on the fix's location type.
        CameraPosition cp = this.aMap.getCameraPosition();
        if (cp != null && cp.target != null && location != null) {
            LatLng center = cp.target;
            if (center.latitude != location.getLatitude() || center.longitude != location.getLongitude()) {
                if (location.getLocationType() == 1) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    @Override
    public void onLocationSelected(AMapLocation location) {
        int mode = getLocationMode();
        // Modes 0 and 1 are left as they are; from any other mode, a selected location switches
        // the mode the same way as onLocationUpdate does.
        if (mode != 1 && mode != 0 && location != null) {
            if (location.getLocationType() == 1) {
                setLocationMode(5);
            } else {
                setLocationMode(4);
            }
        }
    }

    /**
     * Position callbacks need no action on this page.
     */
    @Override
    public void onPositionSelected(LatLng position) {
    }

    @Override
    public void onPositionUpdate(LatLng position) {
    }

}

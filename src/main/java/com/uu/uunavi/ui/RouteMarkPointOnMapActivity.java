/*
 * Shows a list of stations as numbered markers with a paged popup, plus the route plan's start,
 * end and pass-point markers. The station list comes from ResultHolders and the start index from
 * the intent. Marker i and popup page i both refer to station i, so page selection and marker
 * clicks meet in highlightMarker, which restyles the previous and new markers and animates the
 * camera. The popup's action text sends the selected station to RouteSlotDispatcher as a route
 * target. Map clicks, flings, long presses and POI clicks switch the POI adapter's single mode and
 * swap between the station popup and the bubble fragments.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.app.ResultHolders;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.databinding.FragmentRoutePopupBinding;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter;
import com.uu.uunavi.ui.adapter.bubble.LongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.POIClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiLongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.base.ActivityResultHolder;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.route2.RouteSlotDispatcher;

import java.util.ArrayList;

public class RouteMarkPointOnMapActivity extends BaseMapActivity implements AMap.OnMarkerClickListener {

    /**
     * Index of the selected station. It starts from the intent extra "position" and is read by
     * navigateListener and by highlightMarker, which uses it to restore the previous marker's
     * icon.
     */
    private int currentIndex;

    /**
     * One marker per station, in station order, so onMarkerClick and highlightMarker can index it
     * with a station position.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    /**
     * Null until loadStations runs.
     */
    private BubbleDataSet<ExtraInfo> pointAdapter;


    /**
     * Shared by every page's action text. It uses currentIndex rather than the page it sits on, so
     * it acts on the selected station. The station's point, name and label become the target's
     * location, parking name and address. After dispatching, it registers exempt activities: two
     * plain ones, and two paired with a RESULT_OK result holder.
     */
    private View.OnClickListener navigateListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            NaviSession.getInstance().setNaviActive(true);

            final ExtraInfo point = pointAdapter.get(
                    currentIndex);
            if (point != null) {
                ParkingLocation target = new ParkingLocation();
                LatLonPoint latLng = GeoUtils.toLatLonPoint(point.getPoint());
                target.setLocation(new NaviLatLng(latLng.getLatitude(),
                        latLng.getLongitude()));
                target.setParkingName(point.getName());
                target.setAddress(point.getLabel());
                RouteSlotDispatcher.dispatch(target);
                addExemptActivities(RouteMarkPointOnMapActivity.class,
                        CollectionMarkPointActivity.class);
                ArrayList<ActivityResultHolder> activityResultHolders = new ArrayList<>();
                ActivityResultHolder activityResultHolder = new ActivityResultHolder();
                activityResultHolder.setResultCode(Activity.RESULT_OK);
                activityResultHolders.add(activityResultHolder);
                addExemptActivitiesWithResult(activityResultHolders,
                        RouteSelectPoiActivity.class, SearchResultActivity.class);
            } else {
                // Shown when the data set has no station at currentIndex.
                ToastUtils.showMessage(v.getContext(), "数据错误");
            }
        }
    };

    /**
     * 兴趣点适配器
     */
    private RouteSelectPoiAdapter poiAdapter = new RouteSelectPoiAdapter(this);
    /**
     * False until the first highlight; every later highlight first sets location mode 4.
     */
    private boolean hasSelection = false;

    @Override
    protected POIClickAdapter createPoiClickAdapter() {
        return getPoiAdapter();
    }

    @Override
    protected LongClickAdapter createLongClickAdapter() {
        return getLongClickAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar looks up its views.
        setContentView(R.layout.mark_point_map);
        initTitleBar();

        // 屏蔽地图事件并监听标识物点击
        disableMapInteraction();
        // Pass-point markers are added before the start and end markers; neither set is stored, so
        // onMarkerClick ignores them.
        addPassPointMarkers();
        /* 添加起点、终点标识物 */
        addPlanMarkers();

        // Must run before addPointMarkers and showPointPopup, which both read pointAdapter
        // and currentIndex.
        loadStations();

        // 设置标识物
        addPointMarkers();

        // 设置弹窗
        showPointPopup();

        showPopupView();
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
    }

    private void addPlanMarkers() {
        // The start comes from the primary plan and the end from the secondary plan, and each
        // marker is added only when its location passes isValidNaviLatLng.
        ParkingLocation start = RouteManager.getInstance().getPrimaryPlan();
        ParkingLocation end = RouteManager.getInstance().getSecondaryPlan();

        if (GeoUtils.isValidNaviLatLng(start.getLocation())) {
            BitmapDescriptor startIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.start_icon)).getBitmap());
            MarkerOptions options = new MarkerOptions().icon(startIcon);
            // Added with only an icon, then placed at the plan's coordinate.
            Marker endMarker = aMap.addMarker(options);
            endMarker.setPosition(new LatLng(start.getLocation().getLatitude(),start.getLocation().getLongitude()));
        }

        if (GeoUtils.isValidNaviLatLng(end.getLocation())) {
            BitmapDescriptor endIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.end_icon)).getBitmap());
            MarkerOptions options = new MarkerOptions().icon(endIcon);
            Marker endMarker = aMap.addMarker(options);
            endMarker.setPosition(new LatLng(end.getLocation().getLatitude(),end.getLocation().getLongitude()));
        }

    }

    private void addPassPointMarkers() {
        // Null entries and entries with invalid locations are skipped; each remaining entry gets a
        // pass-point icon.
        ParkingLocation[] plans = RouteManager.getInstance().getPlanArray();
        if (plans != null && plans.length > 0) {
            for (int i = 0; i < plans.length; i++) {
                if (plans[i] == null) {
                    continue;
                }
                if (!GeoUtils.isValidNaviLatLng(plans[i].getLocation())) {
                    continue;
                }
                addPassPointMarker(plans[i].getLocation());
            }
        }
    }

    private void addPassPointMarker(NaviLatLng location) {
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.pass_point_icon)).getBitmap());
        MarkerOptions options = new MarkerOptions().icon(markerIcon);
        Marker passPointMarker = aMap.addMarker(options);
        passPointMarker.setPosition(new LatLng(location.getLatitude(),location.getLongitude()));
    }

    /**
     * 屏蔽地图点击、手势、兴趣点点击及长按事件，监听标识物点击
     */
    private void disableMapInteraction() {
        getMap().setOnMapClickListener(null);
        getMap().setAMapGestureListener(null);
        getMap().setOnPOIClickListener(null);
        getMap().setOnMapLongClickListener(null);
        // Registered here so that station markers respond to clicks while other map events are
        // turned off.
        getMap().setOnMarkerClickListener(this);
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.common_title_name);
        title.setText("地图");

        ImageButton back = (ImageButton) findViewById(R.id.common_title_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right title button is made visible and calls clearAppState.
        ImageButton btnClear = (ImageButton) findViewById(R.id.common_title_right_btn);
        btnClear.setVisibility(View.VISIBLE);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAppState();
            }
        });

    }

    public void loadStations() {
        // A missing "position" extra selects the first station.
        currentIndex = getIntent().getIntExtra("position", 0);
        pointAdapter = new BubbleDataSet<>(ResultHolders.ResultLists.getStationList());
    }

    @Override
    public void showBubbleFragment(SingleBubbleAdapter adapter, String tag) {
        super.showBubbleFragment(adapter, tag);
        dismissBubbles();
    }

    private void resetBubbles() {
        showPopupView();
    }

    private void dismissBubbles() {
        hidePopupView();
    }

    public void addPointMarkers() {
        // Adds one layer_mark marker per station, in list order, keeping the marker-to-station
        // index match.
        for(int i = 0; i < pointAdapter.getItems().size(); i++){
            BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.layer_mark)).getBitmap());
            MarkerOptions options = new MarkerOptions().icon(markerIcon);
            Marker endMarker = aMap.addMarker(options);
            endMarker.setPosition(GeoUtils.toLatLng(pointAdapter.getItems().get(i).getPoint()));
            markers.add(endMarker);
        }
    }

    public void showPointPopup(){
        showPopup(new ExtraPageAdapter<ExtraInfo>(pointAdapter,false,false) {
            @Override
            public View createExtraView(boolean startExtra, ViewGroup popupContainer) {
                FragmentRoutePopupBinding binding = DataBindingUtil.inflate(LayoutInflater.from
                        (RouteMarkPointOnMapActivity.this), R.layout.fragment_route_popup,
                        popupContainer, false);
                ControlVm vm = new ControlVm();
                vm.enabled.set(true);
                vm.selected.set(true);
                vm.expanded.set(false);
                binding.setViewModel(vm);
                return binding.getRoot();
            }

            @Override
            public View createItemView(int position, ViewGroup popupContainer) {

                FragmentRoutePopupBinding binding = DataBindingUtil.inflate(LayoutInflater.from
                        (RouteMarkPointOnMapActivity.this), R.layout.fragment_route_popup,
                        popupContainer, false);
                // A position past the data set returns the layout with no view model bound.
                if (position  < pointAdapter.size()) {
                    final ExtraInfo point = pointAdapter.get(position);
                    ControlVm vm = new ControlVm();
                    // Numbering starts at 1: position 0 with name "A" shows "1.A".
                    vm.label.set(((position+1)) + "." + point.getName());
                    vm.hint.set(point.getLabel());
                    vm.enabled.set(true);
                    vm.selected.set(false);
                    vm.expanded.set(true);
                    binding.actionText.setOnClickListener(navigateListener);
                    binding.setViewModel(vm);
                }
                return binding.getRoot();
            }


            @Override
            public void onItemSelected(int position) {
                // highlightMarker runs before currentIndex is updated because it uses the old
                // index to reset the previously selected marker's icon.
                super.onItemSelected(position);
                highlightMarker(position);
                currentIndex = position;
            }

            @Override
            public void onLeadingChanged(boolean islastItem) {
                super.onLeadingChanged(islastItem);
            }

        }, currentIndex);

    }

    @Override
    public void setBottomComponentHeight(int height) {
        super.setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
    }


    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        hideBubbleFragment("mapLongClickFragment");
        hideBubbleFragment("poiClickFragment");
        poiAdapter.setSingleMode(false);

        resetBubbles();
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));

    }

    @Override
    public void onFling(float viewOffsetX, float viewOffsetY) {
        super.onFling(viewOffsetX, viewOffsetY);
        hideBubbleFragment("mapLongClickFragment");
        hideBubbleFragment("poiClickFragment");
        poiAdapter.setSingleMode(false);
        resetBubbles();
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
    }

    protected RouteSelectPoiAdapter getPoiAdapter() {
        return poiAdapter;
    }

    @Override
    public void onMapLongClick(LatLng location) {
        // Single mode is set before the base class handles the long press.
        poiAdapter.setSingleMode(false);
        super.onMapLongClick(location);
    }

    @Override
    public void onPOIClick(Poi poi) {
        // Single mode is set before the base class handles the POI click.
        poiAdapter.setSingleMode(true);
        super.onPOIClick(poi);
    }

    public RouteSelectPoiLongClickAdapter getLongClickAdapter() {
        return new RouteSelectPoiLongClickAdapter(this);
    }

    /**
     * Both currentIndex and curingIndex must be valid indices in markers, or get throws. For
     * example, with previous 2 and new 5, marker 2 goes back to layer_mark, marker 5 gets
     * mark_current and is raised, and the camera animates to it at zoom 15. When the two indices
     * are equal, the marker ends with the current icon.
     */
    private void highlightMarker(int curingIndex) {
        if (hasSelection) {
            setLocationMode(4);
        }
        hasSelection = true;
        // 恢复之前选中点的图标
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.layer_mark)).getBitmap());
        markers.get(currentIndex).setIcon(markerIcon);

        // 设置当前选中点的图标
        BitmapDescriptor markerIcon0 = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.mark_current)).getBitmap());
        markers.get(curingIndex).setIcon(markerIcon0);
        markers.get(curingIndex).setToTop();
        animateToLatLng(markers.get(curingIndex).getPosition(),15.0F);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        for(int i=0; i<markers.size(); i++){
            if(marker.equals(markers.get(i))){
                //选中所点击的标识物并刷新弹窗
                highlightMarker(i);
                currentIndex = i;
                showPointPopup();
                break;
            }

        }
        return true;
    }
}

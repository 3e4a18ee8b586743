/*
 * Shows a set of destination points on a map as markers, with a paged bubble popup that stays in
 * step with the marker highlight. onCreate reads the destinations and the starting index, adds one
 * marker per item in list order (so marker i belongs to item i), then opens the popup at that
 * index. Choosing a popup page or tapping a marker calls highlightMarker while selectedIndex still
 * holds the previous choice, and only then stores the new index. Location callbacks pick location
 * mode 5 or 4 depending on whether the fix came from GPS.
 */
package com.uu.uunavi.ui;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.R;
import com.uu.uunavi.app.ResultHolders;
import com.uu.uunavi.biz.favorite.FavoriteDestination;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.databinding.SingleBubbleBinding;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter;
import com.uu.uunavi.ui.adapter.bubble.PoiBubbleListener;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.ArrayList;

/**
 * Registers itself as both the marker-click listener and the location callback in onCreate, so all
 * marker taps and location events for this map arrive here.
 */
public class DestPointMapActivity extends BaseMapActivity
        implements AMap.OnMarkerClickListener,
        LocationCallback {
    /**
     * Backs both the markers and the popup pages, so their indices must stay aligned.
     */
    private BubbleDataSet<FavoriteDestination> destPoints;
    /**
     * Index of the highlighted marker and the current popup page. highlightMarker reads it as the
     * previous selection, so it must be updated after that call, not before.
     */
    private int selectedIndex;
    /**
     * Filled in the same order as destPoints, so an index found here can be used directly as a
     * popup page index.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * Stays true until the first highlight, which zooms to 15.
     */
    private boolean firstLocate = true;
    /**
     * Set once onLocationUpdate sees a camera target and a non-null location. After that, every
     * highlight forces mode 4 before moving the camera.
     */
    private boolean locationChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_point_map);
        initTitleBar();
        // Setting these listeners to null stops this screen from handling map taps, gestures, POI
        // clicks and long presses. The marker-click listener is then attached separately.
        getMap().setOnMapClickListener(null);
        getMap().setAMapGestureListener(null);
        getMap().setOnPOIClickListener(null);
        getMap().setOnMapLongClickListener(null);
        setLocationCallback(this);
        getMap().setOnMarkerClickListener(this);
        // readDestPoints must run first, because addMarkers and showDestPopup both read destPoints
        // and selectedIndex.
        readDestPoints();
        addMarkers();
        showDestPopup();
        showPopupView();
        // 150 dp is converted to pixels for the screen density. The same height is applied again
        // after map clicks, flings and marker clicks.
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
    }

    private void readDestPoints() {
        // Falls back to the first item when the intent has no "position" extra.
        selectedIndex = getIntent().getIntExtra("position", 0);
        destPoints = new BubbleDataSet<>(ResultHolders.ResultLists.getRouteSegmentList());
    }

    public void addMarkers() {
        for (int i = 0; i < destPoints.getItems().size(); i++) {
            // Each marker gets its own unselected icon bitmap, and its position is set after it is
            // added to the map.
            BitmapDrawable endBD = (BitmapDrawable) getResources().getDrawable(R.drawable.layer_dest);
            MarkerOptions endOpt = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(endBD.getBitmap()));
            Marker marker = aMap.addMarker(endOpt);
            marker.setPosition(GeoUtils.toLatLng(destPoints.getItems().get(i).getPoint()));
            markers.add(marker);
        }
    }

    public void showDestPopup() {
        // The current selectedIndex is passed as the page the popup opens on.
        showPopup(new ExtraPageAdapter<FavoriteDestination>(destPoints, false, false) {
            @Override
            public View createExtraView(boolean reset, ViewGroup container) {
                SingleBubbleBinding binding =
                        DataBindingUtil.inflate(
                                LayoutInflater.from(DestPointMapActivity.this),
                                R.layout.fragment_single_bubble,
                                container,
                                false);
                ControlVm vm = new ControlVm();
                vm.enabled.set(false);
                vm.visible.set(false);
                vm.selected.set(true);
                vm.editable.set(false);
                vm.checked.set(true);
                vm.expanded.set(false);
                binding.setViewModel(vm);
                return binding.getRoot();
            }

            @Override
            public View createItemView(int i, ViewGroup container) {
                SingleBubbleBinding binding =
                        DataBindingUtil.inflate(
                                LayoutInflater.from(DestPointMapActivity.this),
                                R.layout.fragment_single_bubble,
                                container,
                                false);
                // For an index past the data, the inflated bubble is returned with no view model
                // or listener bound.
                if (i < destPoints.size()) {
                    FavoriteDestination destPoint = destPoints.get(i);
                    ControlVm vm = new ControlVm();
                    // Labels are numbered from 1, so item 0 named "Station" shows as "1.Station".
                    vm.label.set((i + 1) + "." + destPoint.getName());
                    vm.hint.set(destPoint.getAddress());
                    vm.enabled.set(true);
                    vm.visible.set(false);
                    vm.selected.set(false);
                    vm.expanded.set(true);
                    vm.checked.set(true);
                    vm.loading.set(true);
                    vm.editable.set(false);
                    binding.setViewModel(vm);
                    PoiBubbleListener listener = new PoiBubbleListener(vm);
                    listener.setContext(DestPointMapActivity.this);
                    // Builds a PoiItem with an empty id, the converted point, the name as title
                    // and the address as snippet, so the bubble listener can work on this
                    // destination.
                    listener.setPoiItem(new PoiItem(
                            "",
                            GeoUtils.toLatLonPoint(destPoint.getPoint()),
                            destPoint.getName(),
                            destPoint.getAddress()
                    ));
                    binding.setBubble(listener);
                }
                return binding.getRoot();
            }

            @Override
            public void onItemSelected(int i) {
                // The adapter's own selection handling runs first. The camera then moves, and only
                // after that is selectedIndex updated, because highlightMarker still needs the
                // old value.
                super.onItemSelected(i);
                highlightMarker(i);
                selectedIndex = i;
            }

            @Override
            public void onLeadingChanged(boolean isLeading) {
                // Only delegates to the adapter's own handling.
                super.onLeadingChanged(isLeading);
            }


        }, selectedIndex);
    }

    @Override
    public void showBubbleFragment(com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter adapter, String id) {
        super.showBubbleFragment(adapter, id);
        // Showing a bubble hides the popup view. Map clicks and flings show it again through
        // restorePopupView.
        hidePopupForBubble();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        // Closes the two bubble fragments by their ids, then restores the standard bottom height
        // and the popup.
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
        restorePopupView();
    }

    @Override
    public void onFling(float velocityX, float velocityY) {
        // A fling resets the screen exactly as a map click does.
        super.onFling(velocityX, velocityY);
        hideBubbleFragment("poiClickFragment");
        hideBubbleFragment("mapLongClickFragment");
        setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
        restorePopupView();
    }

    private void restorePopupView() {
        showPopupView();
    }

    private void hidePopupForBubble() {
        hidePopupView();
    }

    // Highlights the chosen marker, resets the previous one and moves the camera to it.
    private void highlightMarker(int selected) {
        if (locationChanged) {
            setLocationMode(4);
        }
        BitmapDrawable endBD = (BitmapDrawable) getResources().getDrawable(R.drawable.layer_dest);
        // selectedIndex still holds the previous choice here. If it equals selected, the icon is
        // reset and then immediately set to the selected one, so the marker still ends up
        // highlighted.
        markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromBitmap(endBD.getBitmap()));
        BitmapDrawable selectedBD = (BitmapDrawable) getResources().getDrawable(R.drawable.layer_dest_selected);
        markers.get(selected).setIcon(BitmapDescriptorFactory.fromBitmap(selectedBD.getBitmap()));
        // Draws the highlighted marker above any markers that overlap it.
        markers.get(selected).setToTop();
        LatLng latLng = markers.get(selected).getPosition();
        // The first selection zooms in; later ones keep the current zoom level.
        if (firstLocate) {
            animateToLatLng(latLng, 15F);
            firstLocate = false;
        } else {
            animateToLatLng(latLng, getZoom());
        }
    }

    private void initTitleBar() {
        TextView tv = (TextView) findViewById(R.id.common_title_name);
        tv.setText("地图");
        ImageButton back = (ImageButton) findViewById(R.id.common_title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageButton clearBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
        clearBtn.setVisibility(View.VISIBLE);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand title button is made visible and wired to clear the app state.
                clearAppState();
            }
        });
    }

    @Override
    public void onLocationUpdate(AMapLocation location) {
        CameraPosition cameraPosition = aMap.getCameraPosition();
        if (cameraPosition != null && cameraPosition.target != null && location != null) {
            LatLng latLng = cameraPosition.target;
            // Uses exact double comparison, so the mode changes only when the camera target
            // differs from the fix in at least one coordinate. GPS fixes choose 5 and all other
            // fixes choose 4. locationChanged is set even when the two positions are equal.
            if (latLng.latitude != location.getLatitude() || latLng.longitude != location.getLongitude()) {
                if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
            locationChanged = true;
        }
    }

    @Override
    public void onLocationSelected(AMapLocation location) {
        int mode = getLocationMode();
        // Leaves modes 0 and 1 untouched. Any other mode is switched by the same GPS rule used in
        // onLocationUpdate.
        if (mode != 1 && mode != 0 && location != null) {
            if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                setLocationMode(5);
            } else {
                setLocationMode(4);
            }
        }
    }

    /**
     * Position callbacks are required by LocationCallback but do nothing on this screen.
     */
    @Override
    public void onPositionUpdate(LatLng arg0) {

    }

    @Override
    public void onPositionSelected(LatLng arg0) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Finds the tapped marker with a linear scan. The popup is rebuilt after selectedIndex is
        // updated so that it opens on the tapped item. Returning true for any marker, even one not
        // in the list, consumes the click so the map's default marker handling does not run.
        for (int i = 0; i < markers.size(); i++) {
            if (marker.equals(markers.get(i))) {
                highlightMarker(i);
                selectedIndex = i;
                showDestPopup();
                hideMarker();
                setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
                showPopupView();
                break;
            }
        }
        return true;
    }
}

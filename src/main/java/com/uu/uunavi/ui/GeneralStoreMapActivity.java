/*
 * Shows the stores from ResultListHolder as numbered markers on an AMap map, with a paging popup
 * that describes one store per page. The index received as "position" picks the store highlighted
 * first. Swiping the popup or tapping a marker moves the highlight through selectMarker, which
 * swaps the icons of the old and new markers and animates the camera to the new one. Marker i,
 * bubble item i and label i+1 all refer to the same store, and selectedIndex names the highlighted
 * one. After the first camera move finishes, the camera is fitted once so every marker is visible.
 */
package com.uu.uunavi.ui;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.app.ResultListHolder;
import com.uu.uunavi.biz.product.model.ParkingInfo;
import com.uu.uunavi.databinding.FragmentGeneralParkPopupBinding;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.ArrayList;

public class GeneralStoreMapActivity extends BaseMapActivity implements AMap.OnMarkerClickListener {

    private BubbleDataSet<ParkingInfo> bubbleAdapter;
    /**
     * Kept in the same order as the store list, so a marker's index is also its bubble page index.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    /**
     * Cleared after the first fit, so later camera moves keep the user's view.
     */
    private boolean needsFitCamera = true;
    /**
     * Index of the highlighted marker. selectMarker reads it as the marker to un-highlight, so it
     * must be updated only after that call.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.general_store_map_layout);
        // Defaults to 0, the first store, when the list screen passed no index.
        selectedIndex = getIntent().getIntExtra("position", 0);
        ArrayList<ParkingInfo> stores = ResultListHolder.getList();
        clearMapListeners();

        bubbleAdapter = new BubbleDataSet<ParkingInfo>(stores);
        initBubbleAdapter();
        // Markers are created before the marker click listener is set, so every click lookup can
        // find its marker in the list.
        addMarkers();
        showPopupView();
        // 80 dp, converted to pixels for the current screen density.
        setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
        getMap().setOnMarkerClickListener(this);

    }

    private void clearMapListeners() {
        setupTitleBar();
        getMap().setOnPOIClickListener(null);
        getMap().setOnMapLongClickListener(null);
        getMap().setOnMapClickListener(null);
        getMap().setAMapGestureListener(null);
        waitForFirstFix();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        // Runs only on the first finished camera change; by then the markers added in onCreate are
        // on the map.
        if (needsFitCamera) {
            fitCameraToMarkers();
            needsFitCamera = false;
        }
    }

    private void fitCameraToMarkers() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        LatLngBounds bounds = builder.build();
        // A padding of 70 dp keeps the outermost markers off the map edges.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, ViewUtil.dipToPx(this, 70.0F)));
    }

    private void addMarkers() {
        for (int i = 0; i < bubbleAdapter.getItems().size(); i++) {
            // Labels are 1-based: the third store (i = 2) gets a marker numbered 3 on the normal
            // background.
            Bitmap icon = BitmapUtil.getNumberedBitmap(this, (i + 1), R.drawable.openmap_bg);
            MarkerOptions options = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(icon));
            // The marker is added with its icon first and is positioned afterwards from the
            // store's latitude and longitude.
            Marker marker = aMap.addMarker(options);
            marker.setPosition(GeoUtils.toLatLng(new LatLonPoint(bubbleAdapter.getItems().get(i).getLat(),
                    bubbleAdapter.getItems().get(i).getLon())));
            markers.add(marker);
        }
    }

    private void initBubbleAdapter() {
        // Both false flags are passed unchanged to ExtraPageAdapter, and the popup opens at
        // selectedIndex.
        showPopup(new ExtraPageAdapter<ParkingInfo>(bubbleAdapter, false, false) {
            @Override
            public View createExtraView(boolean next, ViewGroup adapter) {
                FragmentGeneralParkPopupBinding binding = DataBindingUtil.inflate(LayoutInflater.from(GeneralStoreMapActivity.this),
                        R.layout.fragment_general_park_popup, adapter, false);

                // The extra page shows the popup layout with no label or hint, marked selected.
                ControlVm viewModel = new ControlVm();
                viewModel.enabled.set(true);
                viewModel.selected.set(true);
                viewModel.expanded.set(false);
                binding.setViewModel(viewModel);
                return binding.getRoot();
            }


            @Override
            public View createItemView(int position, ViewGroup adapter) {
                FragmentGeneralParkPopupBinding binding = DataBindingUtil.inflate(LayoutInflater.from(GeneralStoreMapActivity.this),
                        R.layout.fragment_general_park_popup, adapter, false);
                // Positions past the end of the store list get the layout without a view model, so
                // they render empty.
                if (position < bubbleAdapter.size()) {
                    ParkingInfo item = bubbleAdapter.get(position);
                    ControlVm viewModel = new ControlVm();
                    viewModel.label.set(item.getParkingName());
                    viewModel.hint.set(item.getAddress());
                    viewModel.enabled.set(true);
                    viewModel.selected.set(false);
                    viewModel.expanded.set(false);
                    binding.setViewModel(viewModel);
                }
                return binding.getRoot();
            }


            @Override
            public void onItemSelected(int position) {
                super.onItemSelected(position);
                // selectMarker still sees the previous selectedIndex here, which is how the old
                // marker gets its normal icon back.
                selectMarker(position);
                selectedIndex = position;
            }

            @Override
            public void onLeadingChanged(boolean leading) {
                super.onLeadingChanged(leading);
            }
        }, selectedIndex);
    }

    /**
     * The location button starts waiting for the first fix; the camera stays on the stores.
     */
    private void waitForFirstFix() {
        setLocationMode(2);
    }

    private void setupTitleBar() {
        findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.common_title_name)).setText(getResources().getString(R.string.general_store));
    }

    private void selectMarker(int newIndex) {
        // Bitmaps of the icons being replaced are recycled before new ones are set. The previous
        // marker then returns to its numbered normal icon.
        recycleMarkerIcons(markers.get(selectedIndex));
        Bitmap icon = BitmapUtil.getNumberedBitmap(this, (selectedIndex + 1), R.drawable.openmap_bg);
        markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromBitmap(icon));
        // If newIndex equals selectedIndex, the same marker is reset and then highlighted again,
        // so it ends up highlighted.
        recycleMarkerIcons(markers.get(newIndex));
        Bitmap iconCurrent = BitmapUtil.getNumberedBitmap(this, (newIndex + 1), R.drawable.openmap_current_bg);
        markers.get(newIndex).setIcon(BitmapDescriptorFactory.fromBitmap(iconCurrent));
        // The highlighted marker is drawn above any overlapping markers, and the camera moves to
        // it at zoom 15.
        markers.get(newIndex).setToTop();
        animateToLatLng(markers.get(newIndex).getPosition(), 15.0F);

    }

    private void recycleMarkerIcons(Marker marker) {
        for (int i = 0; i < marker.getIcons().size(); i++) {
            Bitmap last = marker.getIcons().get(i).getBitmap();
            // Bitmaps that are null or already recycled are skipped, so a second call on the same
            // marker recycles nothing further.
            if (last != null && !last.isRecycled()) last.recycle();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < markers.size(); i++) {
            // Markers are matched by equals against the list; a marker not found in the list
            // changes nothing.
            if (marker.equals(markers.get(i))) {
                selectMarker(i);
                selectedIndex = i;
                // The popup is rebuilt so that it opens on the tapped store's page.
                initBubbleAdapter();
                break;
            }
        }
        // Returning true tells AMap the click was handled, whichever marker it was.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The click listener is cleared before the markers are destroyed. Each marker is then
        // removed from the map and the list is emptied.
        getMap().setOnMarkerClickListener(null);
        destroyMarkers();
    }

    private void destroyMarkers() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }
}

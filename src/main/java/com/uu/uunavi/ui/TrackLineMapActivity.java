/*
 * Draws recorded tracks on a map. The tracks come from ResultHolders.ResultLists.getGuideList(),
 * and the start index comes from the "position" intent extra. A paging popup lists the track
 * names. Selecting a page stores the index in selectedPosition and calls showSelectedTrack. That
 * method reuses one textured arrow polyline and one green route polyline, sets their points to the
 * selected track and animates the camera to fit them. Location callbacks switch the base class's
 * location mode, and hasLocated records that a fix has arrived.
 */
package com.uu.uunavi.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.uu.uunavi.R;
import com.uu.uunavi.app.ResultHolders;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.track.RecordedPoint;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.ui.adapter.bubble.BasePageAdapter;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹查看界面
 */
public class TrackLineMapActivity extends BaseMapActivity implements LocationCallback {

    private BubbleDataSet<TrackInfo> bubbleAdapter;
    /**
     * Index into bubbleAdapter's items; starts from the intent extra and is updated on each popup
     * selection.
     */
    private int selectedPosition = 0;
    private DisplayMetrics metrics = new DisplayMetrics();
    private int screenWidth, screenHeight;
    /**
     * Set on the first usable location update; after that, showSelectedTrack also switches the
     * location mode to 4.
     */
    private boolean hasLocated = false;
    private PolylineOptions arrowPolylineOptions;
    private Polyline arrowPolyline;
    private PolylineOptions routePolylineOptions;
    private Polyline routePolyline;
    /**
     * Point at the same objects as routePolyline and arrowPolyline once a track has been drawn, so
     * the hide-then-show in showSelectedTrack acts on the reused lines.
     */
    private Polyline lastRoutePolyline;
    private Polyline lastArrowPolyline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_line_map_layout);

        // Full-screen pixel size, used as the camera area in fitBounds.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Clearing these listeners leaves map taps, POI taps, long presses and gestures without
        // handlers on this screen.
        getMap().setOnMapClickListener(null);
        getMap().setOnPOIClickListener(null);
        getMap().setOnMapLongClickListener(null);
        getMap().setAMapGestureListener(null);
        setLocationCallback(this);
        selectedPosition = getIntent().getIntExtra("position", 0);
        initTitleBar();

        ArrayList<TrackInfo> list = ResultHolders.ResultLists.getGuideList();
        // With a null or empty list, no popup is shown and no polyline options exist, so
        // showSelectedTrack is never reached.
        if(ValueUtil.isNotEmptyList(list)) {
            bubbleAdapter = new BubbleDataSet<>(list);
            showTrackPopup();
            showPopupView();
            setBottomComponentHeight(ViewUtil.dipToPx(this, 100.0F));
            initArrowPolylineOptions();
            initRoutePolylineOptions();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ((TextView)findViewById(R.id.common_title_name)).setText("地图");
        ((ImageButton) findViewById(R.id.common_title_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageButton rightBtn = (ImageButton) findViewById(R.id.common_title_right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAppState();
            }
        });
    }

    private void initArrowPolylineOptions() {
        arrowPolylineOptions = new PolylineOptions();
        // A 20-pixel line drawn with a repeating texture; it takes the same points as the 4-pixel
        // green route line.
        arrowPolylineOptions.width(20);
        arrowPolylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_0x0030));
    }

    private void initRoutePolylineOptions() {
        routePolylineOptions = new PolylineOptions();
        routePolylineOptions.color(Color.parseColor("#08BE34"));
        routePolylineOptions.width(4);
    }

    private void fitBounds(List<LatLng> list) {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (int i=0; i<list.size(); i++){
            b.include(list.get(i));
        }
        LatLngBounds bounds = b.build();
        // The bounds are fitted into the full screen size with a 20dp padding.
        if (bounds != null) {
            getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight, ViewUtil.dipToPx(this,20.0F)), null);
        }
    }

    private void showTrackPopup() {
        // The popup starts on selectedPosition, and each page change updates the field before
        // redrawing.
        showPopup(new BasePageAdapter<TrackInfo>(bubbleAdapter) {
            @Override
            public View createItemView(int position, ViewGroup container) {
                View view = LayoutInflater.from(TrackLineMapActivity.this).inflate(R.layout.popup_track_item_layout, container, false);
                // Guards against a page index beyond the data set; such a page keeps the inflated
                // layout without a name.
                if(position < bubbleAdapter.size()) {
                    TrackInfo trackInfo = (TrackInfo) bubbleAdapter.get(position);
                    TextView textView = (TextView) view.findViewById(R.id.popup_track_name);
                    textView.setText(trackInfo.getName());
                }
                return view;
            }

            @Override
            public void onItemSelected(int selectedPosition) {
                super.onItemSelected(selectedPosition);
                TrackLineMapActivity.this.selectedPosition = selectedPosition;
                showSelectedTrack();
            }
        }, selectedPosition);
    }

    private void showSelectedTrack() {
        if(hasLocated) {
            setLocationMode(4);
        }
        if(lastRoutePolyline!=null) {
            lastRoutePolyline.setVisible(false);
        }
        if(lastArrowPolyline!=null) {
            lastArrowPolyline.setVisible(false);
        }

        // An index past the end leaves both lines hidden and the camera where it is.
        if(bubbleAdapter.getItems().size() > selectedPosition) {
            List<LatLng> latLngList = toLatLngList(((TrackInfo) bubbleAdapter.getItems().get(selectedPosition)).getPoints());
            // Each polyline is added to the map once and then only gets new points, so changing
            // track never stacks extra lines.
            if (arrowPolyline == null) {
                arrowPolyline = aMap.addPolyline(arrowPolylineOptions);
                arrowPolyline.setPoints(latLngList);
            } else {
                arrowPolyline.setPoints(latLngList);
            }
            arrowPolyline.setVisible(true);

            if (routePolyline == null) {
                routePolyline = aMap.addPolyline(routePolylineOptions);
                routePolyline.setPoints(latLngList);
            } else {
                routePolyline.setPoints(latLngList);
            }
            routePolyline.setVisible(true);
            lastRoutePolyline = routePolyline;
            lastArrowPolyline = arrowPolyline;

            fitBounds(latLngList);
        }
    }

    public List<LatLng> toLatLngList(ArrayList<RecordedPoint> points) {
        List<LatLng> list = new ArrayList<>();
        // A null point list gives an empty list.
        if(points!=null) {
            for(RecordedPoint recordedPoint : points) {
                list.add(GeoUtils.toLatLng(recordedPoint.getLocation()));
            }
        }
        return list;
    }

    @Override
    public void onLocationUpdate(AMapLocation location) {
        CameraPosition cameraPosition = aMap.getCameraPosition();
        if(cameraPosition != null && cameraPosition.target != null && location!=null) {
            LatLng cameraTarget = cameraPosition.target;
            // The mode is only changed when the camera target differs from the fix: 5 for a GPS
            // fix, 4 for any other type. hasLocated is set either way.
            if (cameraTarget.latitude != location.getLatitude() || cameraTarget.longitude != location.getLongitude()) {
                if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }

            }
            hasLocated = true;
        }
    }

    @Override
    public void onPositionUpdate(LatLng position) {

    }

    @Override
    public void onLocationSelected(AMapLocation location) {
        int mode = getLocationMode();
        // Modes 0 and 1 are left as they are; any other mode is set to 5 or 4 depending on whether
        // the fix came from GPS.
        if(mode != 1 && mode != 0) {
            if(location!=null) {
                if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    @Override
    public void onPositionSelected(LatLng position) {

    }
}

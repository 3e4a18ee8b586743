/*
 * Shows parking lots near a point passed in as "lat"/"lon" intent extras, on a map with a list
 * panel covering the lower half of the screen. After the map first loads, one nearby-search
 * request asks for up to 30 parks within radius 2000 of that point. Each park's distance from the
 * point is written into its item, and the list is filled. Numbered markers and a centre marker are
 * drawn, and the camera is fitted around them. Marker index i and list row i refer to the same
 * park, and currentMode remembers the highlighted index so that a marker tap or row tap can
 * restore the previous one; empty results or errors show a tappable image that retries the search.
 */
package com.uu.uunavi.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.model.ParkingDetail;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.adapter.ParkListAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainParkActivity extends BaseMapActivity implements
        AMap.OnMarkerClickListener , LocationCallback {

    private ParkListAdapter adapter;
    /**
     * Filled in onCreate before initViews; the panel size, map-centre offset and camera fit all
     * derive from its width and height.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Holds the only park marker when the search returns exactly one park; parkMarkers stays empty
     * in that case.
     */
    private Marker currentMarker;
    private ArrayList<ParkingDetail> parkItems = new ArrayList<ParkingDetail>();
    /**
     * parkMarkers.get(i) is drawn for parkItems.get(i), so the same index selects both a marker
     * and a list row.
     */
    private ArrayList<Marker> parkMarkers = new ArrayList<Marker>();
    /**
     * Index of the highlighted park marker, -1 while none is highlighted; the single-result path
     * sets it to 0.
     */
    private int currentMode = -1;

    private Marker searchCenterMarker;

    private ListView parkListView;
    /**
     * Search centre taken from the intent; both coordinates are 0 when an extra is absent.
     */
    private double latitude;
    private double longitude;
    private RelativeLayout loadingLayout;
    private ImageView noResultImage;
    /**
     * Cleared by the first onMapLoaded so the automatic search runs only once.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The metrics must be filled before initViews, because that method sizes the list
        // panel from them.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(R.layout.main_park_layout);
        // Missing extras fall back to 0.
        longitude = getIntent().getDoubleExtra("lon", 0);
        latitude = getIntent().getDoubleExtra("lat", 0);
        initViews();
        getMap().setOnMarkerClickListener(this);
        hideTraffic();
        // The map's click, long-click, gesture and POI handlers are detached, leaving marker
        // clicks as the only map input handled here.
        aMap.setOnMapClickListener(null);
        getMap().setAMapGestureListener(null);
        aMap.setOnMapLongClickListener(null);
        aMap.setOnPOIClickListener(null);
        // Shows the search centre at zoom 15 while the request is still pending.
        animateToLatLng(new LatLng(latitude, longitude),15);
        // Location fixes are delivered to onLocationUpdate and onLocationSelected below.
        setLocationCallback(this);
    }

    private void initViews() {
        RelativeLayout parkFragment = (RelativeLayout) findViewById(R.id.main_park_list);
        parkListView = (ListView) findViewById(R.id.mian_park_listview);
        ImageButton backButton = (ImageButton) findViewById(R.id.main_park_back);
        loadingLayout = (RelativeLayout) findViewById(R.id.main_park_loading_layout);
        noResultImage = (ImageView) findViewById(R.id.main_park_no_result_img);
        noResultImage.setOnClickListener(noResultClickListener);
        // Full width by half height, pinned to the bottom; a 1080x1920 screen gives a 1080x960
        // panel.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels / 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parkFragment.setLayoutParams(params);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reports the panel height plus 20 pixels to the base activity, 980 on a 1920-pixel
        // screen.
        setBottomComponentHeight(displayMetrics.heightPixels/2+20);
        parkListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onMapLoaded(){
        if(isFirst){
            isFirst = false;
            // Later searches happen only through the retry image listener.
            loadNearbyParks();
        }
    }

    /**
     * 绘制中心点
     */
    private void drawCenterMarker() {
        BitmapDescriptor markerS = BitmapDescriptorFactory
                .fromResource(R.drawable.search_center_icon);
        MarkerOptions mkOptions = new MarkerOptions().icon(markerS);
        if (searchCenterMarker != null) {
            // The old centre marker is removed first, so repeated calls leave exactly one on the
            // map.
            searchCenterMarker.destroy();
        }
        searchCenterMarker = getMap().addMarker(mkOptions);
        searchCenterMarker.setPosition(new LatLng(latitude, longitude));
    }

    private void loadNearbyParks() {
        loadingLayout.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        // A single page of at most 30 parks within radius 2000 of the search centre, tagged with
        // the current user id.
        params.put("page_num", String.valueOf(1));
        params.put("page_size", String.valueOf(30));
        params.put("radius", String.valueOf(2000));
        params.put("uu_id", UserConfigManager.getInstance().getUserId());
        params.put("lon",String.valueOf(longitude));
        params.put("lat",String.valueOf(latitude));
        String baseUrl = ServiceUrlConfig.getInstance().getBaseUrl() + "/park_data/search/nearby?";
        // The parameters are encoded as a UTF-8 query string after the trailing "?".
        String url = baseUrl + UrlEncoder.encode(params, "UTF-8");
        RequestConfig config = new RequestConfig();
        config.setMethod(0);
        config.setUrl(url);
        JsonRequest<ArrayList> request = new JsonRequest<ArrayList>(ParkingDetail.class, config, new ResponseWrapper.ResponseCallback<ArrayList>() {
            @Override
            public void onResponse(ResponseWrapper<ArrayList> response) {
                ArrayList items = response.getData();
                if (ValueUtil.isNotEmptyList(items)) {
                    // The old list is emptied and the field then points at the response list,
                    // which setParkDistances and showParkMarkers read.
                    parkItems.clear();
                    parkItems = items;
                    // Distances are written into the items before the list is built from them.
                    setParkDistances();
                    loadingLayout.setVisibility(View.GONE);
                    updateParkList();
                    parkListView.setVisibility(View.VISIBLE);
                    // The centre marker must exist before showParkMarkers, which reads
                    // searchCenterMarker to include it in the camera bounds.
                    drawCenterMarker();
                    showParkMarkers(parkItems);
                } else {
                    // No parks: the map centre is moved up, the camera returns to the search
                    // centre at zoom 15, and the no-result image is shown; tapping it retries.
                    positionMapCenter();
                    drawCenterMarker();
                    // searchCenterMarker is read right after drawCenterMarker sets it. Swapping these
                    // two calls would throw a NullPointerException.
                    animateToLatLng(searchCenterMarker.getPosition(),15);
                    loadingLayout.setVisibility(View.GONE);
                    noResultImage.setBackgroundResource(R.drawable.park_no_result);
                    noResultImage.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same recovery as the empty case, but with the error image.
                positionMapCenter();
                drawCenterMarker();
                animateToLatLng(searchCenterMarker.getPosition(),15);
                loadingLayout.setVisibility(View.GONE);
                noResultImage.setBackgroundResource(R.drawable.park_error_result);
                noResultImage.setVisibility(View.VISIBLE);
            }
        });
        request.setParseMode(2);
        // The tag lets onDestroy cancel this request.
        request.setTag("mainPark");
        RequestQueueManager.getInstance().getRequestQueue().add(request);
    }

    private void positionMapCenter(){
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Quarter of the screen height from the top, the centre of the area above the list panel;
        // 1920 gives 1920 - 1440 = 480.
        int height = screenHeight - screenHeight * 3 / 4;
        int width = screenWidth / 2;
        // On 1080x1920 the map centre is placed at pixel (540, 480), inside the half not covered
        // by the list.
        getMap().setPointToCenter(width, height);

        int statusHeight = getStatusBarHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams
                .addRule(RelativeLayout.CENTER_HORIZONTAL,
                        RelativeLayout.TRUE);
        layoutParams.leftMargin = width;
        // The status bar height is subtracted from the top margin, e.g. 480 - 63 = 417.
        layoutParams.topMargin = height - statusHeight;
        setMapCenterLayoutParams(layoutParams);
    }

    private void setParkDistances() {
        for(ParkingDetail parkItem : parkItems){
            // The park's stored coordinates go through GeoUtils.toLatLng; the search centre is
            // used as a LatLng directly.
            LatLng latLng = GeoUtils.toLatLng(new GeoPoint(parkItem.getLatitude(),parkItem.getLongitude()));
            LatLng centerLatLng = new LatLng(latitude, longitude);
            // The formatted distance text is stored through setId, so after this loop the item's
            // id field holds the display distance.
            parkItem.setId(DistanceFormatter.formatDistance(DistanceFormatter.calculateDistance(latLng,centerLatLng)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending search callbacks are dropped, so none of them touch views of the destroyed
        // screen.
        RequestQueueManager.getInstance().getRequestQueue().cancelAll("mainPark");
        getMap().setOnMarkerClickListener(null);
        // Only parkMarkers are destroyed here; currentMarker and searchCenterMarker are not.
        destroyMarkers();
    }


    private void updateParkList() {
        // The adapter is bound to whatever list parkItems refers to on the first call; later calls
        // only notify it and pass no new list.
        if (adapter == null) {
            adapter = new ParkListAdapter(this, parkItems);
            parkListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // Status bar height in pixels, or 0 if the resource is missing
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own dimension resource by name.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The list must not be empty. With one item, the marker goes to currentMarker instead of
     * parkMarkers, so index-based selection is done through highlightCurrentMarker.
     */
    private void showParkMarkers(final List<ParkingDetail> entities) {
        final int screenWidth = displayMetrics.widthPixels;
        final int screenHeight = displayMetrics.heightPixels;
        int statusHeight = getStatusBarHeight();
        // Same centre-view placement as positionMapCenter, but setPointToCenter is not called
        // here.
        int height = screenHeight - screenHeight * 3 / 4;
        int width = screenWidth / 2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
        lp.leftMargin = width;
        lp.topMargin = height - statusHeight;
        setMapCenterLayoutParams(lp);
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        // Several parks get numbered markers stored in parkMarkers; a single park goes to
        // currentMarker.
        if(entities.size()>1){
            for (int i = 0; i < entities.size(); i++) {
                // Passes the 1-based position, matching the list row number, with the normal
                // background.
                Bitmap bitmap = BitmapUtil.createMarkerBitmap(this, (i + 1), R.drawable.openmap_bg);
                BitmapDescriptor markerS = BitmapDescriptorFactory.fromBitmap(bitmap);
                MarkerOptions mkOptions = new MarkerOptions().icon(markerS);
                Marker specialPointMarker = getMap().addMarker(mkOptions);
                specialPointMarker
                        .setPosition(GeoUtils.toLatLng(new GeoPoint((entities.get(i)
                                .getLatitude()), entities.get(i)
                                .getLongitude())));
                parkMarkers.add(specialPointMarker);
                b.include(specialPointMarker.getPosition());
            }
            // The search centre is included so it stays in view along with the parks.
            b.include(searchCenterMarker.getPosition());
        }else{
            Bitmap bitmap = BitmapUtil.createMarkerBitmap(this, 1, R.drawable.openmap_bg);
            BitmapDescriptor markerS = BitmapDescriptorFactory.fromBitmap(bitmap);
            MarkerOptions mkOptions = new MarkerOptions().icon(markerS);
            currentMarker = getMap().addMarker(mkOptions);
            LatLng latLng = GeoUtils.toLatLng(new GeoPoint((entities.get(0)
                    .getLatitude()), entities.get(0).getLongitude()));
            currentMarker.setPosition(latLng);
            b.include(currentMarker.getPosition()).include(searchCenterMarker.getPosition());
        }
        LatLngBounds bounds = b.build();
        // The bounds are fitted into a box of screen width by half the screen height with 20dp
        // padding, e.g. 1080x960 on a 1080x1920 screen.
        getMap().animateCamera(
                CameraUpdateFactory
                        .newLatLngBounds(
                                bounds,
                                screenWidth,
                                screenHeight / 2,
                                ViewUtil.dipToPx(this, 20)),
                new AMap.CancelableCallback() {

                    @Override
                    public void onFinish() {
                        // After the fit finishes, the view scrolls by a quarter of the screen
                        // height (480 pixels on 1920), the distance between the screen centre and
                        // the centre of the upper half.
                        getMap().animateCamera(
                                CameraUpdateFactory
                                        .scrollBy(0, screenHeight / 4));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void destroyMarkers() {
        // Every park marker is destroyed before the list is cleared.
        for (int i = parkMarkers.size() - 1; i >= 0; i--) {
            parkMarkers.get(i).destroy();
        }
        parkMarkers.clear();
    }

    private void recycleMarkerIcons(Marker marker) {
        // Each icon bitmap is recycled unless already recycled, so a second call on the same
        // marker skips them.
        for (int i = 0; i < marker.getIcons().size(); ++i) {
            Bitmap bm = marker.getIcons().get(i).getBitmap();
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    private void highlightMarker(int position) {
        // The previously highlighted marker gets its normal icon back; with currentMode 2 and
        // position 5, marker 3 is redrawn plain and then marker 6 is redrawn highlighted.
        if (currentMode >= 0) {
            recycleMarkerIcons(parkMarkers.get(currentMode));
            Bitmap bitmap = BitmapUtil.createMarkerBitmap(this, currentMode + 1,
                    R.drawable.openmap_bg);
            parkMarkers.get(currentMode).setIcon(
                    BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        recycleMarkerIcons(parkMarkers.get(position));
        Bitmap bitmap = BitmapUtil.createMarkerBitmap(this, position + 1, R.drawable.openmap_current_bg);
        parkMarkers.get(position).setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        // Raises the highlighted marker above any markers it overlaps.
        parkMarkers.get(position).setToTop();
        LatLng latlng = parkMarkers.get(position).getPosition();
        // Pans to the marker without changing zoom.
        getMap().animateCamera(CameraUpdateFactory.changeLatLng(latlng), null);
        currentMode = position;
    }


    @Override
    public boolean onMarkerClick(Marker markers) {
        try {
            // Linear search for the tapped marker; its index is also the list row.
            for (int i = 0; i < parkMarkers.size(); i++) {
                Marker marker = parkMarkers.get(i);
                if (markers.equals(marker)) {
                    highlightMarker(i);
                    // The item's state is set to its own index before the adapter is notified.
                    parkItems.get(i).setState(i);
                    updateParkList();
                    // Scrolls the list so the tapped park's row is shown.
                    parkListView.setSelection(i);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception during highlighting is only printed; the click is still consumed.
            e.printStackTrace();
        }
        // True is returned for every marker, including the centre marker and the single-result
        // marker, which match nothing in parkMarkers.
        return true;
    }

    private View.OnClickListener noResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the image and repeats the same search as a retry.
            noResultImage.setVisibility(View.GONE);
            loadNearbyParks();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Tapping the row that is already highlighted does nothing.
            if(i != currentMode) {
                parkItems.get(i).setState(i);
                updateParkList();
                // With one park, parkMarkers is empty, so the single marker path is used instead.
                if (parkItems.size() > 1) {
                    highlightMarker(i);
                } else {
                    highlightCurrentMarker();
                }
            }
        }
    };

    private void highlightCurrentMarker(){
        // There is no other marker to restore, because only one park exists in this case.
        recycleMarkerIcons(currentMarker);
        Bitmap bitmap = BitmapUtil.createMarkerBitmap(this, 1, R.drawable.openmap_current_bg);
        currentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        LatLng latlng = currentMarker.getPosition();
        getMap().animateCamera(CameraUpdateFactory.changeLatLng(latlng), null);
        // Setting 0 makes later taps on row 0 match currentMode and be ignored.
        currentMode = 0;
    }

    @Override
    public void onLocationUpdate(AMapLocation aMapLocation) {
        CameraPosition position = aMap.getCameraPosition();
        if (position != null && position.target != null && aMapLocation != null) {
            // Exact double comparison, so any difference between the camera target and the fix
            // changes the mode; the mode chosen depends on whether the location type equals 1.
            if (position.target.latitude != aMapLocation.getLatitude()
                    || position.target.longitude != aMapLocation.getLongitude()) {
                if (aMapLocation.getLocationType() == 1) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    @Override
    public void onLocationSelected(AMapLocation aMapLocation) {
        int mode = getLocationMode();
        // Location modes 0 and 1 are left unchanged; other modes pick between 5 and 4 as in
        // onLocationUpdate.
        if (mode != 1 && mode != 0) {
            if (aMapLocation != null) {
                if (aMapLocation.getLocationType() == 1) {
                    setLocationMode(5);
                } else {
                    setLocationMode(4);
                }
            }
        }
    }

    /**
     * Takes no action on position callbacks.
     */
    @Override
    public void onPositionUpdate (LatLng latLng){

    }

    @Override
    public void onPositionSelected (LatLng latLng){

    }



}

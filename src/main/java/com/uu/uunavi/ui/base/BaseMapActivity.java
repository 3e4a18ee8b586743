/*
 * Base activity that shows an AMap map under a shared layout and lets subclasses lay their own
 * views on top of it. Subclasses call setContentView after super.onCreate, and every overload goes
 * through initLayout, which inflates the shared map layout, wires map listeners, markers,
 * fragments and sensors, then adds the subclass view. Location fixes arrive through handleLocation
 * and, with orientation sensor readings, move and rotate a car marker and the camera according to
 * the integer status kept in LocationFragment. Touches, compass clicks and location-button clicks
 * change that status, while long presses and POI taps drop a pin and slide in a bubble fragment
 * above a bottom area whose height is set here.
 */
package com.uu.uunavi.ui.base;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.app.UserPreferences;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.scale.ScaleBarUtil;
import com.uu.uunavi.ui.adapter.bubble.BasePageAdapter;
import com.uu.uunavi.ui.adapter.bubble.LongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.POIClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.PopupView;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.preferences.BubbleAdapterFragment;
import com.uu.uunavi.ui.preferences.LocationFragment;
import com.uu.uunavi.ui.preferences.MapCenterLayout;
import com.uu.uunavi.ui.preferences.SpeedBoardLayout;
import com.uu.uunavi.ui.preferences.ZoomFragment;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

/**
 * Acts as the map's click, long-click, POI, camera, touch, load and gesture listener and as the
 * callback for the bubble adapters and the location and zoom fragments. LocationFragment's status
 * is the shared mode that handleLocation, the sensor listener, onTouch and updateCameraByMode all
 * read and change.
 */
public class BaseMapActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapClickListener,
        AMap.OnMapLoadedListener, AMap.OnMapLongClickListener, AMap.OnMapTouchListener, AMap.OnPOIClickListener,
        AMapGestureListener, LongClickAdapter.LocationResultCallback, POIClickAdapter.OnLoadListener,
        LocationFragment.LocationStatusListener,
        com.uu.uunavi.ui.preferences.ZoomFragment.ZoomListener {

    /**
     * Lifecycle calls are forwarded to it: onCreate in initLayout, then onResume, onPause,
     * onSaveInstanceState and onDestroy below.
     */
    protected MapView mapView = null;
    /**
     * Set once by initMap and non-null from then on; every marker and camera call depends on it.
     */
    protected AMap aMap;
    protected UiSettings uiSettings;
    private View bottomComponentView;
    private View bottomMenuView;
    private ImageView trafficImage;
    private ImageView compassImage;
    private LocationFragment locationFragment;
    private ZoomFragment zoomFragment;
    private MapCenterLayout mapCenterLayout;
    private PopupView popupView;
    private POIClickAdapter poiClickAdapter;
    private LongClickAdapter longClickAdapter;
    /**
     * Pin shown where the user long-pressed or tapped a POI; map clicks, flings and new long
     * presses or POI taps hide it first.
     */
    private Marker centerMarker;
    /**
     * Used only to create centerMarker.
     */
    private MarkerOptions locationMarkerOptions;
    private MarkerOptions headUpOptions;
    /**
     * Marker for the device position; its icon switches among the four option sets below,
     * depending on the status and on whether the last fix succeeded.
     */
    private Marker carMarker;
    private MarkerOptions northUpOptions;
    private MarkerOptions headUpFailedOptions;
    private MarkerOptions northUpFailedOptions;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    /**
     * Negated compass azimuth in degrees, written by sensorListener and read as a fallback heading
     * when a fix reports bearing 0.
     */
    private float bearing;

    /**
     * Set false when the head-up camera move starts and true only in its onFinish, so the sensor
     * listener rotates the camera only after that move has completed.
     */
    private boolean cameraFollowing = false;
    /**
     * The first handleLocation call reports through the onLocationUpdate or onPositionUpdate
     * callback and every later call through the Selected variants; it is cleared after the first
     * call whether the fix succeeded or failed.
     */
    private boolean firstLocation = true;
    /**
     * Captured in onCreate and handed to mapView.onCreate in initLayout, so subclasses must call
     * setContentView after super.onCreate.
     */
    private Bundle savedState;
    private LocationCallback locationCallback;
    /**
     * Last camera zoom recorded by onCameraChangeFinish while the status is not 0; it stays 0
     * until then, and moveToLocation replaces a 0 with 16.
     */
    private float zoomLevel;
    private TextView scaleNumText;
    private com.uu.uunavi.ui.preferences.SpeedBoardLayout speedBoardLayout;

    protected void setTrafficTopMargin(int top) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) trafficImage.getLayoutParams();
        params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin);
    }

    /**
     * The traffic on/off state is kept in RouteManager's naviStarted flag, which onTrafficClick
     * reads to toggle and onResume applies again. Image level 0 marks traffic on and level 1 marks
     * it off.
     */
    protected void setTrafficEnabled(boolean enabled) {
        trafficImage.setImageLevel(enabled ? 0 : 1);
        aMap.setTrafficEnabled(enabled);
        RouteManager.getInstance().setNaviStarted(enabled);
    }

    /**
     * Hides the button and the traffic layer but leaves RouteManager's flag unchanged, so the next
     * onResume sets the layer from that flag again.
     */
    protected void hideTraffic() {
        trafficImage.setVisibility(View.GONE);
        aMap.setTrafficEnabled(false);
    }

    /**
     * Example: the flag is true, so setTrafficEnabled(false) turns the layer off and shows image
     * level 1.
     */
    public void onTrafficClick(View view) {
        boolean enabled = RouteManager.getInstance().isNaviStarted();
        setTrafficEnabled(!enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for initLayout, which runs later when the subclass calls setContentView.
        savedState = savedInstanceState;
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflated without a parent, so the root element's own layout params are dropped and
        // replaced by MATCH_PARENT in both directions.
        View view = LayoutInflater.from(this).inflate(layoutResId, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        initLayout(view, params);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        initLayout(view, params);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initLayout(view, params);
    }

    /**
     * Builds the shared map screen and then adds the caller's view. trafficImage is looked up
     * here, so onResume's setTrafficEnabled depends on setContentView having run first.
     */
    private void initLayout(View view, ViewGroup.LayoutParams params) {
        super.setContentView(R.layout.activity_basic_map);
        mapView = (MapView) findViewById(R.id.map);
        // Must run before initMap fetches the map, because the MapView is created from this state.
        mapView.onCreate(savedState);
        initMap();
        initSensors();
        initLocationFragment();
        initZoomFragment();
        // Both marker setups need aMap, so they come after initMap.
        initLocationMarker();
        initDirectionMarkers();
        scaleNumText = (TextView) findViewById(R.id.scale_num_text);
        // Sizes the scale bar for the starting camera position; after that, onCameraChange keeps
        // it updated.
        updateScaleBar(aMap.getCameraPosition());
        bottomComponentView = findViewById(R.id.bottom_component_view);
        bottomMenuView = findViewById(R.id.bottom_menu_view);
        trafficImage = (ImageView) findViewById(R.id.trafficImgView);
        compassImage = (ImageView) findViewById(R.id.compass_img);
        popupView = (PopupView) findViewById(R.id.popup_view);
        mapCenterLayout = (MapCenterLayout) findViewById(R.id.map_center_view);
        mapCenterLayout.setVisibility(View.GONE);
        poiClickAdapter = createPoiClickAdapter();
        longClickAdapter = createLongClickAdapter();

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.root);
        // The caller's view is added after the base children, so it draws above the map; a null
        // view leaves only the base layout.
        if (view != null) {
            relativeLayout.addView(view, params);
        }
        // May be null when the layout lacks this view, which is why both speed-board setters check
        // for null.
        speedBoardLayout = (com.uu.uunavi.ui.preferences.SpeedBoardLayout) findViewById(R.id.speed_board_fragment);
    }

    /**
     * Any exception is printed and swallowed. getDefaultSensor returns null on a device without
     * that sensor.
     */
    private void initSensors() {
        try {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void initLocationFragment() {
        locationFragment = (LocationFragment) getFragmentManager().findFragmentById(R.id.location_fragment);
        // Starts at status 2, which handleLocation treats like 3: the first good fix switches the
        // status to 1.
        locationFragment.setStatus(2);
    }

    private void initZoomFragment() {
        zoomFragment = (ZoomFragment) getFragmentManager().findFragmentById(R.id.zoom_fragment);
    }

    private void initLocationMarker() {
        BitmapDescriptor centerDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.position_icon));
        locationMarkerOptions = new MarkerOptions().icon(centerDescriptor);
        centerMarker = aMap.addMarker(locationMarkerOptions);
    }

    /**
     * Builds head-up and north-up icons plus a located-failed variant of each. The car marker
     * starts with the north-up icon and is anchored at its centre, so rotation spins it about the
     * middle of the icon.
     */
    private void initDirectionMarkers() {
        headUpOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.ufo_headup)));
        northUpOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.ufo_northup)));
        headUpFailedOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.ufo_headup_located_failed)));
        northUpFailedOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.ufo_northup_located_failed)));
        carMarker = aMap.addMarker(northUpOptions);
        carMarker.setAnchor(0.5f, 0.5f);
    }

    /**
     * The null check makes repeat calls no-ops, so listeners are bound and settings applied only
     * once.
     */
    protected void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            bindMapListeners();
            configureUiSettings();
        }
    }

    private void bindMapListeners() {
        aMap.setOnMapClickListener(this);
        aMap.setOnPOIClickListener(this);
        aMap.setOnMapLongClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setAMapGestureListener(this);
    }

    /**
     * Rotate and tilt gestures are off, so the camera bearing changes only through the code in
     * this class. The built-in scale, zoom, compass and location controls are off, while this
     * layout's scale bar, ZoomFragment, compass image and LocationFragment stand in for them.
     */
    private void configureUiSettings() {
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setLogoPosition(2);
    }

    /**
     * Preference 0 selects the normal map and 1 the night map; any other value leaves the current
     * map type. onMapLoaded calls this.
     */
    protected void applyMapType() {
        int mapType = UserConfigManager.getInstance().getUserPreferences().getMapColor();
        if (mapType == 0) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else if (mapType == 1) {
            aMap.setMapType(AMap.MAP_TYPE_NIGHT);
        }
    }

    /**
     * True only when the map type matches the stored preference. Example: a night map with
     * preference 0 gives false, and any map type other than normal or night always gives false.
     */
    protected boolean isMapTypeSynced() {
        boolean synced = true;
        UserPreferences preferences = UserConfigManager.getInstance().getUserPreferences();
        if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
            synced = preferences.getMapColor() == 0;
        } else if (aMap.getMapType() == AMap.MAP_TYPE_NIGHT) {
            synced = preferences.getMapColor() == 1;
        } else {
            synced = false;
        }
        return synced;
    }

    /**
     * The null check covers layouts without a speed board.
     */
    public void setSpeedBoardVisible(boolean visible) {
        if (speedBoardLayout != null) {
            speedBoardLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSpeedBoardValue(int value) {
        if (speedBoardLayout != null) {
            speedBoardLayout.setSpeed(value);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // If sensorManager or a sensor is missing, the exception is caught and printed. The
            // listener stays registered only between onStart and onStop.
            sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (sensorManager != null) {
                // Stops sensor updates while the activity is not visible; the null check covers a
                // failed initSensors.
                sensorManager.unregisterListener(sensorListener);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // Applies the shared traffic flag again on every resume, so a change made on another
        // screen shows here.
        boolean naviStarted = RouteManager.getInstance().isNaviStarted();
        setTrafficEnabled(naviStarted);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void handleLocation(AMapLocation locationInfo) {
        super.handleLocation(locationInfo);
        // Only error code 0 counts as a good fix; anything else, null included, takes the failure
        // branch below.
        if (locationInfo != null && locationInfo.getErrorCode() == 0) {
            CameraPosition cameraPosition = aMap.getCameraPosition();
            // Status 2 (initial) or 3 (failed) becomes 1 on a good fix, with the north-up icon,
            // and the camera is not rotated here.
            if (locationFragment.getStatus() == 3
                    || locationFragment.getStatus() == 2) {
                locationFragment.stopAnimation();
                locationFragment.setStatus(1);

                carMarker.setIcon(northUpOptions.getIcon());
                LatLng point = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                carMarker.setPosition(point);
                // Example: a fix bearing of 90 rotates the marker to -90; a fix bearing of 0 falls
                // back to the sensor bearing, which is already negated.
                float angle = locationInfo.getBearing() == 0 ? bearing : -locationInfo.getBearing();
                carMarker.setRotateAngle(angle);
            } else {
                // In the other statuses, the marker turns with the heading only while the camera
                // is unrotated; when the camera has a bearing, the marker is set to angle 0.
                if (cameraPosition != null && cameraPosition.bearing == 0) {
                    LatLng point = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                    carMarker.setPosition(point);
                    float angle = locationInfo.getBearing() == 0 ? bearing : -locationInfo.getBearing();
                    carMarker.setRotateAngle(angle);
                } else if (cameraPosition != null && cameraPosition.bearing != 0) {
                    LatLng point = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                    carMarker.setPosition(point);
                    carMarker.setRotateAngle(0);
                }
            }

            // The first call uses onLocationUpdate and later calls use onLocationSelected.
            if (firstLocation) {
                if (locationCallback != null) {
                    locationCallback.onLocationUpdate(locationInfo);
                }
                firstLocation = false;
            } else {
                if (locationCallback != null) {
                    locationCallback.onLocationSelected(locationInfo);
                }
                // Status 1 recentres on the fix, keeping the zoom and forcing tilt and bearing to
                // 0. A fix that just moved the status from 2 or 3 to 1 also lands here, unless it
                // is the first call.
                if (getLocationMode() == 1) {
                    CameraPosition newPosition =
                            new CameraPosition(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()),
                                    cameraPosition.zoom, 0, 0);
                    aMap.animateCamera(
                            CameraUpdateFactory.newCameraPosition(newPosition), 200, null);
                } else if (getLocationMode() == 0) {
                    // Status 0 turns the camera to the fix bearing, or else to -bearing, which
                    // undoes the negation done in sensorListener. Example: bearing -30 gives a
                    // camera bearing of 30.
                    float angle = locationInfo.getBearing() == 0 ? -getBearing() : locationInfo.getBearing();
                    {
                        CameraPosition newPosition =
                                new CameraPosition(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()),
                                        cameraPosition.zoom, 0, angle);
                        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 200, null);
                    }
                }
            }
            // Statuses 4 and 5, set by onTouch, keep the centre info panel in step with the
            // camera.
            if (locationFragment.getStatus() == 4
                    || locationFragment.getStatus() == 5) {
                mapCenterLayout.updateCenterInfo(cameraPosition, getLastLocation());
            }
        } else {
            locationFragment.stopAnimation();
            // Status 0 keeps the head-up style and shows the head-up failed icon; every other
            // status gets the north-up failed icon. Setting status 3 sends the next good fix
            // through the status-3 branch above.
            if (locationFragment.getStatus() == 0) {
                carMarker.setIcon(headUpFailedOptions.getIcon());
            } else {
                carMarker.setIcon(northUpFailedOptions.getIcon());
            }
            locationFragment.setStatus(3);
            // Fixed fallback coordinate, used only when AMapLocationManager has no stored
            // location.
            LatLng point = new LatLng(36.7777468, 107.2721447);
            AMapLocation location = AMapLocationManager.getInstance().getLastLocation();
            if (location != null) {
                point = new LatLng(location.getLatitude(), location.getLongitude());
                // The stored fix bearing is negated here, matching the rotation used for a good
                // fix.
                carMarker.setRotateAngle(-location.getBearing());
                carMarker.setPosition(point);
            } else {
                carMarker.setPosition(point);
            }
            // Same first-call versus later-call split as the success path, but these callbacks
            // receive only the LatLng.
            if (firstLocation) {
                if (locationCallback != null) {
                    locationCallback.onPositionUpdate(point);
                }
                firstLocation = false;
            } else {
                if (locationCallback != null) {
                    locationCallback.onPositionSelected(point);
                }
            }

        }
    }

    /**
     * The location mode has no field of its own; it is the LocationFragment status.
     */
    protected void setLocationMode(int status) {
        locationFragment.setStatus(status);
    }

    protected int getLocationMode() {
        return locationFragment.getStatus();
    }

    public void setLocationCallback(LocationCallback callback) {
        locationCallback = callback;
    }

    public float getBearing() {
        return bearing;
    }

    /**
     * Turns accelerometer and magnetometer readings into a compass heading, then rotates the car
     * marker, the compass image and, in head-up mode, the camera.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        float[] gravity = new float[3];
        float[] geomagnetic = new float[3];
        private float lastAngle;

        @Override
        public void onSensorChanged(SensorEvent event) {
            AMapLocation location = AMapLocationManager.getInstance().getLastLocation();
            // Runs only when there is no stored location or the stored one is not GPS-based;
            // otherwise readings are ignored and bearing keeps its last value.
            if (location == null || location.getLocationType() != AMapLocation.LOCATION_TYPE_GPS) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // Each event refreshes only one array, so the other keeps its previous
                    // reading, which is all zeros before that sensor's first event.
                    gravity = event.values.clone();
                } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    geomagnetic = event.values.clone();
                }
                float[] R = new float[9];
                float[] values = new float[3];
                SensorManager.getRotationMatrix(R, null, gravity, geomagnetic);
                SensorManager.getOrientation(R, values);

                // values[0] is the azimuth in radians. Example: 0.5 rad is about 28.65 degrees and
                // is stored as -28.65.
                float angle = -(float) Math.toDegrees(values[0]);
                // Ignores changes of 10 degrees or less. Example: with lastAngle -20, a new -28.65
                // differs by 8.65 and is dropped.
                if (Math.abs(angle - lastAngle) > 10) {
                    lastAngle = angle;
                    bearing = angle;
                    CameraPosition cameraPosition = aMap.getCameraPosition();
                    // bearing has already been stored, so an early return here only skips the
                    // marker, compass and camera updates.
                    if (locationFragment == null || cameraPosition == null || cameraPosition.target == null)
                        return;
                    // Statuses 1 and 4 rotate the car marker, statuses 0 and 4 rotate the compass
                    // image, and only status 0 moves the camera.
                    if (locationFragment.getStatus() == 1
                            || locationFragment.getStatus() == 4) {
                        carMarker.setRotateAngle(bearing);
                    }
                    if (locationFragment.getStatus() == 0
                            || locationFragment.getStatus() == 4) {
                        RotateAnimation rotateAnimation =
                                new RotateAnimation(lastAngle, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setFillAfter(true);

                        compassImage.setRotation(angle);
                    }
                    // cameraFollowing is true only after the head-up animation in animateToHeadUp
                    // finishes, so sensor changes don't interrupt that move.
                    if (locationFragment.getStatus() == 0 && cameraFollowing) {

                        // Keeps the target and tilt, uses the stored zoomLevel instead of the
                        // current zoom, and sets the camera bearing to -bearing, turning the
                        // negated value back into the heading.
                        CameraPosition newPosition =
                                new CameraPosition(cameraPosition.target, zoomLevel, cameraPosition.tilt, -bearing);
                        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 500, null);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void animateToLatLng(LatLng latLng, float mapLevel) {
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapLevel), 200, null);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap clears the pin and collapses the bottom area; bubble fragments are left as they
        // are here.
        Log.v("BaseMapActivity", "onMapClick, point=" + latLng);
        centerMarker.setVisible(false);
        setBottomComponentHeight(0);
    }

    @Override
    public void onDoubleTap(float x, float y) {
    }

    @Override
    public void onSingleTap(float x, float y) {
    }

    @Override
    public void onFling(float x, float y) {
        // A fling clears the pin and bottom area the same way onMapClick does.
        centerMarker.setVisible(false);
        setBottomComponentHeight(0);
    }

    @Override
    public void onScroll(float x, float y) {
    }

    @Override
    public void onLongPress(float x, float y) {
    }

    @Override
    public void onDown(float x, float y) {
    }

    @Override
    public void onUp(float x, float y) {
    }

    @Override
    public void onMapStable() {
    }

    @Override
    public void onMapLoaded() {
        applyMapType();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // The old pin is hidden before the validity check, so an invalid point only clears it.
        centerMarker.setVisible(false);
        if (GeoUtils.isValidLatLng(latLng)) {
            setBottomComponentHeight(0);
            // Hides the POI bubble, so only one of the two bubbles shows at a time.
            hideBubbleFragment("poiClickFragment");
            CameraPosition cameraPosition = aMap.getCameraPosition();
            // Recentres on the pressed point, keeping the current zoom, tilt and bearing.
            CameraPosition newPosition =
                    new CameraPosition(latLng, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 200, null);
            showMarkerAt(latLng);
            // Opens the bottom area to 150 dp, converted to pixels, to make room for the bubble.
            setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
            longClickAdapter.setLocation(latLng);
            showBubbleFragment(longClickAdapter, "mapLongClickFragment");
        }
    }

    @Override
    public void onLocationResolved() {
    }

    @Override
    public void onPOIClick(Poi country) {
        // A null POI only clears the pin; otherwise the steps mirror onMapLongClick, with the
        // long-click bubble hidden instead.
        centerMarker.setVisible(false);
        if (country != null) {
            hideBubbleFragment("mapLongClickFragment");
            CameraPosition cameraPosition = aMap.getCameraPosition();
            CameraPosition newPosition =
                    new CameraPosition(country.getCoordinate(), cameraPosition.zoom, cameraPosition.tilt,
                            cameraPosition.bearing);
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 200, null);
            showMarkerAt(country.getCoordinate());
            setBottomComponentHeight(ViewUtil.dipToPx(this, 150.0F));
            poiClickAdapter.setPoi(country);
            showBubbleFragment(poiClickAdapter, "poiClickFragment");
        }
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        updateScaleBar(cameraPosition);

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.v("BaseMapActivity", "onCameraChangeFinish:" + cameraPosition.toString());
        updateZoomButtons();
        Log.v("BaseMapActivity", "zoom:" + cameraPosition.zoom);
        // While the status is 0, zoomLevel is not recorded, so head-up camera moves keep the zoom
        // stored before head-up began.
        if (locationFragment.getStatus() != 0) {
            zoomLevel = cameraPosition.zoom;
        }

    }

    @Override
    public void onTouch(MotionEvent event) {
        Log.v("BaseMapActivity", "onTouch, event=" + event.toString());
        AMapLocation location = getLastLocation();
        // A touch in status 0 or 1 moves to 5 when the stored fix is GPS-based and to 4 otherwise;
        // leaving status 0 also switches the icon to north-up. Other statuses stay as they are.
        if (locationFragment.getStatus() == 0) {
            if (location != null && location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                locationFragment.setStatus(5);
            } else {
                locationFragment.setStatus(4);
            }
            carMarker.setIcon(northUpOptions.getIcon());
        } else if (locationFragment.getStatus() == 1) {
            if (location != null && location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                locationFragment.setStatus(5);
            } else {
                locationFragment.setStatus(4);
            }
        }
        // Runs on every touch, whatever the status.
        mapCenterLayout.updateCenterInfo(aMap.getCameraPosition(), getLastLocation());

    }

    /**
     * Returns early when the camera position or point is null. Otherwise it sets status 1 and the
     * north-up marker for every mode, but moves the camera only for modes 0, 4 and 5, all in the
     * same way: tilt and bearing 0, at zoomLevel or 16 when zoomLevel is 0.
     */
    private void moveToLocation(LatLng latLng, CameraPosition currentPosition, int mode) {
        float defaultZoomLevel = 16;
        if (currentPosition == null || latLng == null) {
            return;
        }
        locationFragment.setStatus(1);
        carMarker.setPosition(latLng);
        carMarker.setIcon(northUpOptions.getIcon());
        carMarker.setRotateAngle(bearing);
        if (mode == 0) {
            CameraPosition newPosition =
                    new CameraPosition(latLng, zoomLevel != 0 ? zoomLevel : defaultZoomLevel, 0, 0);
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 400, null);
        } else if (mode == 4) {
            CameraPosition newPosition =
                    new CameraPosition(latLng, zoomLevel != 0 ? zoomLevel : defaultZoomLevel, 0, 0);
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 400, null);
        } else if (mode == 5) {
            CameraPosition newPosition =
                    new CameraPosition(latLng, zoomLevel != 0 ? zoomLevel : defaultZoomLevel, 0, 0);
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 400, null);
        }

    }

    /**
     * Sets status 0, the head-up icon, and rotates the camera to the
     * heading.
     */
    private void animateToHeadUp(LatLng latLng, CameraPosition currentPosition, AMapLocation location) {
        if (currentPosition == null) {
            return;
        }
        // Cleared before the move starts, so sensorListener stops moving the camera; if the
        // animation is cancelled it stays false.
        cameraFollowing = false;
        locationFragment.setStatus(0);
        carMarker.setPosition(latLng);
        carMarker.setIcon(headUpOptions.getIcon());
        carMarker.setRotateAngle(0);
        // location is dereferenced here, so callers must pass a non-null one; updateCameraByMode
        // checks for that.
        float angle = location.getBearing() == 0 ? -bearing : location.getBearing();
        CameraPosition newPosition = new CameraPosition(latLng, zoomLevel, 0, angle);
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition), 500, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                cameraFollowing = true;
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void setMapCenterLayoutParams(RelativeLayout.LayoutParams params) {
        mapCenterLayout.setLayoutParams(params);
    }

    /**
     * Writing the params back makes the view lay out again; a height of 0 collapses the area.
     */
    public void setBottomComponentHeight(int height) {
        ViewGroup.LayoutParams layoutParams = bottomComponentView.getLayoutParams();
        layoutParams.height = height;
        bottomComponentView.setLayoutParams(layoutParams);
    }

    public void setBottomMenuHeight(int height) {
        ViewGroup.LayoutParams layoutParams = bottomMenuView.getLayoutParams();
        layoutParams.height = height;
        bottomMenuView.setLayoutParams(layoutParams);
    }

    /**
     * 根据缩放等级刷新ScaleBar
     * 
     */
    private void updateScaleBar(CameraPosition cameraPosition) {
        ScaleBarUtil.ScaleInfo scaleInfo = ScaleBarUtil.getScaleInfo(cameraPosition.zoom);
        // Converts the scale distance into a pixel length, with a floor of 100 px. Example: 500 m
        // at 2 m/px gives 250 px, and at 10 m/px gives 50, raised to 100.
        float scaleLength = scaleInfo.meters / aMap.getScalePerPixel();
        if (scaleLength < 100) {
            scaleLength = 100;
        }
        ViewGroup.LayoutParams layoutParams = scaleNumText.getLayoutParams();
        layoutParams.width = (int) scaleLength;
        scaleNumText.setText(ScaleBarUtil.formatDistance(scaleInfo.meters));
        scaleNumText.setLayoutParams(layoutParams);
    }

    public float getZoom() {
        return zoomLevel;
    }

    private void updateZoomButtons() {
        // Each button is disabled while the zoom is at its limit; otherwise it is enabled again.
        if (aMap.getCameraPosition().zoom == aMap.getMaxZoomLevel()) {
            zoomFragment.disableZoomIn();
        } else {
            zoomFragment.enableZoomIn();
        }
        if (aMap.getCameraPosition().zoom == aMap.getMinZoomLevel()) {
            zoomFragment.disableZoomOut();
        } else {
            zoomFragment.enableZoomOut();
        }
    }

    /**
     * Reads the same shared store that sensorListener and updateCameraByMode use.
     */
    public AMapLocation getLastLocation() {
        return AMapLocationManager.getInstance().getLastLocation();
    }

    public AMap getMap() {
        return aMap;
    }

    @Override
    public void onLocationStatusClick(int status) {
        updateCameraByMode(status);
    }

    public void onCompassClick(View view) {
        updateCameraByMode(0);
    }

    /**
     * Status 1 calls animateToHeadUp, which sets status 0, and shows the compass. Statuses 0, 4
     * and 5 call moveToLocation, which sets status 1, and hide the compass. Any other status does
     * nothing.
     */
    private void updateCameraByMode(int status) {
        CameraPosition cameraPosition = aMap.getCameraPosition();
        AMapLocation location = AMapLocationManager.getInstance().getLastLocation();
        // Without both a camera position and a stored location, clicks have no effect.
        if (cameraPosition != null && location != null) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());

            if (status == 1) {
                animateToHeadUp(point, cameraPosition, location);
                compassImage.setVisibility(View.VISIBLE);
                mapCenterLayout.hideCenter();
            } else if (status == 0) {
                moveToLocation(point, cameraPosition, status);
                compassImage.setVisibility(View.GONE);
                mapCenterLayout.hideCenter();
            } else if (status == 4) {
                moveToLocation(point, cameraPosition, status);
                compassImage.setVisibility(View.GONE);
                mapCenterLayout.hideCenter();
            } else if (status == 5) {
                moveToLocation(point, cameraPosition, status);
                compassImage.setVisibility(View.GONE);
                mapCenterLayout.hideCenter();
            }
        }
    }

    @Override
    public void zoomIn() {
        aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, null);
    }

    @Override
    public void zoomOut() {
        aMap.animateCamera(CameraUpdateFactory.zoomOut(), 200, null);
    }

    /**
     * Uses commitAllowingStateLoss, so the commit does not throw after the state has been saved.
     */
    public void showBubbleFragment(SingleBubbleAdapter adapter, String tag) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_bottom_enter,
                R.animator.fragment_slide_bottom_exit);
        BubbleAdapterFragment bubbleFragment = (BubbleAdapterFragment) getFragmentManager().findFragmentByTag(tag);
        // The first request for a tag adds a new fragment built around the adapter. Later requests
        // show the existing fragment and call bind on the passed adapter.
        if (null == bubbleFragment) {
            fragmentTransaction.add(R.id.single_bubble_fragment_container, BubbleAdapterFragment.newInstance(adapter),
                    tag).commitAllowingStateLoss();
        } else {
            fragmentTransaction.show(bubbleFragment).commitAllowingStateLoss();
            adapter.bind();
        }

    }

    public void hideBubbleFragment(String tag) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_bottom_enter,
                R.animator.fragment_slide_bottom_exit);
        BubbleAdapterFragment bubbleFragment = (BubbleAdapterFragment) getFragmentManager().findFragmentByTag(tag);
        // Does nothing when no fragment has that tag or it is already hidden.
        if (null != bubbleFragment && !bubbleFragment.isHidden()) {
            fragmentTransaction.hide(bubbleFragment).commitAllowingStateLoss();
        }

    }

    /**
     * Called once from initLayout; subclasses can override it to supply their own adapter.
     */
    protected LongClickAdapter createLongClickAdapter() {
        return new LongClickAdapter(this);
    }

    /**
     * Called once from initLayout; subclasses can override it to supply their own adapter.
     */
    protected POIClickAdapter createPoiClickAdapter() {
        return new POIClickAdapter(this);
    }

    public POIClickAdapter getPoiClickAdapter() {
        return poiClickAdapter;
    }

    public LongClickAdapter getLongClickAdapter() {
        return longClickAdapter;
    }

    protected void showMarkerAt(LatLng latLng) {
        // An invalid point leaves the pin's position and visibility unchanged.
        if (GeoUtils.isValidLatLng(latLng)) {
            centerMarker.setPosition(latLng);
            centerMarker.setVisible(true);
        }
    }

    public void hideMarker() {
        centerMarker.setVisible(false);
    }

    public void showPopup(BasePageAdapter adapter, int id) {
        // A null adapter is ignored.
        if (adapter != null) {
            popupView.attachAdapter(adapter, id);
        }
    }

    public void setPopupInitPosition(int id) {
        popupView.setInitializePosition(id);
    }

    public void setCurrentPopup(int id) {
        popupView.setCurrentPopup(id);
    }

    public void showPopupView() {
        // Acts only on GONE, so a popup view that is INVISIBLE stays hidden.
        if (popupView.getVisibility() == View.GONE) {
            popupView.setVisibility(View.VISIBLE);
        }
    }

    public void hidePopupView() {
        // Refreshes the popups only when it actually hides a visible view.
        if (popupView.getVisibility() == View.VISIBLE) {
            popupView.setVisibility(View.GONE);
            popupView.refreshPopups();
        }
    }

}

/*
 * Shows one POI, taken from SelectedPoiHolder, on an AMap map, with a marker at its coordinates
 * and a bottom bubble built from poiAdapter. onCreate builds location and markerOptions first,
 * then adds the marker and bubble, then registers the map listeners. Map taps, flings and taps on
 * this marker hide the long-click bubble and bring the POI bubble back, while a POI tap puts the
 * adapter in single mode. Location callbacks set location mode 5 for GPS fixes and 4 for other
 * fixes.
 */
package com.uu.uunavi.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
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
import com.uu.uunavi.R;
import com.uu.uunavi.app.SearchCache.SelectedPoiHolder;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.ui.adapter.bubble.POIClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.SearchPoiItemAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

public class FeedbackShowLocationActivity extends BaseMapActivity implements
		View.OnClickListener, AMap.OnMarkerClickListener, LocationCallback {

	private PoiSelection poiInfo;
	private Marker marker;
	private MarkerOptions markerOptions;
	private LatLng location;
	/**
	 * One adapter instance feeds the bottom bubble and is also returned from
	 * createPoiClickAdapter.
	 */
	private SearchPoiItemAdapter poiAdapter = new SearchPoiItemAdapter(this);
	
	/**
	 * Lets showPoiBubble tell its first call apart from later ones.
	 */
	private boolean isFirstLocate = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_map_layout);
		
		poiInfo = SelectedPoiHolder.getSelectedPoi();

		initTitleBar();
		
		// Must run before addPoiMarker() and showPoiBubble(), which read location and
		// markerOptions.
		initPoiMarkerOptions();
		
		addPoiMarker();

		showPoiBubble();
		
		getMap().setOnMarkerClickListener(this);
		setLocationCallback(this);
		
		// Map listeners are registered after setup, so taps, gestures and POI clicks reach the
		// handlers below. Long clicks stay cleared.
		getMap().setOnMapClickListener(this);
		getMap().setAMapGestureListener(this);
		getMap().setOnMapLongClickListener(null);
		getMap().setOnPOIClickListener(this);
	}
	
	private void showPoiBubble() {
		// The bubble area is 150 dp converted to pixels for the device density.
		int bottomHeight = ViewUtil.dipToPx(this, 150.0F);
        setBottomComponentHeight(bottomHeight);
        
        poiAdapter.setPoi(poiInfo);
        
        showBubbleFragment(poiAdapter, "poiClickFragment");
        
        // The first call clears isFirstLocate and returns after centering at zoom 15. Each later
        // call ends by re-centering at the zoom returned by getZoom().
        animateToLatLng(location, 15.0F);
        if (isFirstLocate) {
			animateToLatLng(location, 15.0F);
			isFirstLocate = false;
			return;
		}
        
        float zoom = getZoom();
        animateToLatLng(location, zoom);
	}
	
	@Override
	protected POIClickAdapter createPoiClickAdapter() {
		return poiAdapter;
	}
	
	private void initTitleBar() {
		
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		titleLayout.findViewById(R.id.common_title_back).setOnClickListener(this);
		
		TextView name = (TextView) titleLayout.findViewById(R.id.common_title_name);
		// The title shows the POI's own title. One onClick handler serves the back button, the
		// title and the right button.
		name.setText(poiInfo.getPoiItem().getTitle());
		name.setOnClickListener(this);
		
		ImageButton right = (ImageButton) titleLayout.findViewById(R.id.common_title_right_btn);
		right.setOnClickListener(this);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.title_home);

	}
	
	private void addPoiMarker() {

		// The marker is added, positioned, only when the POI has valid coordinates.
		if (GeoUtils.isValidLatLng(location)) {
			
			marker = aMap.addMarker(markerOptions);
			marker.setPosition(location);
		}
	}
	
	private void initPoiMarkerOptions() {
		
		// Converts the POI's LatLonPoint into the LatLng that the marker and camera use.
		location = GeoUtils.toLatLng(poiInfo.getPoiItem().getLatLonPoint());

		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.search_result_map_icon));
		markerOptions = new MarkerOptions().icon(icon);
		
	}
	
	@Override
	public void onPOIClick(Poi poi) {

		// Single mode is set before the base class handles the POI tap. Map taps and flings set it
		// back to false.
		poiAdapter.setSingleMode(true);
		super.onPOIClick(poi);
	}
	
	@Override
	public void onMapLongClick(LatLng loc) {
        super.onMapLongClick(loc);
	}
	
	@Override
    public void onMapClick(LatLng loc) {
        super.onMapClick(loc);
		// Hides the long-click bubble, leaves single mode and shows the POI bubble again.
		hideBubbleFragment("mapLongClickFragment");
		poiAdapter.setSingleMode(false);;
        showPoiBubble();
    }
	
	@Override
	public void onFling(float deltaX, float deltaY) {
        super.onFling(deltaX, deltaY);
		hideBubbleFragment("mapLongClickFragment");
		poiAdapter.setSingleMode(false);;
		showPoiBubble();
	}
	
	@Override
	public void onClick(View v) 
	{
		int viewId = v.getId();
		if (viewId == R.id.common_title_back)
		{
			finish();
		}
		else if (viewId == R.id.common_title_right_btn) 
		{
			clearAppState();
		}
		
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only this activity's marker restores the POI bubble. Taps on other markers fall through
		// to the default behaviour.
		if (marker.equals(this.marker)) {
			hideMarker();
			hideBubbleFragment("mapLongClickFragment");
			showPoiBubble();
		}
		
		//这里返回false，允许地图移动到当前点击的点，返回true，地图不移动。
	    //每次要返回false
		return false;
	}
	
	@Override
	public void onLocationUpdate(AMapLocation amapLocation) {
		
		CameraPosition cp = aMap.getCameraPosition();
		if (cp != null && cp.target != null && amapLocation != null) {
			LatLng loc = cp.target;
			// The mode changes only when the camera target differs from the fix; a camera already
			// at the fix coordinates leaves it alone. GPS fixes give mode 5 and all others give
			// mode 4.
			if (loc.latitude != amapLocation.getLatitude() || loc.longitude != amapLocation.getLongitude()) {
				if (amapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
					setLocationMode(5);
				} else {
					setLocationMode(4);
				}
			}
		}
	}

	@Override
	public void onLocationSelected(AMapLocation amapLocation) {
		int mode = getLocationMode();
		
		// Modes 0 and 1 are kept as they are. Any other mode is replaced by 5 or 4 using the same
		// GPS test.
		if (mode != 1 && mode != 0) {
			if (amapLocation != null) {
				if (amapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
					setLocationMode(5);
				} else {
					setLocationMode(4);
				}
			}
		}
		
	}

	@Override
	public void onPositionUpdate(LatLng loc) {
		
	}

	@Override
	public void onPositionSelected(LatLng loc) {
		
	}
}

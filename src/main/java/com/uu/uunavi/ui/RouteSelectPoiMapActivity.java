/*
 * Shows a map on which the user picks a point for a route, with markers for the pass points and
 * for the start and end plans held by the RouteManager singleton. POI taps and long presses are
 * handled by the base map activity, using the two bubble adapters this class supplies. The
 * overrides below switch the POI adapter's single mode. They also either show the 80 dp bottom
 * area with the tips text, or collapse it while a bubble is showing. Location callbacks move the
 * camera to zoom 15 and may change the location mode.
 */
package com.uu.uunavi.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.ui.adapter.bubble.LongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.POIClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiLongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.SelectPoiAdapter;
import com.uu.uunavi.ui.adapter.bubble.SelectPoiLongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

/**
 * 在地图上选点
 * 
 */
public class RouteSelectPoiMapActivity extends BaseMapActivity implements
		View.OnClickListener, LocationCallback, POIClickAdapter.OnLoadListener {
	
	/**
	 * Both adapters are built when the activity object is constructed, so they already exist when
	 * onCreate or the create methods run; the getter below hands this SelectPoiAdapter out typed
	 * as a RouteSelectPoiAdapter.
	 */
	private SelectPoiAdapter selectPoiAdapter = new SelectPoiAdapter(this);
	private SelectPoiLongClickAdapter selectPoiLongClickAdapter = new SelectPoiLongClickAdapter(this);
	
	private TextView tipsText;
	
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
		// The layout must be set before any findViewById call. tipsText must be assigned here
		// before showTips or hideTips can run, since both use it without a null check.
		setContentView(R.layout.search_map_layout);
		
		initTitleBar();
		tipsText = (TextView) findViewById(R.id.select_poi_tips);
		tipsText.setVisibility(View.VISIBLE);
		
		setLocationCallback(this);
		
        // Starts with an 80 dp bottom area to match the visible tips text; dipToPx turns the dp
        // value into pixels for the current screen density.
        setBottomComponentHeight(ViewUtil.dipToPx(RouteSelectPoiMapActivity.this, 80.0F));

		addPassPointMarkers();
		
		addPlanMarkers();
	}

	/**
	 * 初始化起终点图标
	 */
	private void addPlanMarkers() {
        // Both plans are used without a null check, so RouteManager must hold a start and an end
        // plan; only their locations may be invalid, and then that marker is skipped.
        ParkingLocation startPlan = RouteManager.getInstance().getPrimaryPlan();
        ParkingLocation endPlan = RouteManager.getInstance().getSecondaryPlan();
        if(GeoUtils.isValidNaviLatLng(startPlan.getLocation())) {
            // The marker is added without a position and placed right after by setPosition,
            // copying latitude and longitude from the NaviLatLng into a map LatLng.
            MarkerOptions markOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.start_icon)));
            Marker startMarker = aMap.addMarker(markOptions);
            startMarker.setPosition(new LatLng(startPlan.getLocation().getLatitude(),
                    startPlan.getLocation().getLongitude()));
        }
        if(GeoUtils.isValidNaviLatLng(endPlan.getLocation())) {
            MarkerOptions markOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.end_icon)));
            Marker endMarker = aMap.addMarker(markOptions);
            endMarker.setPosition(new LatLng(endPlan.getLocation().getLatitude(),
                    endPlan.getLocation().getLongitude()));
        }
    }

    /**
	 * 初始化途经点图标
	 */
	private void addPassPointMarkers() {
        ParkingLocation[] plans = RouteManager.getInstance().getPlanArray();
        // A null or empty array adds nothing. Inside the loop, null entries and entries with
        // invalid locations are skipped one at a time, so a gap does not stop later markers.
        if(plans == null || plans.length <= 0) {
            return;
        }
        for(int i = 0; i < plans.length; i++) {
            if(plans[i] != null && GeoUtils.isValidNaviLatLng(plans[i].getLocation())) {
                addPassPointMarker(plans[i].getLocation());
            }
	  }

    }

    private void addPassPointMarker(NaviLatLng location) {
        BitmapDescriptor passPointDesc = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.pass_point_icon));
        MarkerOptions passPointMarkOptions = new MarkerOptions()
                .icon(passPointDesc);
        Marker passPointMarker = aMap.addMarker(passPointMarkOptions);
        passPointMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
    }
	
	protected RouteSelectPoiAdapter getSelectPoiAdapter() {
		return selectPoiAdapter;
	}

    protected RouteSelectPoiLongClickAdapter getSelectPoiLongClickAdapter() {
        return selectPoiLongClickAdapter;
    }
	
	/**
	 * While a bubble is showing, the bottom area is collapsed to 0 and the tips text is hidden;
	 * showTips restores both.
	 */
	@Override
	public void showBubbleFragment(SingleBubbleAdapter singleBubbleAdapter,
			String tag) {
		super.showBubbleFragment(singleBubbleAdapter, tag);
		hideTips();
	};
	
	@Override
	public void onMapLongClick(LatLng location) {
		// Runs after super, so this 80 dp height wins over any height set during the base
		// handling, such as the 0 that hideTips sets when a bubble is shown; the tips text is not
		// made visible again. An invalid location leaves the height as super left it.
		super.onMapLongClick(location);

		if (GeoUtils.isValidLatLng(location)) {
            setBottomComponentHeight(ViewUtil.dipToPx(RouteSelectPoiMapActivity.this, 80.0F));
        }
	}
	
	@Override
	public void onPOIClick(Poi poi) {
		// Single mode is switched on before super, so the adapter is already in that mode while
		// the base class handles the click; onMapClick and onFling switch it off again.
		getSelectPoiAdapter().setSingleMode(true);
		
		super.onPOIClick(poi);
		
		// A null POI leaves the bottom height as super left it.
		if (poi != null) {
            setBottomComponentHeight(ViewUtil.dipToPx(RouteSelectPoiMapActivity.this, 80.0F));
        }
	}
	
	@Override
	public void onMapClick(LatLng location) {
		super.onMapClick(location);
		
		// Unlike onPOIClick, single mode is reset only after super has handled the event, then the
		// tips and the 80 dp area come back.
		getSelectPoiAdapter().setSingleMode(false);
		
		showTips();
	}
	
	@Override
	public void onFling(float x, float y) {
		super.onFling(x, y);

		getSelectPoiAdapter().setSingleMode(false);
		
		showTips();
	}
	
	private void showTips() {
        setBottomComponentHeight(ViewUtil.dipToPx(RouteSelectPoiMapActivity.this, 80.0F));
		tipsText.setVisibility(View.VISIBLE);
	}

	private void hideTips() {
        setBottomComponentHeight(0);
		tipsText.setVisibility(View.GONE);
	}

    /**
     * 配置页面
     */
    private void initTitleBar() {
        // 配置titleBar
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.title_layout);
        rl.findViewById(R.id.common_title_back).setOnClickListener(this);
        TextView titleText = (TextView) rl.findViewById(R.id.common_title_name);
        titleText.setText("地图选点");

        // Unlike the back and title views, the right button is looked up from the whole content
        // view rather than from the title layout.
        ImageButton homeButton = (ImageButton) findViewById(R.id.common_title_right_btn);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setImageResource(R.drawable.title_home);
        homeButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Back closes only this screen, while the right button calls clearAppState from the base
		// class; other views are ignored.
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
		// Moves the camera to the new fix at zoom 15, tilt 0 and bearing 0 over 200 ms with no
		// finish callback; location is used without a null check.
		aMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition(new LatLng(location
						.getLatitude(), location.getLongitude()), 15,
						0, 0)), 200L, null);
	}

	@Override
	public void onLocationSelected(AMapLocation location) {
		// Modes 0 and 1, or a null location, leave the mode unchanged. Otherwise a GPS fix sets
		// mode 5 and any other location type sets mode 4; for example, in mode 2 a network fix
		// gives mode 4.
		int myLocationMode = getLocationMode();
		if(myLocationMode != 1 && myLocationMode != 0 && location != null) {
			if(location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
				setLocationMode(5);
			} else {
				setLocationMode(4);
			}
		}
	}

	@Override
	public void onPositionUpdate(LatLng location) {
		aMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition(location, 15, 0, 0)), 200L, null);
	}

	@Override
	public void onPositionSelected(LatLng location) {
    }

}

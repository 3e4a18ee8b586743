/*
 * Shows one POI from SearchCache's selected-POI holder on the map, with its own marker, a bubble
 * built by the route-select adapter, and the camera moved to it. Clicking another POI or long
 * pressing the map hides that marker and lets the base class show its bubble. A later map click or
 * fling hides any long-press bubble, shows the marker again and brings back the POI bubble. The
 * bottom area stays at 80 dp throughout.
 */
package com.uu.uunavi.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.PoiItem;
import com.uu.uunavi.R;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.ui.adapter.bubble.LongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.POIClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiLongClickAdapter;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;

/**
 * 选点
 */
public class RouteSelectSinglePoiActivity extends BaseMapActivity implements
		View.OnClickListener {
	/**
	 * 用于POI的显示
	 */
	private PoiItem poiItem;

	/**
	 * 用于POI的显示
	 */
	private LatLng poiLatLng;
	
	/**
	 * Bottom height in dp; setBottomComponentHeight uses it in place of whatever value it is
	 * given.
	 */
	private final int mapPadding = 80;

	private MarkerOptions markerOptions;

	private Marker poiMarker;
	
	/**
	 * True between a long press and the next map click or fling, which then hides the long-press
	 * bubble and resets it.
	 */
	private boolean mapLongClicked;

    private RouteSelectPoiAdapter routeSelectAdapter = new RouteSelectPoiAdapter(this);
    private RouteSelectPoiLongClickAdapter routeSelectLongClickAdapter = new RouteSelectPoiLongClickAdapter(this);
    
    @Override
    protected POIClickAdapter createPoiClickAdapter() {
        return getRouteSelectAdapter();
    }

    @Override
    protected LongClickAdapter createLongClickAdapter() {
        return getRouteSelectLongClickAdapter();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_map_layout);

		// 将poiItem的信息保存到本地变量
		poiItem = SearchCache.SelectedPoiHolder.getSelectedPoi().getPoiItem();
		// The selected POI and its PoiItem are used without null checks; initTitleBarLayout reads
		// poiItem's title, so poiItem must be set first.
		poiLatLng = GeoUtils.toLatLng(poiItem.getLatLonPoint());
		// 初始化页面布局
		initTitleBarLayout();

		// This must run before updatePoiMarker because it creates markerOptions; without it
		// addMarker would get null. It also creates the first poiMarker.
		initPoiMarkerOptions();
		updatePoiMarker();
		
		showPoiBubble();
	}

    protected RouteSelectPoiAdapter getRouteSelectAdapter() {
        return routeSelectAdapter;
    }

    protected RouteSelectPoiLongClickAdapter getRouteSelectLongClickAdapter() {
        return routeSelectLongClickAdapter;
    }
    
	/**
	 * 在POI位置添加标记
	 */
	private void updatePoiMarker() {
		// With an invalid location, the marker from initPoiMarkerOptions stays on the map with no
		// position set by this class.
		if (GeoUtils.isValidLatLng(poiLatLng)) {
			// A second marker with the same options replaces the poiMarker reference; the first
			// marker made in initPoiMarkerOptions is removed from the map.
			poiMarker.remove();
			poiMarker = aMap.addMarker(markerOptions);
			poiMarker.setPosition(poiLatLng);
		}
	}
	
	@Override
    public void setBottomComponentHeight(int height) {
        // The argument is ignored: a call with 0, for example, still sets 80 dp converted to
        // pixels, so the bottom area never collapses in this activity.
        super.setBottomComponentHeight(ViewUtil.dipToPx(RouteSelectSinglePoiActivity.this, mapPadding));
    }
	
	private void showPoiBubble() {
	    getRouteSelectAdapter().setPoi(poiItem);
        showBubbleFragment(getRouteSelectAdapter(), "poiClickFragment");

        // The value passed here is discarded by the override above; the height is 80 dp either
        // way.
        setBottomComponentHeight(ViewUtil.dipToPx(RouteSelectSinglePoiActivity.this, mapPadding));
        
		// Each call re-centres the camera on the POI at zoom 15, so every map click or fling moves
		// the view back to it.
		animateToLatLng(poiLatLng, 15.0F);
	}
	
	@Override
	public void onMapClick(LatLng location) {
		super.onMapClick(location);
		
		// Only a preceding long press makes this hide the long-press bubble; the flag is then
		// cleared so the next click skips it.
		if (mapLongClicked) {
		    hideBubbleFragment("mapLongClickFragment");
		    mapLongClicked = false;
		}
		
		getRouteSelectAdapter().setSingleMode(false);
		
		// poiMarker is assumed non-null here; initPoiMarkerOptions always sets it in onCreate.
		poiMarker.setVisible(true);
		
		showPoiBubble();
	}
	
	@Override
	public void onFling(float x, float y) {
		super.onFling(x, y);
		
		if (mapLongClicked) {
		    hideBubbleFragment("mapLongClickFragment");
		    mapLongClicked = false;
        }
		
		getRouteSelectAdapter().setSingleMode(false);
		
		poiMarker.setVisible(true);
		
		showPoiBubble();
	}
	
	@Override
	public void onPOIClick(Poi poi) {
        // 点击其他POI，则隐藏当前POI标记
        poiMarker.setVisible(false);

        getRouteSelectAdapter().setSingleMode(true);
        
		super.onPOIClick(poi);
	}
	
	@Override
	public void onMapLongClick(LatLng location) {
        // 点击长按，则隐藏当前POI标记
        poiMarker.setVisible(false);
        // Set before super, so the flag is already true whatever the base handling does.
        mapLongClicked = true;
        
		super.onMapLongClick(location);
	}

	private void initPoiMarkerOptions() {
		BitmapDescriptor lb = BitmapDescriptorFactory
				.fromBitmap(BitmapFactory.decodeResource(this.getResources(),
						R.drawable.search_result_map_icon));
		markerOptions = new MarkerOptions().icon(lb);
		// This first marker has an icon but no position until updatePoiMarker replaces it.
		poiMarker = aMap.addMarker(markerOptions);
	}

	private void initTitleBarLayout() {
		RelativeLayout locationLayout = (RelativeLayout) findViewById(R.id.search_layout);
		locationLayout.findViewById(R.id.back_icon).setOnClickListener(this);
		TextView et_search = (TextView) locationLayout.findViewById(R.id.search_text);
		et_search.setText(poiItem.getTitle());
		et_search.setOnClickListener(this);
		locationLayout.findViewById(R.id.back_to_main).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			finish();
			break;
		case R.id.back_to_main:
            clearAppState();
			break;
		// Tapping the search text closes the screen just as the back icon does; ids not listed are
		// ignored.
		case R.id.search_text:
			finish();
			break;
		}
	}
}

/*
 * A map screen that shows one location passed in through intent extras: longitude and latitude as
 * long values, plus an address and a name. onCreate reads the extras and fills in defaults, then
 * initViews sets the title and turns off long-press picking and map taps. ensureDefaultCenter
 * centres the map on the point. onResume places a pick point and adds a marker overlay when both
 * coordinates are non-zero. Tapping the popup opens a detail page for the location.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.map.OverlayFactory;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.PickPointHolder;

public class CellFeedbackShowLocation extends CellViewBase {
	
	private String address;
	private String locationName;
	private GeoPoint location;
	/**
	 * Kept as long from the intent and cast to int wherever a map type needs them; 0 is the
	 * extras' default value.
	 */
	private long lon;
	private long lat;
	private CinemaMarkerOverlay mStationOverlay;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903067);
		Intent intent = getIntent();
		
		lon = intent.getLongExtra("LocationLon", 0);
		lat = intent.getLongExtra("LocationLat", 0);
		address = intent.getStringExtra("LocationAddress");
		locationName = intent.getStringExtra("locationName");
		// GeoPoint takes latitude first, then longitude.
		location = new GeoPoint((int)lat, (int) lon);
		
		if(address == null)
			address = "";
		// The name falls back to "位置" when it is missing, empty or equal to the address; for
		// example, name "A St 1" with address "A St 1" becomes "位置".
		if (locationName == null || "".equals(locationName) || locationName.equals(address)) {
			locationName = "位置";
		}

		initViews();
	}
	
	@Override
	protected final void initViews() {
		super.initViews();
		
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title_include);
		TextView mTitle = (TextView) title.findViewById(R.id.title_text);
		mTitle.setText("位置显示");
		ImageButton backButton = (ImageButton) title.findViewById(R.id.title_back);
		ImageButton confirmBtn = (ImageButton) title.findViewById(R.id.title_action);
		backButton.setOnClickListener(backClickListener);
		confirmBtn.setOnClickListener(confirmClickListener);
		/* 长按事件为忽略 */
		mapView.isMapLongPressPickUp(false);
		/* 此时不响应地图单击事件 */
		mapView.setCanTap(false);

	}
	
	@Override
	protected final void ensureDefaultCenter() {
		// Must be set before super.ensureDefaultCenter, which centers the map on savedCenter.
		savedCenter = new GeoPoint((int) lat, (int) lon);
		super.ensureDefaultCenter();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (locationOverlay != null) {
			locationOverlay.setRefreshEnabled(true);
		}
		if (lon != 0 && lat != 0) {
			showLocation();
			// The null check keeps later resumes from adding a second marker overlay.
			if (mStationOverlay == null) {
				MapOverlayItem sOverlayItem = new MapOverlayItem();
				sOverlayItem.setPoint(location);
				Drawable drawable = getResources().getDrawable(2130837541);
				sOverlayItem.setMarker(drawable, false);
				// The overlay is added once, on the first resume.
				mStationOverlay = new CinemaMarkerOverlay(this, 9, overlayListener);
				mStationOverlay.addItem(sOverlayItem);
				mapView.addOverlay(mStationOverlay);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (locationOverlay != null) {
			locationOverlay.setRefreshEnabled(false);
		}
	}
	
	private View.OnClickListener backClickListener = new FinishActivityClickListener(this);
	
	private View.OnClickListener confirmClickListener = new ShowLocationConfirmClickListener(this);
	
	/**
	 * 类型为10的点沿用默认气泡，其余点显示带名称的气泡
	 */
	@Override
	protected final PopupOverlay showPaopao(ActorItem mapPickPoint) {
		if (mapPickPoint.getType() != 10) {
			return OverlayFactory.create(this, new GeoPoint(mapPickPoint.getLatitude(), mapPickPoint.getLongitude())).setTitle(mapPickPoint.getName()).build(); 
		} else {
			return super.showPaopao(mapPickPoint);
		}
	}
	
	/**
	 * 点击气泡时打开地点详情页
	 */
	@Override
	protected final void openPoiDetail(ActorItem mapPickPoint) {
		Intent intent = new Intent();
		// The tapped item's name and address are overwritten with this screen's values before it
		// is stored in IMLocationHolder and the detail activity starts.
		mapPickPoint.setName(locationName);
		mapPickPoint.setAddress(address);
		IMLocationHolder.setCurrent(mapPickPoint);
		intent.setClass(this, CellPoiDetailWebView.class);
		startActivity(intent);
	}
	
	/**
	 * Builds a type-12 pick point from the fields, stores it in PickPointHolder and shows it. Its
	 * Y offset is minus the marker drawable's height; for example, a 48-pixel-high marker gives
	 * -48.
	 */
	protected final void showLocation() {
		MapPickPoint pickPoint = new MapPickPoint();
		pickPoint.setName(locationName);
		pickPoint.setAddress(address);
		pickPoint.setLongitude((int) lon);
		pickPoint.setLatitude((int) lat);
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(2130837541)).getBitmap();
		pickPoint.setOffsetY(- bitmap.getHeight());
		pickPoint.setType(12);
		PickPointHolder.set(pickPoint);
		showPickPoint(pickPoint);
	}

	private OverlayEventListener overlayListener = new ShowLocationOverlayListener(this);

	@Override
	protected final void applyAlternateMapView() {
		
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Open popups are cleared before the base class handles the configuration change.
		clearPopups();
		super.onConfigurationChanged(config);
	}
}

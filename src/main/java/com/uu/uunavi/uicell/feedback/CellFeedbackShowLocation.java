/*
 * Shows one location on a map, with the coordinates, address and name taken from the intent.
 * onCreate reads the extras and fills in defaults; prepareLocation centers the map on the point,
 * and onResume shows the point and adds a marker overlay once. Opening the point's detail stores
 * it in IMLocationHolder and starts the detail web page. One message code reloads the point from
 * IMLocationHolder.
 */
package com.uu.uunavi.uicell.feedback;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellPoiDetailWebView;
import com.uu.uunavi.uicell.base.CellMarkViewBase;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.UIActivity;

public class CellFeedbackShowLocation extends CellMarkViewBase {
	private String address;
	/**
	 * The coordinates are stored as long values from the intent but are cast to int wherever a
	 * GeoPoint or ActorItem is built.
	 */
	long longitude;
	long latitude;
	private String locationName;
	private GeoPoint location;
	/**
	 * Set only after the overlay has been added without error; onResume checks it so the marker is
	 * added just once.
	 */
	private boolean locationMarkerAdded;
	private OverlayEventListener overlayEventListener = new PhotoListClickListener(this);
	private View.OnClickListener pictureClickListener = new PictureClickListener(this);
	private View.OnClickListener backClickListener = new BackClickListener(this);

	/**
	 * Builds a single-item marker overlay at `location`. If adding it throws, the flag stays false
	 * and the next onResume tries again.
	 */
	private void addLocationMarker() {
		try// 标出图标地图位置
		{
			MapOverlayItem mapOverlayItem = new MapOverlayItem();
			mapOverlayItem.setPoint(location);
			mapOverlayItem.setMarker(getResources().getDrawable(R.drawable.map_location_mark), false);
			CinemaMarkerOverlay imovieMarkerOverlay = new CinemaMarkerOverlay(this, 9, overlayEventListener);
			imovieMarkerOverlay.addItem(mapOverlayItem);
			mapView.addOverlay(imovieMarkerOverlay);
			locationMarkerAdded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected PopupOverlay createPopupOverlay(ActorItem point) {
		// Always returns null; a popup is shown through the handler only for item types other than
		// 2 and 13.
		if(point.getType()!=2 &&point.getType()!=13){
			popupHandler.showPopup(1, point);	
		}
		return null;
	}

	@Override
	protected void initViews() {
		super.initViews();
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("显示位置");
		ImageButton ibMap = (ImageButton) findViewById(R.id.ibMap);
		ibMap.setOnClickListener(pictureClickListener);

		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setImageResource(R.drawable.back_btn);
		ibBack.setOnClickListener(backClickListener);
		mapView.isMapLongPressPickUp(false);
		mapView.setCanTap(true);
	}

	@Override
	protected void openPoiDetail(ActorItem point) {
		Intent detailtIntent = new Intent();
		// The stored point takes this activity's name and address. If a detail page is already
		// open, the app first exits back to the activity before it, so only one detail page
		// remains.
		point.setName(locationName);
		point.setAddress(address);
		IMLocationHolder.setLocation(point);
		if (UIActivity.IsActivityOpened(CellPoiDetailWebView.class)) {
			UIActivity.ExitToActivityBefore(CellPoiDetailWebView.class);
		}
		detailtIntent.setClass(CellFeedbackShowLocation.this, CellPoiDetailWebView.class);
		startActivity(detailtIntent);
	}

	@Override
	protected void prepareLocation() {
		// savedCenter is set before the superclass runs so that it can use it; GeoPoint takes
		// latitude first, then longitude.
		savedCenter = new GeoPoint((int) latitude, (int) longitude);
		super.prepareLocation();
	}

	@Override
	protected void dealOsMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 1573:// 接受显示新位置的信息
				lastPoi = IMLocationHolder.getLocation();
				if (lastPoi != null) {
					// Points tagged "markPoint" are not shown.
					if (!"markPoint".equals(lastPoi.getTag())) {
						showPoi(lastPoi, true);
					}
				}
				break;
			default:
				super.dealOsMsg(msg);
				break;
			}
		}
	}

	@Override
	protected void centerOnMap() {
		if (mapView != null)
			MapUtils.setZoom(this, mapView, 10);
	}

	@Override
	protected void onMapReady() {

	}

	@Override
	protected void onMapIdle() {

	}

	protected void showLocation() {
		ActorItem point = new ActorItem();
		point.setName(locationName);
		point.setAddress(address);
		point.setLongitude((int) longitude);
		point.setLatitude((int) latitude);
		point.setClickable(false);
		BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.map_location_mark);
		// The vertical offset is the negated height of the marker bitmap; for example, a marker 40
		// pixels high gives -40.
		point.setOffsetY(-d.getBitmap().getHeight());
		point.setZoomLevel(12);
		IMLocationHolder.setLocation(point);
		showPoi(point,true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any open popup is hidden before the base class handles the configuration change.
		hidePopup();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		Intent intent = getIntent();
		// Missing extras read as 0, and onResume then skips showing the location.
		longitude = intent.getLongExtra("LocationLon", 0);
		latitude = intent.getLongExtra("LocationLat", 0);
		address = intent.getStringExtra("LocationAddress");
		locationName = intent.getStringExtra("locationName");
		location = new GeoPoint((int) latitude, (int) longitude);
		if (address == null)
			address = "";
		// The name falls back to "位置" when it is null, empty or the same as the address; for
		// example, a name equal to the address is replaced.
		if (locationName == null || "".equals(locationName) || locationName.equals(address))
			locationName = "位置";

		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Location overlay updates are paused while the activity is paused and resumed in
		// onResume.
		if (locationOverlay != null)
			locationOverlay.setPaused(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (locationOverlay != null)
			locationOverlay.setPaused(false);
		// The location is shown only when both coordinates are nonzero. This runs on every resume,
		// but the marker overlay is added only once.
		if (longitude != 0 && latitude != 0) {
			showLocation();
			if (!locationMarkerAdded)
				addLocationMarker();
		}
	}
}

/*
 * Shows one shared location on a map; the location's integer longitude, latitude, name and address
 * come from the launching Intent. onCreate reads the extras, fills defaults and builds the views,
 * and ensureStartPoint centres the map on the point. On resume, a target item is placed in
 * IMLocationHolder and shown, and a marker overlay is added. Opening details hands that item to
 * the POI detail web page. The my-location overlay only updates while the screen is resumed.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.SearchEngine;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellPoiDetailWebView;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.im.base.CellIMMapBase;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.UIActivity;

public class CellIMShowLocation extends CellIMMapBase {
	private int lon, lat;
	private String address;
	private String locationName;
	protected LinearLayout headerLayout;
	private GeoPoint point;

	private OverlayEventListener overlayListener = new ShowLocationOverlayListener(this);

	private View.OnClickListener finishClickListener = new FinishActivityClickListener(this);
	private View.OnClickListener moreClickListener = new ShowLocationRightClickListener(this);

	/**
	 * Builds no overlay itself: for item types other than 2 and 13 it posts a popup runnable to
	 * the UI thread and always returns null.
	 */
	@Override
	protected PopupOverlay createPopupOverlay(ActorItem actor) {

		if (actor.getItemType() != 2
				&& actor.getItemType() != 13) {

			runOnUiThread(new ShowLocationPopupRunnable(this, actor));

		}

		return null;
	}

	@Override
	protected void initViews() {
		super.initViews();
		headerLayout = (LinearLayout) findViewById(R.id.cell_statusbar);
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.TitleLayout);
		((TextView) titleBar.findViewById(R.id.titleLabel)).setText("显示位置");
		ImageButton backBtn = ((ImageButton) titleBar
				.findViewById(R.id.backBtn));

		ImageButton searchBtn = ((ImageButton) titleBar
				.findViewById(R.id.right_btn));
		searchBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(finishClickListener);
		searchBtn.setOnClickListener(moreClickListener);
		// Long-press pickup is turned off so the map only shows the shared point; taps stay
		// enabled.
		mapView.isMapLongPressPickUp(false);
		mapView.setCanTap(true);
	}

	@Override
	public void layoutForPopup(int key, ActorItem actor) {
		super.layoutForPopup(key, actor);
	}

	/**
	 * Adds a marker overlay at point using the same blue destination drawable whose height
	 * updateNavigationLayers uses as its offset.
	 */
	private void refreshDriveGuide() {
		MapOverlayItem item = new MapOverlayItem();
		item.setPoint(point);
		item.setMarker(
				getResources().getDrawable(R.drawable.destination_search_blue),
				false);
		CinemaMarkerOverlay overlay = new CinemaMarkerOverlay(this,
				9, overlayListener);
		overlay.addItem(item);
		mapView.addOverlay(overlay);
	}

	@Override
	protected void ensureStartPoint() {

		// GeoPoint takes latitude first, matching the point built in onCreate.
		savedCenter = new GeoPoint(lat, lon);

		super.ensureStartPoint();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// The actor layout is reset before the base class handles the new configuration.
		resetActorLayout();

		super.onConfigurationChanged(config);
	}

	/**
	 * Before the page opens, the tapped item is renamed to this location's name and address and
	 * stored in IMLocationHolder.
	 */
	@Override
	protected void openPoiDetail(ActorItem item) {

		Intent intent = new Intent();
		item.setName(locationName);
		item.setAddress(address);

		IMLocationHolder.setCurrentItem(item);

		// Any open detail page is exited first, so only one detail page sits on the activity
		// stack.
		if (UIActivity.IsActivityOpened(CellPoiDetailWebView.class)) {
			UIActivity.ExitToActivityBefore(CellPoiDetailWebView.class);
		}
		intent.setClass(CellIMShowLocation.this, CellPoiDetailWebView.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_chat_showoff);
		Intent intent = getIntent();
		lon = intent.getIntExtra("locationLon", 0);
		lat = intent.getIntExtra("locationLat", 0);
		address = intent.getStringExtra("locationAddress");
		locationName = intent.getStringExtra("locationName");
		point = new GeoPoint(lat, lon);

		// A missing address becomes empty, so the equals check below and later setAddress calls
		// never get null.
		if (address == null) {
			address = "";
		}

		// 没有位置名或与地址相同时，使用默认名称
		if (locationName == null || "".equals(locationName)
				|| locationName.equals(address))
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
		// The location overlay stops updating while paused; onResume turns updating back on.
		if (myLocationOverlay != null)
			myLocationOverlay.setNeedUpdate(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myLocationOverlay != null)
			myLocationOverlay.setNeedUpdate(true);

		// getIntExtra defaults to 0, so a zero coordinate on either axis is treated as no
		// location, and no target or marker is drawn.
		if (lon != 0 && lat != 0) {
			updateNavigationLayers();
			refreshDriveGuide();
		}

	}

	@Override
	protected void cancelPickup() {
		SearchEngine.clearPoiState();

	}

	@Override
	protected void dealOsMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			// Message 1573 re-shows whatever item IMLocationHolder holds, skipping items of kind
			// "markPoint" and a null holder.
			case 1573:
				currentPoi = IMLocationHolder.getCurrentItem();

				if (currentPoi != null && !"markPoint".equals(currentPoi.getPoiKind())) {
					showPoi(currentPoi, true);
				}
				break;
			default:
				super.dealOsMsg(msg);
				break;
			}
		}

	}

	protected void updateNavigationLayers() {

		ActorItem targetItem = new ActorItem();
		targetItem.setName(locationName);
		targetItem.setAddress(address);
		targetItem.setLon((int) lon);
		targetItem.setLat((int) lat);
		targetItem.setEditable(false);
		Drawable d = getResources()
				.getDrawable(R.drawable.destination_search_blue);

		// The cast assumes the marker drawable is a BitmapDrawable. For example, a 48-pixel-tall
		// marker gives an offset of -48, which is applied as the target's Y offset.
		int nMarkHeight = ((BitmapDrawable) d).getBitmap().getHeight();
		targetItem.setOffsetY(-nMarkHeight);
		targetItem.setGravity(Gravity.CENTER);
		IMLocationHolder.setCurrentItem(targetItem);
		showPoi(targetItem, true);
	}

	@Override
	protected void refreshMapLayers() {
		if (mapView != null)
			MapUtils.refreshLayers(this, mapView, 10);
	}

	@Override
	protected void refreshTopLayers() {
	}

}

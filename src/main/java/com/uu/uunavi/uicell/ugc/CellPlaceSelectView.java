/*
 * Shows a map with one marker at integer coordinates taken from the launching intent's "lon" and
 * "lat" extras. The base class calls initLocation and setupMap: initLocation reads the extras and
 * stores them as the saved center with scale 200, and setupMap applies zoom level 10. The marker
 * overlay is built in onResume and detached and destroyed in onPause, so it exists only while the
 * screen is in the foreground. The global map pause flags are switched in step with that.
 */
package com.uu.uunavi.uicell.ugc;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellMarkViewBase;

public class CellPlaceSelectView extends CellMarkViewBase {

	/**
	 * Null whenever no marker is on the map; addPlaceOverlay and removePlaceOverlay both use that
	 * null as their guard.
	 */
	private CinemaMarkerOverlay placeOverlay;
	private LinearLayout confirmLayout;
	private LinearLayout cancelLayout;
	/**
	 * Filled in initLocation with a default of 0 when the extra is absent, so missing extras put
	 * the marker and center at (0, 0).
	 */
	int lon;
	int lat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_place_select);
		initViews();
		initMapView();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Detaches from the map only if a map exists, but always destroys and clears the overlay, so
	 * the next addPlaceOverlay builds a fresh one.
	 */
	private void removePlaceOverlay(){
		if (placeOverlay != null) {
			if (mapView != null) {
				mapView.removeOverlay(placeOverlay);
			}
			placeOverlay.destroy();
			placeOverlay = null;
		}
	}

	private void initViews() {
		initTitleBar();
		confirmLayout = (LinearLayout) findViewById(R.id.btn_confirm);
		confirmLayout.setOnClickListener(new CancelListener(this));
		cancelLayout = (LinearLayout) findViewById(R.id.btn_cancel);
		cancelLayout.setOnClickListener(new PhotoListClickListener(this));

	}

	private void initTitleBar() {

		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title);
		TextView titleText = (TextView) titleBar
				.findViewById(R.id.txt_title);
		titleText
				.setText(getResources().getString(R.string.pick_from_web));
		findViewById(R.id.layout_title_right).setOnClickListener(
				new PictureClickListener(this));
		findViewById(R.id.layout_title_left).setVisibility(View.GONE);
	}

	private void addPlaceOverlay() {

		// Returns early when there is no map yet, or when a marker already exists, so a repeated
		// resume without a pause adds no duplicate.
		if (mapView == null || placeOverlay != null) {
			return;
		}

        // GeoPoint takes latitude first, unlike the field order here.
        GeoPoint pt = new GeoPoint(lat, lon);

        MapOverlayItem overlayItem =new MapOverlayItem();
        overlayItem.setPoint(pt);
        overlayItem.setTitle("");
        Drawable normaldrawable=getResources().getDrawable(R.drawable.cell_place_mark);
        boolean isBoundCenter=false;
        overlayItem.setMarker(normaldrawable,isBoundCenter);
        placeOverlay = new CinemaMarkerOverlay(this, 1, null);
        placeOverlay.addItem(overlayItem);
        mapView.addOverlay(placeOverlay);
	}



	@Override
	protected void initLocation() {
		mapScale = 200;

		// Runs before savedCenter is used, so the map opens centered on the same point the marker
		// later marks.
		lon = getIntent().getIntExtra("lon", 0);
		lat = getIntent().getIntExtra("lat", 0);

		savedCenter = new GeoPoint(lat, lon);

	}

	@Override
	protected void setupMap() {

		if (mapView != null) {
			MapUtils.applyZoomLevel(this, mapView, 10);
		}
	}

	@Override
	protected void initMapView() {
		super.initMapView();
	}

	@Override
	protected com.solvevel.android.maps.PopupOverlay createOverlay(
			ActorItem item)  {
		// No popup overlay is supplied for any actor item.
		return null;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The base class's pre-change hook runs before the configuration change is passed on.
		beforeConfigurationChanged();
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (locationOverlay != null) {
			locationOverlay.setPaused(true);
		}

		// These global flags are cleared again in onResume, so every pause is matched by a resume.
		MapUtils.setPaused(true);
		com.uu.lib.map.PauseState.setPaused(true);
		removePlaceOverlay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (locationOverlay != null) {
			locationOverlay.setPaused(false);
		}

		MapUtils.setPaused(false);
		com.uu.lib.map.PauseState.setPaused(false);

		addPlaceOverlay();

	}

}

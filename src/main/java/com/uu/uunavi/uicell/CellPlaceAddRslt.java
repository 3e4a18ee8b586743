/*
 * Shows one saved place-feedback record, passed in the intent as "ugcInfo", as read-only text plus
 * an optional map and photo. onCreate maps the record's type and sync-status codes to labels and
 * fills the place fields, hiding each optional row whose value is null or empty. It centres the
 * map on the place when both coordinates are non-zero. The photo comes from a local thumbnail
 * path, or from a background PhotoLoadRunnable with a progress bar when only a photo URL exists.
 * photoBitmap is shared by loadPhoto and onDestroy, and the map view's pause and resume follow the
 * activity's.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.ugc.data.EngineContextInitializer;
import com.uu.engine.core.ugc.model.FeedbackRequest;
import com.uu.engine.core.ugc.model.PlaceInfo;
import com.uu.lib.map.MapMarkers;
import com.uu.lib.uiactor.SimpleMapView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * POI反馈结果展示界面，包含地图中心点经纬度
 */
public class CellPlaceAddRslt extends UIActivity {

	// 地图显示
	private SimpleMapView mapView;
	private View photoPlaceholder;
	private View noMapView;
	/**
	 * Decoded photo owned by this activity; loadPhoto recycles the previous one before decoding
	 * again, and onDestroy recycles the last one.
	 */
	private Bitmap photoBitmap;
	private ImageView photoView;

	/**
	 * Read from the intent in onCreate; onActivityResult swaps it for a fresh copy looked up by
	 * the same id.
	 */
	FeedbackRequest ugcInfo;
	/**
	 * Assigned only in the photo-URL branch of onCreate, so it stays null when a thumbnail exists
	 * or there is no photo.
	 */
	ProgressBar pgb6;

	/**
	 * Recycling first keeps at most one decoded bitmap alive across repeated calls; the
	 * placeholder is hidden only after the photo view has its drawable.
	 */
	void loadPhoto(String storageName) {
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
		photoBitmap = BitmapFactory.decodeFile(storageName);
		photoView.setBackgroundDrawable(new BitmapDrawable(photoBitmap));
		photoView.setVisibility(View.VISIBLE);
		photoPlaceholder.setVisibility(View.GONE);
	}
	
	/**
	 * Reports RESULT_OK whenever this finish hook runs, whatever the user did on the page.
	 */
	@Override
	protected final void onActivityFinished() {
		super.onActivityFinished();
		setResult(Activity.RESULT_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an already loaded record can be refreshed; the id lookup replaces the in-memory
		// copy, and RESULT_OK is set so the caller learns something may have changed.
		if (this.ugcInfo != null) {
			ugcInfo = EngineContextInitializer.findById(ugcInfo.getId());
			setResult(Activity.RESULT_OK);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ugc_poi_result);
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		TextView title = (TextView) titleBar
				.findViewById(R.id.title_label);
		title.setText(getResources().getString(R.string.ugc_nearby_poi));
		findViewById(R.id.back_button).setOnClickListener(
				new FinishActivityClickListener(this));
		findViewById(R.id.title_confirm_button).setOnClickListener(
				new ConfirmClickListener(this));
		// The extra is required: everything below dereferences ugcInfo and its PlaceInfo without a
		// null check.
		this.ugcInfo = (FeedbackRequest) this.getIntent().getSerializableExtra(
				"ugcInfo");

		TextView feedbackType = (TextView) findViewById(R.id.ugc_result_type);
		int type = ugcInfo.getType();
		// Type 0 uses the correction label and 3 the address label; every other code falls back to
		// ugc_error_type2.
		if (type == 0) {
			feedbackType.setText(R.string.ugc_poi_result_correction);
		} else if (3 == type) {
			feedbackType.setText(R.string.ugc_poi_result_addr);
		} else {
			feedbackType.setText(R.string.ugc_error_type2);
		}

		TextView feedbackStatus = (TextView) findViewById(R.id.ugc_result_status);
		int status = ugcInfo.getSyncStatus();
		// Status 0 shows waiting and 1 success; any other value, including unknown codes, is shown
		// as failed.
		if (status == 0) {
			feedbackStatus.setText(R.string.ugc_sync_wating);
		} else if (1 == status) {
			feedbackStatus.setText(R.string.ugc_sync_success);
		} else {
			feedbackStatus.setText(R.string.ugc_sync_defeat);
		}

		LinearLayout reasonLayout = (LinearLayout) findViewById(R.id.ugc_result_reason_layout);
		String reason = ugcInfo.getReason();
		if (reason == null || "".equals(reason)) {
			reasonLayout.setVisibility(View.GONE);
		} else {
			TextView tvReason = (TextView) findViewById(R.id.ugc_result_reason);
			tvReason.setText(reason);
		}

		PlaceInfo plc = ugcInfo.getPlaceInfo();
		TextView poiTitle = (TextView) findViewById(R.id.ugc_poi_title);
		// An empty name leaves the layout's default title text, whereas the other place fields
		// hide their whole row.
		if (plc.name != null && !"".equals(plc.name)) {
			poiTitle.setText(plc.name);
		}

		TextView poiAddress = (TextView) findViewById(R.id.ugc_poi_description);
		if (plc.description != null && !"".equals(plc.description)) {
			poiAddress.setText(plc.description);
		} else {
			LinearLayout poiAddressLayout = (LinearLayout) findViewById(R.id.ugc_result_poi_address_layout);
			poiAddressLayout.setVisibility(View.GONE);
		}

		// The address text goes into ugc_poi_address; when it is empty, the row with id
		// ugc_result_poi_phone_layout is the one hidden.
		TextView poiPhone = (TextView) findViewById(R.id.ugc_poi_address);
		if (plc.address != null && !"".equals(plc.address)) {
			poiPhone.setText(plc.address);
		} else {
			LinearLayout poiPhoneLayout = (LinearLayout) findViewById(R.id.ugc_result_poi_phone_layout);
			poiPhoneLayout.setVisibility(View.GONE);
		}

		noMapView = findViewById(R.id.ugc_poi_no_map);
		mapView = (SimpleMapView) findViewById(R.id.ugc_poi_map);
		int lon = ugcInfo.getPlaceInfo().lon;
		int lat = ugcInfo.getPlaceInfo().lat;
		// A point with either coordinate equal to 0 counts as having no location, so the no-map
		// view stays and the map is never configured.
		if (lon != 0 && lat != 0) {
			noMapView.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
			mapView.getController().setMapScale(200);
			// GeoPoint takes latitude first, the reverse of the lon, lat order read above.
			GeoPoint center = new GeoPoint(lat, lon);
			mapView.getController().setCenter(center);
			MapMarkers.clearMarkers(mapView);
			MapMarkers.showMarker(this, mapView, center, "", "");
		}

		photoView = (ImageView) findViewById(R.id.ugc_poi_photo);
		photoPlaceholder = findViewById(R.id.ugc_poi_photo_holder);
		// The local thumbnail wins; only without it is the remote photo fetched on a worker
		// thread, and with neither the whole photo section is hidden.
		if (plc.thumbnail != null && !"".equals(plc.thumbnail)) {
			loadPhoto(plc.thumbnail);
		} else {
			photoView.setVisibility(View.GONE);
			if (plc.photoUrl != null && !"".equals(plc.photoUrl)) {
				pgb6 = (ProgressBar) findViewById(R.id.ugc_poi_result_pgb6);
				pgb6.setVisibility(View.VISIBLE);
				new Thread(new PhotoLoadRunnable(this)).start();
			} else {
				LinearLayout photoLayout = (LinearLayout) findViewById(R.id.ugc_result_photo_layout);
				photoLayout.setVisibility(View.GONE);
			}
		}
		photoView.setOnClickListener(new PhotoClickListener(this));

		TextView hintMsg = (TextView) findViewById(R.id.ugc_poi_contact_info);
		if (plc.contact != null && !"".equals(plc.contact)) {
			hintMsg.setText(plc.contact);
		} else {
			LinearLayout hintLayout = (LinearLayout) findViewById(R.id.ugc_result_hint_layout);
			hintLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling only a live bitmap keeps a second destroy, or one with no photo, from touching
		// a recycled or null bitmap.
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
		MapMarkers.clearMarkers(mapView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
}

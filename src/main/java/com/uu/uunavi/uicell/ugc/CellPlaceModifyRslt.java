/*
 * Shows the outcome of a submitted point-of-interest modification from the "ugcInfo" intent extra.
 * onCreate fills the type, state, description, name, address, phone and remark fields. When the
 * point has coordinates it shows a map with a marker, and it loads a photo from a local file or
 * through a background loader thread. The loader and listeners get this activity and call the
 * private photo code through showPhotoFile. The decoded bitmap and the marker overlay belong to
 * this activity and are released in onDestroy, and the map view gets the activity's pause and
 * resume calls.
 */
package com.uu.uunavi.uicell.ugc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.EngineManager;
import com.uu.engine.core.ugc.model.PoiInfo;
import com.uu.engine.core.ugc.model.UgcInfo;
import com.uu.lib.overlay.StationOverlay;
import com.uu.lib.overlay.StationOverlayItem;
import com.uu.lib.uiactor.SimpleMapView;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 兴趣点修改提交结果页类.
 */
public class CellPlaceModifyRslt extends UIActivity {

	/**
	 * Current decoded photo. It is recycled whenever a new photo is decoded and when the activity
	 * is destroyed.
	 */
	private Bitmap photoBitmap;
	private View mapContainer;
	private ImageView photoView;
	private View photoPlaceholder;
	private SimpleMapView mapView;
	private StationOverlay locationOverlay;
	/**
	 * Assigned only on the server-download path.
	 */
	ProgressBar progressBar;
	/**
	 * Filled from the intent in onCreate and reloaded by id in onActivityResult.
	 */
	UgcInfo ugcInfo;

	// 供其他类调用显示图片文件
	static void showPhotoFile(CellPlaceModifyRslt rslt, String fileName) {
		// Static entry point so other classes can show a photo file through the private method.
		rslt.showPhoto(fileName);
	}
	
	private void showPhoto(String fileName) {
		// 如果bitmap存在 ,回收bitmap
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}

		photoBitmap = BitmapFactory.decodeFile(fileName);
		// The photo becomes the view background, and the placeholder is hidden once the view is
		// visible.
		photoView.setBackgroundDrawable(new BitmapDrawable(photoBitmap));
		photoView.setVisibility(View.VISIBLE);
		photoPlaceholder.setVisibility(View.GONE);
	}

	@Override
	protected final void finishOk() {
		super.finishOk();
		// Marks the page result as OK after the base class has finished its own work.
		setResult(RESULT_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Skipped only if ugcInfo was never set. Otherwise the entry is fetched again by id from
		// the engine and RESULT_OK is set for the caller.
		if (ugcInfo != null) {
			// 更新ugcInfo内容
			ugcInfo = EngineManager.getInstance().getUgcInfo(ugcInfo.getId());
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_place_modify_rslt);

		// 左右按钮
		View titleLayout = (RelativeLayout) findViewById(R.id.caption_title);
		TextView titleText = (TextView) titleLayout.findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.title_submit_rslt));
		findViewById(R.id.title_left).setOnClickListener(new PlaceModifyRsltTitleLeftClickListener(this));
		findViewById(R.id.title_right).setOnClickListener(new PlaceModifyRsltTitleRightClickListener(this));

		// 获取传递过来的ugcInfo信息
		Intent intent = super.getIntent();
		// Everything below assumes this extra exists, since ugcInfo and its PoiInfo are
		// dereferenced without checks.
		ugcInfo = (UgcInfo) intent.getSerializableExtra("ugcInfo");

		TextView tvReportKind = (TextView) findViewById(R.id.tV_interest_type_title);
		// Types 0 and 3 choose their own title strings. Every other type, for example 2, uses the
		// create title.
		if (0 == ugcInfo.getType()) {
			tvReportKind.setText(R.string.poi_report_news_error);
		} else if (3 == ugcInfo.getType()) {
			tvReportKind.setText(R.string.poi_report);
		} else {
			tvReportKind.setText(R.string.poi_creat);
		}
		
		// 兴趣点状态显示
		TextView tvReportState = (TextView) findViewById(R.id.tV_report_state);
		// State 0 and 1 have their own texts, and any other state shows the state 2 text.
		if (0 == ugcInfo.getState()) {
			tvReportState.setText(R.string.poi_report_state_0);
		} else if (1 == ugcInfo.getState()) {
			tvReportState.setText(R.string.poi_report_state_1);
		} else {
			tvReportState.setText(R.string.poi_report_state_2);
		}
		
        // 兴趣点描述信息显示
		LinearLayout llParkDescription = (LinearLayout) findViewById(R.id.ll_park_rslt_description);
		String description = ugcInfo.getDescription();
		// null and "" both hide the description row.
		if (null != description && !"".equals(description)) {
			TextView etModifyDescription = (TextView) findViewById(R.id.poi_desc_content);
			etModifyDescription.setText(description);
		} else {
			llParkDescription.setVisibility(View.GONE);
		}
		
		// 地址兴趣点信息
		PoiInfo poiInfo = ugcInfo.getPoiInfo();
		
		// 设置名称
		TextView tvParkName = (TextView) findViewById(R.id.tV_interest_name);
		// Name and address are only checked for null, so an empty string is written into the view
		// and the row stays visible. Phone and remark hide their rows on empty.
		if (null != poiInfo.name) {
			tvParkName.setText(ugcInfo.getPoiInfo().name);
		}
		
		// 设置地址
		TextView poiAddress = (TextView) findViewById(R.id.tV_interest_address);
		if (null != poiInfo.address) {
		   poiAddress.setText(ugcInfo.getPoiInfo().address);
		}
		
		// 设置电话
		TextView tv_phone_number = (TextView) findViewById(R.id.tV_phone_number);
		// The row is hidden when the phone is null or "".
		if (null != poiInfo.phone && !"".equals(poiInfo.phone)) {
			tv_phone_number.setText(ugcInfo.getPoiInfo().phone);
		} else {
			LinearLayout ll_phone_number = (LinearLayout) findViewById(R.id.ll_interest_phone_number);
			ll_phone_number.setVisibility(View.GONE);
		}

		// 小地图显示
		mapContainer = findViewById(R.id.rl_map_region);
		mapView = (SimpleMapView) findViewById(R.id.map);
		int x = poiInfo.x;
		int y = poiInfo.y;
		// Both coordinates must be non-zero for the map to be shown. If either is 0, the layout's
		// default map area is left as is.
		if (x != 0 && y != 0) {
			mapContainer.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
			mapView.getController().setMapScale(200.0);
			// The GeoPoint constructor receives y before x.
			GeoPoint geo = new GeoPoint(y, x);
			mapView.getController().setCenter(geo);

			// 地图标点
			if (null != mapView && null == locationOverlay) {
				StationOverlayItem locationOi = new StationOverlayItem();
				locationOi.setPoint(geo);
				locationOi.setTitle("");
				Drawable drawableForloc = getResources().getDrawable(R.drawable.reset);
				locationOi.setMarker(drawableForloc, false);
				locationOverlay = new StationOverlay(this, 99, null);
				locationOverlay.addItem(locationOi);
				mapView.addOverlay(locationOverlay);
			}
		}
		
		// 显示图片
		photoView = (ImageView) findViewById(R.id.poi_photo);
		photoPlaceholder = findViewById(R.id.poi_photo_placeholder);

		// 安卓本地显示
		if (poiInfo.localPhoto != null && !"".equals(poiInfo.localPhoto)) {
			showPhoto(poiInfo.localPhoto);
		} else {
			photoView.setVisibility(View.GONE);

			// 服务器取图显示
			if (poiInfo.photoName != null && !"".equals(poiInfo.photoName)) {
				progressBar = (ProgressBar) findViewById(R.id.downloadImageProgressBar);
				progressBar.setVisibility(ProgressBar.VISIBLE);
				// The background loader gets this activity. The progress bar is shown before the
				// thread starts.
				new Thread(new PlaceModifyRsltPhotoLoader(this)).start();
			} else {
				LinearLayout llParkPhoto = (LinearLayout) findViewById(R.id.ll_park_rslt_photo);
				// With neither a local nor a server photo, the whole photo section is hidden.
				llParkPhoto.setVisibility(View.GONE);
			}
		}
		// Attached on every path, even when the photo view is hidden.
		photoView.setOnClickListener(new PlaceModifyRsltPhotoClickListener(this));
		
		// 设置备注
		TextView tvRemark = (TextView) findViewById(R.id.tV_park_remark);
		if (null != poiInfo.remark && !"".equals(poiInfo.remark)) {
			tvRemark.setText(ugcInfo.getPoiInfo().remark);
		} else {
			LinearLayout llParkRemark = (LinearLayout) findViewById(R.id.ll_park_rslt_remark);
			llParkRemark.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycle only a bitmap that exists and is not already recycled.
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
		if (locationOverlay != null) {
			if (mapView != null) {
				// The overlay is removed from the map's list before it is released.
				mapView.getOverlays().remove(locationOverlay);
			}
			locationOverlay.release();
			locationOverlay = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view was looked up in onCreate, so it is available for these forwarded lifecycle
		// calls.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
}

/*
 * Shows the outcome of a submitted point-of-interest report, taken from the "ugcInfo" intent
 * extra. onCreate fills the type, state, description, name, address, phone and remark rows, and
 * hides rows whose value is null or empty. When coordinates exist it draws a small map with one
 * marker. A photo comes either from a local file or from a background loader. Listener and loader
 * objects get this activity and reach the private photo code through showPhotoFile. The bitmap and
 * the overlay are owned here and released in onDestroy, and pause and resume are passed on to the
 * map view.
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
 * 上报兴趣点界面.
 */
public class CellPlaceAddRslt extends UIActivity {

	/**
	 * Read from the intent in onCreate and replaced with a fresh copy from the engine in
	 * onActivityResult. Package-visible, so other classes in this package can reach it.
	 */
	UgcInfo ugcInfo;
	/**
	 * Holds the decoded photo now on screen. It is recycled before a new one replaces it and again
	 * on destroy.
	 */
	private Bitmap photoBitmap;
	private View mapContainer;
	private ImageView photoView;
	private View photoPlaceholder;
	private SimpleMapView mapView;
	private StationOverlay locationOverlay;
	/**
	 * Only looked up when a server photo must be downloaded, so it stays null for local or missing
	 * photos.
	 */
	ProgressBar progressBar;

	// 供其他类调用显示图片文件
	static void showPhotoFile(CellPlaceAddRslt rslt, String fileName) {
		// Gives code outside the class a way to reach the private showPhoto.
		rslt.showPhoto(fileName);
	}

	private void showPhoto(String fileName) {
		// 如果bitmap存在 ,回收bitmap
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}

		photoBitmap = BitmapFactory.decodeFile(fileName);
		// The bitmap is used as the view background rather than its image, and the placeholder is
		// hidden once the photo view is visible.
		photoView.setBackgroundDrawable(new BitmapDrawable(photoBitmap));
		photoView.setVisibility(View.VISIBLE);
		photoPlaceholder.setVisibility(View.GONE);
	}

	@Override
	protected final void finishOk() {
		super.finishOk();
		// RESULT_OK is set after the base finishOk has run.
		setResult(RESULT_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ugcInfo is null only before onCreate reads the extra. After that, any returning child
		// activity causes a reload by id and sets RESULT_OK for this page's caller.
		if (ugcInfo != null) {
			// 更新ugcInfo内容
			ugcInfo = EngineManager.getInstance().getUgcInfo(ugcInfo.getId());
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_place_add_rslt);

		// 左右按钮
		View titleLayout = (RelativeLayout) findViewById(R.id.caption_title);
		TextView titleText = (TextView) titleLayout.findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.title_submit_rslt));
		findViewById(R.id.title_left).setOnClickListener(new PlaceAddRsltTitleLeftClickListener(this));
		findViewById(R.id.title_right).setOnClickListener(new PlaceAddRsltTitleRightClickListener(this));

		// 获取传递过来的ugcInfo信息
		Intent intent = super.getIntent();
		// The extra must be present, because every later step dereferences ugcInfo and its PoiInfo
		// without a null check.
		ugcInfo = (UgcInfo) intent.getSerializableExtra("ugcInfo");
		
		// 兴趣点类型显示
		TextView tvReportKind = (TextView) findViewById(R.id.tV_interest_type_title);
		// Types 0 and 3 have their own titles. Any other type, for example 1, gets the create
		// title.
		if (0 == ugcInfo.getType()) {
			tvReportKind.setText(R.string.poi_report_news_error);
		} else if (3 == ugcInfo.getType()) {
			tvReportKind.setText(R.string.poi_report);
		} else {
			tvReportKind.setText(R.string.poi_creat);
		}
		
		// 兴趣点状态显示
		TextView tvReportState = (TextView) findViewById(R.id.tV_report_state);
		// States 0 and 1 map to their own strings. Every other value, including negatives, falls
		// to the state 2 text.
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
		// An empty string counts the same as null, so a description of "" hides the whole
		// description row.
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
		// Unlike the rows below, the name row is never hidden. With no name, the view keeps its
		// layout text.
		if (null != poiInfo.name && !"".equals(poiInfo.name)) {
			tvParkName.setText(poiInfo.name);
		}
		
		// 设置地址
		TextView tvParkAddress = (TextView) findViewById(R.id.tV_interest_address);
		if (null != poiInfo.address && !"".equals(poiInfo.address)) {
			tvParkAddress.setText(poiInfo.address);
		} else {
			LinearLayout llParkAddress = (LinearLayout) findViewById(R.id.ll_interest_address);
			llParkAddress.setVisibility(View.GONE);
		}
		
		// 设置电话
		TextView tv_phone_number = (TextView) findViewById(R.id.tV_phone_number);
		if (null != poiInfo.phone && !"".equals(poiInfo.phone)) {
			tv_phone_number.setText(poiInfo.phone);
		} else {
			LinearLayout ll_phone_number = (LinearLayout) findViewById(R.id.ll_interest_phone_number);
			ll_phone_number.setVisibility(View.GONE);
		}

		// 小地图显示
		mapContainer = findViewById(R.id.rl_map_region);
		mapView = (SimpleMapView) findViewById(R.id.map);
		int x = ugcInfo.getPoiInfo().x;
		int y = ugcInfo.getPoiInfo().y;
		// Both coordinates must be non-zero. A point such as x=5, y=0 is treated as having no
		// location, and the map area stays as laid out.
		if (x != 0 && y != 0) {
			mapContainer.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
			mapView.getController().setMapScale(200.0);
			// GeoPoint takes y first, then x.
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
				// The loader is given this activity and runs on a new thread. The progress bar is
				// made visible before it starts.
				new Thread(new PlaceAddRsltPhotoLoader(this)).start();
			} else {
				LinearLayout llParkPhoto = (LinearLayout) findViewById(R.id.ll_park_rslt_photo);
				llParkPhoto.setVisibility(View.GONE);
			}
		}
		
		// The click listener is attached even when the photo view was hidden above.
		photoView.setOnClickListener(new PlaceAddRsltPhotoClickListener(this));
		
		// 设置备注
		TextView tvRemark = (TextView) findViewById(R.id.tV_park_remark);
		if (null != poiInfo.remark && !"".equals(poiInfo.remark)) {
			tvRemark.setText(poiInfo.remark);
		} else {
			LinearLayout llParkRemark = (LinearLayout) findViewById(R.id.ll_park_rslt_remark);
			llParkRemark.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check stops a second recycle. The overlay is taken out of the map's list
		// before release so the map no longer refers to it.
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
		if (locationOverlay != null) {
			if (mapView != null) {
				mapView.getOverlays().remove(locationOverlay);
			}
			locationOverlay.release();
			locationOverlay = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view is found in onCreate, which runs before any pause or resume, so these
		// forwarding calls can use it directly.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
}

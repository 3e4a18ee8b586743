/*
 * Shows the mark points from MarkPointCache on the map, one popup per point, starting at the index
 * passed as "position". It builds on CellViewBase and feeds it through popupCount, selectedActorId
 * and createPaopaoActor, which turns the point at an index into an ActorItem with prev and next
 * arrows. Opening a detail marks the selected point with state 8 and uploads or saves it on a
 * background thread behind a non-cancelable dialog; on success the point is dropped from the list
 * and the popups are rebuilt. With sourceType 1 the screen works as a place picker and stores the
 * chosen place in LocationPicker.pickedPlace.
 */
package com.uu.uunavi.uicell;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.sync.UserSyncManager;
import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.engine.util.StringUtil;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.uiactor.PaopaoActor;
import com.uu.model.MarkPointInfo;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.LocationPicker;
import com.uu.uunavi.uicommon.MarkPointCache;

import java.util.ArrayList;

/**
 * 标记点地图浏览.
 * 
 *
 */
public class CellCollectionMarkPointOnMap extends CellViewBase {

	boolean loading;// 是否在加载数据
	/**
	 * Taken from MarkPointCache without copying here; popups index into it, and updateRouteOverlay
	 * removes from it.
	 */
	private ArrayList markPoints;
	boolean firstLoad;
	private final String positionKey = "position"; // Bundle存储当前位置的key
	private Thread refreshThread; // 显示刷新线程
	/**
	 * 1 means the screen was opened to pick a place; other values keep the normal map behavior.
	 */
	private int sourceType = 0;// 来源（默认、选择位置）
	private MarkPointInfo selectedPoint;
	private RelativeLayout titleLayout;

	/**
	 * 地图按钮事件.
	 * 
	 */
	private View.OnClickListener mapButtonListener = new View.OnClickListener() {
		// Clears overlays and shows the popup for the current point again.
		public void onClick(View v) {
			clearOverlays();
			showActorAt(selectedActorId);
		}
	};

	/**
	 * 返回按钮响应
	 */
	private View.OnClickListener backButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};


	
	/**
	 * 初始化选择标记按钮控件.
	 * 
	 */
	private void clearPending() {
		// Sets up the title bar: title text, back button, and the right button that returns to the
		// current point.
		titleLayout = (RelativeLayout) findViewById(R.id.map_title);
		TextView t = (TextView) titleLayout.findViewById(R.id.title_text);
		t.setText("标记点");

		// 返回界面按钮
		ImageButton backBtn = (ImageButton) titleLayout
				.findViewById(R.id.btn_title_back);
		backBtn.setOnClickListener(backButtonListener);

		// 回到地图显示按钮
		ImageButton rightBtn = (ImageButton) titleLayout
				.findViewById(R.id.btn_title_right);
		rightBtn.setOnClickListener(mapButtonListener);
		rightBtn.setImageDrawable(getResources().getDrawable(
				R.drawable.route_nor));
	}

	/**
	 * 更新标记点状态
	 */
	final void updateRouteState()
	{
		
		// Runs on the worker thread started from showPoiDetail; state 8 is set before the save so
		// the stored record carries it.
		selectedPoint.setState(8);
		String name = AccountManager.getInstance().getUserName(); 
		int type = AccountManager.getInstance().getLoginType();
		boolean isUploadSuc = false;
		// Uploads when a user name exists and the login type is not UU; in every other case the
		// point is only saved locally.
		if (!TextUtils.isEmpty(name) && AccountManager.LOGIN_TYPE_UU != type )
		{
			isUploadSuc = MarkPointSync.upload(selectedPoint);
		}
		else
		{
			isUploadSuc = MarkPointSync.saveLocal(selectedPoint);
		}
		// UI work is posted with runOnUiThread because this method runs off the UI thread; a sync
		// is requested only on success.
		if (true == isUploadSuc )
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					// 刷新界面
					updateRouteOverlay();
				}

			});
			
			UserSyncManager.getInstance().requestSync();
		}
		else
		{
			runOnUiThread(new Runnable()
			{
				public void run() 
				{
					Toast.makeText(CellCollectionMarkPointOnMap.this, "标记失败",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		loading = false;
	}

	/**
	 * 添加标记完成后更新标记点覆盖物.
	 * 
	 */
	final void updateRouteOverlay() {
		// Removes the saved point by infoID and moves the selection back one, so selection 3
		// becomes 2 and the popup at 2 is shown; a selection of 0 that drops to -1 is clamped back
		// to 0.
		for (MarkPointInfo rp : (ArrayList<MarkPointInfo>) markPoints) {
			if (selectedPoint.infoID.equals(rp.infoID)) {
				markPoints.remove(rp);
				selectedActorId--;
				break;
			}
		}
		if (selectedActorId < 0) {
			selectedActorId = 0;
		}
		// popupCount follows the shorter list before the popups are rebuilt.
		if (markPoints != null) {
			popupCount = markPoints.size();
		}
		clearOverlays();
		initPopupView();
		showActorAt(selectedActorId);
		MapUtils.refreshLayers(this, mapView, 5);
		requestMapRender();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is updated before the base class handles the change.
		updateLayoutParams();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected PopupOverlay showPaopao(final ActorItem poi) {
		PopupOverlay overlay = null;

		// In picker mode a list item reopens the current point's popup and a long-press item goes
		// to the shared paopaoActor with showItem(5); no overlay is returned in this mode.
		if (sourceType == 1) // 从地图选择位置界面进入
		{
			if (poi.isListItem()) {
				showActorAt(selectedActorId); // 当前选中的POI显示泡泡
			} else // 长按地图
			{
				paopaoActor.bringToFront();
				paopaoActor.showItem(5, poi);
			}
		} else {
			overlay = super.showPaopao(poi);
		}
		return overlay;

	}

	/**
	 * @param index
	 */
	@Override
	public PaopaoActor createPaopaoActor(int index) {
		PaopaoActor paopao = null;
		try {

			// An index at or past the list size yields null.
			if (markPoints != null && markPoints.size() > index) {
				boolean hasPrev = false;
				boolean hasNext = false;
				// Arrows follow the position: with 3 points, index 0 gets only next, 1 gets both
				// and 2 gets only prev; a single point gets neither.
				if (markPoints.size() == 1) {
					hasPrev = false;
					hasNext = false;
				} else if (index == 0) {
					hasPrev = false;
					hasNext = true;
				} else if (index == markPoints.size() - 1) {
					hasPrev = true;
					hasNext = false;
				} else {
					hasPrev = true;
					hasNext = true;
				}
				paopao = new PaopaoActor(this, hasPrev, hasNext);
				// get fm point info
				MarkPointInfo marker = (MarkPointInfo) markPoints.get(index);
				ActorItem poiItem = new ActorItem();
				poiItem.setOwnerId(marker.getUserID());
				poiItem.setId(marker.getInfoID());
				// A point without a geoPoint throws here; the catch below prints it and null is
				// returned.
				poiItem.setLongitude(marker.getGeoPoint().getLongitude());
				poiItem.setLatitude(marker.getGeoPoint().getLatitude());
				poiItem.setName(marker.getName());
				poiItem.setAddress(marker.getAddrName());
				poiItem.setIndex(index);
				poiItem.setListItem(true);
				poiItem.setPhone(marker.getTele());
				poiItem.setDescription(marker.getAppraise());
				poiItem.setUpdateTime(DensityUtil.formatTime(marker.getTime()));
				poiItem.setTag("markPoint");
				poiItem.setItemType(2);
				poiItem.setOffsetY(-((BitmapDrawable)getResources().getDrawable(R.drawable.bg_bottom)).getBitmap().getHeight());
				IMLocationHolder.update(poiItem);
				if (sourceType == 1) {
					paopao.showItem(5, poiItem);
				} else {
					paopao.showItem(1, poiItem);
				}
				paopao.setListener(paopaoListener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return paopao;
	}

	/**
	 * 显示弹出覆盖物.
	 * 
	 * @param poi
	 * @param showMakerOverlay
	 */
	@Override
	public void showPoi(ActorItem poi, boolean showMakerOverlay) {
		// 先将泡泡覆盖物清除
		clearOverlays();

		// Type 9 is a long press on the map: a marker is placed and, when the item has no address,
		// any running search is cancelled and a nearby search started.
		if (poi.getItemType() == 9)
		// 长按图层
		{
			showPointMarker(new GeoPoint(poi.getLatitude(), poi.getLongitude()), true);
			if (TextUtils.isEmpty(poi.getAddress())) {
				SearchEngine.cancel();
				startAroundSearch(poi);
			}

		}
		// Type 2 is the type createPaopaoActor gives mark points; types 2 and 13 get a marker with
		// the flag false, unlike type 9.
		if (poi.getItemType() == 2
				|| poi.getItemType() == 13) {
			showPointMarker(new GeoPoint(poi.getLatitude(), poi.getLongitude()), false);
		}

		// Items with an index go through the paged popups when the popup view exists; the rest get
		// a single popup through showPopup.
		if (popupView != null && poi.getIndex() >= 0) {
			showActorAt(poi.getIndex());
		} else {
			showPopup(poi);
		}

	}

	/**
	 * 更新选中标记点的状态.
	 * 
	 * @param poi
	 *            当前显示泡泡POI信息项
	 */
	@Override
	protected void showPoiDetail(ActorItem poi) {
		try {
			super.showPoiDetail(poi);
			// Only a selection inside the list is processed, and the point at selectedActorId is
			// the one saved.
			if (selectedActorId >= 0
					&& markPoints.size() > selectedActorId) {

				// 得到选择的标记点信息
				selectedPoint = (MarkPointInfo) markPoints.get(selectedActorId);
				if (selectedPoint != null) 
				{
					// The save starts from the dialog's onStart on a new thread, and the dialog
					// cannot be cancelled, so it stays up until updateRouteState returns and
					// dismiss runs.
					new ProgressDialog(CellCollectionMarkPointOnMap.this,
							R.style.uu_dialog) 
					{
						@Override
						public void onStart() 
						{
							super.onStart();
							setCancelable(false);
							new Thread(new Runnable() {
								public void run() {
									updateRouteState();
									dismiss();
								}
							}).start();
						}

					}.show();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 显示信息.
	 * 
	 * @param simplePoi
	 *            带有信息的POI项目
	 */
	@Override
	protected void openPoiDetail(ActorItem simplePoi) {

		if (sourceType == 1) {
			PlaceInfo point = new PlaceInfo();
			// A name is always set: an item without a POI id keeps its own name, and one with a
			// POI id but an empty name gets unknown_name.
			if (StringUtil.isEmpty(simplePoi.getPoiId())) {
				point.setName(simplePoi.getName());
			} else {
				if ("".equals(simplePoi.getName())) {
					point.setName(getResources().getString(R.string.unknown_name));
				} else {
					point.setName(simplePoi.getName());
				}
			}
			if (!TextUtils.isEmpty(simplePoi.getAddress())) {
				point.setAddress(simplePoi.getAddress());
			}
			point.setGeoPoint(new GeoPoint(simplePoi.getLatitude(), simplePoi.getLongitude()));
			// The place is left in LocationPicker.pickedPlace for dealSelectPositionResult to hand
			// back.
			LocationPicker.pickedPlace = point;
			dealSelectPositionResult();
		} else {
			super.openPoiDetail(simplePoi);
		}

	}

	/**
	 * 加载地图数据.
	 * 
	 */
	protected void loadMarkPoints() {
		// The cache may return null, so popupCount is only set from this list after a null check.
		markPoints = MarkPointCache.getMarkPoints();
		if (markPoints != null) {

		}
	}

	/**
	 * 如果中心点信息为空，则定位至第一个显示点，否则使用默认地图中心点（默认起始点）.
	 * 
	 */
	@Override
	protected void ensureDefaultCenter() {
		// The selected point becomes savedCenter before the base method runs; an out-of-range
		// index leaves savedCenter as it was.
		if (markPoints != null && selectedActorId >= 0
				&& selectedActorId < markPoints.size()) {
			savedCenter = new GeoPoint(((MarkPointInfo) markPoints
					.get(selectedActorId)).getGeoPoint());
		}
		super.ensureDefaultCenter();
	}

	/**
	 * 初始化控件.
	 * 
	 */
	@Override
	protected void initViews() {
		// popupCount is set before super.initViews, which is why onCreate loads the points first.
		if (markPoints != null) {
			popupCount = markPoints.size();
		}
		clearPending();
		super.initViews();
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);

	}

	/**
	 * 设置为终点.
	 */
	@Override
	protected void setRoutePoint(ActorItem poi) {
		// In picker mode, setting a route point picks the place instead.
		if (sourceType == 1) {
			openPoiDetail(poi);
		} else {
			super.setRoutePoint(poi);
		}
	}
		
	/**
	 * (非 Javadoc)
	 * 
	 * @see com.uu.uunavi.uicell.base.CellViewBase#clearMapOverlays()
	 */
	@Override
	protected void clearMapOverlays() {
		if (mapView != null) {
			MapUtils.refreshLayers(this, mapView, 10);
		}
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_base_map_footprint);

		// 选中点位置
		selectedActorId = getIntent().getIntExtra(positionKey, 0);

		// 来源
		sourceType = getIntent().getIntExtra("sourceType", 0);
		firstLoad = true;
		loadMarkPoints(); // 填充数据
		initViews(); // 设置控件显示数据

	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		// Map state is saved before the base teardown.
		MapUtils.saveMapState(mapView);
		super.onDestroy();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the screen here, and the event still goes to the base handler.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Every pause interrupts the refresh thread and saves the map state.
			if (refreshThread != null && !refreshThread.isInterrupted()) {
				refreshThread.interrupt();
			}
		} catch (Exception ex) {
		}
		MapUtils.saveMapState(mapView);
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The thread only posts work to the UI thread, so each resume reloads the point list and
		// rebuilds the popups, picking up points changed elsewhere.
		refreshThread = new Thread(new Runnable() {
			public void run() {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							// init popup view
							loadMarkPoints();
							// The cache may return null; the catch around it does not cover
							// the posted Runnable.
							if (markPoints != null) {
								popupCount = markPoints.size();
							}
							initPopupView();
							showActorAt(selectedActorId);
							MapUtils.refreshLayers(CellCollectionMarkPointOnMap.this, mapView, 5);
						}
					});
                    
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		refreshThread.start();

	}

}

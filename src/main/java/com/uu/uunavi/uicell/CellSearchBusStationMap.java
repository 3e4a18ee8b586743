/*
 * Shows bus stations from StationListHolder on a map, each as a numbered bus icon in a
 * CinemaMarkerOverlay, with a popup for the station at currentIndex. Prev and next listeners move
 * through the stations. requestNextStations asks BusEngine for another page when the last loaded
 * station is reached and totalNum promises more. dealBusResult then replaces the list, advances
 * the index, redraws the overlay and updates the next button. ensureDefaultCenter fits all
 * stations in show-map mode, or centres on the current station otherwise. updateByMapScale adds
 * the overlay at map scales up to 10000 and removes it above that.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.bus.model.BusStationInfo;
import com.uu.engine.bus.service.BusEngine;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.PickPointHolder;
import com.uu.uunavi.uicommon.StationListHolder;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchBusStationMap extends CellViewBase {

	private CinemaMarkerOverlay stationOverlay;

	List stationList;
	ImageButton nextButton;
	ImageButton prevButton;
	private ImageButton mapListButton;
	private ImageButton backButton;

	/**
	 * Set from the "position" extra; it indexes stationList.
	 */
	int currentIndex;
	int totalNum;
	/**
	 * Stops a second page request while one is in flight; cleared by a result or an error.
	 */
	boolean loadingMore = false;
	/**
	 * Lets the first overlay display also open the station popup, once.
	 */
	private boolean firstLoad = true;
	/**
	 * Lets updateByMapScale add or remove the overlay only when the scale crosses 10000, not on
	 * every change.
	 */
	private boolean overlayShown = false;
	boolean showMapMode = false;
	boolean mapVisible = true;// 默认地图为可视

	private OverlayEventListener overlayListener = new MapOverlayListener(this);

	private View.OnClickListener prevClickListener = new PrevStationClickListener(
			this);

	private View.OnClickListener nextClickListener = new NextStationClickListener(
			this);

	DialogInterface.OnCancelListener cancelListener = new MapCancelListener(
			this);

	/**
	 * 刷新弹出框。
	 */
	protected final void refreshPopup() {
		showStationPopup(currentIndex);
	}

	private View.OnClickListener backClickListener = new FinishActivityClickListener(this);

	/**
	 * 已到达已加载站点的末尾且还有未加载的站点时，请求下一页数据
	 */
	boolean requestNextStations() {
		// For example, with 32 stations loaded, totalNum 40 and currentIndex 31, a page is
		// requested. It returns true whenever the end is reached with more to load, even if a
		// request is already running.
		int size = stationList.size();
		if (currentIndex >= size - 1 && size < totalNum) {
			if (!loadingMore) {
				UIActivity.showDialog(this,
						getResources().getString(R.string.detail_info_waiting_request),
						getResources().getString(R.string.request_bus_detail_info),
						true, true, cancelListener);
				loadingMore = true;
				BusEngine.requestStationPage(1);
			}
			return true;
		}
		return false;
	}

	/**
	 * 定位车站
	 */
	@Override
	protected final void ensureDefaultCenter() {
		if (showMapMode) {
			// In show-map mode the view is fitted to the bounding box of every station.
			stationList = StationListHolder.getStations();
			if (stationList == null) {
				return;
			}
			// 计算views的范围
			int i = 0;
			int size = stationList.size();
			int minX = 0;
			int minY = 0;
			int maxX = 0;
			int maxY = 0;
			BusStationInfo station;
			for (i = 0; i < size; i++) {
				station = (BusStationInfo) stationList.get(i);
				
				int x = 0;
				int y = 0;
				// The first station seeds both the minimum and maximum of each axis.
				if (i == 0) {
					minX = (x = station.getLocation().getLongitude());
					minY = (y = station.getLocation().getLatitude());
					maxX = station.getLocation().getLongitude();
					maxY = station.getLocation().getLatitude();
				} else {
					x = station.getLocation().getLongitude();
					y = station.getLocation().getLatitude();
					if (x > maxX) {
						maxX = x;
					}
					if (x < minX) {
						minX = x;
					}
					if (y > maxY) {
						maxY = y;
					}
					if (y < minY) {
						minY = y;
					}
				}
			}
			// GeoPoint takes latitude (Y) first, then longitude (X).
			GeoRect rect = new GeoRect(new GeoPoint(minY, minX), new GeoPoint(maxY, maxX));
			int level = (int) SolvevelManager.getZoomLevelByScale(mapView
					.getZoomlevelByGeoRect(rect));
			int scale = (int) SolvevelManager.getScale(level);
			// The scale is clamped to 50..10000, so the fitted view never exceeds the 10000 limit
			// at which updateByMapScale shows the overlay. For example, 20000 becomes 10000.
			if (scale > 10000) {
				scale = 10000;
			}
			if (scale < 50) {
				scale = 50;
			}
			// The sums are taken as long so that two large int coordinates cannot overflow before
			// halving.
			GeoPoint centerPoint = new GeoPoint((int) ((((long) maxY) + minY) / 2), (int) ((((long) maxX) + minX) / 2));

			// The fitted centre and scale are written into the inherited view state, and super is
			// not called on this path.
			savedState = -1;
			savedCenter = centerPoint;
			mapScale = scale;
			upwordMode = 0;
			centerMode = 0;
			followLocation = true;
		} else {
			// Otherwise the view centres on the current station when the index is in range, then
			// the base defaults apply.
			if (stationList != null) {
				if (currentIndex >= 0 && currentIndex < stationList.size()) {
					BusStationInfo station = (BusStationInfo) stationList
							.get(currentIndex);
					GeoPoint targetPoint = new GeoPoint(station.getLocation());
					savedCenter = targetPoint;
				}
			}
			super.ensureDefaultCenter();
		}
	}

	@Override
	protected final void dealSearchError(int type) {
		super.dealSearchError(type);
		loadingMore = false;
	}

	@Override
	protected final void dealBusResult(int type) {
		super.dealBusResult(type);
		UIActivity.closeDialog();
		if (loadingMore) {
			loadingMore = false;
		}
		stationList.clear();
		stationList = BusEngine.getStationList();
		StationListHolder.setStations(stationList);
		// The index moves one past the station that triggered the request, so the popup shows the
		// next station in the new list.
		currentIndex = currentIndex + 1;
		rebuildOverlay();
		showStationPopup(currentIndex);
		// The next button stays enabled only while a station exists after the current one.
		if (currentIndex < stationList.size() - 1) {
			nextButton.setEnabled(true);
			nextButton.setImageResource(R.drawable.next_bus_station);
		} else {
			nextButton.setEnabled(false);
			nextButton.setPressed(false);
			nextButton.setImageResource(R.drawable.disabled_next_bus_station);
		}
	}

	/**
	 * 根据地图比例尺显示或删除站点图层
	 */
	@Override
	protected final void updateByMapScale() {
		super.updateByMapScale();
		// At scales of 10000 or less the overlay is shown; above that it is removed.
		if (mapView.getController().getMapScale() <= 10000.0) {
			if (!overlayShown) {
				rebuildOverlay();
				if (firstLoad) {
					// The popup opens on first display when not in show-map mode, or when the list
					// holds exactly one station.
					if (!showMapMode || stationList != null
							&& stationList.size() == 1) {
						showStationPopup(currentIndex);
					}
					firstLoad = false;
				}
				refreshMap();
				overlayShown = true;
				runOnUiThread(new MapLoadRunnable(this));
			}
		} else {
			if (overlayShown) {
				removeOverlay();
				refreshMap();
				overlayShown = false;
				runOnUiThread(new MapUnloadRunnable(this));
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateLayoutParams();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cellsearchbusstationmap);
		firstLoad = true;
		Intent intent = getIntent();
		currentIndex = intent.getIntExtra("position", 0);
		totalNum = intent.getIntExtra("totalNum", 0);
		showMapMode = getIntent().getBooleanExtra("isShowMap", false);
		stationList = new ArrayList();
		// The list is taken from the holder and may be null if nothing was stored there.
		stationList = StationListHolder.getStations();

		initViews();
	}

	/**
	 * 弹出Popup信息。
	 * 
	 * @param position
	 */
	final void showStationPopup(int position) {
		// Out-of-range positions are ignored.
		if (position < 0 || position >= stationList.size()) {
			return;
		}
		BusStationInfo bean = (BusStationInfo) stationList.get(position);
		MapPickPoint pickPoint = new MapPickPoint();
		pickPoint.setLongitude(bean.getLocation().getLongitude());
		pickPoint.setLatitude(bean.getLocation().getLatitude());
		// The name(address) form is what CellSearchBusStationDetailInfo splits on its trailing
		// parentheses.
		pickPoint.setName(bean.getName() + "(" + bean.getAddress() + ")");
		pickPoint.setType(1);
		pickPoint.setStyle(17152);
		BitmapDrawable draw = (BitmapDrawable) this.getResources().getDrawable(
				R.drawable.bus_icon_normal);
		// Integer arithmetic lifts the popup by about three quarters of the icon height; for
		// example, a height of 40 gives (-40 / 4) * 3 = -30.
		pickPoint.setOffsetY(-draw.getBitmap().getHeight() / 4 * 3);
		PickPointHolder.set(pickPoint);
		showPickPoint(pickPoint);
	}

	@Override
	protected void onDestroy() {
		removeOverlay();
		super.onDestroy();
	}

	/**
	 * 重新构建站点图层
	 */
	private void rebuildOverlay() {
		if (stationOverlay == null) {
			stationOverlay = new CinemaMarkerOverlay(this, 4, overlayListener);
		} else {
			stationOverlay.clear();
			// The old overlay is taken off the map before being filled again, so it is never added
			// twice.
			mapView.getOverlays().remove(stationOverlay);
		}
		int size = stationList.size();
		List items = new ArrayList();
		for (int i = 0; i < size; i++) {
			BusStationInfo bean = (BusStationInfo) stationList.get(i);
			MapOverlayItem item = new MapOverlayItem();
			item.setPoint(bean.getLocation());
			item.setTitle(bean.getName());
			Resources res = this.getResources();
			Bitmap bitMap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bus_icon_normal);
			Bitmap numImage;
			Bitmap.Config bitmapConfig = bitMap.getConfig();
			if (bitmapConfig == null)
				bitmapConfig = Bitmap.Config.ARGB_8888;
			// The decoded icon is copied as a mutable bitmap because Canvas needs one to draw on;
			// the decoded original is then recycled.
			numImage = bitMap.copy(bitmapConfig, true);
			if (!bitMap.isRecycled()) {
				bitMap.recycle();
			}
			Canvas canvas = new Canvas(numImage);
			Paint defPaint = new Paint(Paint.ANTI_ALIAS_FLAG
					| Paint.DEV_KERN_TEXT_FLAG);
			defPaint.setColor(Color.BLACK);
			defPaint.setTextSize(18.0f);
			defPaint.setTypeface(Typeface.DEFAULT_BOLD);
			defPaint.setAntiAlias(true);
			// 在图标上绘制站点编号
			if (i < 9) {
				canvas.drawText(String.valueOf(i + 1), 13, 25, defPaint);
			} else {
				if (i < 99) {
					canvas.drawText(String.valueOf(i + 1), 8, 25, defPaint);
				} else {
					canvas.drawText(String.valueOf(i + 1), 5, 25, defPaint);
				}
			}
			item.setMarker(new BitmapDrawable(res, numImage), false);
			items.add(item);
		}
		stationOverlay.setItems(items);
		mapView.addOverlay(stationOverlay);
	}

	/**
	 * 删除站点图层
	 */
	private void removeOverlay() {
		if (stationOverlay != null) {
			stationOverlay.clear();
			mapView.getOverlays().remove(stationOverlay);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the key is still passed to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 初始化界面
	 */
	@Override
	protected final void initViews() {
		super.initViews();
		nextButton = (ImageButton) findViewById(R.id.btn_next_station);
		prevButton = (ImageButton) findViewById(R.id.btn_pre_station);
		prevButton.setOnClickListener(prevClickListener);
		nextButton.setOnClickListener(nextClickListener);
		mapListButton = (ImageButton) findViewById(R.id.btn_station_list);
		mapListButton.setOnClickListener(new FinishActivityClickListener(this));
		backButton = (ImageButton) findViewById(R.id.navibar_btn_next);
		backButton.setOnClickListener(backClickListener);

		// 如果定位到站点为第一个，则禁用上一个按钮
		if (currentIndex == 0) {
			prevButton.setEnabled(false);
			prevButton.setImageResource(R.drawable.disabled_pre_bus_station);
		}
		// 如果定位到站点为最后一个，则禁用下一个按钮
		if (currentIndex == totalNum - 1) {
			nextButton.setEnabled(false);
			nextButton
					.setImageResource(R.drawable.disabled_next_bus_station);
		}
		//设置显示地图上点击、长按捕获图标
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
	}
}

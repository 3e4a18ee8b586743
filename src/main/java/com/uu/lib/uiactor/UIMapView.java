/*
 * Extends MapView with one page listener, one my-location overlay, one popup overlay and a screen
 * offset for the map centre. The tap, long-press and pick callbacks reach the listener only when
 * the local canTap flag, the static sharedEnabled flag, or both allow it. The offset, base offset
 * and centre type are combined in applyCenterOffset, which runs again whenever any of them or the
 * location overlay changes. A scale change or a resume posts two UI messages.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.util.AttributeSet;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.maps.MyLocationOverlay;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.MapPickPOI;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 格子页面的地图：在 MapView 上加我的位置图层、气泡图层、地图中心的偏移，
 * 以及点选、长按、拾取的开关，并把这些事件交给页面的监听者
 */
public class UIMapView extends MapView {

	/** 为 false 时所有地图都不拾取兴趣点、不响应长按（选点页面打开期间） */
	public static boolean sharedEnabled = true;

	private MapEventListener eventListener;

	private MyLocationOverlay myLocationOverlay;

	private PopupOverlay popupOverlay;

	/** 为 false 时点选不交给监听者 */
	private boolean canTap = true;

	/** 加在纵向偏移上的基础偏移（像素） */
	private int baseOffset = 0;

	private int offsetX = 0;

	private int offsetY = 0;

	/** 1：偏移作用在我的位置上（跟随我的位置时）；其他：作用在地图中心上 */
	private int centerType = -1;

	public UIMapView(Context context) {
		super(context);
	}

	public UIMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMapEventListener(MapEventListener listener) {
		this.eventListener = listener;
	}

	/**
	 * Both setters write the same field, so the later call replaces the earlier listener.
	 */
	public void setMapTouchListener(MapTouchListener listener) {
		this.eventListener = listener;
	}

	/** 是否可点选兴趣点和交通标识 */
	public void isMapPickUp(boolean enabled) {
		poiClickable = enabled;
		trafficPoiClickable = enabled;
	}

	/** 是否长按选点 */
	public void isMapLongPressPickUp(boolean enabled) {
		isLongClickEnabled = enabled;
	}

	/** 是否可拖动地图 */
	public void isSupportMapSlipping(boolean enabled) {
		scrollEnabled = enabled;
	}

	public void setCanTap(boolean canTap) {
		this.canTap = canTap;
	}

	public void setMyLocationOverlay(MyLocationOverlay overlay) {
		// The old overlay is removed only when it is being replaced by a different object.
		if (myLocationOverlay != null && myLocationOverlay != overlay) {
			removeOverlay(myLocationOverlay);
		}
		myLocationOverlay = overlay;
		if (overlay != null) {
			addOverlay(overlay);
			// The offset depends on whether a location overlay exists, so it is applied again once
			// one is set.
			applyCenterOffset();
		}
	}

	// ---------------------------------------------------------------- 气泡

	/** 在 point 处显示气泡，换下之前的气泡 */
	public void showPopup(PopupOverlay overlay, GeoPoint point) {
		// The position moves only when both the overlay and the point are given; with a null point
		// the overlay keeps its current position.
		if (overlay != null && point != null) {
			overlay.setPosition(point);
		}
		setPopupOverlay(overlay);
	}

	public PopupOverlay getPopupOverlay() {
		return popupOverlay;
	}

	/** 换下当前气泡；为 null 时只移走当前气泡 */
	public void setPopupOverlay(PopupOverlay overlay) {
		if (popupOverlay != null && popupOverlay != overlay) {
			removeOverlay(popupOverlay);
		}
		popupOverlay = overlay;
		if (overlay != null) {
			addOverlay(overlay);
		}
		requestRender();
	}

	// ---------------------------------------------------------------- 中心偏移

	/**
	 * 地图中心在屏幕上的偏移（像素）。centerType 为 1（跟随我的位置）时，我的位置显示在偏移处；
	 * 否则地图中心显示在偏移处
	 */
	public void setCenterOffset(int x, int y, int centerType) {
		this.offsetX = x;
		this.offsetY = y;
		this.centerType = centerType;
		applyCenterOffset();
	}

	public void setMapOffset(int x, int y, int centerType) {
		setCenterOffset(x, y, centerType);
	}

	public void setBaseOffset(int offset) {
		this.baseOffset = offset;
		applyCenterOffset();
	}

	private void applyCenterOffset() {
		// Example: offsetY 40, baseOffset 100 and centerType 1 with a location overlay set give a
		// map draw offset of 0,0 and put the location at offsetX,140. Any other centerType gives
		// the map offsetX,140 and the location 0,0.
		int y = offsetY + baseOffset;
		boolean onLocation = centerType == 1 && myLocationOverlay != null;
		// All three draw fields are written under the drawParameter lock, so they change together.
		synchronized (drawParameter) {
			drawParameter.xOffset = onLocation ? 0 : offsetX;
			drawParameter.yOffset = onLocation ? 0 : y;
			drawParameter.isSizeChanged = true;
		}
		if (myLocationOverlay != null) {
			if (onLocation) {
				myLocationOverlay.setLocationToCenter(offsetX, y);
			} else {
				myLocationOverlay.setLocationToCenter(0, 0);
			}
		}
		requestRender();
	}

	/** 释放已读入的地图块数据，需要时再读 */
	public void clearMemoryData() {
		if (tele != null) {
			tele.clearMemory();
		}
	}

	// ---------------------------------------------------------------- 比例尺

	@Override
	public void applyMapScale(double scale) {
		double before = getMapScale();
		super.applyMapScale(scale);
		// Messages are posted only when the scale actually changed, so applying the same scale
		// again does not refresh the page.
		if (getMapScale() != before) {
			postMapScale();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		postMapScale();
	}

	/** 地图显示出来或比例尺变了：页面按比例尺更新标注（1548）和比例尺控件（1549） */
	private void postMapScale() {
		UIActivity.UIPostMe(1548);
		UIActivity.UIPostMe(1549);
	}

	// ---------------------------------------------------------------- 事件

	@Override
	public void onMapTapped(GeoPoint point) {
		if (canTap && eventListener != null) {
			eventListener.onMapTapped(point);
		}
	}

	@Override
	public void onMapLongPressed(GeoPoint point) {
		// Long press ignores canTap and checks only the shared flag, while POI and traffic picks
		// need both flags.
		if (sharedEnabled && eventListener != null) {
			eventListener.onMapLongPressed(point);
		}
	}

	@Override
	public void onPoiPicked(MapPickPOI poi) {
		if (canTap && sharedEnabled && eventListener != null) {
			eventListener.onPoiPicked(poi);
		}
	}

	@Override
	public void onTrafficPoiPicked(MapPickPOI poi) {
		if (canTap && sharedEnabled && eventListener != null) {
			eventListener.onTrafficPoiPicked(poi);
		}
	}
}

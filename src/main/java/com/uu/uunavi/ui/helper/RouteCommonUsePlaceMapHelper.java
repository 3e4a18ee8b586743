/*
 * Drives a map screen that shows each saved common place as a green icon, marks the selected one
 * with a red icon and shows a popup describing it. loadPlaces must run first: it orders the places
 * with home and work in front, picks the initial selection from the Intent's place id and reads
 * route endpoints, which drawRouteOverlay and showRouteOverlay then put on the map. A tapped icon
 * or a popup position change, routed through PlaceNormalPopupHelper, moves the red icon.
 * removePlace keeps the list, selection and icon overlays in step.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.CalcPointOverlayBO;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.route.commonplace.NaviCommonPlaceManager;
import com.uu.uunavi.biz.route.commonplace.NaviPlace;
import com.uu.uunavi.ui.RouteCommonUsePlaceMapActivity;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.popup.NormalPopupHelper;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.vo.route.RouteCommonUsePlaceMapVO;
import com.uu.uunavi.ui.widget.popup.PopupContent;
import com.uu.uunavi.ui.widget.popup.view.MapPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteCommonUsePlaceMapHelper extends BaseHelper implements IconOverlayBO.IIconTapLinstener {

	/**
	 * Shared state for every method: places, selected index, both icon overlays and the route
	 * endpoints, with setters used as slots (start latitude in placeId, for example).
	 */
	private RouteCommonUsePlaceMapVO mapVo;
	private RouteCommonUsePlaceMapActivity activity;
	/**
	 * An inner subclass, so its position changes call back into showSelectedIcon.
	 */
	private PlaceNormalPopupHelper popupHelper;
	private NormalContentAdapter<NaviPlace> adapter;

	public RouteCommonUsePlaceMapHelper(RouteCommonUsePlaceMapActivity activity) {
		super(activity);
		mapVo = new RouteCommonUsePlaceMapVO();
		this.activity = activity;
		popupHelper = new PlaceNormalPopupHelper(this.activity);

	}

	public final void loadPlaces() {
		List<NaviPlace> places = NaviCommonPlaceManager.getInstance().getPlaces();
		// 反向显示
		Collections.reverse(places);
		// After the list is reversed, each home or company entry is moved to index 0; moving from
		// i to 0 shifts only earlier items, so no entry is skipped. Example: [C1, H, W] reverses
		// to [W, H, C1], then i=1 moves H forward, giving [H, W, C1].
		for (int i = 0; i < places.size(); i++) {
			NaviPlace place = places.get(i);
			if (place.getType() == NaviCommonPlaceManager.typeHome) { // 回家
				places.add(0, places.remove(i));
			} else if (place.getType() == NaviCommonPlaceManager.typeCompany) { // 上班
				places.add(0, places.remove(i));
			}
		}
		mapVo.setPlaces(places);
		int placeIndex = 0;
		List<NaviPlace> tmp = mapVo.getPlaces();
		// The entry whose infoId equals the Intent's infoID extra becomes the initial selection;
		// with no match the selection stays at 0.
		String placeId = activity.getIntent().getStringExtra("infoID");
		// 设置默认选择项
		if (tmp != null) {
			for (int i = 0; i < tmp.size(); i++) {
				if (tmp.get(i).getInfoId().equals(placeId)) {
					placeIndex = i;
					break;
				}
			}
		}
		mapVo.setSelectedIndex(placeIndex);

		Intent intent = activity.getIntent();
		// Endpoint slots: the start's name, lat and lon go into placeName, placeId and
		// placeCategory; the end's go into placeAddress, screenX and screenY.
		mapVo.setPlaceName(intent.getStringExtra("startName"));
		mapVo.setPlaceId(intent.getIntExtra("startLat", 0));
		mapVo.setPlaceCategory(intent.getIntExtra("startLon", 0));
		mapVo.setPlaceAddress(intent.getStringExtra("endName"));
		mapVo.setScreenX(intent.getIntExtra("endLat", 0));
		mapVo.setScreenY(intent.getIntExtra("endLon", 0));
	}

	public final void drawRouteOverlay() {
		// Builds the start/end marker overlay from those slots and only stores it;
		// showRouteOverlay adds it to the map.
		CalcPointOverlayBO overlay = new CalcPointOverlayBO(activity);
		overlay.showRoutePoints(new GeoPoint(mapVo.getPlaceId(), mapVo.getPlaceCategory()), new GeoPoint(mapVo.getScreenX(), mapVo.getScreenY()),
				mapVo.getPlaceName(), mapVo.getPlaceAddress(), null);
		mapVo.setCalcPointOverlay(overlay);
	}

	public final void showRouteOverlay() {
		CalcPointOverlayBO pointOverlay = mapVo.getCalcPointOverlay();
		// Does nothing if drawRouteOverlay has not run or there is no map view.
		if (pointOverlay != null && activity.getMapView() != null) {
			activity.getMapView().getOverlays().add(pointOverlay);
			activity.getMapView().refresh();
		}
	}

	/**
	 * 显示地点图标
	 */
	public final void addPlaceIcons() {
		List<NaviPlace> places = mapVo.getPlaces();
		// The green overlay is created once and reused; icons are built in list order, so
		// removePlace can drop an icon by the same index as its place.
		IconOverlayBO startIcon = mapVo.getStartIcon();
		if (startIcon == null) {
			startIcon = new IconOverlayBO(activity, 1, this);
			mapVo.setStartIcon(startIcon);
		}
		List<IconInfoBO> icons = new ArrayList<IconInfoBO>();
		if (places != null) {
			int size = places.size();
			for (int i = 0; i < size; i++) {
				NaviPlace place = places.get(i);
				IconInfoBO icon = new IconInfoBO();
				// GeoPoint takes latitude then longitude, as everywhere in this class.
				icon.setPoint(new GeoPoint(place.getLat(), place.getLon()));
				icon.setIcon(activity.getResources().getDrawable(R.drawable.center_green), false);
				icons.add(icon);
			}
		}
		startIcon.replaceIcons(icons);
		// The overlay is added to the map's overlays only if it is not there yet.
		if (!activity.getMapView().getOverlays().contains(startIcon)) {
			activity.getMapView().getOverlays().add(startIcon);
		}
	}

	public final void refreshMap() {
		// 更新地图
		activity.getMapView().refresh();
	}

	public final void showSelectedIcon(int selectIndex) {
		// The red overlay is created on the first selection with a z-index one above the green
		// overlay, so addPlaceIcons must have run first; later selections replace its single icon.
		NaviPlace selectPlace = mapVo.getPlaces().get(selectIndex);
		IconOverlayBO endIcon = mapVo.getEndIcon();
		if (endIcon == null) {
			endIcon = new IconOverlayBO(activity, 1, this);
			IconInfoBO start = new IconInfoBO();
			start.setPoint(new GeoPoint(selectPlace.getLat(), selectPlace.getLon()));
			start.setIcon(activity.getResources().getDrawable(R.drawable.center_red), false);
			endIcon.addIcon(start);
			endIcon.setZIndex(mapVo.getStartIcon().getZIndex() + 1);
			mapVo.setEndIcon(endIcon);
			activity.getMapView().getOverlays().add(endIcon);
		} else {
			IconInfoBO start = new IconInfoBO();
			start.setPoint(new GeoPoint(selectPlace.getLat(), selectPlace.getLon()));
			start.setIcon(activity.getResources().getDrawable(R.drawable.center_red), false);
			endIcon.replaceIcon(start);
		}
		activity.getMapView().refresh();
	}

	/**
	 * 移除指定地点
	 */
	public final void removePlace(NaviPlace selectPlace) {
		// The index is read before removal so the matching icon can be removed by it. Selection
		// moves to the previous place or stays at 0: removing index 2 selects 1, and removing
		// index 0 keeps 0.
		int removeIndex = mapVo.getPlaces().indexOf(selectPlace);
		mapVo.getPlaces().remove(selectPlace);
		// 移除后选中上一个地点
		mapVo.setSelectedIndex(removeIndex <= 0 ? 0 : removeIndex - 1);
		// Rebuilds the popup from the shortened list; the map is recentered here only when the
		// selection is 0 and places remain.
		showPlacePopup();
		popupHelper.hideLoading();
		if (mapVo.getSelectedIndex() == 0 && mapVo.getPlaces().size() > 0) {
			popupHelper.onPositionChanged(mapVo.getSelectedIndex());
			moveMapToPlace(mapVo.getSelectedIndex());
		}
		// Once the list is empty, the red overlay also drops its icon at the removed index.
		if (mapVo.getPlaces().size() == 0) {
			mapVo.getEndIcon().removeIconAt(removeIndex);
		}
		mapVo.getStartIcon().removeIconAt(removeIndex);
		refreshMap();
	}

	/**
	 * Icon index equals place index, so the tapped index selects the popup page, moves the red
	 * icon through onPositionChanged and recenters the map.
	 */
	@Override
	public final void onTap(int index) {
		// 点击某个气泡后，地图显示为选中项
		activity.showPopupView(index);
		popupHelper.hideLoading();
		popupHelper.onPositionChanged(index);
		moveMapToPlace(index);

	}

	private void moveMapToPlace(int index) {
		NaviPlace place = mapVo.getPlaces().get(index);
		activity.getMapView().getController().setCenter(new GeoPoint(place.getLat(), place.getLon()));
	}

	@SuppressWarnings("unchecked")
	public final void showPlacePopup() {
		// Each item uses view type 8 and style 0, with detail and clicks on and no loading view;
		// title, subtitle and point come from getPlaceLabel, the address and the place's latitude
		// and longitude.
		adapter = new NormalContentAdapter() {

			@Override
			public int getViewType(Object t) {
				return 8;
			}

			@Override
			public int getStyle() {

				return 0;
			}

			@Override
			public boolean hasDetail() {
				return true;
			}

			@Override
			public boolean isClickable() {
				return true;
			}

			@Override
			public boolean needLoading() {
				return false;
			}

			@Override
			public String getSubTitle(Object t) {
				return ((NaviPlace) t).getAddr();
			}

			@Override
			public String getTitle(Object t) {
				return getPlaceLabel((NaviPlace) t);
			}

			@Override
			public GeoPoint getPoint(Object t) {
				NaviPlace place = (NaviPlace) t;
				return new GeoPoint(place.getLat(), place.getLon());
			}
		};
		// The popup covers the whole place list and opens at the current selected index.
		PopupContent pc = new PopupContent(mapVo.getPlaces());
		popupHelper.showContent(adapter, pc, mapVo.getSelectedIndex(), PopupHelper.PopupAdapterStyle.NO_LOADING);
	}

	/**
	 * 获取要显示的标记，回家、上班地点的名称后加上“(回家)”或者“(上班)”
	 * 
	 * @param place
	 *            NaviPlace对象
	 * @return 处理后的名称
	 */
	public static String getPlaceLabel(NaviPlace place) {
		// Unlike getPlaceDisplayName, the name is the fallback when expand is empty, and home and
		// work always get the suffix with no coordinate check. Example: a home with empty expand
		// and name "X" gives "X(回家)"; types other than these three yield "".
		String ret = "";

		if (place.getType() == NaviCommonPlaceManager.typeHome) { // 回家
			ret = TextUtils.isEmpty(place.getExpand()) ? place.getName() + "(回家)" : place.getExpand() + "(回家)";
		} else {
			if (place.getType() == NaviCommonPlaceManager.typeCompany) { // 上班
				ret = TextUtils.isEmpty(place.getExpand()) ? place.getName() + "(上班)" : place.getExpand() + "(上班)";
			} else {
				if (place.getType() == NaviCommonPlaceManager.typeCommon) { // 常用地点
					ret = TextUtils.isEmpty(place.getExpand()) ? place.getName() : place.getExpand();
				}
			}
		}

		return ret;
	}

	public final void dismissPopup() {
		// Only hides the popup helper's loading view.
		popupHelper.hideLoading();
	}

	/**
	 * Every override except onPositionChanged just calls super; that one also moves the red icon
	 * to the new index.
	 */
	class PlaceNormalPopupHelper extends NormalPopupHelper {

		public PlaceNormalPopupHelper(MapActivity activity) {
			super(activity);

		}

		@SuppressWarnings("rawtypes")
		@Override
		protected MapPopup createContentPopup(NormalContentAdapter adapter, Object content, Object... objects) {
			return super.createContentPopup(adapter, content, objects);
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected MapPopup createLoadingPopup(NormalContentAdapter adapter, Object content, Object... objects) {
			return super.createLoadingPopup(adapter, content, objects);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void showContent(NormalContentAdapter adapter, PopupContent content, int initIndex, PopupHelper.PopupAdapterStyle adapterStyle) {
			super.showContent(adapter, content, initIndex, adapterStyle);
		}

		@Override
		protected void onPositionChanged(int index) {
			super.onPositionChanged(index);
			showSelectedIcon(index);
		}

		@Override
		public void onShow(Object... objects) {
			super.onShow(objects);
		}

		@Override
		public void onDismiss(Object... objects) {
			super.onDismiss(objects);
		}

		@Override
		public void onLeftClick(Object... objects) {
			super.onLeftClick(objects);
		}

		@Override
		public void onRightClick(Object... objects) {
			super.onRightClick(objects);
		}

		@Override
		public void showLocationIcon(GeoPoint point, String locMark, IconOverlayBO.IIconTapLinstener locIconTapListener) {
			super.showLocationIcon(point, locMark, locIconTapListener);
		}

	}
}

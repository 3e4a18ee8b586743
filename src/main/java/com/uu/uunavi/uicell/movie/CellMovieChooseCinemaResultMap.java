/*
 * Shows a page of cinema search results as markers on a map, with a popup for the selected result,
 * and pages through further results. onCreate takes the list, selection and page from
 * PoiResultPageCache, and the back key writes the selection and page back there. requestPoiPage
 * sends a search for another page. onGetPoiResult then, on the UI thread, closes the wait dialog
 * and swaps in the new page through handleSearchResult. The isRequesting flag allows one request
 * at a time. onPause drops the overlays and clears initialized so that updateByMapScale rebuilds
 * them on the next pass.
 */
package com.uu.uunavi.uicell.movie;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.solvevel.android.util.LogLibrary;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.focus.store.FocusStore;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.util.StringUtil;
import com.uu.lib.common.AccountSession;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.location.model.GeoPosition;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.lib.uiactor.PaopaoActor;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicommon.CenterPoiHolder;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.LocationPicker;
import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @exclude
 * 影院选择页 
 */
public class CellMovieChooseCinemaResultMap extends CellViewBase {
	/**
	 * Read only in onModeSwitched case 0; while true it blocks the step back to the previous page.
	 */
	private boolean isLastPage;
	/**
	 * While true, onModeSwitched neither steps back a page nor requests the next one.
	 */
	boolean isBusy;
	
	private PoiInfo selectedPoi;// 当前选中的poi

	private final boolean default_is_first_page = false;
	private final int default_pageIndex_firstPage = 0;
	int pageIndex;
	int selectedIndex;

	/**
	 * True when the cache's selected index is -1. ensureDefaultCenter then frames all results, and
	 * updateByMapScale draws a seat marker for the first result instead of a popup.
	 */
	private boolean singleResultMode;
	private CinemaMarkerOverlay cinemaOverlay;
	List poiList;

	private int searchCategory;
	private int focusIndex;
	private String searchRegion;
	private boolean useFocusPoint;
	/**
	 * Lets updateByMapScale build the overlays once per resume; onPause resets it after clearing
	 * them.
	 */
	private boolean initialized = false;

	private static final int DISPLAY_MODE_NORMAL = 0;
	private static final int DISPLAY_MODE_CHOOSE = 1;
	/**当前处于何种模式。0普通模式（默认），1选择模式*/
	private int displayMode = DISPLAY_MODE_NORMAL;
	int currentPage = 0;
	/**
	 * Upper bound for next-page requests, checked in resultListener, clearPending and
	 * onModeSwitched.
	 */
	int pageCount = 0;
	/**
	 * Guards requestPoiPage so only one search is in flight. updateRouteOverlay clears it when a
	 * result arrives, and so does cancelling the wait dialog.
	 */
	private boolean isRequesting = false;
	String searchKeyword;

	/**
	 * Starts on page 0 with item 0 selected; onCreate then overwrites pageIndex, selectedIndex and
	 * singleResultMode from the cache.
	 */
	public CellMovieChooseCinemaResultMap() {
		isBusy = default_is_first_page;
		pageIndex = default_pageIndex_firstPage;
		selectedIndex = 0;
		singleResultMode = false;
		isLastPage = false;
		searchKeyword = "";
		isBusy = false;
		searchRegion = "";
		useFocusPoint = false;
		firstLoad = true;
	}

	/**
	 * Unlike initialized, onPause does not reset this, so the first-selection popup or marker in
	 * updateByMapScale appears only once per activity.
	 */
	private boolean firstLoad = true;// 首次加载该界面

	/**
	 * Sends one search for targetPage, showing a cancellable wait dialog; the answer comes back
	 * through onGetPoiResult. While isRequesting is true, a call does nothing.
	 */
	protected void requestPoiPage(int targetPage) {
		if (!isRequesting) {
			isRequesting = true;
			GeoPoint searchCenter = CenterPoiHolder.getCenterPoint();
			// A null or invalid stored center is replaced by a fresh one from resolveSearchCenter; a
			// valid center is sent as is.
			if (searchCenter == null || !searchCenter.isValid()) {
				searchCenter = resolveSearchCenter();
				CenterPoiHolder.setCenterPoint(searchCenter);
			}
			// Cancelling the dialog runs cancelListener, which only clears isRequesting so a new
			// request can be sent.
			UIActivity.showDialog(this, getResources().getString(
					R.string.wait_serach), getResources().getString(
					R.string.wait_serach_root), true, true, cancelListener);
			PoiSearchRequest request = new PoiSearchRequest();
			request.setCategory(searchCategory);
			request.setRegion(searchRegion);
			request.setCenter(searchCenter);
			request.setKeyword(searchKeyword);
			request.setPage(targetPage);
			SearchEngine.search(request);
		}
	}

	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface arg0) {
			isRequesting = false;
		}

	};

	OverlayEventListener resultListener = new OverlayEventListener() {

		@Override
		public void onPopupSelected(int index) {
			selectedIndex = index;
			
			// Picking the last marker fetches the next page when clearPending is false and
			// pageIndex < pageCount. Example: with 15 results on page 1, picking index 14 requests
			// page 2.
			if (selectedIndex == poiList.size()-1 && !clearPending() && pageIndex < pageCount)
				requestPoiPage(pageIndex + 1);
		}

	};

	private View.OnClickListener primaryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}

	};

	private View.OnClickListener secondaryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		// A cached selected index of -1 marks single-result mode.
		poiList = PoiResultPageCache.getPoiList();
		selectedIndex = PoiResultPageCache.getSelectedIndex();
		pageIndex = PoiResultPageCache.getCurrentPage();
		singleResultMode = selectedIndex == -1;

		// With no list there is nothing to draw, so the screen closes with a retry message.
		if (poiList == null) {
			showToast("检索出现问题,请稍后重试");
			finish();
			return;
		}
		// If building the views throws, LogLibrary sends one-time debug reports on the list, the
		// open activities and the city, and the screen closes. A failure while gathering these
		// reports also closes it.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (poiList == null) {
					LogLibrary.sendOnlyOnceTimeDebug(this.getClass().getName(),"Dead! poilist = null");
				}else if(poiList.size() == 0){
					LogLibrary.sendOnlyOnceTimeDebug(this.getClass().getName(),"Dead! poilist size = 0");
				}
				StringBuffer actList = new StringBuffer();
				for (int i = 0; i < activityList.size(); i++) {
					actList.append(activityList.get(i).getClass().toString() + ",");
				}
				LogLibrary.sendOnlyOnceTimeDebug(this.getClass().getName(),"Dead! activityList = " + actList.toString());
				int cityCode = 0; 
				// The city code comes from CityManager's entry 0 when present, otherwise from the
				// session's current city.
				if(CityManager.hasCity(0)){
					cityCode = CityManager.getCity(0).getCityCode();
				}else {
					cityCode = AccountSession.getCurrentCity().getCityCode();
				}
				LogLibrary.sendOnlyOnceTimeDebug(this.getClass().getName(),"Dead! cityCode = " + cityCode + " searchContent = "
						+ getIntent().getStringExtra("searchContent"));
				finish();
			} catch (Exception e2) {
				e2.printStackTrace();
				finish();
				return;
			}

		}

	}

	@Override
	protected void onDestroy() {
		MapUtils.clearOverlays(mapView);
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		clearState();
		MapUtils.clearOverlays(mapView);
		initialized = false;
	}

	private void clearState() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Returns true when no further page should be fetched: the last-page flag is set, pageIndex
	 * has reached pageCount, or the page holds fewer than 15 results. Any exception during the
	 * check, such as a null poiList, yields false.
	 */
	private boolean clearPending() {
		try {
			return (isLastPage || pageIndex >= pageCount  || poiList.size() < 15);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Replaces the list with the new page and redraws the markers. It then selects an end item,
	 * sizes the popup set to the page and shows the selected popup. Any exception is printed, and
	 * the remaining steps are skipped.
	 */
	private void handleSearchResult(PoiResult result, boolean backWard) {
		try {
			poiList = result.asNormalResult().getPoiInfoList();
			
			refreshOverlay();
			
			if (backWard) {
				selectedIndex = poiList.size() - 1;
			} else {
				// A forward page change selects the first item of the new page; backWard selects
				// the last.
				selectedIndex = 0;
			}
			
			if (poiList != null) {
				popupCount = poiList.size();
			}
			initPopupView();
			
			selectedActorId = selectedIndex;
			showActorAt(selectedIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The base class also receives the result when the search type is 1 or the search failed.
	 * handleSearchResult is always called with backWard false here, so a fetched page opens on its
	 * first item.
	 */
	@Override
	public void onGetPoiResult(PoiSearchRequest request, final PoiResult result, SearchStatus status) {
		
		// runOnUiThread makes the dialog and overlay updates run on the UI thread, whichever
		// thread delivers the result.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateRouteOverlay();
				try {
					handleSearchResult(result, false);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		if (request.getSearchType() == 1 || (!status.isSuccess())) {
			super.onGetPoiResult(request, result, status);
		}

	}

	/**
	 * Ends the pending request: clears isRequesting so requestPoiPage can send again, and closes
	 * the wait dialog.
	 */
	final void updateRouteOverlay() {
		isRequesting = false;
		UIActivity.closeDialog();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateLayoutParams();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A selection of -1 is stored as 0. The next onCreate reads these values back, and the
			// key still goes on to the base class.
			PoiResultPageCache.saveSelectedIndex(selectedIndex < 0 ? 0 : selectedIndex);
			PoiResultPageCache.savePageIndex(pageIndex);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据所有poi计算地图的显示范围和中心
	 */
	private void updateRouteState() {
		// Builds the bounding box of all results, plus the search center when the intent's
		// isShowSearchCentrePoi extra is true. It stores a scale that fits the box and the box
		// midpoint as the saved map state.
		int minX = 0; // left
		int maxX = 0; // right
		int minY = 0; // top
		int maxY = 0; // bottom
		int xCenter = 0;
		int yCenter = 0;
		int count = 0;

		ArrayList<PoiInfo> tempList = new ArrayList<PoiInfo>();
		tempList.addAll(poiList);
		if (getIntent().getBooleanExtra("isShowSearchCentrePoi", false)) {
			GeoPoint poi = CenterPoiHolder.getCenterPoint();
			if (poi == null || !poi.isValid()) {
				poi = getLocationPoint();
				CenterPoiHolder.setCenterPoint(poi);
			} 
			PoiInfo sp = new PoiInfo();
			sp.setLat(poi.getLatitude());
			sp.setLon(poi.getLongitude());
			tempList.add(sp);
		}
		for (PoiInfo temp_item : tempList) {
			int item_x = temp_item.getLon();
			int item_y = temp_item.getLat();
			// The first item seeds both minimum and maximum; an empty list leaves the box at 0,0.
			if (count == 0) {
				minX = maxX = item_x;
				minY = maxY = item_y;
			} else {
				if (item_x > maxX) {
					maxX = item_x;
				}
				if (item_x < minX) {
					minX = item_x;
				}
				if (item_y > maxY) {
					maxY = item_y;
				}
				if (item_y < minY) {
					minY = item_y;
				}
			}
			count++;
		}

		GeoRect geo = new GeoRect(new GeoPoint(minY, minX), new GeoPoint(maxY, maxX));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The box is fitted into the screen width less 40 px, and the height less two 110 dp bands
		// and 60 px. The value found is passed through getZoomLevelByScale and then getScale
		// before it is stored in mapScale.
		int zoomLevel = (int) SolvevelManager.getZoomLevelByScale(mapView.getZoomlevelByGeoRect(geo, (dm.widthPixels - 40),
				(dm.heightPixels - 2 * DensityUtil.dip2px(this, 110.0F) - 60)));
		zoomLevel = (int) SolvevelManager.getScale(zoomLevel);
		// The sum is taken in long so two large coordinates cannot overflow int. Example:
		// longitudes 100 and 300 give a center of 200.
		xCenter = (int) ((maxX + (long) minX) / 2);
		yCenter = (int) ((maxY + (long) minY) / 2);
		mapScale = zoomLevel;
		centerMode = 0;
		upwordMode = 0;
		savedCenter = new GeoPoint(yCenter, xCenter);
		savedState = -1;
		followLocation = true;
	}

	@Override
	protected void ensureDefaultCenter() {
		if (singleResultMode) {
			updateRouteState();
			selectedIndex = 0;
		} else {
			if (poiList != null && selectedIndex >= 0 && selectedIndex < poiList.size()) {
				selectedPoi = (PoiInfo)poiList.get(selectedIndex);
				savedCenter = new GeoPoint(selectedPoi.getLat(), selectedPoi.getLon());
			}
			super.ensureDefaultCenter();
		}
	}

	/**
	 * Chooses a search center in order of preference. First is the stored focus point at
	 * focusIndex, when useFocusPoint is set and that point is valid. Next are the current location
	 * and the session's last valid point. The session default comes last.
	 */
	private GeoPoint resolveSearchCenter() {
		GeoPoint result = new GeoPoint(0, 0);
		if (useFocusPoint) {
			GeoPoint focusPoint = new FocusStore().getFocus(focusIndex).point;
			if (focusPoint == null || !focusPoint.isValid()) {
				GeoPosition position = LocationProvider.getLocation();
				if (position != null) {
					result.setLatitude(position.getLatitude());
					result.setLongitude(position.getLongitude());
				} else {
					GeoPoint point = AccountSession.getLastPoint();
					if (point != null && point.isValid()) {
						result.setLatitude(point.getLatitude());
						result.setLongitude(point.getLongitude());
					} else {
						result = AccountSession.getDefaultPoint();
					}
				}
			} else {
				int latitude = focusPoint.latitude;
				int longtitude = focusPoint.longitude;
				result.setLatitude(latitude);
				result.setLongitude(longtitude);
			}
		} else {
			GeoPosition position = LocationProvider.getLocation();
			if (position != null) {
				result.setLatitude(position.getLatitude());
				result.setLongitude(position.getLongitude());
			} else {
				GeoPoint point = AccountSession.getLastPoint();
				if (point != null && point.isValid()) {
					result.setLatitude(point.getLatitude());
					result.setLongitude(point.getLongitude());
				} else {
					result = AccountSession.getDefaultPoint();
				}
			}
		}
		return result;
	}
	
	@Override
	public void onModeSwitched(boolean isUp) {
		// Case 14 uses this local value from clearPending, while case 0 reads the field through
		// this.isLastPage.
		boolean isLastPage = clearPending();
		switch (this.selectedIndex) {
		// At index 0, moving down steps back one page from the cache, provided it is not busy, not
		// flagged last page and pageIndex > 1. That page's last item is then selected. Example:
		// pageIndex 2 becomes 1, and page 1 is loaded with searchKeyword.
		case 0: {
			if (isBusy || this.isLastPage || pageIndex <= 0) {
				return;
			}
			if (isUp) {
				return;
			}
			try {
				if((selectedIndex == 0||selectedIndex == -1) && pageIndex>1){
					pageIndex --;
				}else{
					return ;
				}
				PoiResult searchResult = PoiResultPageCache.getPageResult(pageIndex,searchKeyword);
				handleSearchResult(searchResult, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Index 14 is the last index of a 15-item page, the size below which clearPending treats a
		// page as final. Moving up from it requests the next page.
		case 14:
			if(isLastPage)
				return;
			if(isUp){
				
				if(isBusy)
					return;
				try {
					if (selectedIndex == poiList.size() - 1 && (pageIndex<pageCount)) {
						requestPoiPage(pageIndex+1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public PaopaoActor createPaopaoActor(int i) {
		PaopaoActor actor = null;
		try {
			if (poiList == null) {
				return null;
			}
			boolean isLastPage = clearPending();
			PoiInfo poi = (PoiInfo) poiList.get(i);
			boolean left_flag = true;
			boolean right_flag = true;
			if (pageIndex == 1) {
				if (poiList.size() == 1) {
					left_flag = false;
					right_flag = false;
				}else if (i == 0) {
					left_flag = true;
					right_flag = false;
				} else if (i == poiList.size() - 1){
				    if(isLastPage){
						left_flag = false;
						right_flag = true;
				     }else{
					    left_flag = true;
				   	    right_flag = true;
				    }
				}
				else {
					left_flag = true;
					right_flag = true;
				}
			} else {
				if (poiList.size() == 1){
					left_flag = false;
					right_flag = true;
				} else if (i == 0) {
					left_flag = true;
					right_flag = true;
				} else if (i == poiList.size() - 1) {
					if(isLastPage){
						left_flag = false;
						right_flag = true;
				    }else{
					left_flag = true;
				   	right_flag = true;
				    }
				} else {
					left_flag = true;
					right_flag = true;
				}
			}
			// The constructor takes the right flag before the left.
			actor = new PaopaoActor(this, right_flag, left_flag);
			ActorItem actorItem = new ActorItem();
			actorItem.setId(poi.getId());
			actorItem.setLongitude(poi.getLon());
			actorItem.setLatitude(poi.getLat());
			actorItem.setName(poi.getName());
			actorItem.setAddress(poi.getAddress());
			List<String> phoneList = poi.getPhoneNum();
			String phone = "";
			// Several numbers are joined with ";" (for example, A and B give "A;B"). A null or
			// empty list leaves the phone unset.
			if (phoneList != null && !phoneList.isEmpty()) {
				for (int p = 0; p < phoneList.size(); p++) {
					phone += phoneList.get(p);
					if (p < phoneList.size() - 1) {
						phone += ";";
					}
				}
				if(phone != null && !"".equals(phone)) {
					actorItem.setPhone(phone);
				}
			}
			actorItem.setMinType(poi.getMin_type());
			actorItem.setGroupBuyInfo(poi.getGroupBuyInfo());
			actorItem.setHotelInfo(poi.getHotelInfo());
			actorItem.setMovieInfo(poi.getMovieInfo());
			actorItem.setShowDetail(true);
			actorItem.setIndex(i);
			actorItem.setSourceType(18);
			if (displayMode == DISPLAY_MODE_CHOOSE) {
				actor.showItem(11, actorItem);
			} else {
				actor.showItem(11, actorItem);
			}
			actor.setListener(paopaoListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return actor;
	}
	

	@Override
	protected void updateByMapScale() {
		super.updateByMapScale();
		if (initialized) {
			return;
		}
		refreshOverlay();
		requestMapRender();
		if (firstLoad) {
			if (!singleResultMode) {
				showPoiOnUiThread(selectedIndex, (PoiInfo) poiList.get(selectedIndex));
			}else {
				PoiInfo item = (PoiInfo) poiList.get(0);
				if(item != null){
					if(pickupOverlay == null){
						pickupOverlay = new CinemaMarkerOverlay(this, 0);
						mapView.addOverlay(pickupOverlay);
					}
					MapOverlayItem mapItem = new MapOverlayItem();
					mapItem.setPoint(new GeoPoint(item.getLat(), item.getLon()));
					mapItem.setTitle(item.getName());
					if(item.getMovieInfo().isSeat()){
						mapItem.setMarker(new BitmapDrawable(getResources(), MapUtils.createTextMarker(
							this, getResources().getString(R.string.cinema_has_seat_info), R.drawable.poi_left)), true);
					}else{
						mapItem.setMarker(new BitmapDrawable(getResources(), MapUtils.createTextMarker(
								this, getResources().getString(R.string.cinema_has_no_seat_info), R.drawable.poi_left)), true);
					}
					pickupOverlay.addItem(mapItem);
					requestMapRender();
				}
				
			}
			firstLoad = false;
		}
		
		initialized = true;
	}

    /**
     * Creates the result overlay once with resultListener and adds it only if the map lacks it, so
     * repeated calls do not stack copies. Its items are then replaced with the current poiList.
     */
    private void refreshOverlay(){
    	
    	if(cinemaOverlay == null){
    		cinemaOverlay = new CinemaMarkerOverlay(this, 1, resultListener);
    	}
    	if(!mapView.containsOverlay(cinemaOverlay)){
        	mapView.addOverlay(cinemaOverlay);
    	}
    	cinemaOverlay.setItems(MapUtils.toOverlayItems(this, poiList));
    	mapView.requestRender();
    }

	/**
	 * This override and the next two keep selectedIndex in step with the base class's selection,
	 * so paging and the back key see the shown item.
	 */
	@Override
	public void showPoiOnUiThread(int index, PoiInfo poiInfo) {
		selectedIndex = index;
		super.showPoiOnUiThread(index, poiInfo);
	}

	@Override
	public void showActorAt(int pos) {
		selectedIndex = pos;
		super.showActorAt(pos);
	}

	@Override
	public void setSelectedActorId(int index) {
		this.selectedIndex = index;
		super.setSelectedActorId(index);
	}

	@Override
	public void initViews() {
		if (poiList != null) {
			popupCount = poiList.size();
		}
		super.setSelectedActorId(selectedIndex);
		super.initViews();
		mapView.isMapPickUp(true); // 开启地图拾取坐标
		mapView.isMapLongPressPickUp(true);
	}
	@Override
	protected PopupOverlay showPaopao(ActorItem poi) {
		PopupOverlay actor = null;
		if (displayMode == DISPLAY_MODE_CHOOSE) {
	
			if (poi.isCurrent()) {
				showActorAt(selectedActorId);
			} else {
				paopaoActor.bringToFront();
				paopaoActor.showItem(5, poi);
			}
			
		} else {
			actor = super.showPaopao(poi);
		}
		return actor;
	}

	@Override
	protected void openPoiDetail(ActorItem poi) {
		if (displayMode == DISPLAY_MODE_CHOOSE) {
			PlaceInfo place = new PlaceInfo();
			if (StringUtil.isEmpty(poi.getId())) {
				place.setName(poi.getName());
			}else {
				if("".equals(poi.getName())){
					place.setName(getResources().getString(R.string.unknown_name));
				}else {
					place.setName(poi.getName());
				}
			}
			place.setPoint(new GeoPoint(poi.getLatitude(), poi.getLongitude()));
			LocationPicker.pickedPlace = place;
			dealSelectPositionResult();
		} else {
			super.openPoiDetail(poi);
		}
	}
	
	@Override
	protected void setRoutePoint(ActorItem poi) {
		if (displayMode == DISPLAY_MODE_CHOOSE) {
			openPoiDetail(poi);
		} else {
			super.setRoutePoint(poi);
		}
	}
	


}

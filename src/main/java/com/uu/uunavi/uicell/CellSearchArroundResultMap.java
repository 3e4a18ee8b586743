/*
 * Shows one page of POI search results on a map, with a popup for the selected result, and lets
 * the user page through the results. onCreate reads intent extras and PoiResultPageCache to get
 * poiList, then initViews builds the title bar. updateByMapScale draws the markers once per
 * resume, and createPaopaoActor builds each popup with next and previous arrows. At the first or
 * last result, onModeSwitched either reloads the previous page from the cache or sends a search
 * for the next page, whose answer comes back through onGetPoiResult. selectedIndex, currentPage,
 * poiList and the requesting flag are shared across these paths, and the back key writes the
 * position back to the cache.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.solvevel.android.util.LogLibrary;
import com.uu.model.PlaceInfo;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.util.StringUtil;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.lib.common.AccountSession;
import com.uu.lib.map.MapUtils;
import com.uu.lib.map.OverlayFactory;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.uiactor.PaopaoActor;
import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.AroundPointCache;
import com.uu.uunavi.uicommon.LocationPicker;
import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchArroundResultMap extends CellViewBase {
	/**
	 * Passed unchanged into every PoiSearchRequest; read from the "searchType" extra with default
	 * 0.
	 */
	private int searchType;
	private CinemaMarkerOverlay resultOverlay;
	/**
	 * Guards requestPage against overlapping searches; set there and cleared by cancelListener or
	 * dismissDialog.
	 */
	private boolean requesting = false;

	/**
	 * When true, results come from the association list with maxPage 1, and clearPending always
	 * reports no further pages.
	 */
	private boolean isAssociation;
	/**
	 * Makes updateByMapScale place the initial popup or first-result marker only once after
	 * onCreate.
	 */
	private boolean firstLoad;
	private String keywords;
	int zoomLevel = 0;
	private String cityName;
	/**
	 * Index into poiList of the shown popup; showActorAt and setSelectedActorId keep it in step,
	 * and onKeyDown clamps negative values to 0 before saving.
	 */
	int selectedIndex;
	private PoiInfo currentPoi;
	private boolean showMap;
	int currentPage;
	/**
	 * Upper page bound: 20 for normal searches, 1 for association lists (set in onCreate).
	 */
	int maxPage;
	List poiList;
	/**
	 * Value 1 selects pick mode, where choosing a result returns it through LocationPicker and
	 * does not open details or routing.
	 */
	private int sourceType;
	boolean pending;
	private final boolean isLocked;
	private final int lockedLevel;
	/**
	 * Makes updateByMapScale redraw only once per resume; onPause resets it.
	 */
	private boolean resultsShown;
	OverlayEventListener searchCallback;
	private View.OnClickListener backListener;
	private View.OnClickListener mapListener;
	/**
	 * Cancelling the progress dialog clears requesting, so a later requestPage call is accepted
	 * again.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			requesting = false;
		}
	};

	public CellSearchArroundResultMap() {
		keywords = "";
		cityName = "";
		currentPage = 0;
		maxPage = 0;
		selectedIndex = 0;
		pending = false;
		isAssociation = false;
		isLocked = false;
		lockedLevel = 0;
		firstLoad = true;
		resultsShown = false;
		showMap = false;
		sourceType = 0;
		searchCallback = new ArroundOverlayListener(this);
		backListener = new ArroundBackClickListener(this);
		mapListener = new ArroundMapClickListener(this);
	}

	final void dismissDialog() {
		// Cleared before closing the shared dialog so the next page request is not ignored.
		requesting = false;
		UIActivity.closeDialog();
	}

	/**
	 * Creates the marker overlay lazily and adds it once, because the containsOverlay check
	 * prevents duplicates. Each call then replaces its items with the current poiList and requests
	 * a render.
	 */
	private void refreshResultOverlay() {
		if (resultOverlay == null) {
			resultOverlay = new CinemaMarkerOverlay(this, 1, searchCallback);
		}
		if (!mapView.containsOverlay(resultOverlay)) {
			mapView.addOverlay(resultOverlay);
		}
		resultOverlay.setItems(MapUtils.toOverlayItems(this, poiList));
		mapView.requestRender();
	}

	private GeoPoint getSearchCenter() {
		// A cached valid centre wins; otherwise the current location is used and cached, so later
		// page requests search around the same point.
		GeoPoint geopoint = SearchCenterCache.getCenter();
		if (geopoint == null || !geopoint.isValid()) {
			geopoint = getLocationPoint();
			SearchCenterCache.setCenter(geopoint);
		}
		return geopoint;
	}

	void showResults(PoiResult result, boolean forward) {
		try {
			poiList = result.asNormalResult().getPoiInfoList();
			refreshResultOverlay();
			// Moving forward selects the first item, and moving back selects the last. For
			// example, going back from page 3 to page 2 with 15 items selects index 14. Any
			// exception is printed and swallowed.
			if (forward) {
				selectedIndex = 0;
			} else {
				selectedIndex = poiList.size() - 1;
			}
			if (poiList != null) {
				popupCount = poiList.size();
			}
			selectedActorId = selectedIndex;
			initPopupView();
			showActorAt(selectedIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when no further page can be fetched: association mode, currentPage at maxPage,
	 * or a page shorter than 15 items. For example, page 3 with 12 items returns true, and page 3
	 * of 20 with 15 items returns false. An exception returns false.
	 */
	private boolean clearPending() {
		try {
			if (isAssociation || currentPage >= maxPage
					|| poiList.size() < 15) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// Fits the map to the bounding box of all results (and the search centre, if shown).
	private void updateRouteState() {
		ArrayList arraylist = new ArrayList();
		arraylist.addAll(poiList);
		PoiInfo poiinfo;
		int minLon;
		int minLat;
		int maxLon;
		int maxLat;
		int lon;
		int lat;
		// The search centre joins the points being bounded, so it stays in view with the results.
		if (getIntent().getBooleanExtra("isShowSearchCentrePoi", false)) {
			GeoPoint centerPoint = SearchCenterCache.getCenter();
			if (centerPoint == null || !centerPoint.isValid()) {
				centerPoint = getLocationPoint();
				SearchCenterCache.setCenter(centerPoint);
			}
			PoiInfo centerPoi = new PoiInfo();
			centerPoi.setLat(centerPoint.getLatitude());
			centerPoi.setLon(centerPoint.getLongitude());
			arraylist.add(centerPoi);
		}
		minLon = 0;
		minLat = 0;
		maxLon = 0;
		maxLat = 0;
		lon = 0;
		lat = 0;
		// The first point seeds all four bounds, and each later point widens them. With an empty
		// list and no centre, all bounds stay 0.
		for (int i = 0, count = arraylist.size(); i < count; i++) {
			poiinfo = (PoiInfo) arraylist.get(i);
			if (i == 0) {
				minLon = poiinfo.getLon();
				minLat = poiinfo.getLat();
				maxLon = poiinfo.getLon();
				maxLat = poiinfo.getLat();
			} else {
				lon = poiinfo.getLon();
				lat = poiinfo.getLat();
				if (lon > maxLon) {
					maxLon = lon;
				}
				if (lon < minLon) {
					minLon = lon;
				}
				if (lat > maxLat) {
					maxLat = lat;
				}
				if (lat < minLat) {
					minLat = lat;
				}
			}
		}

		GeoRect georect = new GeoRect(new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon));
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The fitting area is the screen width minus 40 px, and the height minus twice 110 dp and
		// another 60 px.
		float zoomlevel = (float) mapView.getZoomlevelByGeoRect(georect, // 得到地区显示的比例尺
				displaymetrics.widthPixels - 40,
				displaymetrics.heightPixels
						- DensityUtil.dipToPx(this, 110F) * 2 - 60);
		// The fitted zoom level is converted to a zoom level by scale and back to a scale value,
		// so mapScale is one the engine supports.
		int mapscale = (int) SolvevelManager.getScale((int) SolvevelManager
				.getZoomLevelByScale(zoomlevel));
		// Coordinates are summed as long so that two large int values cannot overflow before
		// halving.
		GeoPoint center = new GeoPoint((int) (((long) minLat + maxLat) / 2L),
				(int) (((long) minLon + maxLon) / 2L));
		// The map is not moved here; the result is left in the inherited scale, centre and mode
		// fields.
		mapScale = mapscale;
		centerMode = 0;
		upwordMode = 0;
		savedCenter = center;
		savedState = -1;
		followLocation = true;
	}

	private void updateRouteOverlay() {
		try {
			if (getIntent().getBooleanExtra("isShowSearchCentrePoi", false)) {
				// Adds a separate overlay holding one marker at the search centre. The marker is
				// titled with the "address" extra, or a fixed text when that extra is null or
				// empty.
				CinemaMarkerOverlay overlay = new CinemaMarkerOverlay(this, 17);
				MapOverlayItem mapoverlayitem = new MapOverlayItem();
				GeoPoint geopoint = SearchCenterCache.getCenter();
				if (geopoint == null || !geopoint.isValid()) {
					geopoint = getLocationPoint();
					SearchCenterCache.setCenter(geopoint);
				}
				mapoverlayitem.setPoint(geopoint);
				String s = getIntent().getStringExtra("address");
				if (s == null || "".equals(s)) {
					s = "当前位置";
				}
				mapoverlayitem.setTitle(s);
				Drawable drawable = getResources().getDrawable(
						2130838986);
				mapoverlayitem.setMarker(drawable, false);
				overlay.addItem(mapoverlayitem);
				mapView.addOverlay(overlay);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public PaopaoActor createPaopaoActor(int i) {
		PaopaoActor paopaoactor = null;
		try {
			boolean showNext, showPrevious, showDetail;
			int actorType;
			if (poiList == null) {
				return paopaoactor;
			}
			boolean noMorePages = clearPending();
			PoiInfo poiinfo = (PoiInfo) poiList.get(i);
			if (currentPage == 1) {
				if (poiList.size() == 1) {
					showNext = false;
					showPrevious = false;
				} else if (i == poiList.size() - 1) {
					if (noMorePages) {
						showNext = false;
						showPrevious = false;
					} else {
						showNext = true;
						showPrevious = false;
					}
				} else {
					showNext = false;
					showPrevious = false;
				}
			} else {
				if (poiList.size() == 1) {
					showNext = false;
					showPrevious = true;
				} else if (i == poiList.size() - 1) {
					if (noMorePages) {
						showNext = false;
						showPrevious = false;
					} else {
						showNext = true;
						showPrevious = false;
					}
				} else {
					showNext = false;
					showPrevious = false;
				}
			}
			paopaoactor = new PaopaoActor(this, showPrevious, showNext);
			ActorItem actoritem = new ActorItem();
			actoritem.setId(poiinfo.getId());
			actoritem.setLon(poiinfo.getLon());
			actoritem.setLat(poiinfo.getLat());
			actoritem.setName(poiinfo.getName());
			actoritem.setMinType(poiinfo.getMin_type());
			actoritem.setAddress(poiinfo.getAddress());
			actoritem.setIndex(i);
			List list = poiinfo.getPhoneNum();
			if (list != null && !list.isEmpty()) {
				String s = "";
				// Phone numbers are joined with ";" and no trailing separator, so ["a","b"]
				// becomes "a;b".
				for (int j = 0; j < list.size(); j++) {
					s = (new StringBuilder()).append(s)
							.append((String) list.get(j)).toString();
					if (j < list.size() - 1) {
						s = (new StringBuilder()).append(s).append(";")
								.toString();
					}
				}

				if (s != null && !"".equals(s)) {
					actoritem.setPhoneNumbers(s);
				}
			}
			actoritem.setGroupBuyInfo(poiinfo.getGroupBuyInfo());
			actoritem.setHotelInfo(poiinfo.getHotelInfo());
			actorType = 1;
			actoritem.setActorType(actorType);
			showDetail = true;
			actoritem.setShowDetail(showDetail);
			paopaoactor.showItem(1, actoritem);
			paopaoactor.setListener(paopaoListener);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return paopaoactor;
	}

	@Override
	protected void updateByMapScale() {
		super.updateByMapScale();
		// Runs its body once until onPause clears resultsShown. On the first load, list mode opens
		// the popup at selectedIndex. Map mode instead marks the first result in pickupOverlay,
		// which is created once, and opens no popup.
		if (!resultsShown) {
			refreshResultOverlay();
			if (firstLoad) {
				if (!showMap) {
					showActorAt(selectedIndex);
				} else {
					PoiInfo poiinfo = (PoiInfo) poiList.get(0);
					if (poiinfo != null) {
						if (pickupOverlay == null) {
							pickupOverlay = new CinemaMarkerOverlay(this, 0);
							mapView.addOverlay(pickupOverlay);
						}
						MapOverlayItem mapoverlayitem = new MapOverlayItem();
						mapoverlayitem.setPoint(new GeoPoint(poiinfo.getLat(), poiinfo
								.getLon()));
						mapoverlayitem.setTitle(poiinfo.getName());
						Drawable drawable = new BitmapDrawable(getResources(),
								MapUtils.createMarkerBitmap(this, 0, 2130838864));
						mapoverlayitem.setMarker(drawable, true);
						pickupOverlay.setItem(mapoverlayitem);
						requestMapRender();
					}
				}
				firstLoad = false;
			}
			requestMapRender();
			resultsShown = true;
		}
	}

	@Override
	public void onModeSwitched(boolean toNext) {
		try {
			boolean noMorePages = clearPending();
			switch (selectedIndex) {
				case 0:
					if (!pending && !isAssociation && currentPage > 0 && !toNext) {
						try {
							if (selectedIndex != 0 && selectedIndex != -1) {
								unlocked = false;
								break;
							}
							// Earlier pages are not fetched again: they are read from
							// PoiResultPageCache by page and keywords.
							if (currentPage > 1) {
								PoiResult poiresult = PoiResultPageCache.getPoiResult(currentPage - 1, keywords);
								if (poiresult != null && poiresult.asNormalResult() != null
										&& poiresult.asNormalResult().getPoiInfoList() != null) {
									currentPage--;
									showResults(poiresult, false);
									unlocked = true;
									break;
								}
							}
							unlocked = false;
							break;
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
					unlocked = false;
					break;
				case 14:
					if (!noMorePages && toNext) {
						if (!pending) {
							try {
								if (selectedIndex == poiList.size() - 1 && currentPage < maxPage) {
									requestPage(currentPage + 1);
									locked = true;
									break;
								}
								locked = false;
								break;
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
						}
						locked = false;
						break;
					}
					locked = false;
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected PopupOverlay showPaopao(ActorItem actoritem) {
		if (sourceType == 1) {
			if (actoritem.getPoiCategory() == 10) {
				return super.showPaopao(actoritem);
			} else {
				return OverlayFactory
						.create(this,
								new GeoPoint(actoritem.getLat(), actoritem.getLon()))
						.setTitle(actoritem.getName()).build();
			}
		} else {
			return super.showPaopao(actoritem);
		}
	}

	@Override
	protected void initViews() {
		// popupCount and the selected actor id are set before super.initViews().
		if (poiList != null) {
			popupCount = poiList.size();
		}
		super.setSelectedActorId(selectedIndex);
		super.initViews();
		// The title shows the "searchContent" extra, the back and right buttons get their
		// listeners, and tap and long-press picking are enabled on the map.
		RelativeLayout relativelayout = (RelativeLayout) findViewById(2131561002);
		relativelayout.setVisibility(0);
		TextView textview = (TextView) relativelayout
				.findViewById(2131558921);
		textview.setTextSize(19F);
		textview.setText(getIntent().getStringExtra("searchContent"));
		android.widget.ImageButton backButton = (ImageButton) relativelayout
				.findViewById(2131558918);
		backButton.setOnClickListener(backListener);
		android.widget.ImageButton rightButton = (ImageButton) findViewById(2131558919);
		Drawable drawable = getResources().getDrawable(
				2130838123);
		rightButton.setImageDrawable(drawable);
		rightButton.setOnClickListener(mapListener);
		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
	}

	@Override
	protected void openPoiDetail(ActorItem actoritem) {
		// In pick mode, choosing a result hands it back through LocationPicker.pickedPlace and
		// does not open a detail page. A result with an address but an empty name gets a fixed
		// resource name.
		if (sourceType == 1) {
			PlaceInfo placeinfo = new PlaceInfo();
			if (!StringUtil.isEmpty(actoritem.getAddress())) {
				if ("".equals(actoritem.getName())){
					placeinfo.setName(getResources().getString(
							2131428178));
				}else{
					placeinfo.setName(actoritem.getName());
				}
			}else {
				placeinfo.setName(actoritem.getName());
			}
			placeinfo.setPoint(new GeoPoint(actoritem.getLat(), actoritem
					.getLon()));
			LocationPicker.pickedPlace = placeinfo;
			dealSelectPositionResult();
		} else {
			super.openPoiDetail(actoritem);
		}
	}

	@Override
	protected void ensureDefaultCenter() {
		// Map mode fits the view to all results and resets the selection to 0. List mode centres
		// on the selected result when the index is in range, then defers to the base class.
		if (showMap) {
			updateRouteState();
			selectedIndex = 0;
		} else {
			if (poiList != null && selectedIndex >= 0
					&& selectedIndex < poiList.size()) {
				currentPoi = (PoiInfo) poiList.get(selectedIndex);
				savedCenter = new GeoPoint(currentPoi.getLat(),
						currentPoi.getLon());
			}
			super.ensureDefaultCenter();
		}
		
	}

	@Override
	public void showActorAt(int index) {
		// Keeps selectedIndex in step so onKeyDown saves it and onModeSwitched sees it.
		selectedIndex = index;
		super.showActorAt(index);
	}

	@Override
	protected void setRoutePoint(ActorItem actoritem) {
		// In pick mode, a routing choice acts as picking the place.
		if (sourceType == 1) {
			openPoiDetail(actoritem);
		} else {
			super.setRoutePoint(actoritem);
		}
	}

	@Override
	public void setSelectedActorId(int i) {
		selectedIndex = i;
		super.setSelectedActorId(i);
	}

	/**
	 * Ignored while a request is in flight. Otherwise it shows a cancelable dialog and searches
	 * again with the same type, city, centre and keywords, but for page i. The answer arrives
	 * through onGetPoiResult.
	 */
	protected void requestPage(int i) {
		if (!requesting) {
			requesting = true;
			GeoPoint geopoint = getSearchCenter();
			UIActivity.showDialog(this, getResources().getString(
					2131428189), getResources().getString(
					2131427502), true, true, cancelListener);

			PoiSearchRequest request = new PoiSearchRequest();
			request.setSearchType(searchType);
			request.setCityName(cityName);
			request.setCenter(geopoint);
			request.setKeywords(keywords);
			request.setPage(i);
			SearchEngine.search(request);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		updateLayoutParams();
		super.onConfigurationChanged(configuration);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(2130903542);
		// In normal mode the list is the cached page for the saved currentPage and keywords. In
		// association mode it is the cached association list, and a null list shows a toast and
		// finishes.
		firstLoad = true;
		sourceType = getIntent().getIntExtra("sourceType", 0);
		selectedIndex = PoiResultPageCache.getSelectedIndex();
		currentPage = PoiResultPageCache.getCurrentPage();
		isAssociation = getIntent().getBooleanExtra("isAssociation",
				false);
		showMap = getIntent().getBooleanExtra("isShowMap", false);
		searchType = getIntent().getIntExtra("searchType", 0);
		cityName = getIntent().getStringExtra("cityName");
		keywords = getIntent().getStringExtra("searchKeywords");
		if (!isAssociation) {
			zoomLevel = 15;
			maxPage = 20;
			PoiResult poiresult = PoiResultPageCache.getPoiResult(currentPage,keywords);
			if (poiresult != null && poiresult.asNormalResult() != null)
				poiList = poiresult.asNormalResult().getPoiInfoList();
		} else {
			zoomLevel = 12;
			maxPage = 1;
			poiList = PoiResultPageCache.getAssociationList();
		}
		if (poiList == null) {
			showToast("检索出现问题,请稍后重试");
			finish();
		} else {
			try {
				initViews();
				updateRouteOverlay();
			} catch (Exception exception) {
				exception.printStackTrace();
				// If building the views throws, a one-time debug log is sent with a city code, the
				// last location, the search content and the page, and then the activity finishes.
				try {
					int i = 0;
					if (CityManager.exists(i)) {
						i = CityManager.get(i).getCode();
					} else {
						i = AccountSession.getInstance().getCurrentCityCode();
					}
					String s = "";
					if (AroundPointCache.getLastLocation() != null) {
						s = AroundPointCache.getLastLocation().toString();
					}
					LogLibrary.sendOnlyOnceTimeDebug(getClass().getName(),
							(new StringBuilder()).append("Dead! cityCode = ")
									.append(i).append(" searchContent = ")
									.append(" searchPoint = ").append(s)
									.append(" searchname:")
									.append(getIntent().getStringExtra("searchContent"))
									.append(" curentpage:").append(currentPage)
									.toString());
					finish();
				} catch (Exception e2) {
					e2.printStackTrace();
					finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Map state is saved here as well as in onPause.
		MapUtils.saveMapState(mapView);
		super.onDestroy();
	}

	@Override
	public void onGetPoiResult(PoiSearchRequest poisearchrequest,
			PoiResult poiresult, SearchStatus searchstatus) {
		// Handling moves to the UI thread through ArroundPoiResultRunnable. The base class is also
		// called for page 1 or failed searches, so later successful pages are handled only by the
		// runnable.
		runOnUiThread(new ArroundPoiResultRunnable(this, searchstatus, poiresult, poisearchrequest));
		if (poisearchrequest.getPage() == 1 || !searchstatus.isSuccess())
			super.onGetPoiResult(poisearchrequest, poiresult, searchstatus);
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// Key code 4 is the Android back key. The saved selection and page let onCreate restore
		// the same position when the screen is reopened.
		if (i == 4) {
			PoiResultPageCache.setSelectedIndex(selectedIndex < 0 ? 0 : selectedIndex);
			PoiResultPageCache.setCurrentPage(currentPage);
		}
		return super.onKeyDown(i, keyevent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseState();
		MapUtils.saveMapState(mapView);
		// Cleared so the next updateByMapScale after resuming redraws the markers.
		resultsShown = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void releaseState() {
	}

}

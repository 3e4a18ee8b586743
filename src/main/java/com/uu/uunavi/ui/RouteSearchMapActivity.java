/*
 * Shows one page of POI search results as numbered map markers with a paged popup list, and hands
 * the chosen POI to route planning. onCreate reads page, index and keyword from the intent and
 * builds poiAdapter from the SearchCache.PoiResultCache page for currentPage, then draws the
 * markers and the popup. Paging in the popup either reuses a cached page or runs a PoiSearcher
 * query, whose onPoiSearched callback caches that page and rebuilds markers and popup. Marker i
 * and popup entry i are both the i-th item of poiAdapter, and selectedIndex addresses both.
 * Tapping an entry's icon dispatches a ParkingLocation and finishes this screen.
 */
package com.uu.uunavi.ui;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.uu.uunavi.R;
import com.uu.uunavi.app.NaviSession;
import com.uu.uunavi.app.SearchCache;
import com.uu.uunavi.biz.listener.LocationCallback;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.poi.PoiSearcher;
import com.uu.uunavi.biz.poi.PoiSelection;
import com.uu.uunavi.databinding.FragmentRoutePopupBinding;
import com.uu.uunavi.ui.adapter.bubble.BubbleDataSet;
import com.uu.uunavi.ui.adapter.bubble.ExtraPageAdapter;
import com.uu.uunavi.ui.adapter.bubble.LongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.POIClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiAdapter;
import com.uu.uunavi.ui.adapter.bubble.RouteSelectPoiLongClickAdapter;
import com.uu.uunavi.ui.adapter.bubble.SingleBubbleAdapter;
import com.uu.uunavi.ui.base.ActivityResultHolder;
import com.uu.uunavi.ui.base.BaseMapActivity;
import com.uu.uunavi.ui.viewmodel.ControlVm;
import com.uu.uunavi.util.BitmapUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.route2.RouteSlotDispatcher;

import java.util.ArrayList;
import java.util.List;

public class RouteSearchMapActivity extends BaseMapActivity implements View.OnClickListener,AMap.OnMarkerClickListener,
		PoiSearch.OnPoiSearchListener,LocationCallback {
	/**
	 * Page count from the intent or the latest search; the popup offers a next page only while
	 * currentPage < totalPages - 1, so with totalPages 3 only pages 0 and 1 can move forward.
	 */
	private int totalPages;
	private String keyword;
	/**
	 * The initial 1 is always overwritten by readIntentExtras, which defaults to 0; the value is
	 * the key into PoiResultCache.
	 */
	private int currentPage = 1;
	/**
	 * Snapshot of the page and index taken before paging, so an empty or failed search can put
	 * both back.
	 */
	private int pageBeforeSearch;
	private int indexBeforeSearch;
	/**
	 * When true, the first camera settle after creation fits all markers on screen.
	 */
	private boolean showAll;
	/**
	 * Makes the fit-to-markers move happen only once.
	 */
	private boolean zoomPending = true;
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * Index of the highlighted entry in the current page; highlightMarker reads it as the previous
	 * selection, so it must be updated after that call.
	 */
	private int selectedIndex;
	private BubbleDataSet<PoiSelection> poiAdapter;
	/**
	 * The first highlight zooms to level 15; later ones keep the current zoom.
	 */
	private boolean firstLocate = true;
	/**
	 * One shared instance, so the setSingleMode calls in the map gesture handlers act on the
	 * adapter returned for POI clicks.
	 */
	private RouteSelectPoiAdapter routeSelectAdapter = new RouteSelectPoiAdapter(this);

	protected RouteSelectPoiAdapter getSelectPoiAdapter() {
		return routeSelectAdapter;
	}

	protected RouteSelectPoiLongClickAdapter newLongClickAdapter() {
		return new RouteSelectPoiLongClickAdapter(this);
	}

	/**
	 * Returns the shared field instead of a new object, keeping POI clicks and single-mode
	 * switching on the same adapter.
	 */
	@Override
	protected POIClickAdapter createPoiClickAdapter() {
		return getSelectPoiAdapter();
	}

	/**
	 * Unlike the POI click adapter, a new long-click adapter is built on every call.
	 */
	@Override
	protected LongClickAdapter createLongClickAdapter() {
		return newLongClickAdapter();
	}

	/**
	 * The camera target is compared to the fix by exact double equality, so any difference
	 * switches the location mode, picked by location type; mapMoved is set for every non-null fix
	 * that arrives while the camera has a target, and later makes highlightMarker set mode 4.
	 */
	@Override
	public void onLocationUpdate(AMapLocation location) {
		CameraPosition position = aMap.getCameraPosition();
		if (position != null && position.target != null) {
			if (location != null) {
				// Adjust if center doesnt match
				LatLng center = position.target;
				if (center.latitude != location.getLatitude()
						|| center.longitude != location.getLongitude()) {
					if (location.getLocationType() == 1) {
						setLocationMode(5);
					} else {
						setLocationMode(4);
					}
				}
				//设置地图发生变化
				mapMoved = true;
			}
		}
	}

	@Override
	public void onLocationSelected(AMapLocation location) {
		// Modes 0 and 1 are left untouched; any other mode is replaced using the same type-based
		// choice as onLocationUpdate, and a null location changes nothing.
		int phase = getLocationMode();
		if (phase != 1 && phase != 0) {
			if (location == null) {
				return;
			}
			// Select the suitable mode based on location source
			if (location.getLocationType() == 1) {
				setLocationMode(5);
			} else {
				setLocationMode(4);
			}
		}

	}

	@Override
	public void onPositionUpdate(LatLng position) {
		// Do nothing here
	}

	@Override
	public void onPositionSelected(LatLng position) {
		// Do nothing here
	}

	/**
	 * Intent extras must be read first, because the title needs keyword and the cache lookup needs
	 * currentPage; poiAdapter must exist before showResultPopup and addResultMarkers use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_map_layout);
		readIntentExtras();
		initTitleBar();
		// register already loaded poi data
		List<PoiSelection> poiResults = SearchCache.PoiResultCache
				.getPoiResults().get(currentPage);
		poiAdapter = new BubbleDataSet<PoiSelection>(
				(ArrayList<PoiSelection>) poiResults);
		showResultPopup();
		// Markers are built here from the page loaded here. Paging later replaces poiAdapter
		// and rebuilds these markers.
		addResultMarkers();
		showPopupView();
		setBottomComponentHeight(ViewUtil.dipToPx(this,80.0F));
		getMap().setOnMarkerClickListener(this);
		setLocationCallback(this);
	}

	// OnPoiSearchListener Interface
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Any other result code takes the same restore path as an empty result: the page and index
		// snapshot is put back, the progress dialog is dismissed and a toast is shown.
		if (rCode == 1000) {
			if (result != null && result.getPois().size() > 0) {
				// Refreshing totalPages keeps the popup's next-page test in line with the latest
				// search.
				totalPages = result.getPageCount();
				saveSearchResults(result.getPois());
				// Refresh current page views
				List<PoiSelection> poiResults = SearchCache.PoiResultCache
						.getPoiResults().get(currentPage);
				poiAdapter = new BubbleDataSet<PoiSelection>(
						(ArrayList<PoiSelection>) poiResults);
				clearResultMarkers();
				addResultMarkers();
				showResultPopup();
			} else {
				currentPage = pageBeforeSearch;
				selectedIndex = indexBeforeSearch;
				ProgressDialogUtils.dismissDialog();
				ToastUtils.showMessage(this, "没有搜索结果");
			}
		} else {
			currentPage = pageBeforeSearch;
			selectedIndex = indexBeforeSearch;
			ProgressDialogUtils.dismissDialog();
			ToastUtils.showMessage(this, "没有搜索结果");
		}
	}

	/**
	 * Wraps each PoiItem in a PoiSelection with its formatted distance and stores the list under
	 * currentPage, so currentPage must already be the target page.
	 */
	private void saveSearchResults(ArrayList<PoiItem> list) {
		ArrayList<PoiSelection> adaptedList = new ArrayList<PoiSelection>();
		for (PoiItem item : list) {
			// Distances are measured from getLastLocation() at the moment results arrive. The
			// formatted distance is stored in the keyword field of each entry.
			LatLng sourceLatLng = new LatLng(getLastLocation().getLatitude(),
					getLastLocation().getLongitude());
			int distance = DistanceFormatter.calcDistance(
					GeoUtils.toLatLng(item.getLatLonPoint()),
					sourceLatLng);
			String distanceStr = DistanceFormatter.formatDistance(distance);
			PoiSelection entry = new PoiSelection();
			entry.setPoiItem(item);
			entry.setKeyword(distanceStr);
			adaptedList.add(entry);
		}
		// Replaces whatever the cache held for this page.
		SearchCache.PoiResultCache.putPoiResults(currentPage, adaptedList);
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	/**
	 * Acts on selectedIndex rather than on the view's position, so the entry used is the one last
	 * picked from the popup or a marker; a null PoiItem only shows a toast and the screen stays
	 * open.
	 */
	private View.OnClickListener poiItemClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			PoiSelection poiSelection = poiAdapter.get(selectedIndex);
			PoiItem selectedPoiItem = poiSelection.getPoiItem();
			// The holder is set even when the item is null.
			SearchCache.PoiHolder.setPoi(selectedPoiItem);
			if (selectedPoiItem != null) {
				ParkingLocation loc = new ParkingLocation();
				LatLonPoint point = selectedPoiItem.getLatLonPoint();
				loc.setLocation(new NaviLatLng(point.getLatitude(), point
						.getLongitude()));
				// 终点名称
				loc.setParkingName(selectedPoiItem.getTitle());
				// 终点地址
				loc.setAddress(selectedPoiItem.getSnippet());
				// 电话
				loc.setTelephone(selectedPoiItem.getTel());
				// 邮编
				loc.setDescription(selectedPoiItem.getPostcode());
				
				// Navigation is marked active before the destination is dispatched.
				NaviSession.getInstance().setNaviActive(true);
				
				RouteSlotDispatcher.dispatch(loc);
				
				finish();
				// Two holders, both with RESULT_OK, are built to match the two activity classes
				// passed in the call below.
				ArrayList<ActivityResultHolder> previousActivities = new ArrayList<ActivityResultHolder>();
				ActivityResultHolder act = new ActivityResultHolder();
				act.setResultCode(RESULT_OK);
				ActivityResultHolder act2 = new ActivityResultHolder();
				act2.setResultCode(RESULT_OK);
				previousActivities.add(act);
				previousActivities.add(act2);
				
				addExemptActivitiesWithResult(previousActivities, SearchResultActivity.class, RouteSelectPoiActivity.class);
			} else {
				ToastUtils.showMessage(view.getContext(), "数据错误");
			}
		}
	};

	/**
	 * Initializes the title bar
	 */
	private void initTitleBar() {
		// Back/title setup
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		View titleBack = titleLayout.findViewById(R.id.common_title_back);
		titleBack.setOnClickListener(this);
		TextView title = (TextView) titleLayout.findViewById(R.id.common_title_name);
		// A missing keyword extra shows the text "null" after the prefix, since string
		// concatenation prints null that way.
		title.setText("搜索："+keyword);
		ImageButton backToHome = (ImageButton) titleLayout.findViewById(R.id.common_title_right_btn);
		backToHome.setImageResource(R.drawable.title_home);
		backToHome.setVisibility(View.VISIBLE);
		backToHome.setOnClickListener(this);
		
	}

	/**
	 * Reads the search state passed in the intent
	 */
	private void readIntentExtras() {
		// The extra keys, including the spelling "totle_page", must match what the sender writes;
		// a missing extra reads as 0, false or null.
		totalPages = getIntent().getIntExtra("totle_page", 0);
		selectedIndex = getIntent().getIntExtra("position", 0);
		currentPage = getIntent().getIntExtra("currentPage", 0);
		keyword = getIntent().getStringExtra("keyword");
		showAll = getIntent().getBooleanExtra("showAll", false);
	}

	/**
	 * Adds a numbered marker for each poi of the current page
	 */
	private void addResultMarkers() {
		// Labels run from 1 to n, matching the "position + 1." prefix in the popup rows; markers
		// are appended without clearing, so every caller except onCreate clears the list first.
		for (int i = 0; i < poiAdapter.getItems().size(); i++) {
			Bitmap markerBitmap = BitmapUtil.createBitmap(this,i + 1,
					R.drawable.openmap_bg);
			MarkerOptions markerOption = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
			Marker marker = aMap.addMarker(markerOption);
			marker.setPosition(GeoUtils.toLatLng(poiAdapter.getItems()
					.get(i).getPoiItem().getLatLonPoint()));
			markers.add(marker);
		}
	}

	/**
	 * Destroying each marker removes it from the map, and clearing the list restarts indexes at 0
	 * for the next page.
	 */
	private void clearResultMarkers() {
		for (Marker m : markers) {
			m.destroy();
		}
		markers.clear();
	}

	/**
	 * The click listener is detached and the result markers are removed when the screen goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getMap().setOnMarkerClickListener(null);
		clearResultMarkers();
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		super.onCameraChangeFinish(cameraPosition);
		// Runs on the first camera settle only when the intent asked to show all results.
		if (showAll && zoomPending) {
			zoomToMarkers();
			zoomPending = false;
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		for (int i = 0; i < markers.size(); i++) {
			if (marker.equals(markers.get(i))) {
				highlightMarker(i);
				selectedIndex = i;
				showResultPopup();
				hideMarker();
				hideBubbleFragment("poiClickFragment");
				hideBubbleFragment("mapLongClickFragment");
				setBottomComponentHeight(ViewUtil.dipToPx(this,  80.0F));
				showPopupView();
				break;
			}
		}
		return true;
	}

	/**
	 * Fits the camera to all current result markers with 10 px padding.
	 */
	private void zoomToMarkers() {
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (Marker marker : markers) {
			bounds.include(marker.getPosition());
		}
		LatLngBounds builtBounds = bounds.build();
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builtBounds, 10);
		aMap.moveCamera(cu);
	}
	
	private boolean mapMoved = false;

	/**
	 * Redraws the previous marker (selectedIndex) on the normal background, then marker i on the
	 * current background, and brings it to the top. For example, with selectedIndex 2 and i 5,
	 * marker 2 gets label 3 drawn plain and marker 5 gets label 6 highlighted. If i equals
	 * selectedIndex, the second draw wins.
	 */
	private void highlightMarker(int i) {
		if (mapMoved) {
			setLocationMode(4);
		}
		// recycle previous icon
		recycleIcons(markers.get(selectedIndex));
		Bitmap markerBitmap = BitmapUtil.createBitmap(this,
				selectedIndex + 1, R.drawable.openmap_bg);
		markers.get(selectedIndex).setIcon(
				BitmapDescriptorFactory.fromBitmap(markerBitmap));
		// recycle current icon
		recycleIcons(markers.get(i));
		markerBitmap = BitmapUtil.createBitmap(this,
				i + 1, R.drawable.openmap_current_bg);
		markers.get(i).setIcon(
				BitmapDescriptorFactory.fromBitmap(markerBitmap));
		markers.get(i).setToTop();
		LatLng latlng = markers.get(i).getPosition();
		//第一次定位的时候，缩放到15
		if(firstLocate) {
			animateToLatLng(latlng, 15f);
			firstLocate = false;
		} else {
			float zLevel = getZoom();
			animateToLatLng(latlng, zLevel);
		}
	}

	/**
	 * Recycle the bitmaps of the marker's icons
	 * 
	 * @param marker marker whose icons are recycled
	 */
	private void recycleIcons(Marker marker) {
		for (int i = 0; i < marker.getIcons().size(); i++) {
			BitmapDescriptor bmpd = marker.getIcons().get(i);
			Bitmap bmp = bmpd.getBitmap();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}

	/**
	 * Previous paging is allowed when currentPage > 0 and next paging when currentPage <
	 * totalPages - 1, so on page 0 of 2 only next is offered; the popup opens on selectedIndex.
	 */
	private void showResultPopup() {
		showPopup(new ExtraPageAdapter<PoiSelection>(poiAdapter,currentPage > 0,currentPage >= 0 && (currentPage < totalPages - 1)) {
			@Override
			public void onItemSelected(int index) {
				super.onItemSelected(index);
				highlightMarker(index);
				selectedIndex = index;
			}

			@Override
			public void onLeadingChanged(boolean leadfront) {
				super.onLeadingChanged(leadfront);
				// Snapshot taken before any change, for onPoiSearched to restore on failure.
				pageBeforeSearch = currentPage;
				indexBeforeSearch = selectedIndex;
				// leadfront true moves to the next page and selects its first entry.
				if (leadfront) {
					selectedIndex = 0;
					currentPage++;
					// A non-empty cached page is shown at once; otherwise a 15-item search is
					// started for that page, and its result arrives in onPoiSearched.
					if (ValueUtil.isNotEmptyList(SearchCache.PoiResultCache
							.getPoiResults().get(currentPage))) {
						List<PoiSelection> poiResults = SearchCache.PoiResultCache
								.getPoiResults().get(currentPage);
						poiAdapter = new BubbleDataSet<PoiSelection>(
								(ArrayList<PoiSelection>) poiResults);
						clearResultMarkers();
						addResultMarkers();
						showResultPopup();
					} else {
						PoiSearcher poiSearcher = new PoiSearcher();
						poiSearcher.searchPoi(keyword, "",
								getLastLocation().getCityCode(), currentPage, 15, RouteSearchMapActivity.this, RouteSearchMapActivity.this);
					}
				} else {
					// last item of the previous page
					selectedIndex = 14;
					currentPage--;
					if (ValueUtil.isNotEmptyList(SearchCache.PoiResultCache
							.getPoiResults().get(currentPage))) {
						List<PoiSelection> poiResults = SearchCache.PoiResultCache
								.getPoiResults().get(currentPage);
						poiAdapter = new BubbleDataSet<PoiSelection>(
								(ArrayList<PoiSelection>) poiResults);
						clearResultMarkers();
						addResultMarkers();
						showResultPopup();
					} else {
						PoiSearcher poiSearcher = new PoiSearcher();
						poiSearcher.searchPoi(keyword, "",
								getLastLocation().getCityCode(), currentPage, 15, RouteSearchMapActivity.this, RouteSearchMapActivity.this);
					}
				}
			}

			@Override
			public View createExtraView(boolean leadfront,ViewGroup parent) {
				final FragmentRoutePopupBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RouteSearchMapActivity.this),
						R.layout.fragment_route_popup,parent,false);
				
				ControlVm controlVm=new ControlVm();
				controlVm.enabled.set(true);
				controlVm.expanded.set(true);
				controlVm.selected.set(false);
				binding.setViewModel(controlVm);
				
				return binding.getRoot();
			}

			@Override
			public View createItemView(int position,ViewGroup parent) {
				final FragmentRoutePopupBinding binding = DataBindingUtil.inflate(LayoutInflater.from(RouteSearchMapActivity.this),
						R.layout.fragment_route_popup,parent,false);
				
				if (position < poiAdapter.size()) {
					PoiItem item = poiAdapter.get(position).getPoiItem();

					ControlVm controlVm=new ControlVm();
					controlVm.hint.set((position + 1) + "." + item.getTitle());
					// The label is the city name, district name and snippet joined with no
					// separator.
					controlVm.label.set(item.getCityName() + item.getAdName()
							+ item.getSnippet());
					controlVm.enabled.set(true);
					controlVm.expanded.set(false);
					controlVm.selected.set(true);
					
					// The icon tap starts the destination hand-off in poiItemClickListener.
					binding.iconImage.setOnClickListener(poiItemClickListener);
					
					binding.setViewModel(controlVm);
				}
				return binding.getRoot();
			}
		}, selectedIndex);
	}

	/**
	 * Showing any bubble fragment hides the result popup; clearPoiState is the matching call that
	 * shows it again.
	 */
	@Override
	public void showBubbleFragment(SingleBubbleAdapter adapter, String tag) {
		super.showBubbleFragment(adapter, tag);
		refreshPoiState();
	}

	private void refreshPoiState() {
		hidePopupView();
	}

	private void clearPoiState() {
		showPopupView();
	}

	/**
	 * The argument is ignored; the height is always 80 dp converted to pixels.
	 */
	@Override
	public void setBottomComponentHeight(int height) {
		super.setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
	}

	/**
	 * A map tap closes both bubbles, leaves single mode and brings the result popup back.
	 */
	public void onMapClick(LatLng latLng) {
		super.onMapClick(latLng);
		hideBubbleFragment("mapLongClickFragment");
		hideBubbleFragment("poiClickFragment");
		routeSelectAdapter.setSingleMode(false);
		clearPoiState();
		showPopupView();
		setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
	}
	
	/**
	 * A fling resets the screen the same way a map tap does.
	 */
	public void onFling(float velx, float vely) {
		super.onFling(velx, vely);
		hideBubbleFragment("mapLongClickFragment");
		hideBubbleFragment("poiClickFragment");
		routeSelectAdapter.setSingleMode(false);
		clearPoiState();
		showPopupView();
		setBottomComponentHeight(ViewUtil.dipToPx(this, 80.0F));
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		// Single mode is switched off before the super call, so it is already in effect while that
		// call runs.
		routeSelectAdapter.setSingleMode(false);
		super.onMapLongClick(latLng);
		refreshPoiState();
	}

	@Override
	public void onPOIClick(Poi poi) {
		// POI taps switch the shared adapter into single mode before the super call.
		routeSelectAdapter.setSingleMode(true);
		super.onPOIClick(poi);
		refreshPoiState();
	}

	/**
	 * The back button finishes this screen; the right button calls clearAppState.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_back:
			finish();
			break;
		case R.id.common_title_right_btn:
			clearAppState();
			break;
		}
	}
}

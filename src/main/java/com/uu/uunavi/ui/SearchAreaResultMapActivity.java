/*
 * Shows one page of area or category search results on the map. The query and display state are
 * read from the launching Intent into a SearchAreaResultMapHelper, which also serves as this
 * activity's map helper. The page comes from the static SearchResultHelper.SaveAreaSearchResult
 * cache; if there are no results, the activity shows a toast and finishes. Paging runs through the
 * loading-popup callbacks: showLoadingPopup asks the helper for more, and hideLoadingPopup steps
 * back one cached page. Choosing a POI forwards it to a route screen chosen by the parent mode,
 * and leaving writes the page number and an item count back into the shared cache.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.search.poi.bean.ChildPoiInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.DestinationBO;
import com.uu.uunavi.biz.route.RoutePassPointCache;
import com.uu.uunavi.biz.route.commonplace.NaviCommonPlaceManager;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.ILoadingPopupActivity;
import com.uu.uunavi.ui.base.ISelectPositionPopupActivity;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.helper.SearchAreaResultMapHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.helper.popup.PopupHelper.PopupAdapterStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchAreaResultMapActivity extends MapActivity implements
		ILoadingPopupActivity, ISelectPositionPopupActivity {

	/**
	 * Built when the activity object is constructed, so createMapHelper has an instance to return
	 * whenever it is called. onCreate and every listener then read and write its public fields
	 * directly.
	 */
	private SearchAreaResultMapHelper helper = new SearchAreaResultMapHelper(
			this);

	@Override
	protected final MapHelper createMapHelper() {
		return helper;
	}

	private ImageButton backButton;
	private TextView titleName;
	private ImageButton rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search_result_map_layout);
		Intent intent = getIntent();
		// All extras are copied into helper before any lookup. Missing ints default to 0 except
		// pageIndex, which defaults to 1, so the first page is assumed.
		helper.areaKeyword = intent.getStringExtra("searchKeywords");
		helper.cityName = intent.getStringExtra("cityName");
		helper.fitMapToResults = intent.getBooleanExtra("isShowMap", false);
		helper.pageNo = intent.getIntExtra("pageIndex", 1);
		helper.selectedIndex = intent.getIntExtra("position", 0);
		helper.searchType = intent.getIntExtra("searchType", 0);
		helper.reachedEnd = intent.getBooleanExtra("endPage", false);
		helper.centerName = intent.getStringExtra("address");
		helper.routeFlag = intent.getIntExtra("pointType", 0);
		helper.showCenterMarker = intent.getBooleanExtra(
				"isShowSearchCentrePoi", false);
		// The centre is built from integer lat/lon extras, and both default to 0 when absent.
		helper.centerPoint = new GeoPoint(intent.getIntExtra("lat", 0),
				intent.getIntExtra("lon", 0));
		helper.mode = intent.getIntExtra("parentSourceType", 0);
		PoiNormalResult result = null;
		// searchType selects the cache: 0 reads the keyword page and 2 the category page, both for
		// the same page number and keyword. 1 reads the single stored result, which has no further
		// pages, so reachedEnd is forced. Any other value leaves result null and the activity
		// closes below.
		if (helper.searchType == 0) {
			result = SearchResultHelper.SaveAreaSearchResult.getResult(
					helper.pageNo, helper.areaKeyword);

		} else if (helper.searchType == 2) {
			result = SearchResultHelper.SaveAreaSearchResult.getCategoryResult(
					helper.pageNo, helper.areaKeyword);
		} else if (helper.searchType == 1) {
			result = SearchResultHelper.SaveAreaSearchResult.getSingleResult();
			helper.reachedEnd = true;
		}
		if (result != null && result.getResults() != null
				&& result.getResults().size() != 0) {
			// A page holding fewer than 15 entries is treated as the last. For example, 9 results
			// set reachedEnd even when the Intent said otherwise.
			if (result.getResults().size() < 15)
				helper.reachedEnd = true;
			// Modes 12 and 13 use the route-style result display; every other mode uses the plain
			// POI display.
			if (helper.mode == 12
					|| helper.mode == 13)
				helper.showRouteResult(result);
			else
				helper.showResult(result);
			// The title and buttons are wired only on the success path; on failure the activity
			// finishes without touching them.
			titleName = (TextView) findViewById(R.id.common_title_name);

			titleName.setText(getIntent().getStringExtra("searchContent"));
			backButton = (ImageButton) findViewById(R.id.common_title_back);
			backButton.setOnClickListener(backClickListener);
			rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.ib_list);
			rightButton.setOnClickListener(rightClickListener);
			setSpeedBoardVisible(false);
		} else {
			helper.showToastResource(R.string.search_err_try_again);
			finish();
		}
	}

	/**
	 * The list button on the title bar behaves exactly like back: it saves paging state and
	 * closes.
	 */
	private OnClickListener rightClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			backClickListener.onClick(v);
		}

	};

	/**
	 * Before finishing, for searchType 0 or 2, the current page and a count are written to the
	 * static cache. When the helper holds items, selectedIndex is overwritten with that count, so
	 * 15 items store 15. With no items the original selectedIndex is kept, and a negative one is
	 * stored as 0. searchType 1 stores nothing.
	 */
	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (helper.searchType == 0) {
				SearchResultHelper.SaveAreaSearchResult.pageIndex = helper.pageNo;
				if (helper.getCount() > 0) {
					helper.selectedIndex = helper.getCount();
				}
				SearchResultHelper.SaveAreaSearchResult.areaTotal = helper.selectedIndex >= 0 ? helper.selectedIndex
						: 0;
			} else if (helper.searchType == 2) {
				SearchResultHelper.SaveAreaSearchResult.categoryPageIndex = helper.pageNo;
				if (helper.getCount() > 0) {
					helper.selectedIndex = helper.getCount();
				}
				SearchResultHelper.SaveAreaSearchResult.categoryTotal = helper.selectedIndex >= 0 ? helper.selectedIndex
						: 0;
			}

			finish();
		}

	};

	@Override
	public final void showLoadingPopup() {
		// Delegates loading the next page to the helper.
		helper.loadMore();
	}

	@Override
	public final void hideLoadingPopup() {
		// Steps back one page by reading the cache instead of issuing a new request; from page 3
		// this reads page 2.
		int reloadIndex = helper.pageNo - 1;
		PoiNormalResult result = null;
		if (helper.searchType == 0) {
			result = SearchResultHelper.SaveAreaSearchResult.getResult(
					reloadIndex, helper.areaKeyword);

		} else if (helper.searchType == 2) {
			result = SearchResultHelper.SaveAreaSearchResult.getCategoryResult(
					reloadIndex, helper.areaKeyword);
		}
		// If that page is not cached, or searchType is neither 0 nor 2, pageNo and the list stay
		// unchanged.
		if (result == null)
			return;
		helper.pageNo = reloadIndex;
		List<PoiInfo> poiInfos = result.getResults();
		PopupAdapterStyle style;
		// Page 2 or higher can page both ways; page 1 can only page forward.
		if (helper.pageNo > 1)
			style = PopupAdapterStyle.BOTH_LOADING;
		else
			style = PopupAdapterStyle.FORWARD_LOADING;

		// Modes 12 and 13 redraw through the route popup, others through the POI popup. In both,
		// poiInfos.size() - 1 selects the page's last entry.
		if (helper.mode == 12
				|| helper.mode == 13)
			helper.routePoiPopupHelper.showSearchResults(poiInfos,
					poiInfos.size() - 1, style);
		else
			helper.poiPopupHelper.showPoiList(poiInfos, poiInfos.size() - 1,
					style);
		helper.selectedIndex = 0;
	}

	/**
	 * Only PoiInfo selections act. Mode 12 sends the POI's name, address and coordinates to
	 * RouteCommonUsePlaceActivity, together with the caller's parentAction, parentDataIndex and
	 * placeType. Mode 13 builds a start/end pair for RouteEntranceActivity, with pointType saying
	 * which part the POI fills. Both launches use FLAG_ACTIVITY_CLEAR_TOP, so an existing instance
	 * of the target in the task is brought forward and the activities above it are cleared.
	 */
	@Override
	public final void onPositionSelected(NormalContentAdapter adapter,
			Object byPosition) {
		if (byPosition instanceof PoiInfo) {
			PoiInfo temp = (PoiInfo) byPosition;
			Intent intent = getIntent();
			if (helper.mode == 12) {
				int parentAction = intent.getIntExtra("parentAction", 1);
				Intent result = new Intent(this,
						RouteCommonUsePlaceActivity.class);
				result.putExtra("fromBubble", true);
				result.putExtra("name", temp.getName());
				result.putExtra("address",
						temp.getAddress());
				result.putExtra("lat",
						temp.getLatitude());
				result.putExtra("lon",
						temp.getLongitude());
				result.putExtra("parentAction",
						parentAction);
				result.putExtra(
						"parentDataIndex",
						intent.getIntExtra(
								"parentDataIndex", -1));
				result.putExtra(
						"placeType",
						intent.getIntExtra(
								"placeType",
								NaviCommonPlaceManager.typeCommon));
				result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(result);
			} else if (helper.mode == 13) {
				Intent result = new Intent(SearchAreaResultMapActivity.this,
						RouteEntranceActivity.class);
				result.putExtra("fromBubble", true);
				int pointType = intent.getIntExtra("pointType", 0);
				// pointType 0: the POI becomes the start, and the end is copied from the incoming
				// extras.
				if (pointType == 0) {
					result.putExtra("startName",
							SearchAreaResultMapHelper.getDisplayName(
									temp.getCategory(), temp.getName()));
					result.putExtra("startLat",
							temp.getLatitude());
					result.putExtra("startLon",
							temp.getLongitude());
					result.putExtra("endName",
							intent.getStringExtra("endName"));
					result.putExtra("endLat",
							intent.getIntExtra("endLat", 0));
					result.putExtra("endLon",
							intent.getIntExtra("endLon", 0));
				} else if (pointType == 1) {
					// pointType 1: the POI becomes the end, and its parking children, if any, are
					// attached under park_dest.
					result.putExtra("startName",
							intent.getStringExtra("startName"));
					result.putExtra("startLat",
							intent.getIntExtra("startLat", 0));
					result.putExtra("startLon",
							intent.getIntExtra("startLon", 0));
					result.putExtra("endName",
							SearchAreaResultMapHelper.getDisplayName(
									temp.getCategory(), temp.getName()));
					result.putExtra("endLat",
							temp.getLatitude());
					result.putExtra("endLon",
							temp.getLongitude());
					putParkDestinations(temp, result);
				} else if (pointType == 10
						|| pointType == 11
						|| pointType == 12) {
					// pointType 10 to 12: start and end pass through unchanged, and the POI is
					// stored as the pass point keyed by pointType in the shared
					// RoutePassPointCache map.
					result.putExtra("startName",
							intent.getStringExtra("startName"));
					result.putExtra("startLat",
							intent.getIntExtra("startLat", 0));
					result.putExtra("startLon",
							intent.getIntExtra("startLon", 0));
					result.putExtra("endName",
							intent.getStringExtra("endName"));
					result.putExtra("endLat",
							intent.getIntExtra("endLat", 0));
					result.putExtra("endLon",
							intent.getIntExtra("endLon", 0));

					int index = pointType;
					Map<Integer, RouteCalcPassPoint> passPoints = RoutePassPointCache
							.getInstance().getPassPoints();
					RouteCalcPassPoint passPoint = passPoints.get(index);
					String name = SearchAreaResultMapHelper.getDisplayName(
							temp.getCategory(), temp.getName());
					// An existing entry for that key is updated in place; otherwise a new one is
					// created and put into the map.
					if (passPoint == null) {
						passPoint = new RouteCalcPassPoint();
						passPoint.setName(name);
						passPoint.setPoint(new GeoPoint(temp
								.getLatitude(), temp.getLongitude()));
						passPoints.put(index, passPoint);
					} else {
						passPoint.setName(name);
						passPoint.setPoint(new GeoPoint(temp
								.getLatitude(), temp.getLongitude()));
					}
				}
				// pointType is forwarded for every branch, including values matching none of them,
				// in which case no start or end extras are set.
				result.putExtra("pointType", pointType);
				result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(result);
			}
		}
	}

	/**
	 * Adds park_dest only when the POI is flagged as a park and has at least one parking child.
	 * Each child's name and point become a DestinationBO, kept in list order.
	 */
	private static void putParkDestinations(PoiInfo temp, Intent result) {
		if (temp.isParkFlag()) {
			List<ChildPoiInfo> parkings = temp.getParkings();
			if (parkings != null && parkings.size() > 0) {
				ArrayList<DestinationBO> destinations = new ArrayList<DestinationBO>(
						parkings.size());
				for (int i = 0; i < parkings.size(); i++) {
					ChildPoiInfo poiInfo = parkings.get(i);
					destinations.add(new DestinationBO(poiInfo.getName(),
							poiInfo.getGeoPoint()));
				}
				result.putExtra("park_dest",
						destinations);
			}

		}
	}

	/**
	 * No extra map layers are registered for this screen.
	 */
	@Override
	protected final void registerMapLayers() {
	}

	/**
	 * Repeats backClickListener's write-back of page and count for the hardware back key.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (helper.searchType == 0) {
			SearchResultHelper.SaveAreaSearchResult.pageIndex = helper.pageNo;
			if (helper.getCount() > 0) {
				helper.selectedIndex = helper.getCount();
			}
			SearchResultHelper.SaveAreaSearchResult.areaTotal = helper.selectedIndex >= 0 ? helper.selectedIndex
					: 0;
		} else if (helper.searchType == 2) {
			SearchResultHelper.SaveAreaSearchResult.categoryPageIndex = helper.pageNo;
			if (helper.getCount() > 0) {
				helper.selectedIndex = helper.getCount();
			}
			SearchResultHelper.SaveAreaSearchResult.categoryTotal = helper.selectedIndex >= 0 ? helper.selectedIndex
					: 0;
		}
		finish();
	}
}

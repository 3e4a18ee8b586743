/*
 * Keeps the state of a paged radius search around a centre point and turns each page of POI
 * results into list rows for the result screen. searchPage builds a request from searchType,
 * centerPoint, searchKeyword and pageSize and runs it on a new thread. The answer is posted to the
 * UI thread as a SearchResultUpdateTask, which updates pageIndex, endPage and rows and then calls
 * the listener. The searching flag makes searchPage and openMapActivity return at once while it is
 * set. openMapActivity copies the current search state and some extras of the caller's intent to
 * the map screen.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.CategoryRadiusAreaRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.RadiusAreaRequire;
import com.uu.search.poi.bean.ParkInfo;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.SearchAroundResultActivity;
import com.uu.uunavi.ui.SearchAroundResultMapActivity;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.DistanceUtil;
import com.uu.uunavi.util.PoiUtil;
import com.uu.uunavi.util.PublicTransitUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAroundResultHelper extends BaseHelper<SearchAroundResultActivity> {
	
	/**
	 * Called by SearchResultUpdateTask on the UI thread: onPoiList only for a successful non-null
	 * page, onNormalResult after most answers, possibly with a null result.
	 */
	public interface ISearchAroundResultListener{
		public void onPoiList(List<PoiInfo> list);
		public void onNormalResult(PoiNormalResult r);
	}


	public String cityName = "";
	public int resultState = 0;
	
	public String searchKeyword = "";
	public String searchTagName = "";
	
	/**
	 * Set by searchPage and cleared by SearchResultUpdateTask, so it stays true while a page
	 * request is in flight.
	 */
	public boolean searching = false;
	/**
	 * Copied into the selectable flag of every name cell built by buildRows.
	 */
	public boolean highlightEnabled = false;
	
	/**
	 * Sent as the request page size, and also used by the update task as the threshold below which
	 * a page counts as the last one.
	 */
	public int pageSize = 0;

	ISearchAroundResultListener listener;
	
	public boolean endPage;
	public int retryPageIndex = 0;
	public GeoPoint centerPoint;
	/**
	 * Only the values 3 and 5 make searchPage start a request; each picks a different request
	 * class.
	 */
	public int searchType;

	/**
	 * The same list instance is cleared and refilled by buildRows, so callers holding it see the
	 * new rows.
	 */
	public List<ListRowVO> rows = new ArrayList<ListRowVO>();
	/**
	 * Starts at 1; the update task overwrites it with the page of each successful request.
	 */
	public int pageIndex = 1;

	public String address = "";

	public SearchAroundResultHelper(SearchAroundResultActivity activity) {
		super(activity);
	}
	
	public final void setListener(ISearchAroundResultListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns rows unchanged for a null or empty list; otherwise it replaces the rows with one row
	 * per POI, holding a name cell, a distance cell, optional icons and one address-area text.
	 */
	public final List<ListRowVO> buildRows(List<PoiInfo> list) {
		if (list == null || list.size() <= 0) {
			return rows;
		}
		rows.clear();
		
		for (PoiInfo poiInfo : list) {
			ListRowVO vo = new ListRowVO();
			vo.layoutResId = R.layout.search_name_result_row;
			
			TextRowContentVO nameItem = new TextRowContentVO();
			nameItem.viewId = R.id.nameSearchResultName;
			nameItem.type = 0; //text view
			
			//公交过滤

			if(PublicTransitUtil.isPublicTransitType(poiInfo.getCategory())){
				nameItem.text = PublicTransitUtil.parse(poiInfo.getName()).name;
			}else{
				nameItem.text = poiInfo.getName();
			}
			
			nameItem.selectable = highlightEnabled;
			nameItem.multiline = true;
			nameItem.hint = searchTagName;
			vo.items.add(nameItem);
			
			TextRowContentVO distanceItem = new TextRowContentVO();
			distanceItem.viewId = R.id.nameSearchResultDist;
			distanceItem.type = 0;
			distanceItem.text = DistanceUtil.formatDistance(poiInfo.getDistance());
			vo.items.add(distanceItem);
			
			// The park and special checks are independent, so one row can carry both icons.
			if(poiInfo.isParkFlag()){
				ImageRowContentVO iconItem = new ImageRowContentVO();
				iconItem.viewId = R.id.search_rslt_park_icon;
				iconItem.type = 2;
				iconItem.visible = true;
				vo.items.add(iconItem);
			}
			if(PoiUtil.isSpecialPoi(poiInfo)){
				ImageRowContentVO iconItem = new ImageRowContentVO();
				iconItem.viewId = R.id.search_rslt_free_icon;
				iconItem.type = 2;
				iconItem.visible = true;
				vo.items.add(iconItem);
			}
			
			// Stays true unless a park price or a park status fills the address area; only then is
			// the plain address added.
			boolean flagGoAddress = true;
			ParkInfo parkInfo = poiInfo.getParkInfo();
			if(parkInfo != null && !TextUtils.isEmpty(parkInfo.getPrice())){
				TextRowContentVO parkPriceItem = new TextRowContentVO();
				parkPriceItem.viewId = R.id.nameSearchResultPrice;
				parkPriceItem.type = 0;
				parkPriceItem.text = parkInfo.getPrice();
				parkPriceItem.visible = true;
				vo.items.add(parkPriceItem);
				flagGoAddress = false;
			}
			
			// An empty status or the one fixed unknown-vacancy text is dropped to an empty string.
			// If the status is kept, a second cell with the same view id and the same text follows
			// it; if it is dropped after a price was set, an address cell with empty text is
			// added.
			if(parkInfo != null && parkInfo.getRealTime()!= null){
				String statue = PoiUtil.getParkingStatusText(parkInfo.getRealTime());
				if(!TextUtils.isEmpty(statue) && !statue.equals("空位：空位不详")){
				
					TextRowContentVO parkStatusItem = new TextRowContentVO();
					parkStatusItem.viewId = R.id.nameSearchResultAddress;
					parkStatusItem.type = 0;
					parkStatusItem.text = statue;
					vo.items.add(parkStatusItem);
					flagGoAddress = false;
				}else{
					statue = "";
				}
				
				if(!flagGoAddress){
					TextRowContentVO addressItem = new TextRowContentVO();
					addressItem.viewId = R.id.nameSearchResultAddress;
					addressItem.type = 0;
					addressItem.text = statue;
					vo.items.add(addressItem);
				}	
			}
			
			if(flagGoAddress){
			TextRowContentVO addressItem = new TextRowContentVO();
			addressItem.viewId = R.id.nameSearchResultAddress;
			addressItem.type = 0;
			//公交过滤
			if(PublicTransitUtil.isPublicTransitType(poiInfo.getCategory())){
				addressItem.text = PublicTransitUtil.parse(poiInfo.getName()).joinItems();
			}else{
				addressItem.text = poiInfo.getAddress();
			}
			vo.items.add(addressItem);
			}
			
			rows.add(vo);
		}
		return rows;
	}
	
	/**
	 * Dereferences centerPoint, so it must be set before the call; searching is reset right after
	 * startActivity, so the guard only blocks calls made while a page search runs.
	 */
	public final void openMapActivity(Intent intentP,boolean isShowMap, boolean reachEnd, String sourceName,int position) {
		if(searching){
			return;
		}
		searching = true;
		
		Intent intent = new Intent();
		intent.setClass(getActivity(), SearchAroundResultMapActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses a map activity already in the task and finishes the
		// activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		intent.putExtra("isShowSearchCentrePoi", true);
		intent.putExtra("isDataEnd", reachEnd);
		intent.putExtra("isShowMap", isShowMap);
		// Values the caller's intent lacks fall back to 0, or to -1 for calcType.
		intent.putExtra("sourceType", intentP.getIntExtra("sourceType", 0));
		intent.putExtra("searchContent", sourceName);
		intent.putExtra("searchType", searchType);
		intent.putExtra("cityName", cityName);
		intent.putExtra("address", address);
		intent.putExtra("searchTagName", searchTagName);
		intent.putExtra("searchKeyword", searchKeyword);
		intent.putExtra("pageIndex", pageIndex);
		intent.putExtra("position", position);
		intent.putExtra("endPage", endPage);
		
		intent.putExtra("lat", centerPoint.latitude);
		intent.putExtra("lon", centerPoint.longitude);
		intent.putExtra("fromWhere", intentP.getIntExtra("fromWhere",0));
		intent.putExtra("calcType", intentP.getIntExtra("calcType", -1));
		intent.putExtra("selectedBusRouteIndex", intentP.getIntExtra("selectedBusRouteIndex", 0));
		intent.putExtra("selectWalkDetailIndex", intentP.getIntExtra("selectWalkDetailIndex", 0));
		intent.putExtra("phone_number", intentP.getStringExtra("phone_number"));
		
		getActivity().startActivity(intent);
		searching = false;		
	}
	
	/**
	 * Both cases send the same location, keyword, page, radius 20000 and page size; they differ
	 * only in the request class.
	 */
	public final void searchPage(final int page){
		if(searching){
			return;
		}
		searching = true;
		
		switch (searchType) {
		case 3:
			final RadiusAreaRequire require = new RadiusAreaRequire();
			require.setLocation(centerPoint);
			require.setQuery(searchKeyword);
			require.setPage(page);
			require.setRadius(20000);
			require.setPageSize(pageSize);
			
			// The request runs off the UI thread; the callback casts the result to PoiNormalResult
			// and hands all helper updates to the UI thread through runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					SearchModule.getInstance().searchPoi(require, new PoiSearchListener() {
						@Override
						public final void onResult(int result,PoiSearchResult searchResult) {
							PoiNormalResult poiNormalResult = (PoiNormalResult) searchResult;
							getActivity().runOnUiThread(new SearchResultUpdateTask(SearchAroundResultHelper.this, result,
									require, poiNormalResult));
						}
					});
				}
			}).start();
			
			break;
		case 5:
			final CategoryRadiusAreaRequire categoryRequire = new CategoryRadiusAreaRequire();
			categoryRequire.setLocation(centerPoint);
			categoryRequire.setQuery(searchKeyword);
			categoryRequire.setPage(page);
			categoryRequire.setRadius(20000);
			categoryRequire.setPageSize(pageSize);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					SearchModule.getInstance().searchPoi(
							categoryRequire, new PoiSearchListener() {
								
								@Override
								public final void onResult(int result,
										PoiSearchResult searchResult) {
									
									PoiNormalResult poiNormalResult = (PoiNormalResult) searchResult;
									getActivity().runOnUiThread(
											new SearchResultUpdateTask(
													SearchAroundResultHelper.this, result,
													categoryRequire, poiNormalResult));
								}
							});
				}
			}).start();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Once cleared, tasks still in flight skip both listener callbacks.
	 */
	public final void clearListener() {
		this.listener = null;
	}
	
}

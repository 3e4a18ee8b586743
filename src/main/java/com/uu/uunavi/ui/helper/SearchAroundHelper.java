/*
 * Runs point-of-interest searches within a 20000 radius of center for the nearby search screen,
 * then hands results on through the static SaveRadiusSearchResult store and a result listener.
 * Keyword search (type 3) and category search (type 5) show a progress dialog. On success they
 * store page 1 and call onSearchFinished, and openResultPage can then launch the result screen.
 * Suggestion search (type 4) stores a single result and passes it to onResultReceived. Each search
 * runs searchPoi on a new thread, and only clearing the guard and dismissing the dialog are posted
 * to the UI thread.
 */
package com.uu.uunavi.ui.helper;

import android.content.DialogInterface;
import android.content.Intent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.AssociativeRadiusAreaRequire;
import com.uu.search.poi.CategoryRadiusAreaRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.PoiSearchRequire;
import com.uu.search.poi.RadiusAreaRequire;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.HistoryDataResultBo;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.search.bean.SearchTagInfo;
import com.uu.uunavi.ui.SearchAroundActivity;
import com.uu.uunavi.ui.SearchAroundResultActivity;
import com.uu.uunavi.ui.UIThreadPool;
import com.uu.uunavi.ui.helper.SearchResultHelper.SaveRadiusSearchResult;
import com.uu.uunavi.ui.vo.ListRowVO;

import java.util.ArrayList;
import java.util.List;

public class SearchAroundHelper extends BaseHelper<SearchAroundActivity> {
	/**
	 * Only searchByKeyword checks this guard before starting; the callbacks of keyword and
	 * category searches clear it.
	 */
	public boolean searching = false;
	public String keyword = "";
	public String address;
	public String tagName = "";
	/**
	 * Tells a callback which kind of search produced it: 3 keyword, 4 suggestion, 5 category. The
	 * keyword callback keeps the value it started with; the other callbacks read the current value.
	 */
	public int searchType = -1;
	public List<SearchTagInfo> tagList = null;
	/**
	 * Each new search replaces currentRequire, so a cancel acts only on the latest request.
	 */
	public HistoryDataResultBo historyData;
	// 1：搜索框；2：联想词条；3：标签
	public int searchMode;
	public ArrayList<String> historyKeywords = new ArrayList<String>();
	public GeoPoint center;
	public List<ListRowVO> rows = new ArrayList<ListRowVO>();
	public List<PoiInfo> poiList;
	public boolean hasMore = false;
	public SearchTagInfo tagFirst = new SearchTagInfo();
	public SearchTagInfo tagSecond = new SearchTagInfo();
	public SearchTagInfo tagThird = new SearchTagInfo();
	private IDealSearchResultListener resultListener;
	/**
	 * The tag name last written to history by openResultPage, so the same term opened twice in a
	 * row is recorded once.
	 */
	private String lastKeyword;

	private PoiSearchRequire currentRequire;

	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Calls setOffline on the latest request and releases the guard so a new keyword
			// search can start.
			currentRequire.setOffline();
			searching = false;
			searching = false;
		}
	};

	public SearchAroundHelper(SearchAroundActivity context) {
		super(context);
	}

	/**
	 * Writes the keyword as history type 2 on the pool thread, keeping the write off the calling
	 * thread.
	 */
	public final void saveSearchHistory(final String keyword){
		UIThreadPool.getInstance().execute(new UIThreadPool.ThreadPoolRunable(){
			@Override
			public void run(){
				UserDataManager.recordHistory(2,keyword);
			}
		});
	}

	public final void setResultListener(IDealSearchResultListener listener){
		resultListener = listener;
	}

	public final void searchByKeyword(String contentStr){
		if(!searching){
			// The guard is taken before validation, so the empty-input path must release it again.
			searching = true;
			// equals runs first, so a null argument is caught by the second test and gets the same
			// prompt.
			if("".equals(contentStr) || contentStr == null){
				showToastResource(R.string.please_input_s);
				searching = false;
				return;
			}
			showWaitDialog();
			keyword = contentStr;
			tagName = keyword;
			searchMode = 1;

			final RadiusAreaRequire request = new RadiusAreaRequire();
			searchType = 3;
			// Copies the type into a local, so this callback dispatches as a keyword search even
			// if a later call changes searchType.
			final int requestType = searchType;
			currentRequire = request;
			request.setQuery(keyword);
			request.setLocation(center);
			request.setPage(1);
			request.setRadius(20000);
			request.setPageSize(15);

			new Thread(new Runnable(){

				@Override
				public void run() {
					SearchModule.getInstance().searchPoi(request, new PoiSearchListener() {

						@Override
						public void onResult(int resultType, PoiSearchResult result) {
							// Cast without a check: the result handed back is assumed to be a
							// PoiNormalResult.
							PoiNormalResult normalResult = (PoiNormalResult)result;
							if(resultListener != null){
								switch(requestType){
									case 3:
									case 5:
										// 搜索结束通知UI
										getActivity().runOnUiThread(new Runnable(){
											@Override
											public void run() {
												searching = false;
												if(getActivity() != null && !getActivity().isFinishing()){
													SearchAroundHelper.this.dismissProgressDialog();
												}
											}
										});
										// Result codes: 0 success, 2 network error toast, anything
										// else "no result" toast.
										if(resultType == 0){
											if(requestType == 3){
												// Replaces any earlier keyword results with page 1
												// stored under the current keyword and resets that
												// store's paging counters.
												SaveRadiusSearchResult.clearResults();
												SaveRadiusSearchResult.putResult(1, keyword, normalResult);
												SaveRadiusSearchResult.pageIndex = 1;
												SaveRadiusSearchResult.radiusTotal = 0;
											}else if(requestType == 5){
												SaveRadiusSearchResult.clearCategoryResults();
												SaveRadiusSearchResult.putCategoryResult(1, keyword, normalResult);
												SaveRadiusSearchResult.categoryPageIndex = 1;
												SaveRadiusSearchResult.categoryTotal = 0;
											}
											if(resultListener != null){
												// Called from the callback thread, not the UI
												// thread, and possibly before the posted dismiss has
												// run.
												resultListener.onSearchFinished(requestType);
											}
										}else if(resultType == 2){
											showToastResource(R.string.net_error);
										}else{
											showToastResource(R.string.search_no_result);
										}
										break;
									case 4:
										SaveRadiusSearchResult.clearSingleResult();
										SaveRadiusSearchResult.setSingleResult(normalResult);
										resultListener.onResultReceived(normalResult);
										break;
									default:break;
								}
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Suggestion lookup: no guard, no dialog and a page size of 12. It overwrites keyword and
	 * tagName, which a later openResultPage or searchByCategory will use.
	 */
	public final void searchAssociative(String item){
		keyword = item;
		tagName = keyword;
		searchMode = 2;

		final AssociativeRadiusAreaRequire require = new AssociativeRadiusAreaRequire();
		searchType = 4;
		currentRequire = require;
		require.setQuery(item);
		require.setPage(1);
		require.setLocation(center);
		require.setPageSize(12);
		require.setRadius(20000);

		new Thread(new Runnable(){

			@Override
			public void run() {
				SearchModule.getInstance().searchPoi(require, new PoiSearchListener() {

					@Override
					public void onResult(int resultType, PoiSearchResult result) {
						PoiNormalResult normalResult = (PoiNormalResult)result;
						if(resultListener != null){
							// Reads searchType when the answer arrives, so the branch taken
							// depends on the latest call made before then.
							switch(searchType){
								case 3:
								case 5:
									getActivity().runOnUiThread(new Runnable(){

										@Override
										public void run() {
											searching = false;
											if(getActivity() != null && !getActivity().isFinishing()){
												SearchAroundHelper.this.dismissProgressDialog();
											}
										}
									});
									if(resultType == 0){
										if(searchType == 3){
											SaveRadiusSearchResult.clearResults();
											SaveRadiusSearchResult.putResult(1, keyword, normalResult);
											SaveRadiusSearchResult.pageIndex = 1;
											SaveRadiusSearchResult.radiusTotal = 0;
										}else if(searchType == 5){
											SaveRadiusSearchResult.clearCategoryResults();
											SaveRadiusSearchResult.putCategoryResult(1, keyword, normalResult);
											SaveRadiusSearchResult.categoryPageIndex = 1;
											SaveRadiusSearchResult.categoryTotal = 0;
										}
										if(resultListener != null){
											resultListener.onSearchFinished(searchType);
										}
									}else if(resultType == 2){
										showToastResource(R.string.net_error);
									}else{
										showToastResource(R.string.search_no_result);
									}
									break;
								case 4:
									// Keeps only the newest suggestion result in the store and
									// hands it to the listener.
									SaveRadiusSearchResult.clearSingleResult();
									SaveRadiusSearchResult.setSingleResult(normalResult);
									resultListener.onResultReceived(normalResult);
									break;
								default:break;
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Searches the category named by the current keyword. It does not check or set the guard,
	 * though its callback clears it.
	 */
	public final void searchByCategory(){
		showWaitDialog();
		searchMode = 3;

		final CategoryRadiusAreaRequire require = new CategoryRadiusAreaRequire();
		searchType = 5;
		currentRequire = require;
		require.setLocation(center);
		require.setQuery(keyword);
		require.setPage(1);
		require.setPageSize(15);
		require.setRadius(20000);

		new Thread(new Runnable(){
			@Override
			public void run() {
				SearchModule.getInstance().searchPoi(require, new PoiSearchListener() {

					@Override
					public void onResult(int resultType, PoiSearchResult result) {
						PoiNormalResult normalResult = (PoiNormalResult)result;
						if(resultListener != null){
							switch(searchType){
								case 3:
								case 5:
									getActivity().runOnUiThread(new Runnable(){
										@Override
										public void run() {
											searching = false;
											if(getActivity() != null && !getActivity().isFinishing()){
												SearchAroundHelper.this.dismissProgressDialog();
											}
										}
									});
									if(resultType == 0){
										if(searchType == 3){
											SaveRadiusSearchResult.clearResults();
											SaveRadiusSearchResult.putResult(1, keyword, normalResult);
											SaveRadiusSearchResult.pageIndex = 1;
											SaveRadiusSearchResult.radiusTotal = 0;
										}else if(searchType == 5){
											SaveRadiusSearchResult.clearCategoryResults();
											SaveRadiusSearchResult.putCategoryResult(1, keyword, normalResult);
											SaveRadiusSearchResult.categoryPageIndex = 1;
											SaveRadiusSearchResult.categoryTotal = 0;
										}
										if(resultListener != null){
											resultListener.onSearchFinished(searchType);
										}
									}else if(resultType == 2){
										showToastResource(R.string.net_error);
									}else{
										showToastResource(R.string.search_no_result);
									}
									break;
								case 4:
									SaveRadiusSearchResult.clearSingleResult();
									SaveRadiusSearchResult.setSingleResult(normalResult);
									resultListener.onResultReceived(normalResult);
									break;
								default:break;
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Starts the result screen for the given type with the current search state. CLEAR_TOP closes
	 * any screens stacked above an existing result screen.
	 */
	public final void openResultPage(int type){
		try{
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchAroundResultActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// History is written here only for search-box searches. For example, opening "coffee"
			// twice records it once, because lastKeyword matches the second time.
			if(searchMode == 1){
				//保存历史
				if(tagName != null && !tagName.equals("") && !tagName.equals(lastKeyword)){
					UserDataManager.recordHistory(2, tagName);
					lastKeyword = tagName;
				}

				intent.putExtra("isNeedHightLight", true);
			}else{
				intent.putExtra("isNeedHightLight", false);
			}
			intent.putExtra("searchTagName", tagName);
			intent.putExtra("searchKeywords", keyword);
			intent.putExtra("isShowSearchCentrePoi", true);
			intent.putExtra("searchType", type);
			if(address != null && !"".equals(address)){
				intent.putExtra("address", address);
			}
			intent.putExtra("pageIndex", 1);
			intent.putExtra("position", 0);
			intent.putExtra("lat", center.latitude);
			intent.putExtra("lon", center.longitude);
			// Passes the launching screen's extras through, with defaults when they are absent.
			intent.putExtra("phone_number",getActivity().getIntent().getStringExtra("phone_number"));

			intent.putExtra("fromWhere",getActivity().getIntent().getIntExtra("fromWhere",0));
			intent.putExtra("calcType", getActivity().getIntent().getIntExtra("calcType", -1));
			intent.putExtra("selectedBusRouteIndex", getActivity().getIntent().getIntExtra("selectedBusRouteIndex", 0));
			intent.putExtra("selectWalkDetailIndex", getActivity().getIntent().getIntExtra("selectWalkDetailIndex", 0));
			getActivity().startActivity(intent);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	public interface IDealSearchResultListener {
		void onResultReceived(PoiSearchResult result);
		void onSearchFinished(int searchType);
	}

	private void showWaitDialog() {
		// Cancellable dialog; cancelling it runs cancelListener.
		showProgressDialog(getActivity(), getActivity().getResources().getString(R.string.pleawse_wait), getActivity().getResources().getString(R.string.data_downloading), true, cancelListener);
	}
}

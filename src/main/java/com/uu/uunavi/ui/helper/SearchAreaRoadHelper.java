/*
 * Runs the road search and cross-road search for a city area on worker threads, then opens the
 * next screen when results arrive. startSearch checks the input, guards with the searching flag,
 * shows a progress dialog and calls requestAreaRoad with type 1. Type 1 caches roads and opens
 * SearchAreaRoadResultActivity; type 2 fills roadInfos and rows and notifies resultListener.
 * requestCrossRoad reads the road at selectedIndex, so a type 2 request must fill roadInfos first.
 * Callbacks move to the UI thread before touching fields, dialogs or activities.
 */
package com.uu.uunavi.ui.helper;

import android.content.DialogInterface;
import android.content.Intent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.ValueUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.HistoryDataResultBo;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.search.bo.AreaRoadInfo;
import com.uu.uunavi.biz.search.bo.AreaRoadReq;
import com.uu.uunavi.biz.search.bo.AreaRoadResult;
import com.uu.uunavi.biz.search.bo.CrossRoadReq;
import com.uu.uunavi.biz.search.bo.CrossRoadResult;
import com.uu.uunavi.biz.search.road.AreaRoadSearch;
import com.uu.uunavi.biz.search.road.CrossRoadSearch;
import com.uu.uunavi.ui.SearchAreaRoadActivity;
import com.uu.uunavi.ui.SearchAreaRoadResultActivity;
import com.uu.uunavi.ui.SearchCrossRoadActivity;
import com.uu.uunavi.ui.UIThreadPool;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAreaRoadHelper extends BaseHelper<SearchAreaRoadActivity> {
	/**
	 * Holds the type of the latest requestAreaRoad call. The callback reads this field rather than
	 * its own argument, so a later call changes how an earlier result is handled.
	 */
	public int searchMode;
	/**
	 * Cleared by each callback, by empty input and by cancelling the dialog. While true,
	 * startSearch returns at once.
	 */
	public boolean searching = false;
	public String firstRoadName = "";
	public HistoryDataResultBo historyData;
	public GeoPoint centerPoint;
	public int cityCode = -1;
	public List<AreaRoadInfo> roadInfos = new ArrayList<AreaRoadInfo>();
	public ArrayList<String> roadNameHistory = new ArrayList<String>();
	public int selectedIndex = 0;
	/**
	 * One row per road from a type 2 search, rebuilt on each such result.
	 */
	public List<ListRowVO> rows = new ArrayList<ListRowVO>();
	/**
	 * The last name recorded by requestAreaRoad. Repeating the same successful search does not
	 * record it again.
	 */
	String lastSavedRoad;
	IAreaRoadResultListener resultListener;

	public interface IAreaRoadResultListener {
		/**
		 * 网络获得结果
		 */
		void onResultReady();
	}

	public final void setResultListener(IAreaRoadResultListener listener) {
		this.resultListener = listener;
	}

	public SearchAreaRoadHelper(SearchAreaRoadActivity activity) {
		super(activity);
	}

	public final void startSearch(String roadName) {
		if (searching)
			return;
		searching = true;
		// The empty check below runs on the value returned by UICommonUtil.trimToEmpty.
		roadName=UICommonUtil.trimToEmpty(roadName);
		firstRoadName = roadName ;

		if ("".equals(firstRoadName)) {
			showToastResource(R.string.please_input_s);
			// The flag must be cleared here, or every later search would be blocked.
			searching = false;
			return;
		}

		showLoadingDialog();

		requestAreaRoad(1);
	}

	public final void requestAreaRoad(final int searchType) {
		final AreaRoadReq req = new AreaRoadReq();
		req.setAreaId(cityCode);
		req.setKeyword(firstRoadName);
		req.setPageIndex(1);
		// Type 2 asks for 12 roads per page and type 1 for 15. Any other type leaves the page size
		// unset here.
		if (2 == searchType) {
			req.setPageSize(12);
		} else if (1 == searchType) {
			req.setPageSize(15);
		}

		searchMode = searchType;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				AreaRoadSearch search = new AreaRoadSearch(req,
						new AreaRoadSearch.IAreaRoadSearchListener() {
							@Override
							public final void onResult(final AreaRoadReq req,
									final AreaRoadResult result, final int errcode) {
								// Result handling runs on the UI thread because it dismisses the
								// dialog, shows toasts and starts activities.
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										searching = false;
										dismissProgressDialog();
										if (req.getPageIndex() == 1
												|| errcode == 0) {
											switch (searchMode) {
											//获取路
											case 1:
												// On errcode 0 with a non-empty list, the cached
												// area roads are replaced with page 1 and the result
												// screen opens. Errcode 2 and 1 show toasts. An
												// empty list with errcode 0 shows nothing.
												if (errcode == 0) {
													if (result.getRoads() != null
															&& result.getRoads()
																	.size() > 0) {
														// 保存搜索结果
														SearchResultHelper.SaveIntersectionInfo.clearAreaRoads();
														SearchResultHelper.SaveIntersectionInfo.putAreaRoads(
																1, firstRoadName, result.getRoads());
														SearchResultHelper.SaveIntersectionInfo.areaPageIndex = 1;
														SearchResultHelper.SaveIntersectionInfo.areaTotal = 0;
														// 保存到历史记录
														if (firstRoadName != null && !firstRoadName.equals("")
																&& !firstRoadName.equals(lastSavedRoad)) {
															UserDataManager.recordHistory(512, firstRoadName);
															// 记录路名
															lastSavedRoad = firstRoadName;
														}
														Intent intent= new Intent();
														intent.putExtra("searchFirstRoadName", firstRoadName);
														intent.putExtra("cityCode",cityCode);
														// centerPoint must be set before a type 1 search,
														// since its coordinates are read here.
														intent.putExtra("lat", centerPoint.latitude);
														intent.putExtra("lon", centerPoint.longitude);

														intent
																.setClass(
																		getActivity(),
																		SearchAreaRoadResultActivity.class);
														// An existing instance of the result screen is
														// brought to the front instead of a new one being
														// stacked.
														intent
																.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
														getActivity()
																.startActivity(
																		intent);
													}

												} else if (errcode == 2) {
													showToastResource(R.string.search_no_result);

												} else if (errcode == 1) {
													showToastResource(R.string.net_error);
												}
												break;
											case 2:
												// A null result or road list leaves roadInfos and
												// rows unchanged and sends no notification.
												if(result!=null && result.getRoads()!=null){
													rows.clear();
													roadInfos= result.getRoads();
													if (roadInfos!=null && roadInfos.size()>0 ) {
														AreaRoadInfo info;
														for (int i = 0, size = roadInfos.size(); i < size; i++) {
															info = roadInfos.get(i);
															ListRowVO rowVO= new ListRowVO();
															rowVO.layoutResId = R.layout.search_area_road_result_item;
															TextRowContentVO text = new TextRowContentVO();
			                                                text.viewId = R.id.area_road_name;
			                                                text.type = 0;
			                                                text.selectable = true;
			                                                // Each row carries the typed keyword as its hint.
			                                                text.hint = firstRoadName;
			                                                text.multiline = true;
			                                                text.text = info.getName();
			                                                rowVO.items.add(text);
			                                                rows.add(rowVO);
														}
													}
													if (resultListener != null)
													{
														resultListener.onResultReady();
													}
												}
												break;

											default:
												break;
											}

										} else {
											showToastResource(R.string.search_no_result);
										}
									}
								});
							}

						});
				search.search();
			}
		});
		thread.start();
	}
	
	public final void requestCrossRoad() {
		final CrossRoadReq req = new  CrossRoadReq();
		req.setDefaultMode();
		// selectedIndex must index roadInfos. An out-of-range index throws here, on the caller's
		// thread, before any thread starts.
		req.setRoadLevel(roadInfos.get(selectedIndex).getLevel());
		req.setLocation(centerPoint);
		req.setPageIndex(1);
		req.setKeyword(roadInfos.get(selectedIndex).getName());
		req.setDefaultRadius();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CrossRoadSearch search = new CrossRoadSearch(req,
						new CrossRoadSearch.ICrossRoadSearchListener() {
							@Override
							public final void onResult(final CrossRoadReq req, final CrossRoadResult result,
									final int errcode) {
								getActivity().runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										searching = false;
										dismissProgressDialog();
										if (req.getPageIndex() == 1
												|| errcode == 0 ) {
											if (errcode == 0) {
											if (result.getRoads() != null
													&& result.getRoads().size() > 0) {
												
												// The cached cross roads are replaced with the
												// returned page. Its index is also passed on to the
												// next screen.
												SearchResultHelper.SaveIntersectionInfo
														.clearCrossRoads();
												SearchResultHelper.SaveIntersectionInfo.putCrossRoads(req.getPageIndex(), roadInfos.get(selectedIndex).getName(), result.getRoads());
												SearchResultHelper.SaveIntersectionInfo.crossPageIndex = req.getPageIndex();
												Intent intent = new Intent();
												intent.setClass(getActivity(),
														SearchCrossRoadActivity.class);
												intent.putExtra(
														"IntersectionFirstRoadName",
														roadInfos.get(selectedIndex).getName());
												intent.putExtra("lat",
														centerPoint.latitude);
												intent.putExtra("lon",
														centerPoint.longitude);
												intent.putExtra("cityCode", cityCode);
												intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
												intent.putExtra("pageIndex", req.getPageIndex());//当前页
												getActivity().startActivity(intent);
											}

										} 
										}else {
											showToastResource(R.string.search_no_result);
										}
									}
								});
							}
						});
				search.search();
			}
		});

		thread.start();

	}

	/**
	 * The dialog can be cancelled, and cancelListener then clears searching so a new search can
	 * start.
	 */
	public final void showLoadingDialog() {
		showProgressDialog(getActivity(),
				getActivity().getResources().getString(R.string.pleawse_wait), 
				getActivity().getResources().getString(R.string.data_downloading), true, cancelListener);
	}

	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			searching = false;
			searching = false;
		}
	};

	/**
	 * The history write runs on the pool thread, and blank names are skipped.
	 */
	public final void saveSearchHistory(final String name) {
		UIThreadPool.getInstance().execute(new UIThreadPool.ThreadPoolRunable() {
			@Override
			public void run() {
				if (ValueUtil.isNotBlank(name))
					UserDataManager.recordHistory(512, name);
			}
		});
	}

}

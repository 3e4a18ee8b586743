/*
 * Runs bus line keyword searches and single-line detail lookups on background threads and handles
 * each result on the activity's UI thread. searchBusLine uses the searching flag to refuse
 * overlapping searches, trims the input, shows a cancelable wait dialog and calls startLineSearch.
 * Its callback closes the dialog and clears searching. With sort type 1 it hands the result to the
 * registered listener. With sort type 2 it caches the lines, records history and opens the result
 * list screen. startDetailSearch looks up the line at selectedIndex in result and opens the detail
 * screen.
 */
package com.uu.uunavi.ui.helper;

import android.content.DialogInterface;
import android.content.Intent;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.HistoryDataResultBo;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.biz.search.bo.BusDetailReqInfo;
import com.uu.uunavi.biz.search.bo.BusDetailResult;
import com.uu.uunavi.biz.search.bo.BusLineBaseInfo;
import com.uu.uunavi.biz.search.bo.BusLineReqInfo;
import com.uu.uunavi.biz.search.bo.BusLineResult;
import com.uu.uunavi.biz.search.bus.BusDetailSearch;
import com.uu.uunavi.biz.search.bus.BusLineSearch;
import com.uu.uunavi.ui.SearchBusLineActivity;
import com.uu.uunavi.ui.SearchBusLineDetailActivity;
import com.uu.uunavi.ui.SearchBusLineResultActivity;
import com.uu.uunavi.ui.UIThreadPool;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 公交线路查询辅助类，主要用来进行公交线路查询工作以及对查询结果的处理和展示工作
 */
public class SearchBusLineHelper extends BaseHelper<SearchBusLineActivity> {
	/**
	 * Blocks a second searchBusLine while one is running; it is cleared by the search callback or
	 * by cancelling the wait dialog.
	 */
	public boolean searching;
	public String searchName;
	public int cityCode;
	/**
	 * Must be set before a sort type 2 search succeeds, because its latitude and longitude are put
	 * on the result screen intent.
	 */
	public GeoPoint location;
	public List<ListRowVO> customRows;
	public HistoryDataResultBo historyData;
	public ArrayList<String> historyRecords;
	public int selectedIndex;
	/** 搜索结果中相关基本信息 */
	public List<BusLineBaseInfo> result;
	/**
	 * The last keyword written to history by the search callback; a repeated search for the same
	 * name is not recorded again.
	 */
	public String busLine;
	
	/**
	 * Receives only successful sort type 1 results.
	 */
	IBusLineListener busLineListener;
	
	/**
	 * Passed to showProgressDialog so that backing out of the wait dialog unlocks searchBusLine
	 * even if no result arrives.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		
		@Override
		public void onCancel(DialogInterface dialog) {
			searching = false;
			searching = false;
		}
	};
	
	/**
	 * 构造方法
	 */
	public SearchBusLineHelper(SearchBusLineActivity activity) {
		super(activity);
		this.searching = false;
		this.searchName = "";
		this.cityCode = -1;
		this.customRows = new ArrayList<ListRowVO>();
		this.historyRecords = new ArrayList<String>();
		this.selectedIndex = 0;
	}
	
	/**
	 * 添加搜索历史记录
	 */
	public final void saveSearchHistory(final String searchName) {
		// Hands the history write to UIThreadPool instead of running it inline.
		UIThreadPool.getInstance().execute(new UIThreadPool.ThreadPoolRunable() {
			@Override
			public void run() {
				// history type 8: bus line searches
				UserDataManager.recordHistory(8, searchName);
			}
		});
	}
	
	/**
	 * 运行时回调函数
	 */
	/**
	 * 画面重新获得焦点时, 关闭残留的进度框
	 */
	public static void resetSearchState() {
		dismissProgressDialog();
	}

	public final void setBusLineListener(IBusLineListener busLineListener) {
		this.busLineListener = busLineListener;
	}
	
	/**
	 * 公交搜索
	 */
	public final void searchBusLine(String searchName) {
		// While a search is running, further calls are ignored without any message.
		if (!searching) {
			searching = true;
			this.searchName = UICommonUtil.trimToEmpty(searchName);
			// Input that is blank after trimming shows a toast and releases the lock before any
			// dialog appears.
			if ("".equals(this.searchName)) {
				showToastResource(R.string.busline_input_toast);
				searching = false;
				return;
			}
			showWaitDialog();
			// false selects sort type 2, the path that opens the result list screen.
			startLineSearch(false);
		}
	}
	
	/**
	 * 启动公交搜索
	 */
	public final void startLineSearch(boolean isHead) {
		// Built from the current fields. isHead true gives sort type 1 and its radius setting;
		// false gives sort type 2 and its radius setting. The callback later branches on this sort
		// type.
		final BusLineReqInfo busLineReqInfo = new BusLineReqInfo();
		busLineReqInfo.setPageIndex(cityCode);
		busLineReqInfo.setKeyword(searchName);
		busLineReqInfo.setPageSize(1);
		busLineReqInfo.setLocation(location);
		if (isHead) {
			busLineReqInfo.setSortType(1);
			busLineReqInfo.setRadius(12);
		} else {
			busLineReqInfo.setSortType(2);
			busLineReqInfo.setRadius(15);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				BusLineSearch busLineSearch = new BusLineSearch(busLineReqInfo,
						new BusLineSearch.IBusLineSearchListener() {
							@Override
							public final void onBusLineResult(
									final BusLineReqInfo busLineReqInfo, 
									final BusLineResult busLineResult,
									final int errorCode) {
								// Moves back to the UI thread because closing the dialog, showing
								// toasts and starting activities happen here.
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										SearchBusLineHelper.dismissProgressDialog();//关闭等待进度条
										searching = false;
										// The sort type stored on the request, not a field,
										// decides what happens with the result.
										switch (busLineReqInfo.getSortType()) {
										case 1:
											// Only success reaches the listener; on failure the
											// dialog is simply closed with no message.
											if (errorCode == 0) {
												if (busLineListener != null) {
													busLineListener.onBusLineResult(busLineReqInfo, busLineResult);
												} 
											} 
											break;
										case 2:
											if (errorCode == 0) {
												// A successful search with null or empty lines opens
												// nothing and shows nothing.
												if (busLineResult != null
														&& busLineResult
																.getLines() != null
														&& busLineResult
																.getLines().size() > 0) {
													// Clearing before storing page 1 makes the result
													// screen read only this search's lines.
													SearchResultHelper.SaveBusSearchResult.clearLines();
													SearchResultHelper.SaveBusSearchResult.putLines(1,searchName, busLineResult
																	.getLines());
													if (searchName != null && !"".equals(searchName)
															&& !searchName.equals(busLine)) {
														UserDataManager.recordHistory(8, searchName);
														busLine = searchName;
													}
													Intent intent = new Intent();
													intent.setClass(getActivity(), SearchBusLineResultActivity.class);
													intent.putExtra("searchBusName", searchName);
													intent.putExtra("cityCode", cityCode);
													intent.putExtra("lat", location.latitude);
													intent.putExtra("lon", location.longitude);
													intent.putExtra("searchType", busLineReqInfo.getSortType());
													getActivity().startActivity(intent);
												}
												
											} else if (errorCode == 2) {
												// A network-side code 2 here means no result; return
												// ends the handler just as break would.
												showToastResource(R.string.search_no_result);
												return;
											} else {
												showToastResource(R.string.search_err_try_again);
											}
											break;

										default:
											break;
										}
									}
								});
							}

						});
				busLineSearch.search();
			}
		}).start();
	}
	
	/**
	 * start detail search
	 */
	public final void startDetailSearch() {
		// Needs result and selectedIndex to be valid before the call, since the line id is read
		// before the thread starts.
		final BusDetailReqInfo busDetailReqInfo = new BusDetailReqInfo();
		busDetailReqInfo.setLineId(result.get(selectedIndex).getLineId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				//开始搜索
				BusDetailSearch busDetailSearch = new BusDetailSearch(busDetailReqInfo, new BusDetailSearch.IBusDetailSearchListener() {
					@Override
					public final void onBusDetailResult(
							final BusDetailReqInfo busDetailReqInfo, 
							final BusDetailResult busDetailResult,
							final int errorCode) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The dialog is closed whatever the outcome; on failure nothing
								// else happens.
								SearchBusLineHelper.dismissProgressDialog();//关闭等待进度条
								if (errorCode == 0) {
									// The detail is stored before the detail screen starts, so
									// that screen can read it from SearchResultHelper.
									SearchResultHelper.SaveBusSearchResult.setDetailResult(busDetailResult);
									if (result == null || result.size() == 0) {
										return;
									}
									// The header values on the intent come from the list entry,
									// not from the detail result.
									BusLineBaseInfo baseInfo = result.get(selectedIndex);
									Intent intent = new Intent();
									intent.setClass(getActivity(), SearchBusLineDetailActivity.class);
									intent.putExtra("startTime", baseInfo.getFirstTime());
									intent.putExtra("endTime", baseInfo.getLastTime());
									intent.putExtra("intervalTime", baseInfo.getIntervalTime());
									intent.putExtra("allStation", baseInfo.getAllStation());
									intent.putExtra("allLength", baseInfo.getAllLength());
									intent.putExtra("cardEnable", baseInfo.getCardEnable());
									intent.putExtra("priceType", baseInfo.getPriceType());
									intent.putExtra("fullPrice", baseInfo.getFullPrice());
									intent.putExtra("priceDescription", baseInfo.getPriceDescription());
									intent.putExtra("intervalTimeDescription", baseInfo.getIntervalTimeDescription());
									intent.putExtra("lineName", baseInfo.getName());
									intent.putExtra("intervalName", baseInfo.getIntervalName());
									getActivity().startActivity(intent);
								} 
							}
						});
					}
				});
				busDetailSearch.search();
			}
		}).start();
	}
	
	public interface IBusLineListener {
		public void onBusLineResult(BusLineReqInfo busLineReqInfo,
				BusLineResult busLineResult);
	}
	
	/**
	 * show wait dialog
	 */
	public final void showWaitDialog() {
		// The dialog is cancelable, and cancelling it runs onCancelListener.
		showProgressDialog(getActivity(), getActivity().getResources()
				.getString(R.string.pleawse_wait), getActivity().getResources()
				.getString(R.string.data_downloading), true, onCancelListener);
	}
}

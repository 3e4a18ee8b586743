/*
 * Fetches pages of section cross-road results (first road as keyword, second road as city) for the
 * result list screen. requestPage shows a cancellable progress dialog, runs CrossRoadSearch on a
 * new thread and handles the answer on the UI thread. A non-empty page is stored with
 * SaveIntersectionInfo.putCrossRoadResults under its page number and firstRoadName. Its roads are
 * then turned into list rows, and the listener gets onRowsChanged followed by onResultsReady. The
 * searching flag drops requests while one is running.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.CrossRoadInfo;
import com.uu.uunavi.biz.search.bo.CrossRoadReq;
import com.uu.uunavi.biz.search.bo.CrossRoadResult;
import com.uu.uunavi.biz.search.road.CrossRoadSearch;
import com.uu.uunavi.ui.SearchCrossRoadResultActivity;
import com.uu.uunavi.ui.helper.SearchResultHelper.SaveIntersectionInfo;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCrossRoadResultHelper extends
		BaseHelper<SearchCrossRoadResultActivity> {

	/**
	 * onRowsChanged fires only when a non-empty page has replaced rows. onResultsReady fires at
	 * the end of each handled result, with null when the result itself is null.
	 */
	public interface ICrossRoadResultListListener {
		/**
		 * 数据变化
		 */
		void onRowsChanged();

		void onResultsReady(List<CrossRoadInfo> rows);
	}

	public boolean searching;

	public String firstRoadName;
	public GeoPoint location = new GeoPoint(0, 0);
	public String sectionRoadName;
	public List<ListRowVO> rows = new ArrayList<ListRowVO>();
	/**
	 * Starts at -1 and becomes 1 once a non-empty page arrives.
	 */
	public int pageState = -1;
	/**
	 * Page shown by rows; changes only on a non-empty result.
	 */
	public int pageNumber = 1;
	/**
	 * Set to pageNumber when the end is reached or a result is empty or fails.
	 */
	public int lastPageLoaded = 0;
	public int cityCode;
	public boolean endReached;
	ICrossRoadResultListListener resultListener;

	public SearchCrossRoadResultHelper(SearchCrossRoadResultActivity activity) {
		super(activity);
	}

	public final void setResultListener(ICrossRoadResultListListener listener) {
		this.resultListener = listener;
	}

	/**
	 * 下载数据等待对话框取消监听器
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			searching = false;
		}
	};

	/**
	 * 创建交叉路列表
	 * 
	 * @param roadInfos
	 *            交叉路信息
	 */
	public final List<ListRowVO> buildRows(List<CrossRoadInfo> roadInfos) {
		if (roadInfos != null) {
			int count = roadInfos.size();
			rows.clear();
			for (int i = 0; i < count; i++) {
				CrossRoadInfo info = roadInfos.get(i);

				ListRowVO row = new ListRowVO();
				row.layoutResId = R.layout.search_cross_road_result_item;
				// 设置交叉路名称布局数据
				TextRowContentVO road = new TextRowContentVO();
				road.viewId = R.id.cross_road_name;
				road.type = 0;
				// Unlike the rows on the search screen, the name item here is selectable and
				// carries sectionRoadName as its hint.
				road.selectable = true;
				road.hint = sectionRoadName;
				road.multiline = true;
				road.text = info.getRoadName();
				row.items.add(road);
				// 设置交叉路描述布局数据
				TextRowContentVO descInfo = new TextRowContentVO();
				descInfo.viewId = R.id.cross_road_describe;
				descInfo.type = 0;
				String desc = String.format(
						getActivity().getResources().getString(
								R.string.cross_road_desc_str),
						info.getCrossName());
				descInfo.text = desc;
				row.items.add(descInfo);
				// 设置距离布局数据
				TextRowContentVO distanceInfo = new TextRowContentVO();
				distanceInfo.viewId = R.id.cross_road_distance;
				distanceInfo.type = 0;
				distanceInfo.text = DistanceUtil.formatDistance(info
						.getLength());
				row.items.add(distanceInfo);

				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * 请求指定页码的数据
	 * 
	 * @param pageNum
	 *            页码
	 */
	public final void requestPage(final int pageNum) {
		// A page request made while another is running is dropped, not queued.
		if (!searching) {
			searching = true;

			// 显示进度对话框
			showProgressDialog(getActivity(), getActivity().getResources()
					.getString(R.string.pleawse_wait),
					getActivity().getResources().getString(
							R.string.data_downloading), true, cancelListener);

			final CrossRoadReq req = new CrossRoadReq();
			req.setDefaultMode();
			req.setPageSize(cityCode);
			req.setKeyword(firstRoadName);
			// sectionRoadName is always passed as the city, so every request here is a section
			// search.
			req.setCity(sectionRoadName);
			req.setPageIndex(pageNum);
			req.setLocation(location);
			req.setDefaultRadius();

			// 启动交叉路搜索
			new Thread(new Runnable() {
				@Override
				public void run() {
					new CrossRoadSearch(req,
							new CrossRoadSearch.ICrossRoadSearchListener() {
								@Override
								public void onResult(final CrossRoadReq req,
										final CrossRoadResult result,
										final int resultCode) {
									Activity activity = getActivity();
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											searching = false;
											dismissProgressDialog();

											// A failure past page 1 shows a toast. Any code other
											// than 2 marks the end and returns without notifying
											// the listener. Code 2 falls through to the else
											// branch, which clears endReached and still calls
											// onResultsReady.
											if (resultCode != 0
													&& req.getPageIndex() != 1) {
												showToastResource(R.string.search_no_result);
												if (resultCode != 2) {
													endReached = true;
													return;
												}
											}

											if (resultCode == 0) {
												if (result != null
														&& null != result
																.getRoads()
														&& result.getRoads()
																.size() > 0) {
													pageNumber = req
															.getPageIndex();
													pageState = 1;
													// Fewer than 15 roads marks the last page; for
													// example, 7 roads on page 3 sets endReached and
													// lastPageLoaded to 3.
													boolean endReachedTmp = (result
															.getRoads().size() < 15 ? true
															: false);
													if (endReachedTmp) {
														endReached = true;
														lastPageLoaded = pageNumber;
													} else {
														endReached = false;
													}

													SaveIntersectionInfo
															.putCrossRoadResults(
																	pageNumber,
																	firstRoadName,
																	result.getRoads());

													// The roads are copied into a new list before
													// buildRows refills the reused rows list.
													List<CrossRoadInfo> roadInfos = new ArrayList<CrossRoadInfo>();
													roadInfos.addAll(result
															.getRoads());
													rows = buildRows(roadInfos);

													if (resultListener != null) {
														resultListener
																.onRowsChanged();
													}
												} else {
													// An empty page leaves rows and pageNumber
													// unchanged, so lastPageLoaded records the last
													// non-empty page.
													endReached = false;
													lastPageLoaded = pageNumber;
												}
											} else {
												endReached = false;
												lastPageLoaded = pageNumber;
											}
											if (resultListener != null) {
												resultListener
														.onResultsReady(result != null ? result
																.getRoads() : null);
											}
										}
									});
								}
							}).search();
				}
			}).start();
		}
	}
}

/*
 * Runs a cross-road search from the search screen and either lists the results or opens the result
 * screen. startSearch trims the second road name, shows a cancellable progress dialog and asks for
 * page 1. requestPage runs CrossRoadSearch on a new thread and handles the answer on the UI
 * thread. A request whose city field holds the second road name is a section search: its roads
 * replace the section cache in SaveIntersectionInfo and SearchCrossRoadResultActivity is opened.
 * Any other request caches its page by number and rebuilds the list rows. The searching flag
 * blocks a second startSearch until a result arrives, the input is empty or the dialog is
 * cancelled.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseIntArray;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.CrossRoadInfo;
import com.uu.uunavi.biz.search.bo.CrossRoadReq;
import com.uu.uunavi.biz.search.bo.CrossRoadResult;
import com.uu.uunavi.biz.search.road.CrossRoadSearch;
import com.uu.uunavi.ui.SearchCrossRoadActivity;
import com.uu.uunavi.ui.SearchCrossRoadResultActivity;
import com.uu.uunavi.ui.helper.SearchResultHelper.SaveIntersectionInfo;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.util.DistanceUtil;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 交叉路搜索页
 */
public class SearchCrossRoadHelper extends BaseHelper<SearchCrossRoadActivity> {

	/**
	 * Both callbacks run on the UI thread. onResultsReady fires after each code-0 result that is
	 * not a section search with roads, even an empty one. onPageUpdated fires after the rows for a
	 * page are rebuilt.
	 */
	public interface ICrossRoadListListener {
		/**
		 * 搜索结果就绪
		 */
		void onResultsReady(List<CrossRoadInfo> rows);

		/**
		 * 切页
		 */
		void onPageUpdated(List<CrossRoadInfo> rows);
	}

	/**
	 * Passed to CrossRoadReq.setPageSize and forwarded as the "cityCode" extra.
	 */
	public int cityCode;
	/**
	 * Set when a page returns fewer than 15 roads, or when a later page fails with code 2.
	 */
	public boolean endReached;

	/**
	 * Set by startSearch and cleared on empty input, when a result is handled, or when the
	 * progress dialog is cancelled.
	 */
	public boolean searching;
	/**
	 * Keyword of every request and key of the cached pages in SaveIntersectionInfo.
	 */
	public String firstRoadName;
	public int pageIndex;

	/**
	 * Page of the last non-empty plain result, used as its cache key.
	 */
	public int pageNumber = 1;
	/**
	 * Trimmed second road name from startSearch; it is copied into the request's city field for
	 * section searches.
	 */
	public String sectionRoadName;
	ICrossRoadListListener listListener;

	/**
	 * Search centre; stays (0,0) unless the caller sets it before searching.
	 */
	public GeoPoint location = new GeoPoint(0, 0);
	/**
	 * Reused list: buildRows clears and refills this same object.
	 */
	public List<ListRowVO> rows = new ArrayList<ListRowVO>();
	public List<ListRowVO> cachedRows = new ArrayList<ListRowVO>();
	public int lastPageLoaded;

	public SearchCrossRoadHelper(SearchCrossRoadActivity activity) {
		super(activity);
	}

	public final void setListListener(ICrossRoadListListener listener) {
		this.listListener = listener;
	}

	public SparseIntArray pageNumbers = new SparseIntArray();

	/**
	 * 下载数据等待对话框取消监听器
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Only the flag is cleared, so a new search is accepted at once; the thread already
			// started keeps running and its result is still handled.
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
		// With null input the current rows are returned untouched.
		if (roadInfos != null) {
			rows.clear();
			for (int i = 0, count = roadInfos.size(); i < count; i++) {
				CrossRoadInfo info = roadInfos.get(i);

				ListRowVO row = new ListRowVO();
				// Each row holds three text items in this order: road name, description, distance.
				row.layoutResId = R.layout.search_cross_road_result_item;
				// 设置交叉路名称布局数据
				TextRowContentVO road = new TextRowContentVO();
				road.viewId = R.id.cross_road_name;
				road.type = 0;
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
	 * 开始搜索
	 */
	public final void startSearch(String inputRoad) {
		// A call made while a search is running is ignored.
		if (!searching) {
			searching = true;
			sectionRoadName = UICommonUtil.trimToEmpty(inputRoad);
			// Blank input shows a toast and resets searching so the user can retry; no request is
			// sent.
			if ("".equals(sectionRoadName)) {
				// 输入信息不完整
				showToastResource(R.string.please_input_s);
				searching = false;
				return;
			}
			// 显示进度对话框
			showProgressDialog(getActivity(), getActivity().getResources()
					.getString(R.string.pleawse_wait),
					getActivity().getResources().getString(
							R.string.data_downloading), true, cancelListener);
			// Always true here, so startSearch always sends a page-1 section search.
			requestPage(1, true);
		}
	}

	/**
	 * 请求指定页码的数据
	 * 
	 * @param pageNum
	 *            页码
	 * @param forIntersectionOrSchool
	 *            true为按第二条道路名搜索交叉路口
	 */
	public final void requestPage(final int pageNum,
			final boolean forIntersectionOrSchool) {
		// 生成交叉路搜索请求条件对象
		final CrossRoadReq req = new CrossRoadReq();
		req.setDefaultMode();
		req.setPageSize(cityCode);
		// 是否为区间内交叉路搜索
		if (forIntersectionOrSchool) {
			// The result handler later checks req.getCity() to choose how to handle the answer, so
			// the city field is set only for section searches.
			req.setCity(sectionRoadName);
		}
		req.setLocation(location);
		req.setKeyword(firstRoadName);
		req.setPageIndex(pageNum);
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
								// The search callback may arrive off the main thread. All field
								// and UI updates are posted to the UI thread.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										searching = false;
										dismissProgressDialog();

										// A failure past page 1 shows a toast. Code 2 marks the
										// end and stops. Other codes fall through to the final
										// else branch, which records lastPageLoaded.
										if (resultCode != 0
												&& req.getPageIndex() != 1) {
											showToastResource(R.string.search_no_result);
											if (resultCode == 2) {
												endReached = true;
												return;
											}
										}

										if (resultCode == 0) {
											// 是否为区间内交叉路搜索
											boolean forIntersectionOrSchool = (req
													.getCity() != null
													&& !"".equals(req.getCity()) ? true
													: false);
											if (result != null
													&& result.getRoads() != null
													&& result.getRoads().size() > 0) {
												// 区间内交叉路搜索结果缓存到对象中
												if (forIntersectionOrSchool) {
													// A section search always replaces the whole section
													// cache and stores its roads as page 1.
													SaveIntersectionInfo
															.clearCrossRoadResults();
													SaveIntersectionInfo
															.putCrossRoadResults(
																	1,
																	firstRoadName,
																	result.getRoads());
												}
												// 否则缓存当前页结果
												else {
													// The page number comes from the request, so it only
													// changes when a non-empty page arrives.
													// crossPageIndex records it for other screens.
													pageNumber = req.getPageIndex();
													pageIndex = 0;
													SaveIntersectionInfo
															.putCrossRoads(
																	pageNumber,
																	firstRoadName,
																	result.getRoads());
													SaveIntersectionInfo.crossPageIndex = pageNumber;

													// Fewer than 15 roads marks the last page. For
													// example, 9 roads on page 2 sets endReached and
													// lastPageLoaded to 2, while 15 roads leaves
													// endReached false.
													boolean endReachedTmp = (result
															.getRoads().size() < 15 ? true
															: false);
													if (endReachedTmp) {
														lastPageLoaded = pageNumber;
														endReached = true;
													} else {
														endReached = false;
													}

												}
												showResults(result.getRoads(),
														forIntersectionOrSchool);
											}
											// 没有搜索结果
											else {
												// pageNumber still holds the last non-empty page
												// here, not the page that came back empty.
												lastPageLoaded = pageNumber;
												// With no rows the listener is still told, so the
												// list leaves its loading state; a null result is
												// passed on as null rows.
												forIntersectionOrSchool = false;
											}
											// A section search that found roads skips this call,
											// because showResults has already opened the result
											// screen.
											if (listListener != null
													&& !forIntersectionOrSchool) {
												listListener.onResultsReady(result != null ? result
														.getRoads() : null);
											}
										} else {
											// 显示提示信息(无搜索结果)
											showToastResource(R.string.search_no_result);
											lastPageLoaded = pageNumber;
										}
									}
								});
							}
						}).search();
			}
		}).start();
	}

	/**
	 * 显示交叉路搜索结果
	 * 
	 * @param roadInfos
	 *            交叉路信息
	 * @param forIntersectionOrSchool
	 *            true为跳转到结果页，false为刷新当前列表
	 */
	public final void showResults(List<CrossRoadInfo> roadInfos,
			boolean forIntersectionOrSchool) {
		// 区间内交叉路搜索
		if (forIntersectionOrSchool) {
			// 跳转到SearchCrossRoadResultActivity界面，获取交叉路搜索结果并显示
			Intent intent = new Intent();
			// The extras carry the whole query so the result screen can repeat it starting from
			// page 1.
			intent.putExtra("IntersectionFirstRoadName", firstRoadName);
			intent.putExtra("IntersectionSectionRoadName",
					sectionRoadName);
			intent.putExtra("lat", location.latitude);
			intent.putExtra("lon", location.longitude);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("pageIndex", 1);
			intent.setClass(getActivity(),
					com.uu.uunavi.ui.SearchCrossRoadResultActivity.class);
			getActivity().startActivity(intent);
		}
		// 交叉路搜索，区域内
		else {
			// The listener gets the raw road list; the rebuilt rows stay in the rows field.
			rows = (List<ListRowVO>) buildRows(roadInfos);
			if (listListener != null) {
				listListener.onPageUpdated(roadInfos);
			}
		}
	}
}

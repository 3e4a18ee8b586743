/*
 * Shows one page of intersection search results in a draggable list, taking the two road names,
 * location and city code from the launching intent and the page's rows from the
 * SaveIntersectionInfo cache. Pulling up or down moves one page forward or back. A page already
 * cached is shown directly through showPage; otherwise helper.requestPage is called and its
 * outcome comes back through helperListener. Tapping a row or the map button opens
 * SearchCrossRoadResultMapActivity with the same search parameters plus the page number and end
 * flag. On return, onResume reads crossResultPageIndex and crossResultTotal, written by the map
 * screen, to restore the page and the selected row.
 */
package com.uu.uunavi.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.CrossRoadInfo;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchCrossRoadResultHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper.SaveIntersectionInfo;
import com.uu.uunavi.ui.widget.DragListView;
import com.uu.uunavi.ui.widget.DragListView.IDragListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 十字路口列表活动
 */
public class SearchCrossRoadResultActivity extends BaseActivity implements
		IDragListViewListener {

	/** 十字路口列表助理 */
	private SearchCrossRoadResultHelper helper;

	/** 结果列表 */
	public List<CrossRoadInfo> results = new ArrayList<CrossRoadInfo>();

	/** 结果列表适配器 */
	private SimpleModeAdapter resultAdapter;

	/** 列表 */
	private DragListView resultListView;

	/** 标题栏 */
	private TextView titleView;

	/** 返回按钮 */
	private ImageButton backButton;
	/** 地图模式按钮 */
	private ImageButton mapButton;

	/** 返回按钮监听器 */
	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/** 地图模式按钮监听器 */
	private OnClickListener mapClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The current page is stored back in the cache under helper.pageNumber and the first
			// road name, the same key the map screen reads when isFromResult is true.
			if (results != null && results.size() > 0) {

				SaveIntersectionInfo.putCrossRoadResults(helper.pageNumber,
						helper.firstRoadName, results);
				Intent intent = new Intent();
				intent.setClass(SearchCrossRoadResultActivity.this,
						SearchCrossRoadResultMapActivity.class);
				intent.putExtra("areaCode", helper.cityCode);
				intent.putExtra("firstRoadName", helper.firstRoadName);
				intent.putExtra("secondRoadName", helper.sectionRoadName);
				intent.putExtra("titleName", titleView.getText().toString());
				intent.putExtra("lat", helper.location.latitude);
				intent.putExtra("lon", helper.location.longitude);
				intent.putExtra("isShowMap", true);
				intent.putExtra("isFromResult", true);
				intent.putExtra("pageIndex", helper.pageNumber);
				intent.putExtra("endPage", helper.endReached);
				startActivity(intent);
			}
		}
	};

	/** 列表项单击监听器 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 列表项单击时响应此处
			if (!helper.searching) {
				helper.searching = true;
				// List positions run one ahead of results indices, so row 1 maps to
				// results.get(0). The same zero-based index is sent as "position".
				CrossRoadInfo resInfo = results.get(position - 1);

				if (resInfo != null) {
					Intent intent = new Intent();
					intent.setClass(SearchCrossRoadResultActivity.this,
							SearchCrossRoadResultMapActivity.class);
					intent.putExtra("areaCode", helper.cityCode);
					intent.putExtra("firstRoadName", helper.firstRoadName);
					intent.putExtra("secondRoadName", helper.sectionRoadName);
					intent.putExtra("lat", helper.location.latitude);
					intent.putExtra("lon", helper.location.longitude);
					intent.putExtra("position", position - 1);
					intent.putExtra("titleName", titleView.getText().toString());
					intent.putExtra("isFromResult", true);
					intent.putExtra("pageIndex", helper.pageNumber);
					intent.putExtra("endPage", helper.endReached);
					startActivity(intent);
				}
			}
		}
	};

	/** 十字路口列表更新状态助理监听器 */
	private SearchCrossRoadResultHelper.ICrossRoadResultListListener helperListener = new SearchCrossRoadResultHelper.ICrossRoadResultListListener() {
		@Override
		public final void onRowsChanged() {
			// The adapter is rebuilt from helper.rows, then pageState is selected. It steps back
			// one row when it lies past the end: pageState 15 with 15 results selects row 14.
			updateAdapter(true, false);
			if (results.size() > helper.pageState) {
				resultListView.setSelection(helper.pageState);
			} else {
				helper.pageState -= 1;
				resultListView.setSelection(helper.pageState);
			}
			// DragListView takes a zero-based page number clamped at 0, so page 1 gives 0 and page
			// 0 also gives 0.
			resultListView
					.setPageNumber(helper.pageNumber - 1 >= 0 ? helper.pageNumber - 1
							: 0);
			resultListView.stopLoadMore();
			resultListView.stopRefresh();
		}

		@Override
		public final void onResultsReady(List<CrossRoadInfo> results) {
			// Results delivered by the helper after a requested page go through setResults, which
			// recomputes the pull flags.
			setResults(results);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(R.layout.common_search_result_simple_layout);

		helper = new SearchCrossRoadResultHelper(this);
		Intent intent = getIntent();
		// Missing road names become "" so the cache key and the title format always get a non-null
		// string.
		helper.firstRoadName = intent.getStringExtra("IntersectionFirstRoadName");
		helper.firstRoadName = helper.firstRoadName == null ? "" : helper.firstRoadName;
		helper.sectionRoadName = intent.getStringExtra("IntersectionSectionRoadName");
		helper.sectionRoadName = helper.sectionRoadName == null ? "" : helper.sectionRoadName;
		// The coordinates are int extras defaulting to 0; the city code defaults to -1 when
		// absent.
		int lat = intent.getIntExtra("lat", 0);
		int lon = intent.getIntExtra("lon", 0);
		helper.location = new GeoPoint(lat, lon);
		helper.cityCode = intent.getIntExtra("cityCode", -1);

		// 最多页数
		helper.lastPageLoaded = 20;

		List<CrossRoadInfo> resInfoList = SaveIntersectionInfo
				.getCrossRoadResults(helper.pageNumber, helper.firstRoadName);
		// With no cached rows for the current page, the screen shows a toast and closes before any
		// view is wired. The return stops the rest of onCreate from running.
		if (resInfoList == null || resInfoList.size() == 0) {
			helper.showToastResource(R.string.search_err_try_again);
			finish();
			return;
		}
		results.addAll(resInfoList);
		// 标题栏控件
		titleView = (TextView) findViewById(R.id.common_title_name);
		String titleTemp = null;
		titleTemp = SearchCrossRoadResultActivity.this.getResources()
				.getString(R.string.search_cross_road_result_title_str);
		// 设置标题
		String titleStr = String.format(titleTemp, helper.sectionRoadName,
				helper.firstRoadName);
		titleView.setText(titleStr);

		backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(backClickListener);

		// 地图模式按钮
		mapButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		mapButton.setOnClickListener(mapClickListener);
		mapButton.setImageResource(R.drawable.title_map_normal);
		mapButton.setVisibility(View.VISIBLE);

		// 列表控件
		resultListView = (DragListView) findViewById(R.id.search_result_draglist);
		resultListView.setOnItemClickListener(itemClickListener);
		resultListView.setDrawingCacheEnabled(false);
		resultListView.setScrollingCacheEnabled(false);
		// This activity receives onRefresh and onLoadMore. Pull-down starts off because the first
		// page has no previous one.
		resultListView.setListViewListener(this);
		resultListView.setPullDownEnabled(false);
		resultListView.setPullUpEnabled(true);

		// The helper listener is registered last, after resultListView exists, because its
		// callbacks drive the list view.
		helper.setResultListener(helperListener);
	}

	/** 更新列表视图 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void updateAdapter(boolean reset, boolean restoreState) {
		// Four cases. With no adapter yet, or with reset, a new adapter is built over helper.rows.
		// With restoreState, the data is refreshed and the view jumps to pageState. Otherwise the
		// data is refreshed while the scroll position is kept.
		if (resultAdapter == null) {
			resultAdapter = new SimpleModeAdapter(this, helper.rows);

			resultListView.setAdapter(resultAdapter);
		} else if (reset) {
			resultAdapter = new SimpleModeAdapter(this, helper.rows);

			resultListView.setAdapter(resultAdapter);
		} else if (restoreState) {
			resultAdapter.notifyDataSetChanged();
			resultListView.setSelection(helper.pageState);
		} else if (resultListView.getChildCount() > 0) {
			// The first visible position and its pixel offset are recorded so the list stays at
			// the same spot after the data changes. This step is skipped when no child views
			// exist.
			int firstPos = resultListView.getFirstVisiblePosition();
			int firstTop = resultListView.getChildAt(0).getTop();
			resultAdapter.notifyDataSetChanged();
			resultListView.setSelectionFromTop(firstPos, firstTop);
		}
	}

	/** 设置结果列表 */
	private void setResults(List<CrossRoadInfo> results) {
		// This replaces the list reference with the caller's list instead of copying it; a null
		// list, from a failed search, keeps the current one.
		if (results != null) this.results = results;

		// 15 rows counts as a full page. A full page below the page cap may have a successor, so
		// pull-up stays on, while a short page such as 9 rows disables it. Pull-down is on only
		// after page 1.
		if (this.results.size() == 15
				&& helper.pageNumber < helper.lastPageLoaded) {
			resultListView.setPullUpEnabled(true);
		} else {
			resultListView.setPullUpEnabled(false);
		}
		if (helper.pageNumber > 1) {
			resultListView.setPullDownEnabled(true);
		} else {
			resultListView.setPullDownEnabled(false);
		}
		resultListView.stopLoadMore();
		resultListView.stopRefresh();
	}

	/** 显示指定页 */
	private void showPage(List<CrossRoadInfo> results, boolean resetResults) {
		// Selection resets to the top. The given page is copied into the existing results list,
		// and rows are rebuilt before updateAdapter because the adapter reads helper.rows.
		helper.pageState = 0;
		this.results.clear();
		this.results.addAll(results);
		helper.rows = helper.buildRows(this.results);

		updateAdapter(resetResults, false);
		// This uses the same end-of-list step-back as onRowsChanged.
		if (this.results.size() > helper.pageState) {
			resultListView.setSelection(helper.pageState);
		} else {
			helper.pageState -= 1;
			resultListView.setSelection(helper.pageState);
		}
		resultListView
				.setPageNumber(helper.pageNumber - 1 >= 0 ? helper.pageNumber - 1
						: 0);
		resultListView.stopLoadMore();
		resultListView.stopRefresh();
		// Runs last. It recomputes the pull flags for the new page and makes this.results refer to
		// the passed list.
		setResults(results);
	}

	/** 恢复 */
	@Override
	protected void onResume() {
		super.onResume();
		List<CrossRoadInfo> resInfoList = null;

		// The map screen writes its page into crossResultPageIndex on exit. When that page differs
		// from this one, its cached rows are loaded and the page number is adopted.
		if (SaveIntersectionInfo.crossResultPageIndex != helper.pageNumber) {
			resInfoList = SaveIntersectionInfo.getCrossRoadResults(
					SaveIntersectionInfo.crossResultPageIndex,
					helper.firstRoadName);
			helper.pageNumber = SaveIntersectionInfo.crossResultPageIndex;
		}

		if (helper.pageState != SaveIntersectionInfo.crossResultTotal) {
			// crossResultTotal holds the row selected on the map. As pageState, it is the row
			// updateAdapter(false, true) scrolls to.
			helper.pageState = SaveIntersectionInfo.crossResultTotal;
		}

		// A cache miss keeps the current results.
		if (resInfoList != null && resInfoList.size() > 0) {
			results = resInfoList;
		}
		// Row taps, blocked since the last click, are re-enabled.
		helper.searching = false;
		helper.buildRows(results);

		updateAdapter(false, true);
		// This is the same pull-up and pull-down rule as in setResults.
		if (results.size() == 15 && helper.pageNumber < helper.lastPageLoaded) {
			resultListView.setPullUpEnabled(true);
		} else {
			resultListView.setPullUpEnabled(false);
		}

		if (helper.pageNumber > 1) {
			resultListView.setPullDownEnabled(true);
		} else {
			resultListView.setPullDownEnabled(false);
		}
	}

	/** 刷新监听事件 */
	@Override
	public final void onRefresh() {
		try {
			// Goes back one page, or does nothing on page 1. A cached previous page is shown
			// directly; otherwise the helper is asked to fetch it.
			if (helper.pageNumber > 1) {
				List<CrossRoadInfo> resInfoList = SaveIntersectionInfo
						.getCrossRoadResults(helper.pageNumber - 1,
								helper.firstRoadName);
				if (resInfoList == null || resInfoList.size() == 0) {
					helper.requestPage(helper.pageNumber - 1);
				} else {
					helper.pageNumber -= 1;
					if (helper.pageNumber < helper.lastPageLoaded) {
						// Moving back to a page below the cap clears the end flag.
						helper.endReached = false;
					}
					showPage(resInfoList, false);
				}
			}
		} catch (Exception err) {
			// Any failure resets the searching flag and stops both indicators, so the list does
			// not stay in a loading state.
			helper.searching = false;
			err.printStackTrace();
			resultListView.stopLoadMore();
			resultListView.stopRefresh();
		}
	}

	/** 加载更多 */
	@Override
	public final void onLoadMore() {
		try {
			// Mirrors onRefresh for the next page, up to lastPageLoaded.
			if (helper.pageNumber < helper.lastPageLoaded) {
				List<CrossRoadInfo> resInfoList = SaveIntersectionInfo
						.getCrossRoadResults(helper.pageNumber + 1,
								helper.firstRoadName);
				if (resInfoList == null || resInfoList.size() == 0) {
					helper.requestPage(helper.pageNumber + 1);
				} else {
					helper.pageNumber += 1;
					// The end is reached at the page cap or on a short page. For example, 7 rows
					// on page 3 marks page 3 as the last.
					if (helper.pageNumber == helper.lastPageLoaded
							|| resInfoList.size() < 15) {
						helper.endReached = true;
					}
					// true forces a fresh adapter, whereas onRefresh passes false.
					showPage(resInfoList, true);
				}
			}
		} catch (Exception err) {
			helper.searching = false;
			err.printStackTrace();
			resultListView.stopLoadMore();
			resultListView.stopRefresh();
		}
	}
}

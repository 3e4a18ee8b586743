/*
 * Lists the bus lines that match a searched name, one page at a time. onCreate reads the search
 * parameters from the Intent and takes the current page from the cache in
 * SearchResultHelper.SaveBusSearchResult; an empty page ends with a toast. Otherwise initViews
 * sets up a DragListView that pulls up for the next page and down for the previous one. onLoadMore
 * and onRefresh show a cached page directly through showBusLines, or otherwise ask the helper to
 * load it; helperListener, registered with the helper, then redraws the list and the pull state.
 * Pull-up is enabled only while a page holds 15 lines and currentPage is below loadedPage.
 */
package com.uu.uunavi.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.BusLineBaseInfo;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchBusLineResultHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.widget.DragListView;

import java.util.List;

public class SearchBusLineResultActivity extends BaseActivity implements
		DragListView.IDragListViewListener {
	private TextView titleText;
	private ImageButton rightButton;
	private ImageButton backButton;
	private DragListView resultList;
	private SearchBusLineResultHelper helper;
	private SimpleModeAdapter resultAdapter;
	/**
	 * Callback registered with the helper: onSearchFinished only updates the pull state, while
	 * onLinesUpdated also rebuilds the adapter and restores the earlier row.
	 */
	private SearchBusLineResultHelper.IBusLineResultListener helperListener = new SearchBusLineResultHelper.IBusLineResultListener() {
		@Override
		public final void onSearchFinished() {
			updateLoadState();
		}

		@Override
		public final void onLinesUpdated() {
			refreshAdapter(true, false);
			// If the saved index is past the end, for example index 15 in a 15-line list, it steps
			// back once to 14; it never steps back further.
			if (helper.lines.size() > helper.selectedIndex) {
				resultList.setSelection(helper.selectedIndex);//回到查询之前的位置
			} else {
				helper.selectedIndex--;
				resultList.setSelection(helper.selectedIndex);
			}
			// The list takes a zero-based page number, so page 1 becomes 0, and the value is
			// clamped at 0.
			resultList.setPageNumber(helper.currentPage - 1 >= 0 ? helper.currentPage - 1
					: 0);
			resultList.stopLoadMore();
			resultList.stopRefresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search_result_simple_layout);
		helper = new SearchBusLineResultHelper(this);

		Intent intent = getIntent();
		helper.searchBusName = intent.getStringExtra("searchBusName");
		helper.cityCode = intent.getIntExtra("cityCode", 0);
		helper.searchType = intent.getIntExtra("searchType", 0);
		int lon = intent.getIntExtra("lon", 0);
		int lat = intent.getIntExtra("lat", 0);
		// GeoPoint is built latitude first; both extras default to 0.
		helper.centerPoint = new GeoPoint(lat, lon);
		// loadedPage caps how far onLoadMore may page; here it is 20.
		helper.loadedPage = 20;

		List<BusLineBaseInfo> lines = SearchResultHelper.SaveBusSearchResult
				.getLines(helper.currentPage, helper.searchBusName);

		if (lines == null || lines.size() == 0) {
			helper.showToastResource(R.string.search_err_try_again);
			finish();
		} else {
			helper.lines.addAll(lines);
			initViews();
			// The listener is registered only after the list views exist, because its callbacks
			// use resultList.
			helper.setResultListener(helperListener);
		}
	}
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.common_title_name);
		String result = String.format(getResources().getString(
				R.string.search_name_keyword), helper.searchBusName);
		titleText.setText(result);

		backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(backClickListener);

		rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.title_home);
		rightButton.setOnClickListener(rightClickListener);

		resultList = (DragListView) findViewById(R.id.search_result_draglist);
		resultList.setOnItemClickListener(itemClickListener);
		resultList.setDrawingCacheEnabled(false);
		resultList.setScrollingCacheEnabled(false);
		resultList.setListViewListener(this);
		// Only pull-up is set at first; onResume recalculates both directions.
		resultList.setPullDownEnabled(false);
		resultList.setPullUpEnabled(true);
	}

	/**
	 * 返回按钮监听
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 右上角按钮点击监听
	 */
	private View.OnClickListener rightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The click only passes these search screens, this one included, to
			// addExemptActivities; nothing else happens here.
			addExemptActivities(SearchBusLineResultActivity.class,
					SearchBusLineActivity.class, DetailActivity.class,
					SearchAroundResultMapActivity.class,
					SearchAroundResultActivity.class,
					SearchAroundActivity.class,
					SearchAreaResultMapActivity.class,
					SearchAreaResultActivity.class,
					SearchMainActivity.class);
		}
	};

	/**
	 * 列表项点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the rows of the page currently shown.
			helper.loadLineDetail(position);
		}
	};

	@TargetApi(21)
	private void refreshAdapter(boolean forceRenew, boolean needSelectCurrent) {
		// Rows are rebuilt on every call. A new adapter, which resets scrolling, is made when none
		// exists or when forced; needSelectCurrent keeps the adapter and jumps to selectedIndex;
		// otherwise the first visible row and its pixel offset are restored after the notify, so
		// the list does not jump, and with no visible children nothing is notified at all.
		helper.buildRows();
		if (resultAdapter == null) {
			resultAdapter = new SimpleModeAdapter(this, helper.rows);
			resultList.setAdapter(resultAdapter);
		} else if (forceRenew) {
			resultAdapter = new SimpleModeAdapter(this, helper.rows);
			resultList.setAdapter(resultAdapter);
		} else if (needSelectCurrent) {
			resultAdapter.notifyDataSetChanged();
			resultList.setSelection(helper.selectedIndex);
		} else {
			if (resultList.getChildCount() > 0) {
				int position = resultList.getFirstVisiblePosition();
				int top = resultList.getChildAt(0).getTop();
				resultAdapter.notifyDataSetChanged();
				resultList.setSelectionFromTop(position, top);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing loading lets new page requests start after the user returns to this screen.
		helper.loading = false;
		refreshAdapter(false, true);
		// A page with exactly 15 lines is taken as full, suggesting a further page; a shorter page
		// ends paging forward.
		if (helper.lines.size() == 15 && helper.currentPage < helper.loadedPage) {
			resultList.setPullUpEnabled(true);
		} else {
			resultList.setPullUpEnabled(false);
		}
		if (helper.currentPage > 1) {
			resultList.setPullDownEnabled(true);
		} else {
			resultList.setPullDownEnabled(false);
		}
	}

	private void updateLoadState() {
		if (helper.lines.size() == 15
				&& helper.currentPage < helper.loadedPage) {//加载更多方式
			resultList.setPullUpEnabled(true);
		} else {
			resultList.setPullUpEnabled(false);
		}
		if (helper.currentPage > 1) {
			resultList.setPullDownEnabled(true);
		} else {
			resultList.setPullDownEnabled(false);
		}
		// Both indicators are stopped, whichever pull started the search.
		resultList.stopLoadMore();
		resultList.stopRefresh();
	}

	@Override
	public final void onRefresh() {
		try {
			// The previous page is shown from the cache when it is there; otherwise the helper
			// loads it and currentPage is not changed here.
			if (helper.currentPage > 1) {
				List<BusLineBaseInfo> result = SearchResultHelper.SaveBusSearchResult.getLines(
						helper.currentPage - 1, helper.searchBusName);
				if (result == null || result.size() == 0) {
					helper.loadLinePage(helper.currentPage - 1);
				} else {
					helper.currentPage--;
					showBusLines(result, false);
				}
			}
		} catch (Exception e) {
			helper.loading = false;
			e.printStackTrace();
			resultList.stopLoadMore();
			resultList.stopRefresh();
		}

	}

	@Override
	public final void onLoadMore() {
		try {
			// The mirror of onRefresh: a cached next page is shown at once, otherwise the helper
			// loads it.
			if (helper.currentPage < helper.loadedPage) {
				List<BusLineBaseInfo> result = SearchResultHelper.SaveBusSearchResult.getLines(
						helper.currentPage + 1, helper.searchBusName);
				if (result == null || result.size() == 0) {
					helper.loadLinePage(helper.currentPage + 1);
				} else {
					helper.currentPage++;
					showBusLines(result, true);
				}
			}
		} catch (Exception e) {
			helper.loading = false;
			e.printStackTrace();
			resultList.stopLoadMore();
			resultList.stopRefresh();
		}
	}

	/**
	 * direction is true when moving forward, which forces a new adapter; when moving back, the
	 * existing adapter is kept.
	 */
	private void showBusLines(List<BusLineBaseInfo> result, boolean direction) {
		// Callers only pass non-empty pages, so with the index reset to 0 the branch below always
		// selects row 0 and the new page opens at its top.
		helper.selectedIndex = 0;
		helper.lines.clear();
		helper.lines.addAll(result);
		// refreshAdapter builds the rows again from the same lines.
		helper.rows = helper.buildRows();
		refreshAdapter(direction, false);
		if (helper.lines.size() > helper.selectedIndex) {
			resultList.setSelection(helper.selectedIndex);
		} else {
			helper.selectedIndex--;
			resultList.setSelection(helper.selectedIndex);
		}
		resultList.setPageNumber(helper.currentPage - 1 >= 0 ? helper.currentPage - 1
				: 0);
		resultList.stopLoadMore();
		resultList.stopRefresh();
		// The pull state is recalculated for the new page; reaching page 2, for example, enables
		// pull-down.
		updateLoadState();
	}
}

/*
 * Shows one page of intersection results on the map through SearchCrossRoadResultMapHelper, which
 * also serves as this activity's map helper. The search parameters, selected row and page come
 * from the intent. isFromResult chooses which SaveIntersectionInfo cache supplies the rows. The
 * back button, the right button and the system back key all write the current page and selection
 * back into SaveIntersectionInfo before finishing; the list screen reads these in onResume. The
 * loading-popup callbacks are used to page forward and back.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.CrossRoadInfo;
import com.uu.uunavi.ui.base.ILoadingPopupActivity;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.helper.SearchCrossRoadResultMapHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper.SaveIntersectionInfo;

import java.util.List;

/**
 * 搜索十字路口结果在地图上界面
 */
public class SearchCrossRoadResultMapActivity extends MapActivity implements
		ILoadingPopupActivity {

	/** 搜索十字路口结果地图界面帮助器 */
	private SearchCrossRoadResultMapHelper helper = new SearchCrossRoadResultMapHelper(this);

	/** 返回按钮 */
	private ImageButton backButton;
	/** 右按钮 */
	private ImageButton rightButton;
	/** 标题栏 */
	private TextView titleView;

	/** 右按钮监听器 */
	private OnClickListener mapClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onTitleRightButtonClick();
		}
	};

	/** 返回按钮监听器 */
	private OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// useCache chooses which pair of shared fields is written. The result list screen
			// reads crossResultPageIndex and crossResultTotal.
			if (helper.useCache) {
				SaveIntersectionInfo.crossResultPageIndex = helper.pageNumber;
				// The helper's current selection replaces the launch position only when above 0,
				// and a negative value is stored as 0. For example, launched at position 3 with
				// current selection 0, 3 is saved.
				if (helper.getSelectedIndex() > 0) {
					helper.selectedIndex = helper.getSelectedIndex();
				}
				SaveIntersectionInfo.crossResultTotal = helper.selectedIndex >= 0 ? helper.selectedIndex
						: 0;
			} else {
				SaveIntersectionInfo.crossPageIndex = helper.pageNumber;
				if (helper.getSelectedIndex() > 0) {
					helper.selectedIndex = helper.getSelectedIndex();
				}
				SaveIntersectionInfo.crossTotal = helper.selectedIndex >= 0 ? helper.selectedIndex
						: 0;
			}

			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载布局
		setContentView(R.layout.common_search_result_map_layout);

		Intent intent = getIntent();
		helper.firstRoadName = intent.getStringExtra("firstRoadName");
		helper.firstRoadName = helper.firstRoadName == null ? "" : helper.firstRoadName;
		helper.sectionRoadName = intent.getStringExtra("secondRoadName");
		helper.sectionRoadName = helper.sectionRoadName == null ? "" : helper.sectionRoadName;
		helper.roadKeyword = intent.getStringExtra("titleName");
		helper.roadKeyword = helper.roadKeyword == null ? "" : helper.roadKeyword;
		helper.selectedIndex = intent.getIntExtra("position", 0);
		// The coordinates default to -1 here, unlike the 0 used by the list screen.
		int lat = intent.getIntExtra("lat", -1);
		int lon = intent.getIntExtra("lon", -1);
		helper.location = new GeoPoint(lat, lon);
		helper.cityCode = intent.getIntExtra("areaCode", -1);
		helper.showingMap = intent.getBooleanExtra("isShowMap", false);
		helper.useCache = intent.getBooleanExtra("isFromResult", false);
		helper.pageNumber = intent.getIntExtra("pageIndex", 1);
		helper.endReached = intent.getBooleanExtra("endPage", false);

		List<CrossRoadInfo> results = null;
		// isFromResult chooses the cache: the result-list cache or getCrossRoads, both keyed by
		// page number and first road name.
		if (helper.useCache) {
			results = SaveIntersectionInfo.getCrossRoadResults(
					helper.pageNumber, helper.firstRoadName);
		} else {
			results = SaveIntersectionInfo.getCrossRoads(helper.pageNumber,
					helper.firstRoadName);
		}

		// With no rows to show, the screen shows a toast and closes before the title bar is wired.
		if (results == null || results.size() == 0) {
			helper.showToastResource(R.string.search_err_try_again);
			finish();
			return;
		}

		helper.rows.addAll(results);

		// A page shorter than 15 rows is the last page, whatever endPage said. This step only ever
		// sets the flag to true.
		if (results.size() < 15) {
			helper.endReached = true;
		}

		// The results are shown only after helper.rows has been filled.
		helper.showResults();

		// 标题栏控件
		titleView = (TextView) findViewById(R.id.common_title_name);
		String titleStr = helper.roadKeyword;
		titleView.setText(titleStr);

		backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(backClickListener);

		// 右按钮
		rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightButton.setOnClickListener(mapClickListener);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.ib_list);

		// 不显示测速卡
		this.setSpeedBoardVisible(false);
	}

	/** 切换回列表：与返回相同，记下页码和选中项后回到结果列表 */
	private void onTitleRightButtonClick() {
		// Behaves exactly like the back button, passing rightButton as the clicked view.
		backClickListener.onClick(rightButton);
	}

	@Override
	protected final MapHelper createMapHelper() {
		// The same helper instance drives both the result paging and the map.
		return helper;
	}

	@Override
	protected final void registerMapLayers() {
	}

	/** 加载下一页 */
	@Override
	public final void showLoadingPopup() {
		// showLoadingPopup loads the next page and hideLoadingPopup loads the previous one.
		helper.loadNextPage();
	}

	/** 加载上一页 */
	@Override
	public final void hideLoadingPopup() {
		helper.loadPreviousPage();
	}

	@Override
	public void onBackPressed() {
		// super runs first, then the same page and selection bookkeeping as the back button.
		super.onBackPressed();
		if (helper.useCache) {
			SaveIntersectionInfo.crossResultPageIndex = helper.pageNumber;
			if (helper.getSelectedIndex() > 0) {
				helper.selectedIndex = helper.getSelectedIndex();
			}
			SaveIntersectionInfo.crossResultTotal = helper.selectedIndex >= 0 ? helper.selectedIndex
					: 0;
		} else {
			SaveIntersectionInfo.crossPageIndex = helper.pageNumber;
			if (helper.getSelectedIndex() > 0) {
				helper.selectedIndex = helper.getSelectedIndex();
			}
			SaveIntersectionInfo.crossTotal = helper.selectedIndex >= 0 ? helper.selectedIndex
					: 0;
		}
		finish();
	}
}

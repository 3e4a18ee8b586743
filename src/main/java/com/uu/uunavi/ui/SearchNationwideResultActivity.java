/*
 * Shows a nationwide search result page. It reads search parameters from the launching Intent into
 * a SearchNationwideResultHelper. When the caller flags existing data, it loads the saved
 * suggestion groups for the keywords and renders them as groups in an expandable list through
 * ComplexAdapter. Tapping a group starts a city search through the helper and stores in
 * helper.address either the city's centre-point label or the current-location label, depending on
 * whether the group matches the user's own city. With no saved data, the list area is hidden and a
 * divider is shown instead.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.search.poi.bean.PoiSuggestGroup;
import com.uu.search.poi.bean.PoiSuggestResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.ui.adapter.ComplexAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchNationwideResultHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;

import uu.com.area.AreaComponent;

/**
 * 异地搜索结果页面
 */
public class SearchNationwideResultActivity extends BaseActivity {

	/**
	 * Holds the Intent parameters, the loaded suggestion groups, the built rows and the searching
	 * flag that the listeners read and write.
	 */
	private SearchNationwideResultHelper helper;

	private ComplexAdapter adapter;
	private ExpandableListView resultList;

	// 返回按钮事件
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SearchNationwideResultActivity.this.finish();
		}
	};

	// 右边的图标按钮事件
	private View.OnClickListener rightClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			goHome();
		}
	};

	// UI列表的组项的点击响应事件
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Stays false if anything below throws, so the list falls back to its default
			// group-click handling; true marks the click as consumed.
			boolean result = false;

			try {
				PoiSuggestGroup poiSuggestGroup = helper.suggestGroups.get(groupPosition);

				// 根据名称查询城市的POI信息，查询进行中时不重复发起
				if (!helper.searching) {
					helper.searching = true;
					try {
						helper.showProgressDialog();
						helper.startCitySearch(poiSuggestGroup.getName(), poiSuggestGroup.getTotal());
						helper.searching = false;
					} catch (Exception e) {
						e.printStackTrace();
						SearchNationwideResultHelper.showSearchError();
						helper.searching = false;
					}
				}

				// 判断是否为当前所在城市的POI
				AreaComponent userArea = AreaManager.getInstance().getUserArea();
				// Without a user area, the comparison below uses an empty name.
				String userCityName = userArea != null ? userArea.getName() : "";

				boolean isNationwide = !AreaManager.getInstance().isSameValue(userCityName, poiSuggestGroup.getName());
				if (isNationwide) {
					// 设置用户历史输入数据及搜索头区域的文本内容
					helper.address = poiSuggestGroup.getName() + getString(R.string.center_point);
				} else {
					// 设置用户历史输入数据及搜索头区域的本地文本
					helper.address = SearchNationwideResultActivity.this.getString(R.string.current_location);
				}

				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.nationwide_search_result_layout);

		// 获取相关的页面数据
		helper = new SearchNationwideResultHelper(this);
		Intent intent = this.getIntent();
		helper.tagName = intent.getStringExtra("searchTagName");
		helper.keywords = intent.getStringExtra("searchKeywords");
		helper.highlight = intent.getBooleanExtra("isNeedHightLight", false);
		helper.existData = intent.getBooleanExtra("isExistData", false);
		helper.cityName = intent.getStringExtra("cityName");
		helper.sourceType = intent.getIntExtra("sourceType", 0);
		helper.showCentrePoi = intent.getBooleanExtra("isShowSearchCentrePoi", false);
		// The page index defaults to 1 and, together with the keywords, selects which saved result
		// is read.
		helper.pageIndex = intent.getIntExtra("pageIndex", 1);
		helper.searchMode = intent.getIntExtra("searchType", 0);

		// 读取已保存的联想搜索结果
		try {
			if (helper.existData) {
				PoiSuggestResult suggestResult;
				// Mode 6 reads the saved keyword suggestion result and mode 7 the saved category
				// result; any other mode leaves suggestGroups untouched.
				if (helper.searchMode == 6) {
					suggestResult = SearchResultHelper.SaveSuggestSearchResult.getResult(helper.pageIndex,
							helper.keywords);
				} else if (helper.searchMode == 7) {
					suggestResult = SearchResultHelper.SaveSuggestSearchResult.getCategoryResult(
							helper.pageIndex, helper.keywords);
				} else {
					suggestResult = null;
				}
				if (suggestResult != null) {
					helper.suggestGroups = suggestResult.getGroups();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 标题栏的文本
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.search_other_city_titleLayout);
		TextView textView = (TextView) layout.findViewById(R.id.common_title_name);
		textView.setText(R.string.nationwide_search_result_title);

		// 设置标题栏的返回按钮事件
		ImageButton backButton = (ImageButton) findViewById(R.id.common_title_back);

		backButton.setOnClickListener(backClickListener);

		// 设置标题栏的右边图标事件
		ImageButton rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.title_home);
		rightButton.setOnClickListener(rightClickListener);

		// 搜索提示信息
		TextView tipsView = (TextView) findViewById(R.id.nationwide_search_tips);
		String tag = helper.tagName;
		// Tags longer than 10 characters are cut to their first 6 plus an ellipsis, so a
		// 12-character tag shows as 6 characters followed by "...".
		if (helper.tagName.length() > 10) {
			tag = helper.tagName.substring(0, 6) + "...";
		}

		if (helper.existData) {

			tipsView.setText(String.format(getString(R.string.nationwide_search_tips_str), tag));

			resultList = (ExpandableListView) findViewById(R.id.nationwide_search_listview);
			resultList.setGroupIndicator(null);
			resultList.setOnGroupClickListener(groupClickListener);

			// 加载相关组数据
			helper.buildGroupRows();

			// 页面组数据渲染
			if (adapter == null) {
				// The adapter is null on a fresh onCreate, so this branch creates ComplexAdapter
				// over the helper.rows and helper.rowGroups built just above.
				adapter = new ComplexAdapter(this, helper.rows, helper.rowGroups);
				resultList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			// Without saved data there is nothing to list, so the suggestion area is hidden.
			findViewById(R.id.divider_line).setVisibility(View.VISIBLE);

			LinearLayout layout1 = (LinearLayout) findViewById(R.id.suggest_data_layout);
			layout1.setVisibility(View.GONE);
		}
	}
}

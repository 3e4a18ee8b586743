/*
 * Shows the areas a nationwide road passes through. It takes the saved detail result from
 * SearchResultHelper and turns the first detail's area tree into groups and children for an
 * expandable list. Only one group is kept expanded at a time, tracked in selectedGroup. Tapping a
 * place opens SearchNationwideRoadMapActivity with that place's coordinates, and the title-bar map
 * button opens the same activity with the map flag set. If no areas are found, a toast is shown
 * and the activity finishes.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.NationwideRoadAreaInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailResult;
import com.uu.uunavi.ui.adapter.PassPlacesChildListAdapter;
import com.uu.uunavi.ui.adapter.PassPlacesListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchNationwideRoadDetailHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;

import java.util.List;

/**
 * 全国道路途经区域详情页面
 */
public class SearchNationwideRoadDetailActivity extends BaseActivity {

	private SearchNationwideRoadDetailHelper helper;
	private PassPlacesListAdapter adapter;

	private ExpandableListView listView;

	private List<PassPlacesListAdapter.SuperTreeNode> treeNodes;
	private List<NationwideRoadAreaInfo> areas;

	private final int unselectedGroup = -1;
	/**
	 * Index of the single expanded group, or -1 when none is expanded.
	 */
	private int selectedGroup = -1;

	// 返回响应事件
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			SearchNationwideRoadDetailActivity.this.finish();
		}
	};

	// 图标按钮点击事件
	private View.OnClickListener mapListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			intent.putExtra("isShowMap", true);
			intent.setClass(SearchNationwideRoadDetailActivity.this, SearchNationwideRoadMapActivity.class);
			SearchNationwideRoadDetailActivity.this.startActivity(intent);
		}
	};

	// 组列表的点击事件
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

			// Always true, so the list's default expand and collapse are skipped and this method
			// alone decides the state.
			boolean result = true;
			// The previously expanded group is collapsed first: with group 2 open, tapping 3
			// collapses 2 and expands 3, while tapping 2 again only collapses it and resets
			// selectedGroup to -1.
			boolean isGroupExpanded = listView.isGroupExpanded(selectedGroup);
			if (isGroupExpanded) {
				listView.collapseGroup(selectedGroup);
			}
			if (selectedGroup != groupPosition) {
				listView.expandGroup(groupPosition);
				selectedGroup = groupPosition;
				listView.setSelection(groupPosition);

				return result;
			}
			selectedGroup = unselectedGroup;

			return result;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.nationwide_search_result_layout);

		helper = new SearchNationwideRoadDetailHelper(this);

		String titleName = "";

		// 取相关的数据
		NationwideRoadDetailResult result = SearchResultHelper.SaveNationwideRoadSearchResult.getDetailResult();
		if (null != result && null != result.getDetails() && result.getDetails().size() > 0) {

			// 数据处理
			List<NationwideRoadDetailInfo> details = result.getDetails();
			if (null != details && details.size() > 0) {

				// Only the first detail is used, and its road name becomes the title prefix.
				titleName = details.get(0).getRoadName();
				if (null != details.get(0)) {

					areas = details.get(0).getAreas();
				}
			}
		}

		// 数据的有效性判断
		if (null == areas) {
			// Without areas there is nothing to list, so the user is told to retry and the page
			// closes.
			helper.showToastResource(R.string.search_err_try_again);
			this.finish();
		} else {
			// 找到了区域点
			ImageButton backButton;

			// 标题栏的文本
			TextView textView = (TextView) findViewById(R.id.common_title_name);
			textView.setText(titleName + getString(R.string.through_region));

			// 设置标题栏的返回按钮事件
			backButton = (ImageButton) findViewById(R.id.common_title_back);
			backButton.setOnClickListener(backListener);

			// 设置标题栏的右边图标事件
			ImageButton rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
			rightButton.setImageResource(R.drawable.title_map_normal);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(mapListener);

			findViewById(R.id.nationwide_search_tips).setVisibility(View.GONE);

			listView = (ExpandableListView) findViewById(R.id.nationwide_search_listview);

			// 设置相关的监听器
			listView.setGroupIndicator(null);
			listView.setOnGroupClickListener(groupClickListener);

			adapter = new PassPlacesListAdapter(this, new PassPlacesListAdapter.OnClickInterface() {

				@Override
				public void onPlaceClick(NationwideRoadAreaInfo info) {

					// 转向到地图
					Intent intent = new Intent();
					// The flag is false here and the place's coordinates are passed; the map
					// button sends true without coordinates.
					intent.putExtra("isShowMap", false);
					intent.putExtra("lon", info.getLongitude());
					intent.putExtra("lat", info.getLatitude());
					intent.setClass(SearchNationwideRoadDetailActivity.this, SearchNationwideRoadMapActivity.class);
					SearchNationwideRoadDetailActivity.this.startActivity(intent);
				}
			});

			populateList();
		}
	}

	private void populateList() {
		if (null != areas) {
			// Existing groups are cleared first, so calling this again rebuilds the list rather
			// than appending to it.
			adapter.clearGroups();
			adapter.notifyDataSetChanged();
			treeNodes = adapter.getGroups();
			int maxChildSize = 0;
			for (int i = 0, len = areas.size(); i < len; i++) {
				NationwideRoadAreaInfo area = areas.get(i);
				PassPlacesListAdapter.SuperTreeNode node = new PassPlacesListAdapter.SuperTreeNode();
				node.info = area;
				List<NationwideRoadAreaInfo> areaList = area.getChildren();
				// Areas whose children list is null are skipped and do not appear as groups.
				if (null != areaList) {
					for (int j = 0, size = areaList.size(); j < size; j++) {
						NationwideRoadAreaInfo childArea = areaList.get(j);
						PassPlacesChildListAdapter.TreeNode treeNode = new PassPlacesChildListAdapter.TreeNode();
						treeNode.groupArea = childArea;
						List<NationwideRoadAreaInfo> lowestAreaList = childArea.getChildren();
						if (null != lowestAreaList) {
							// 仅有一个下级区域时合并到当前区域显示
							if (lowestAreaList.size() == 1) {
								NationwideRoadAreaInfo lowestChildArea = lowestAreaList.get(0);
								childArea.setLatitude(lowestChildArea.getLatitude());
								childArea.setLongitude(lowestChildArea.getLongitude());
								childArea.setName(lowestChildArea.getName() + "(" + childArea.getName() + ")");
							} else {
								treeNode.childAreas.addAll(lowestAreaList);
							}
						}
						node.children.add(treeNode);
					}
					treeNodes.add(node);
					// Tracks the largest child count across the added groups, which is passed to
					// the adapter together with the groups.
					maxChildSize = node.children != null ? (maxChildSize < node.children.size() ? node.children.size() : maxChildSize) : maxChildSize;
				}
			}

			adapter.setGroups(treeNodes, maxChildSize);
			listView.setAdapter(adapter);
		}
	}
}

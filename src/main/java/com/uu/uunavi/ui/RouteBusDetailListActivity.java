/*
 * Shows one bus route plan as a summary header plus an expandable list of its steps. The plan is
 * looked up in RouteManager's bus result map by the user's bus-calculation preference and the
 * "pathIndex" intent extra, and both the summary and the adapter repeat that lookup. Tapping a
 * step, a station, or the title bar's map button opens RouteBusDetailMapActivity with the same
 * pathIndex and the tapped position. The adapter's own group-click callback expands and collapses
 * groups, while the list's group click opens the map.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.route.bus.SchemeBusStep;
import com.uu.uunavi.ui.adapter.ExpandableRouteStepAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.DistanceFormatter;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.route.RouteGuideUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 公交路线详情列表页
 */
public class RouteBusDetailListActivity extends BaseActivity {
	/**
	 * Position of the shown plan within the selected BusRouteResult's paths; set from the intent
	 * in onCreate and passed on to every map screen this activity starts.
	 */
	private int pathIndex;

	private ExpandableListView detailList;

	private TextView routeNameText; // 路线名称
	private TextView routeTimeDistText; // 线路总长度及时间信息
	private TextView walkDistText; // 步行距离

	/**
	 * 创建视图
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_bus_detail_list);
		initTitleBar();

		// Views must be bound before showRouteSummary and setupAdapter write into them.
		initViews();
		
		Intent intent = getIntent();
		// Defaults to 0, the first plan, when the extra is absent.
		pathIndex = intent.getIntExtra("pathIndex", 0);

		// 显示路线汇总信息
		showRouteSummary();

		// 设置Adapter
		setupAdapter();
	}

	// 初始化标题栏
	private void initTitleBar() {
		// 设置标题
		TextView tvName = (TextView) findViewById(R.id.common_title_name);
		tvName.setText(R.string.drive_route_detail_title);

		// 设置返回按钮
		View vBack = findViewById(R.id.common_title_back);
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置右按钮
		ImageButton ibRight = (ImageButton) findViewById(R.id.common_title_right_btn);
		ibRight.setVisibility(View.VISIBLE);
		ibRight.setImageResource(R.drawable.title_map_normal);
		ibRight.setOnClickListener(mapButtonListener);
	}

	private void initViews() {
		// 单个步骤具体信息显示（导航细节信息）
		detailList = (ExpandableListView) findViewById(R.id.bus_route_detail_list); // 步骤列表
		// 设置可获取焦点
		detailList.setFocusable(true);

		routeNameText = (TextView) findViewById(R.id.bus_route_name_textview); // 路线名称
		routeTimeDistText = (TextView) findViewById(R.id.bus_route_time_and_dist_textview); // 时间/距离
		walkDistText = (TextView) findViewById(R.id.bus_route_walk_dist_textview); // 步行距离

		detailList = (ExpandableListView) findViewById(R.id.bus_route_detail_list); // 路线具体描述列表

		// Returning true from groupClickListener consumes the tap, so the list does not expand or
		// collapse a group by itself; expansion goes through groupToggleListener, which the
		// adapter calls.
		detailList.setOnGroupClickListener(groupClickListener);
		detailList.setOnChildClickListener(childClickListener);
	}

	// 显示路线摘要信息
	private void showRouteSummary() {
		BusPath busPath = getSelectedPath();

		if (busPath != null) {
			String busPathName = GeoUtils.getBusPathName(busPath);
			routeNameText.setText(busPathName);
			// Duration is scaled by the long 1000L so the product cannot overflow an int, e.g.
			// 1800 becomes 1,800,000 before formatting; the distance casts truncate, so 1234.7
			// becomes 1234.
			routeTimeDistText.setText("约"
					+ DateUtil.formatTimeSpan(busPath.getDuration() * 1000L, 0L,
							false) + "/"
					+ DistanceFormatter.formatDistance((int) busPath.getDistance()));
			walkDistText.setText("步行"
					+ DistanceFormatter.formatWalkDistance((int) busPath.getWalkDistance()));
		}

	}

	/**
	 * Returns null when there is no result map, no result under the preference key, or too few
	 * paths, e.g. three paths with pathIndex 3; callers then leave their views unfilled.
	 */
	private BusPath getSelectedPath() {
		HashMap<Integer, BusRouteResult> resultMap = RouteManager.getInstance()
				.getBusResultMap();
		int selectedIndex = UserConfigManager.getInstance()
				.getUserPreferences().getBusCalc();
		BusRouteResult result = null;
		if (resultMap != null) {
			result = resultMap.get(selectedIndex);
		} else {
			return null;
		}

		if (result != null) {
			List<BusPath> paths = result.getPaths();
			if (paths != null && paths.size() > pathIndex) {
				return paths.get(pathIndex);
			}
		}
		return null;
	}

	// AMAP-step转换为scheme-step
	// 设置adapter
	private void setupAdapter() {
		BusPath path = getSelectedPath();
		if (path != null) {
			List<BusStep> busSteps = path.getSteps();
			if (busSteps != null && busSteps.size() > 0) {
				// Converts the AMap steps into SchemeBusStep items; each one becomes a group, and
				// getStepStationNames supplies the matching list of child station names for each
				// group.
				List<SchemeBusStep> schemeBusSteps = RouteGuideUtil
						.buildSchemeBusSteps(busSteps);

				List<List<String>> childTexts = RouteGuideUtil
						.getStepStationNames(schemeBusSteps);

				ExpandableRouteStepAdapter adapter = new ExpandableRouteStepAdapter(
						this, schemeBusSteps, R.layout.route_bus_detail_group_item, childTexts,
						R.layout.route_bus_detail_child_item);
				adapter.setOnGroupClickListener(groupToggleListener);
				detailList.setAdapter(adapter);
				// 步骤数为5时默认展开第二项
				if (schemeBusSteps.size() == 5) {
					detailList.expandGroup(1);
				}
			}
		}
	}

	// 组件点击监听
	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			Intent intent = new Intent(RouteBusDetailListActivity.this, RouteBusDetailMapActivity.class);
			intent.putExtra("groupIndex", groupPosition);
			intent.putExtra("pathIndex", pathIndex);
			startActivity(intent);
			// true marks the tap handled, so the list does not toggle the group as well.
			return true;
		}
	};

	// 子组件点击监听
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Intent intent = new Intent(RouteBusDetailListActivity.this, RouteBusDetailMapActivity.class);
			intent.putExtra("groupIndex", groupPosition);
			intent.putExtra("childIndex", childPosition);
			intent.putExtra("pathIndex", pathIndex);
			startActivity(intent);
			return true;
		}
	};

	// 点击组时切换其展开/折叠状态
	private ExpandableRouteStepAdapter.OnGroupClickListener groupToggleListener = new ExpandableRouteStepAdapter.OnGroupClickListener() {

		@Override
		public void onGroupClick(int groupPosition, View v) {
			// 如果组件已经展开,则折叠,否则展开
			if (detailList.isGroupExpanded(groupPosition)) {
				detailList.collapseGroup(groupPosition);
			} else {
				detailList.expandGroup(groupPosition);
			}
		}
	};

	// 在地图上显示整条路线
	private View.OnClickListener mapButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RouteBusDetailListActivity.this, RouteBusDetailMapActivity.class);
			// Asks the map screen to show the whole route rather than one group or child position.
			intent.putExtra("displayAllRoute", true);
			intent.putExtra("pathIndex", pathIndex);
			startActivity(intent);
		}
	};
}

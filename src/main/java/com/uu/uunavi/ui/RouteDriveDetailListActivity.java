/*
 * Lists the turn-by-turn guide steps of the current driving route and opens a map view of a step
 * when it is tapped. onCreate sets up the title bar and then fills the list from RouteManager's
 * guide map, looked up by the user's preferred drive calculation setting. The tapped list position
 * becomes the "index" extra for RouteDriveDetailMapActivity.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviGuide;
import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.ui.adapter.DriveGuideAdapter;
import com.uu.uunavi.ui.base.BaseActivity;

import java.util.List;

public class RouteDriveDetailListActivity extends BaseActivity {
	private ListView routeListView;
	private DriveGuideAdapter routeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_drive_detail_list);

		initTitleBar();
		initList();
	}

	private void initTitleBar() {
		TextView mainTitleTv = (TextView) this.findViewById(R.id.common_title_name);
		mainTitleTv.setText(R.string.drive_route_detail_title);

		ImageButton backView = (ImageButton) findViewById(R.id.common_title_back);
		backView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initList() {
		routeListView = (ListView) this.findViewById(R.id.drive_route_detail_list);
		// The click handler is attached before the data lookup, so it is set even when no guides
		// are found and the list stays empty.
		routeListView.setOnItemClickListener(itemClickListener);
		// Guides are keyed by the chosen strategy; if there is no entry, the list stays without an
		// adapter and shows nothing.
		List<AMapNaviGuide> guides = (List<AMapNaviGuide>) RouteManager.getInstance()
				.getGuideMap()
				.get(UserConfigManager.getInstance().getUserPreferences().getDriveCalc());
		if (guides != null) {
			routeAdapter = new DriveGuideAdapter(this);
			routeAdapter.setGuides(guides);
			routeListView.setAdapter(routeAdapter);
		}
	}

	/**
	 * 路径列表项按钮点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Only the row position is passed, as the "index" extra; no guide object travels with
			// the intent.
			Intent intent = new Intent(RouteDriveDetailListActivity.this, RouteDriveDetailMapActivity.class);
			intent.putExtra("index", position);
			startActivity(intent);
		}

	};
}

/*
 * Searches crossroads in the city given by the intent, by a first road name plus an optional
 * second one. Each search builds a request, shows a wait dialog and runs the search on a new
 * thread through a Search listener. The result is posted back to the UI thread and listed as
 * "A与B交叉口". Tapping a crossing opens CellMoodShowLocation with its coordinates and names.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.CrossRoadReq;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodShowLocation;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜路口：在带来的城市里按第一条道路（可再加第二条）检索路口，点一个路口在地图上显示它的位置
 */
public class CellSearchIntersectionFirstRoad extends UIActivity {

	/**
	 * Only page one is requested, with this many entries per page.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Held in the same order as rows, so a list position indexes both.
	 */
	private final List<SCrossRoadInfo> crossings = new ArrayList<SCrossRoadInfo>();

	private final List<String> rows = new ArrayList<String>();

	private ArrayAdapter<String> adapter;

	private EditText firstRoad;

	private EditText secondRoad;

	/**
	 * Read once from the intent; it defaults to 110000 when the extra is missing.
	 */
	private int cityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_road_search);
		cityCode = getIntent().getIntExtra("cityCode", 110000);
		((TextView) findViewById(R.id.cell_road_title)).setText(R.string.cell_road_cross_title);
		findViewById(R.id.cell_road_back).setOnClickListener(new FinishActivityClickListener(this));
		firstRoad = (EditText) findViewById(R.id.cell_road_first);
		firstRoad.setHint(R.string.cell_road_first_hint);
		secondRoad = (EditText) findViewById(R.id.cell_road_second);
		secondRoad.setVisibility(View.VISIBLE);
		findViewById(R.id.cell_road_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed. The second may be empty and is then sent as an empty
				// string.
				search(firstRoad.getText().toString().trim(), secondRoad.getText().toString().trim());
			}
		});
		ListView list = (ListView) findViewById(R.id.cell_road_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showCrossing(crossings.get(position));
			}
		});
	}

	private void search(String roadA, String roadB) {
		// Only the first road is required; an empty first name shows a toast and sends nothing.
		if (roadA.length() == 0) {
			showToast("请输入道路名称");
			return;
		}
		final CrossRoadReq request = new CrossRoadReq();
		request.setAdminCode(cityCode);
		request.setRoadAName(roadA);
		request.setRoadBName(roadB);
		request.setPageStart(1);
		request.setPageCnt(PAGE_SIZE);
		showDialog(this, getString(R.string.searching_waiting_info), getString(R.string.search_cancle_info), true,
				true, null);
		// Each tap starts its own thread, so several searches can run at once and each answer
		// rewrites the list when it arrives.
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Search(new SearchListener() {
					@Override
					public void onGetCrossRoadResult(CrossRoadReq req, final CrossRoadResult result, final int status) {
						// The listener runs in the search thread's context, so the list update is
						// posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A non-zero status and a null result both map to null, which show
								// treats as no result.
								show(status == 0 && result != null ? result.getCrossRoadInfos() : null);
							}
						});
					}
				}).crossRoadSearch(request);
			}
		}, "CrossRoadSearch").start();
	}

	private void show(List result) {
		closeDialog();
		// The dialog is closed first. On an empty or null result, the rows from the previous
		// search stay on screen and only a toast appears.
		if (result == null || result.isEmpty()) {
			showToast("未搜索到路口");
			return;
		}
		crossings.clear();
		rows.clear();
		// The raw list is cast item by item; each entry must be an SCrossRoadInfo.
		for (Object o : result) {
			SCrossRoadInfo crossing = (SCrossRoadInfo) o;
			crossings.add(crossing);
			rows.add(crossing.getMainRoadName() + "与" + crossing.getSecondRoadName() + "交叉口");
		}
		adapter.notifyDataSetChanged();
	}

	private void showCrossing(SCrossRoadInfo crossing) {
		// A crossing without a point is ignored, so tapping it does nothing.
		if (crossing.getGeoPoint() == null) {
			return;
		}
		Intent intent = new Intent(this, CellMoodShowLocation.class);
		intent.putExtra("LocationLon", crossing.getGeoPoint().getLongitude());
		intent.putExtra("LocationLat", crossing.getGeoPoint().getLatitude());
		// The address is the two road names; the name adds the crossing suffix.
		intent.putExtra("LocationAddress", crossing.getMainRoadName() + "与" + crossing.getSecondRoadName());
		intent.putExtra("locationName", crossing.getMainRoadName() + "与" + crossing.getSecondRoadName() + "交叉口");
		startActivity(intent);
	}
}

/*
 * Two-step national road search. A keyword returns a list of roads; tapping a road runs a detail
 * search for the areas it passes; tapping an area opens CellMoodShowLocation at that area. Both
 * searches run on a new thread through a Search listener, and show() posts the result to the UI
 * thread. show() also sets showingAreas, which decides how a later tap on the shared list is read.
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
import com.solvevel.android.search.beans.NationwideRoadAreaInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailReqInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadInfo;
import com.solvevel.android.search.beans.NationwideRoadReqInfo;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodShowLocation;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜国道：按名称或编号检索国道，点一条列出它经过的地区，点一个地区在地图上显示它的位置
 */
public class CellSearchNationRoad extends UIActivity {

	/**
	 * Only page one of roads is requested, with this many per page.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Holds NationwideRoadInfo or NationwideRoadAreaInfo objects, depending on showingAreas, in
	 * the same order as rows.
	 */
	private final List items = new ArrayList();

	private final List<String> rows = new ArrayList<String>();

	private ArrayAdapter<String> adapter;

	private EditText input;

	/** 列着的是某条国道经过的地区（否则是国道） */
	private boolean showingAreas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_road_search);
		((TextView) findViewById(R.id.cell_road_title)).setText(R.string.cell_road_nation_title);
		findViewById(R.id.cell_road_back).setOnClickListener(new FinishActivityClickListener(this));
		input = (EditText) findViewById(R.id.cell_road_first);
		input.setHint(R.string.cell_road_nation_hint);
		findViewById(R.id.cell_road_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchRoads(input.getText().toString().trim());
			}
		});
		ListView list = (ListView) findViewById(R.id.cell_road_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast is valid because show sets showingAreas and fills items in the same
				// step.
				if (showingAreas) {
					showArea((NationwideRoadAreaInfo) items.get(position));
				} else {
					searchAreas((NationwideRoadInfo) items.get(position));
				}
			}
		});
	}

	private void searchRoads(String keyword) {
		// An empty keyword after trimming shows a toast and sends nothing.
		if (keyword.length() == 0) {
			showToast("请输入国道名称");
			return;
		}
		final NationwideRoadReqInfo request = new NationwideRoadReqInfo();
		request.setKeyword(keyword);
		request.setPageStart(1);
		request.setPageCount(PAGE_SIZE);
		showDialog(this, getString(R.string.searching_waiting_info), getString(R.string.search_cancle_info), true,
				true, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Search(new SearchListener() {
					@Override
					public void onGetNationwideRoadResult(NationwideRoadReqInfo req, NationwideRoadResult result, int status) {
						// A non-zero status or a null result becomes null, which show reports as
						// no result.
						List roads = status == 0 && result != null ? result.getSimpleInfos() : null;
						show(roads, false);
					}
				}).nationwideRoadSearch(request);
			}
		}, "NationRoadSearch").start();
	}

	private void searchAreas(NationwideRoadInfo road) {
		final NationwideRoadDetailReqInfo request = new NationwideRoadDetailReqInfo();
		// The road's NRC and name from the tapped entry form the detail request.
		request.setNRC(road.getNRC());
		request.setKeyword(road.getRoadName());
		showDialog(this, getString(R.string.searching_waiting_info), getString(R.string.search_cancle_info), true,
				true, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Search(new SearchListener() {
					@Override
					public void onGetNationwideRoadDetailResult(NationwideRoadDetailReqInfo req,
							NationwideRoadDetailResult result, int status) {
						// Flattens every road info's detail list into one list in order. For
						// example, two infos with 3 and 2 areas give 5 rows.
						List areas = new ArrayList();
						if (status == 0 && result != null && result.getRoadInfos() != null) {
							for (Object o : result.getRoadInfos()) {
								List details = ((NationwideRoadDetailInfo) o).getRoadDetailInfos();
								if (details != null) {
									areas.addAll(details);
								}
							}
						}
						// On failure this passes an empty list rather than null, which still leads
						// to the no-result toast.
						show(areas, true);
					}
				}).nationwideRoadDetailSearch(request);
			}
		}, "NationRoadDetailSearch").start();
	}

	/** 在界面线程里换上结果；没有结果时提示 */
	private void show(final List result, final boolean areas) {
		// Called from the search listener, so all list changes are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeDialog();
				// The mode switches even when the result is empty, so an empty area search leaves
				// an empty list in area mode until a new road search is made.
				showingAreas = areas;
				items.clear();
				rows.clear();
				// The adapter is notified right after clearing so the list empties even when the
				// method returns early with a toast.
				adapter.notifyDataSetChanged();
				if (result == null || result.isEmpty()) {
					showToast("未搜索到结果");
					return;
				}
				for (Object o : result) {
					items.add(o);
					// Area rows show the full area name; road rows show the road name.
					rows.add(areas ? ((NationwideRoadAreaInfo) o).getEntireAreaName() : ((NationwideRoadInfo) o).getRoadName());
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void showArea(NationwideRoadAreaInfo area) {
		Intent intent = new Intent(this, CellMoodShowLocation.class);
		intent.putExtra("LocationLon", area.getLongitude());
		intent.putExtra("LocationLat", area.getLatitude());
		intent.putExtra("LocationAddress", area.getEntireAreaName());
		// The address is the full area name, and the shown name is the short area name.
		intent.putExtra("locationName", area.getAreaName());
		startActivity(intent);
	}
}

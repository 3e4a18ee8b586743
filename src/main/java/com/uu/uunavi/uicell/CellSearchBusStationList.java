/*
 * Lists the bus stations found for the name passed in the "searchname" extra. loadStations reads
 * the station list from BusEngine and turns each station into a two-row CellGroup, name then
 * address, which SimpleModeAdapter shows. onResume reloads the list and, when StationListHolder
 * holds a selected index other than -1, scrolls to it. dealBusResult reloads after another page
 * arrives and scrolls to the first row of the newest page. The loading and pendingRequest flags
 * are cleared on results, errors, onStop and onResume.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.bus.model.BusStationInfo;
import com.uu.engine.bus.service.BusEngine;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.CellGroup;
import com.uu.uunavi.uicell.base.CellItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.MapModeState;
import com.uu.uunavi.uicommon.StationListHolder;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchBusStationList extends UIActivity {
	private final boolean showMapFlag = false;
	private final String searchNameKey = "searchname";
	String searchName;
	private ImageButton backButton;
	private ImageButton nextButton;
	private ImageButton mapButton;
	/**
	 * Read once from BusEngine in onCreate.
	 */
	int totalCount;
	private TextView titleView;
	private ListView listView;
	List stationBeans;
	private SimpleModeAdapter stationAdapter;
	List stationGroups = new ArrayList();
	private int selectedIndex;
	/**
	 * Cleared in dealBusResult, dealSearchError, onStop and onResume.
	 */
	boolean loading = false;
	private final int pageSize = 32;
	boolean pendingRequest = false;

	/*
	 * 显示station的listview滚动事件
	 */
	private AbsListView.OnScrollListener scrollListener = new StationScrollListener(this);
	/*
	 * 点击station的监听listener
	 */
	private AdapterView.OnItemClickListener itemClickListener = new StationItemClickListener(
			this);
	private View.OnClickListener listBackClickListener = new StationListBackClickListener(
			this);
	private View.OnClickListener nextClickListener = new StationListNextClickListener(
			this);
	private View.OnClickListener stationMapClickListener = new StationMapClickListener(
			this);
	/*
	 * 等待cancel事件
	 */
	DialogInterface.OnCancelListener cancelListener = new StationCancelListener(this);

	/*
	 * 根据List加载数据
	 */
	private void loadStations() {
		// Reads the current list from BusEngine; a null list returns early and leaves
		// stationGroups unchanged.
		stationBeans = BusEngine.getStationList();
		if (stationBeans == null) {
			return;
		}
		// The list is refilled in place, so the adapter bound to this same list sees the new rows
		// on notifyDataSetChanged.
		stationGroups.clear();
		CellGroup group = null;
		BusStationInfo bean = null;
		int size = stationBeans.size();
		for (int i = 0; i < size; i++) {
			bean = (BusStationInfo) stationBeans.get(i);
			// Null entries are skipped, so group positions shift relative to stationBeans whenever
			// a null occurs.
			if (bean != null) {
				group = new CellGroup();
				List itemList = new ArrayList();
				CellItem item = new CellItem();
				// 设定布局的形态
				group.setLayoutRes(R.layout.cellitemtwo);
				group.setViewType(9);
				item.setLabelRes(R.id.poi_list_item_labe2);
				item.setType(0);
				item.setValue(bean.getName());
				itemList.add(item);

				item = new CellItem();
				item.setLabelRes(R.id.poi_list_item_label5);
				item.setType(0);
				item.setValue(bean.getAddress());
				itemList.add(item);

				group.setItems(itemList);
				stationGroups.add(group);
			}
		}
	}

	/**
	 * 刷新adapter
	 */
	private void refreshAdapter() {
		// The adapter is created once over stationGroups; later calls only notify it.
		if (stationAdapter == null) {
			stationAdapter = new SimpleModeAdapter(this, stationGroups);
			listView.setAdapter(stationAdapter);
		} else {
			stationAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void dealSearchError(int type) {
		super.dealSearchError(type);
		loading = false;
		pendingRequest = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cellsearchbusstationlist);
		// Any earlier selection or stations in the holder are dropped, so onResume starts without
		// a selected index.
		StationListHolder.clear();
		mapButton = (ImageButton) findViewById(R.id.navibar_btn_map);
		mapButton.setOnClickListener(stationMapClickListener);
		RelativeLayout title = (RelativeLayout) findViewById(R.id.cell_navibar_relative);
		titleView = (TextView) title.findViewById(R.id.navibar_title);
		listView = (ListView) findViewById(R.id.cell_list);
		Intent intent = getIntent();
		searchName = intent.getStringExtra(searchNameKey);
		String titleText = String.format(getResources().getString(
				R.string.bus_title_station_list_title), searchName);
		titleView.setText(titleText);
		titleView.setTextSize(22);
		backButton = (ImageButton) title.findViewById(R.id.navibar_btn_back);
		nextButton = (ImageButton) findViewById(R.id.navibar_btn_next);
		backButton.setOnClickListener(listBackClickListener);
		nextButton.setOnClickListener(nextClickListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(scrollListener);
		// -1 means no station is selected; onResume replaces it with the holder's value.
		selectedIndex = -1;
		totalCount = BusEngine.getTotalCount();

	}

	@Override
	protected final void dealBusResult(int type) {
		super.dealBusResult(type);
		// 加载站点信息
		int newCount = BusEngine.getStationCount();
		loadStations();
		// This relies on onResume having already created stationAdapter.
		stationAdapter.notifyDataSetChanged();
		// The list scrolls only when more than one page is loaded. For example, with 70 stations,
		// (69 / 32) * 32 = 64, the first row of the third page.
		if (newCount > pageSize) {
			// 选择定位
			listView.setSelection(((newCount - 1) / pageSize) * pageSize);
			listView.requestFocusFromTouch();
		}
		if (pendingRequest) {
			pendingRequest = false;
		}
		// The wait dialog closes and loading ends whether or not the list scrolled.
		UIActivity.closeDialog();
		loading = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		loading = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves list mode and finishes the screen; the key is still passed on to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MapModeState.setListMode(false);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StationListHolder.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loading = false;
		// A selection in the holder, other than -1, means the list is rebuilt and scrolled to that
		// row.
		selectedIndex = StationListHolder.getSelectedIndex();
		if (selectedIndex != -1) {
			stationBeans = StationListHolder.getStations();
			loadStations();
			refreshAdapter();
			listView.setSelection(selectedIndex);
			listView.requestFocusFromTouch();
		} else {
			loadStations();
			refreshAdapter();
		}

	}
}

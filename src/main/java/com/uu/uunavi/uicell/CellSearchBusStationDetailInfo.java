/*
 * Shows the bus lines that pass a station picked on the map. onCreate reads the pick point from
 * PickPointHolder and keeps only the text inside a trailing pair of parentheses in its name as the
 * line text. showLineList splits that text into line names, which BusLineAdapter draws into a
 * container. Tapping a line opens a wait dialog and sends a BusEngine route request for that line
 * at the station's location. When dealBusResult is called while the adapter reports itself active,
 * it records the search in RecentSearch and opens CellSearchBusRouteList. The layout follows the
 * orientation, and onCreate and onConfigurationChanged both rebuild the views and the list.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.bus.model.BusRouteRequest;
import com.uu.engine.bus.service.BusEngine;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.BusLineAdapter;
import com.uu.uunavi.uicommon.BusNameParser;
import com.uu.uunavi.uicommon.MapModeState;
import com.uu.uunavi.uicommon.PickPointHolder;
import com.uu.uunavi.uicommon.RecentSearch;
import com.uu.uunavi.uicommon.StationLineClickListener;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

public class CellSearchBusStationDetailInfo extends UIActivity implements StationLineClickListener {

	/**
	 * Despite its name, this value 1 is sent as the page number of every line request in
	 * onLineClick.
	 */
	private final int orientationPortrait = 1;
	/**
	 * Sent as the page size of line requests.
	 */
	private final int pageSize = 32;// 一页数据的条数
	private final String lineSeparator = "\n";
	/**
	 * Holds the raw separated line text taken from the parenthesized tail of the pick point name;
	 * it is null when that name is null or empty.
	 */
	private String busLineName = ""; // 站点经过的线路
	/**
	 * The display name from BusNameParser; openStoreMarkPoint also passes it as the "name" extra.
	 */
	String stationName = ""; // 站点名称
	GeoPoint location = null; // 站点坐标
	private TextView stationNameView; // 站点名称
	private LinearLayout lineContainer; // 线路列表容器
	private TextView emptyHintView;
	/**
	 * onLineClick indexes this list by the clicked view's id, so the ids given to line rows must
	 * match positions here.
	 */
	private ArrayList lineList;// 线路列表
	private String selectedLineName = ""; // 选中的线路名称
	private RadioButton radioLine1;
	private RadioButton radioLine2;
	private RadioButton radioLine3;
	private RadioButton radioLine4;
	private RadioButton radioLine5;
	// 公交站点详细信息适配器
	BusLineAdapter lineAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape and portrait each use their own layout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.cellsearchbusstationdetailinfolan);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.cellsearchbusstationdetailinfo);
		}
		// CellSearchBusStationMap.showStationPopup stores pick points whose name has the form
		// name(address).
		MapPickPoint pickPoint = PickPointHolder.get();
		String stationName  = pickPoint.getName();
		if(stationName != null && !"".equals(stationName)){
		    String stationNameStr = new String(stationName);
	        // The name is cut only when ')' is its last character, keeping the text after the last
	        // '('. For example, "Stop(A,B)" gives "A,B", while a name without a trailing ')' is
	        // kept whole.
	        int lindex            = stationNameStr.lastIndexOf(")");
	        if (lindex == stationNameStr.length() - 1) {
	            stationName = stationNameStr.substring(stationNameStr.lastIndexOf("(") + 1, lindex);
	        }
		} else {
			stationName = null;
		}
		// The local stationName, not the field, becomes busLineName; the field gets the parsed
		// display name on the next line.
		busLineName  = stationName;
		this.stationName = BusNameParser.parse(pickPoint.getName());
		location = new GeoPoint(pickPoint.getLatitude(),
				pickPoint.getLongitude());
		// initViews must run first, because showLineList writes into the views it looks up.
		initViews();
		showLineList();
	}

	/**
	 * Passed to the wait dialog that onLineClick opens.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DetailCancelListener(this);

	/**
	 * Both result handlers forward to dealSetStartOrDestPoint; this one passes false as the first
	 * argument and handleResultFlagged passes true.
	 */
	void handleResultDefault(Boolean flag, PlaceInfo data) {
		dealSetStartOrDestPoint(false, flag, data);
	}

	void handleResultFlagged(Boolean flag, PlaceInfo data) {
		dealSetStartOrDestPoint(true, flag, data);
	}

	// 以站点名称打开收藏点界面
	void openStoreMarkPoint() {
		Intent intent = new Intent();
		intent.putExtra("name", stationName);
		intent.setClass(this, CellCollectionMarkPointEdit.class);
		startActivity(intent);
	}

	/**
	 * Looks up every view in the current layout and wires its listeners. It is called again after
	 * each setContentView, because the old views are replaced, and each call also creates a new
	 * BusLineAdapter.
	 */
	private void initViews() {

		emptyHintView = (TextView) findViewById(R.id.busstationtext);
		stationNameView = (TextView) findViewById(R.id.bus_station_name);
		lineContainer = (LinearLayout) findViewById(R.id.bus_line_list);
		RelativeLayout title = (RelativeLayout) findViewById(R.id.cell_navibar_relative);
		((TextView) title.findViewById(R.id.navibar_title)).setText(getResources().getString(R.string.bus_detail));
		ImageButton backButton = (ImageButton) findViewById(R.id.navibar_btn_back);
		ImageButton confirmButton = (ImageButton) findViewById(R.id.navibar_btn_next);
		backButton.setOnClickListener(backClickListener);
		confirmButton.setOnClickListener(confirmClickListener);
		radioLine1 = (RadioButton) findViewById(R.id.radio_line_1);
		radioLine2 = (RadioButton) findViewById(R.id.radio_line_2);
		radioLine3 = (RadioButton) findViewById(R.id.radio_line_3);
		radioLine4 = (RadioButton) findViewById(R.id.radio_line_4);
		radioLine5 = (RadioButton) findViewById(R.id.radio_line_5);
		// The five radio buttons map in order to nearby, destination, navigate, start and store
		// actions.
		radioLine1.setOnClickListener(nearbyListener);
		radioLine2.setOnClickListener(destinationListener);
		radioLine3.setOnClickListener(navigateListener);
		radioLine4.setOnClickListener(startListener);
		radioLine5.setOnClickListener(storeListener);
		// Both views start visible; showLineList hides them when there is no line text.
		lineContainer.setVisibility(View.VISIBLE);
		emptyHintView.setVisibility(View.VISIBLE);
		lineAdapter = new BusLineAdapter(this);
	}

	private void showLineList() {
		// If either name is null, nothing is filled and the views keep the layout's defaults.
		if (busLineName == null || stationName == null) {
			return;
		}
		if (stationName != null && !"".equals(stationName)) {
			stationNameView.setText(stationName);
		}
		if (busLineName == null || "".equals(busLineName)) {
			lineContainer.setVisibility(View.GONE);
			emptyHintView.setVisibility(View.GONE);
		} else {
            String str   = busLineName;
            ArrayList lines = new ArrayList();
            // Lines are separated by commas (the station search joins them with "、"); only the last entry is checked for the line suffix, and
            // it is cut only when the suffix starts at the final character, which assumes a
            // one-character suffix.
            String[] arrayTemp = str.split("[,、]");
            String lineSuffixText = getResources().getString(R.string.bus_line_suffix);
            for(int i = 0; i < arrayTemp.length; i++) {
                String tempStr = arrayTemp[i];
                if(i == arrayTemp.length - 1) {
                    int index = tempStr.lastIndexOf(lineSuffixText);
                    if(index == tempStr.length() - 1) {
                        tempStr = tempStr.substring(0, index);
                    }
                }
                String line = tempStr;
                lines.add(line);
            }
			this.lineList = lines;
			// Old rows are removed so that refilling after a layout change does not append
			// duplicates.
			lineContainer.removeAllViews();
			lineAdapter.fill(this, lineContainer, lineList);
		}
	}

	private View.OnClickListener navigateListener = new StationNavigateClickListener(this);

	private View.OnClickListener startListener = new StationStartClickListener(this);

	private View.OnClickListener destinationListener = new StationDestinationClickListener(this);

	@Override
	public void onLineClick(View clickedView) {
		// 启动等待dialog
		UIActivity.showDialog(this,
				getResources().getString(R.string.detail_info_waiting_request),
				getResources().getString(R.string.request_bus_detail_info),
				true, true, cancelListener);
		// The clicked view's id selects the line, so an id outside lineList's range would throw
		// here.
		int id = clickedView.getId();
		selectedLineName = (String) lineList.get(id);
		BusRouteRequest request = new BusRouteRequest();
		request.setType(3);
		request.setMode(0);
		request.setLocation(location);
		request.setBusName(selectedLineName);
		request.setPage(orientationPortrait);
		request.setPageSize(pageSize);
		// The answer comes back later through dealBusResult.
		BusEngine.startRouteRequest(request);
	}

	private View.OnClickListener storeListener = new StationStoreClickListener(this);

	private View.OnClickListener nearbyListener = new StationNearbyClickListener(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// setContentView discards the old views, so they are looked up again and the line list is
		// refilled.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.cellsearchbusstationdetailinfolan);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.cellsearchbusstationdetailinfo);
		}
		initViews();
		showLineList();
		super.onConfigurationChanged(newConfig);
	}

	private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);

	private View.OnClickListener backClickListener = new FinishActivityClickListener(this);

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, the inactive adapter makes dealBusResult skip opening the route list.
		if (lineAdapter != null) {
			lineAdapter.setActive(false);
		}
	}

	@Override
	protected void dealBusResult(int type) {
		// Only a result that arrives while the adapter is active opens the route list; the base
		// handling runs in every case.
		if (lineAdapter.isActive()) {
			RecentSearch.setTag("FromBusDetailInfo");
			RecentSearch.setName(selectedLineName);
			RecentSearch.setLongitude(location.longitude);
			RecentSearch.setLatitude(location.latitude);

			MapModeState.setRouteMode(true);
			// An existing route list screen is closed before a new one, which searches afresh, is started on top.
			if (IsActivityOpened(CellSearchBusRouteList.class)) {
				// Any route list screen already open is closed first, so only one is on the stack.
				CloseActivity(CellSearchBusRouteList.class);
			}
			Intent intent = new Intent();
			intent.setClass(this, CellSearchBusRouteList.class);
			startActivity(intent);
			// Deactivating the adapter stops a second result from opening another list.
			lineAdapter.setActive(false);
			UIActivity.closeDialog();
		}
		super.dealBusResult(type);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press leaves route mode before the base class handles the key.
		MapModeState.setRouteMode(false);
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

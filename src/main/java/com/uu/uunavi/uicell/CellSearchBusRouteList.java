/*
 * Runs a bus-line search when the page opens and lists each returned line as "name(interval)".
 * Tapping a line records the choice and requests that line's stops; on success the detail is
 * stored in BusResultState and the detail page opens. The keyword, city and location come either
 * from intent extras or from RecentSearch, depending on where the page was opened from. The lines
 * and rows lists are filled in the same loop, so a list position indexes both.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.bus.BusDetailRequest;
import com.uu.engine.search.bus.BusLineRequest;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicommon.BusResultState;
import com.uu.uunavi.uicommon.RecentSearch;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称检索到的公交线路：按带来的线路名、城市和位置检索，列出线路（名称与方向）；
 * 点一条取它的站点，取到后打开线路详情页（带上这条线路的时间、间隔、站数与全长）
 */
public class CellSearchBusRouteList extends UIActivity {

	/**
	 * Holds SBusRouteBaseInfo objects in the same order as rows.
	 */
	private final List lines = new ArrayList();

	private final List<String> rows = new ArrayList<String>();

	private ArrayAdapter<String> adapter;

	/**
	 * The keyword sent to the search; it is also shown as the page title.
	 */
	private String busName;

	/** 点中的线路：取到站点后把它的信息带给详情页 */
	private SBusRouteBaseInfo selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_groupbuy_list);
		Intent intent = getIntent();
		busName = intent.getStringExtra("searchBusName");
		// 公交检索页与站点详情页不带线路名来，记在 RecentSearch 里：站点详情按线路全名在站点附近找，线路检索栏按输入的名称在城市里找
		boolean recent = busName == null;
		// True only when no name extra was given and RecentSearch's source is "FromBusDetailInfo";
		// otherwise the page is in keyword mode or intent mode.
		boolean atStation = recent && "FromBusDetailInfo".equals(RecentSearch.getSource());
		if (recent) {
			// In the station case the recorded name is used; otherwise the typed keyword is used.
			busName = atStation ? RecentSearch.getName() : RecentSearch.getKeyword();
		}
		((TextView) findViewById(R.id.cell_groupbuy_title)).setText(busName);
		findViewById(R.id.cell_groupbuy_back).setOnClickListener(new FinishActivityClickListener(this));
		ListView list = (ListView) findViewById(R.id.cell_groupbuy_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid for lines because rows and lines are rebuilt together.
				SBusRouteBaseInfo line = (SBusRouteBaseInfo) lines.get(position);
				// Kept so the detail callback can pass this line's info to the detail page; it
				// must be set before the search starts.
				selected = line;
				SearchEngine.recordSelection(2, line.getGuid());
				showDialog(CellSearchBusRouteList.this, getString(R.string.searching_waiting_info),
						getString(R.string.search_cancle_info), true, true, null);
				SearchEngine.searchBusDetail(line.getGuid());
			}
		});
		BusLineRequest request = new BusLineRequest();
		// The city comes from RecentSearch only in keyword mode. The station and intent cases read
		// the cityCode extra, which falls back to 110000 when absent.
		request.setCityCode(recent && !atStation ? RecentSearch.getCityCode() : intent.getIntExtra("cityCode", 110000));
		request.setKeyword(busName);
		request.setSearchType(intent.getIntExtra("searchType", 1));
		// Only the station case takes its location from RecentSearch. Otherwise the lat and lon
		// extras are used, each defaulting to 0.
		request.setLocation(atStation ? new GeoPoint(RecentSearch.getLatitude(), RecentSearch.getLongitude())
				: new GeoPoint(intent.getIntExtra("lat", 0), intent.getIntExtra("lon", 0)));
		request.setRequestMode(2);
		SearchEngine.searchBusLine(request);
	}

	@Override
	public void onGetBusLineResult(final BusLineRequest request, final BusLineResult result, final SearchStatus status) {
		// The list data and adapter are changed on the UI thread so that both lists and the
		// adapter stay in step.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The lists are cleared first, so a failed search leaves an empty list plus a
				// toast rather than the old lines.
				lines.clear();
				rows.clear();
				if (status.isSuccess() && result != null && result.getSelectedRouteResult() != null
						&& result.getSelectedRouteResult().getBusRouteBaseInfos() != null) {
					for (Object o : result.getSelectedRouteResult().getBusRouteBaseInfos()) {
						SBusRouteBaseInfo line = (SBusRouteBaseInfo) o;
						lines.add(line);
						rows.add(line.getLineName() + "(" + line.getIntervalName() + ")");
					}
				} else {
					showToast("没有找到这条公交线路");
				}
				// The adapter is notified only after both lists are rebuilt.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onGetBusDetailResult(BusDetailRequest callback, final BusDetailResult result, final SearchStatus status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The wait dialog closes on both success and failure.
				closeDialog();
				if (status.isSuccess() && result != null) {
					BusResultState.setDetailResult(result);
					Intent intent = new Intent(CellSearchBusRouteList.this, CellSearchBusDetailList.class);
					// selected is the line tapped last, so its time, interval, stop count and
					// length travel with the detail.
					CellSearchBusRoute.putDetailExtras(intent, selected);
					startActivity(intent);
				} else {
					showToast("获取线路详情失败");
				}
			}
		});
	}
}

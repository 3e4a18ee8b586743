/*
 * Shows details of one bus line: a header filled from intent extras and a station list taken from
 * BusResultState's detail result. onCreate reads the extras, then calls bindViews,
 * buildStationItems and setupAdapter in that order. Each station becomes a ListGroupItem rendered
 * by SimpleModeAdapter, and clicks are handled by separate listener classes. A missing station
 * list shows a toast and finishes.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.SBusStationInfo;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.BusResultState;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

public class CellSearchBusDetailList extends UIActivity {
	/**
	 * SBusStationInfo entries in route order; dropped in onDestroy.
	 */
	List stations;
	private SimpleModeAdapter adapter;
	/**
	 * One ListGroupItem per station; the adapter holds this same list, so adding items and calling
	 * notifyDataSetChanged updates the view.
	 */
	private List items;
	private ListView stationListView;
	private String lineName;
	private ImageButton backButton;
	private String intervalName;
	private String startTime;
	private String endTime;
	private int intervalTime;
	private ImageButton mapButton;
	private TextView lineNameView;
	private TextView intervalNameView;
	private TextView timeView;
	private TextView intervalView;
	private TextView stationCountView;
	private TextView cardView;
	private TextView priceTypeView;
	private TextView priceView;
	private TextView priceDescView;
	private TextView intervalDescView;
	private int stationCount;
	private int totalLength;
	private int cardEnable;
	private int fullPrice;
	boolean isActive;
	private String priceDescription;
	private int priceType;
	private String intervalTimeDescription;
	private AdapterView.OnItemClickListener itemClickListener = new BusStationItemClickListener(
			this);

	public CellSearchBusDetailList() {
		items = new ArrayList();
		isActive = false;
	}

	/**
	 * Each row holds a 1-based number, the station name and two connector-line cells. The top line
	 * is hidden on the first station and the bottom line on the last, so a single station shows
	 * neither. Items are appended without clearing the list first.
	 */
	private void buildStationItems() {
		int i;
		ListGroupItem listgroupitem;
		ListCell indexCell;
		ListCell nameCell;
		ListCell topLineCell;
		ListCell bottomLineCell;
		int count = stations.size();
		i = 0;
		while (i < count) {
			listgroupitem = new ListGroupItem();
			List list = new ArrayList();
			indexCell = new ListCell();
			listgroupitem.setLayoutId(2130903514);
			listgroupitem.setGroupType(2);
			indexCell.setViewId(2131560917);
			indexCell.setCellType(0);
			indexCell.setText(String.valueOf(i + 1));
			list.add(indexCell);
			nameCell = new ListCell();
			nameCell.setViewId(2131560918);
			nameCell.setCellType(0);
			nameCell.setText(((SBusStationInfo) stations.get(i)).getName());
			list.add(nameCell);
			topLineCell = new ListCell();
			topLineCell.setViewId(2131558962);
			topLineCell.setCellType(2);
			if (i == 0) {
				topLineCell.setVisible(false);
			}
			list.add(topLineCell);
			bottomLineCell = new ListCell();
			bottomLineCell.setViewId(2131558961);
			bottomLineCell.setCellType(2);
			if (i == count - 1) {
				bottomLineCell.setVisible(false);
			}
			list.add(bottomLineCell);
			listgroupitem.setCells(list);
			items.add(listgroupitem);
			i++;
		}
	}

	/**
	 * Reads the fields set from the extras in onCreate, so it must run after they are assigned.
	 */
	protected void bindViews() {
		intervalNameView = (TextView) findViewById(2131560905);
		timeView = (TextView) findViewById(2131560907);
		intervalView = (TextView) findViewById(2131560908);
		stationCountView = (TextView) findViewById(2131560910);
		cardView = (TextView) findViewById(2131560911);
		priceTypeView = (TextView) findViewById(2131560912);
		priceView = (TextView) findViewById(2131560913);
		priceDescView = (TextView) findViewById(2131560914);
		intervalDescView = (TextView) findViewById(2131560915);
		stationListView = (ListView) findViewById(2131560916);
		intervalNameView.setText(intervalName);
		stationListView.setDrawingCacheEnabled(false);
		stationListView.setScrollingCacheEnabled(false);
		RelativeLayout relativelayout = (RelativeLayout) findViewById(2131560904);
		lineNameView = (TextView) relativelayout.findViewById(2131558921);
		lineNameView.setText(lineName);
		lineNameView.setTextSize(22.0F);
		backButton = (ImageButton) relativelayout.findViewById(2131558918);
		backButton.setOnClickListener(backListener);
		mapButton = (ImageButton) findViewById(2131558919);
		mapButton.setOnClickListener(mapListener);
		Drawable drawable = getResources().getDrawable(
				2130838121);
		mapButton.setImageDrawable(drawable);
		// Either time missing or equal to "--:--" shows a fixed text instead of the range.
		if (startTime == null || startTime.equals("--:--") || endTime == null
				|| endTime.equals("--:--")) {
			timeView.setText("未知");
		} else {
			String s = String.format(getResources().getString(
					2131427421), new Object[] {
					String.valueOf(startTime), String.valueOf(endTime)
			});
			timeView.setText(s);
		}
		// An interval of 0, the extra's default, or -1 shows a fixed resource text.
		if (intervalTime == 0 || -1 == intervalTime) {
			intervalView.setText(2131427929);
		} else {
			String intervalText = String.format(getResources().getString(
					2131427930), new Object[] {
				Integer.valueOf(intervalTime)
			});
			intervalView.setText(intervalText);
		}
		// Shows the station count followed by the formatted total length.
		stationCountView.setText((new StringBuilder()).append(stationCount)
				.append("站/").append(DensityUtil.formatDistance(totalLength)).toString());
		// Only cardEnable 1 shows the card text. Other values, including the default -1, make the
		// view INVISIBLE, so it still takes its space.
		if (1 == cardEnable) {
			cardView.setText(2131427419);
		} else {
			cardView.setVisibility(4);
		}
		// Types 1 to 3 get a label; any other value, including the default -1, hides both the type
		// and price views with GONE.
		switch (priceType) {
		default:
			priceTypeView.setVisibility(8);
			priceView.setVisibility(8);
			break;

		case 1:
			priceTypeView.setText(2131428221);
			break;

		case 2:
			priceTypeView.setText(2131428222);
			break;

		case 3:
			priceTypeView.setText(2131428223);
			break;
		}
		// Price shows only when positive and the type is not -1. For example, 25 becomes "2.5" and
		// 20 becomes "2".
		if (fullPrice > 0 && -1 != priceType) {
			String priceFormat = getResources().getString(2131427587);
			String priceText;
			// fullPrice is in tenths
			if ((fullPrice % 10) == 0) {
				priceText = String.format(priceFormat,
						new Object[] { String.valueOf(fullPrice / 10) });
			} else {
				priceText = String.format(priceFormat, new Object[] {
						(new StringBuilder())
								.append(String.valueOf(fullPrice / 10))
								.append(".")
								.append(String.valueOf(fullPrice % 10)).toString()
				});
			}
			priceView.setText(priceText);
		} else {
			priceView.setVisibility(8);
		}
		if (priceDescription != null && !priceDescription.equals("")) {
			priceDescView.setText(priceDescription);
		} else {
			priceDescView.setVisibility(8);
		}
		if (intervalTimeDescription != null
				&& !intervalTimeDescription.equals("")) {
			intervalDescView.setText(intervalTimeDescription);
		} else {
			intervalDescView.setVisibility(8);
		}
	}

	/**
	 * The first call creates and attaches the adapter; later calls only notify it, because it
	 * shares the items list.
	 */
	protected void setupAdapter() {
		if (adapter == null) {
			adapter = new SimpleModeAdapter(this, items);
			stationListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * These field initializers run at construction, before onCreate, so bindViews can attach them.
	 */
	private View.OnClickListener backListener = new FinishActivityClickListener(this);
	private View.OnClickListener mapListener = new BusDetailMapClickListener(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(2130903513);
		Intent intent = getIntent();
		lineName = intent.getStringExtra("lineName");
		intervalName = intent.getStringExtra("intervalName");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		intervalTime = intent.getIntExtra("intervalTime", 0);
		stationCount = intent.getIntExtra("allStation", 0);
		totalLength = intent.getIntExtra("allLength", 0);
		cardEnable = intent.getIntExtra("cardEnable", -1);
		priceType = intent.getIntExtra("priceType", -1);
		fullPrice = intent.getIntExtra("fullPrice", 0);
		priceDescription = intent.getStringExtra("priceDescription");
		intervalTimeDescription = intent.getStringExtra("intervalTimeDescription");
		BusDetailResult busdetailresult = BusResultState.getDetailResult();
		if (busdetailresult != null
				&& busdetailresult.getBusDetailResult().getBusRouteDetail() != null) {
			stations = busdetailresult.getBusDetailResult()
					.getBusRouteDetail().getStationList();
		}
		if (stations == null) {
			showToast("检索出现问题,请稍后重试");
			finish();
		} else {
			bindViews();
			buildStationItems();
			setupAdapter();
			stationListView.setOnItemClickListener(this.itemClickListener);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the station list reference.
		stations = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActive = false;
	}

}

/*
 * Shows the details of one bus line. onCreate copies the line's attributes from the launching
 * Intent into a SearchBusLineDetailHelper and takes the station list from the detail result cached
 * in SearchResultHelper.SaveBusSearchResult; with no stations it shows a toast and finishes.
 * Otherwise initViews fills the header texts from those helper fields, and onResume rebuilds one
 * list row per station each time the screen becomes visible. The map button and a station tap both
 * open SearchBusLineResultMapActivity, and helper.navigating blocks a second launch until onResume
 * or onStop clears it.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.BusDetailResult;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.SearchBusLineDetailHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.ui.vo.VerticalHalfRowContentVO;
import com.uu.uunavi.util.DistanceUtil;

public class SearchBusLineDetailActivity extends BaseActivity {
	private TextView busNameText;
	private TextView startEndTimeText;
	private TextView fullPriceText;
	private TextView fullLineText;
	private TextView intervalTimeText;
	private TextView cardFlagText;
	private TextView priceTypeText;
	private TextView priceDescriptionText;
	private TextView intervalTimeDescriptionText;
	private ListView busDetailList;
	private SearchBusLineDetailHelper helper;
	private SimpleModeAdapter busDetailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_bus_line_detail_layout);
		helper = new SearchBusLineDetailHelper(this);

		Intent intent = getIntent();
		// The extras are read before the stations so that initViews, which runs only when stations
		// exist, finds every field filled; missing int extras fall back to 0 or -1, and initViews
		// treats those as unknown or hidden.
		helper.lineName = intent.getStringExtra("lineName");
		helper.intervalName = intent.getStringExtra("intervalName");
		helper.startTime = intent.getStringExtra("startTime");
		helper.endTime = intent.getStringExtra("endTime");
		helper.intervalTime = intent.getIntExtra("intervalTime", 0);
		helper.stationCount = intent.getIntExtra("allStation", 0);
		helper.totalLength = intent.getIntExtra("allLength", 0);
		helper.cardEnabled = intent.getIntExtra("cardEnable", -1);
		helper.priceType = intent.getIntExtra("priceType", -1);
		helper.fullPrice = intent.getIntExtra("fullPrice", 0);
		helper.priceDescription = intent.getStringExtra("priceDescription");
		helper.intervalTimeDescription = intent
				.getStringExtra("intervalTimeDescription");

		BusDetailResult result = SearchResultHelper.SaveBusSearchResult
				.getDetailResult();
		if (result != null) {
			helper.stations = result.getStations();
		}
		
		// The test is on helper.stations rather than on result, so a missing detail result and a
		// result without stations both end here; finish() called inside onCreate skips onResume,
		// whose loop would otherwise dereference the null list.
		if (helper.stations == null) {
			helper.showToastResource(R.string.search_err_try_again);
			finish();
		} else {
			initViews();
			setListeners();
		}

	}
	
	private void initViews() {
		((TextView) findViewById(R.id.common_title_name))
				.setText(helper.lineName);
		((ImageButton) findViewById(R.id.common_title_back))
				.setOnClickListener(backClickListener);

		ImageButton mapButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		mapButton.setOnClickListener(mapClickListener);
		mapButton.setVisibility(View.VISIBLE);
		mapButton.setImageResource(R.drawable.title_map_normal);

		busNameText = (TextView) findViewById(R.id.bus_detail_name);
		busNameText.setText(helper.intervalName);

		startEndTimeText = (TextView) findViewById(R.id.start_end_bus_time_text);
		// A null time and the placeholder "--:--" are treated alike, so a range with only one
		// known end is never shown.
		if (helper.startTime == null || helper.startTime.equals("--:--")
				|| helper.endTime == null || helper.endTime.equals("--:--")) {
			startEndTimeText.setText(R.string.unkown_str);
		} else {
			String result = String.format(getResources().getString(
					R.string.bus_route_detail_time),
					String.valueOf(helper.startTime),
					String.valueOf(helper.endTime));
			startEndTimeText.setText(result);
		}

		intervalTimeText = (TextView) findViewById(R.id.interval_time_text);
		// Both 0, the default when the extra is missing, and -1 mean that no interval is known.
		if (helper.intervalTime == 0 || -1 == helper.intervalTime) {
			intervalTimeText.setText(R.string.interval_no);
		} else {
			String result = String.format(
					getResources().getString(R.string.interval_time),
					Integer.valueOf(helper.intervalTime));
			intervalTimeText.setText(result);
		}

		fullLineText = (TextView) findViewById(R.id.full_line_text);
		String result = String.format(getString(R.string.station_count),
				Integer.valueOf(helper.stationCount));
		// The station count and the formatted total length are joined with "/" into one text.
		fullLineText.setText(result + "/"
				+ DistanceUtil.formatDistance(helper.totalLength));

		cardFlagText = (TextView) findViewById(R.id.card_flag);
		if (1 == helper.cardEnabled) {
			cardFlagText.setText(R.string.bus_route_card_flag);
		} else {
			cardFlagText.setVisibility(View.INVISIBLE);
		}

		fullPriceText = (TextView) findViewById(R.id.full_price);
		// The price is hidden when it is not positive or when the price type is unknown; the
		// switch below can hide it again for other types.
		if (helper.fullPrice <= 0 || -1 == helper.priceType) {
			fullPriceText.setVisibility(View.GONE);
		} else {
			String priceString = getResources().getString(R.string.full_price);
			String priceResult = "";
			// fullPrice is an integer in tenths: 20 prints as "2" and 25 prints as "2" + "." +
			// "5", i.e. "2.5".
			if (helper.fullPrice % 10 == 0) {
				priceResult = String.format(priceString,
						String.valueOf(helper.fullPrice / 10));
			} else {
				priceResult = String.format(priceString,
						String.valueOf(helper.fullPrice / 10) + "."
								+ String.valueOf(helper.fullPrice % 10));
			}
			fullPriceText.setText(priceResult);
		}

		priceTypeText = (TextView) findViewById(R.id.price_type);
		// Only types 1 to 3 have a label; any other value hides both the type and the price, which
		// is why fullPriceText must already be looked up above this switch.
		switch (helper.priceType) {
		case 1:
			priceTypeText.setText(R.string.price_type_1);
			break;
		case 2:
			priceTypeText.setText(R.string.price_type_2);
			break;
		case 3:
			priceTypeText.setText(R.string.price_type_3);
			break;
		default:
			priceTypeText.setVisibility(View.GONE);
			fullPriceText.setVisibility(View.GONE);
			break;
		}

		priceDescriptionText = (TextView) findViewById(R.id.price_description);
		// A null or empty description removes the view from the layout instead of leaving a blank
		// line.
		if (helper.priceDescription == null
				|| helper.priceDescription.equals("")) {
			priceDescriptionText.setVisibility(View.GONE);
		} else {
			priceDescriptionText.setText(helper.priceDescription);
		}

		intervalTimeDescriptionText = (TextView) findViewById(R.id.interval_time_description);
		if (helper.intervalTimeDescription == null
				|| helper.intervalTimeDescription.equals("")) {
			intervalTimeDescriptionText.setVisibility(View.GONE);
		} else {
			intervalTimeDescriptionText
					.setText(helper.intervalTimeDescription);
		}

		busDetailList = (ListView) findViewById(R.id.bus_detail_list);
		busDetailList.setDrawingCacheEnabled(false);
		busDetailList.setScrollingCacheEnabled(false);

	}
	
	private void setListeners() {
		busDetailList.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * 返回按钮监听
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * 地图按钮监听
	 */
	private View.OnClickListener mapClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The flag stops a quick double tap from starting the map screen twice; onResume and
			// onStop reset it.
			if (helper.navigating == false) {
				helper.navigating = true;
				Intent intent = new Intent();
				intent.setClass(SearchBusLineDetailActivity.this,
						SearchBusLineResultMapActivity.class);
				// The map button sends only isShowMap, so the map screen falls back to position 0;
				// a row tap sends the position instead.
				intent.putExtra("isShowMap", true);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 列表项点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (helper.navigating == false) {
				helper.navigating = true;
				Intent intent = new Intent();
				intent.setClass(SearchBusLineDetailActivity.this,
						SearchBusLineResultMapActivity.class);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The station list is dropped with the activity so the helper does not keep it alive.
		helper.stations = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag here lets the buttons work again once the user returns from the map
		// screen.
		helper.navigating = false;

		// Rows are rebuilt from scratch on every resume; without the clear, each return from the
		// map would append a second copy of every station.
		helper.rows.clear();
		int size = helper.stations.size();
		for (int i = 0; i < size; i++) {
			ListRowVO row = new ListRowVO();
			row.layoutResId = R.layout.search_bus_detail_row_layout;

			TextRowContentVO nameContent = new TextRowContentVO();
			nameContent.viewId = R.id.search_bus_detail_station_name;
			nameContent.type = 0;
			nameContent.text = helper.stations.get(i).getName();
			row.items.add(nameContent);

			TextRowContentVO numberContent = new TextRowContentVO();
			numberContent.viewId = R.id.search_bus_detail_station_number;
			numberContent.type = 0;
			// Station numbers shown to the user start at 1 while the loop index starts at 0.
			numberContent.text = Integer.toString(i + 1);
			row.items.add(numberContent);

			VerticalHalfRowContentVO lineContent = new VerticalHalfRowContentVO();
			lineContent.type = 6;
			lineContent.viewId = R.id.search_bus_detail_station_top;
			// leftResId holds a second view id here, not a drawable.
			lineContent.leftResId = R.id.search_bus_detail_station_bottom;
			// connector style differs for the first, the last and the middle stations
			if (i == 0) {
				// rightResId carries a style code rather than a resource: 2 for the first station,
				// 1 for the last, 3 for the others; with a single station the first test wins, so
				// it gets 2.
				lineContent.rightResId = 2;
			} else if (i == size - 1) {
				lineContent.rightResId = 1;
			} else {
				lineContent.rightResId = 3;
			}
			row.items.add(lineContent);
			helper.rows.add(row);
		}

		// The adapter is created on the first resume only; later resumes reuse it, because the
		// loop above refills helper.rows in place, and notifying it is enough.
		if (busDetailAdapter == null) {
			busDetailAdapter = new SimpleModeAdapter(this, helper.rows);
			busDetailList.setAdapter(busDetailAdapter);
		} else {
			busDetailAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Also reset when the screen is hidden, so the flag cannot stay set if onResume is not
		// reached first.
		helper.navigating = false;
	}
}

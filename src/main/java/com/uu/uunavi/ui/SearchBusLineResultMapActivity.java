/*
 * Shows a bus line's route on the map. The helper is created as a field, so it already exists
 * whenever createMapHelper returns it. onCreate reads the station position and the isShowMap flag
 * from the Intent and takes the stations from the cached detail result. Without stations it shows
 * a toast and finishes; otherwise the helper draws the route and initViews sets up the title bar.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.BusDetailResult;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.helper.SearchBusLineResultMapHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;

public class SearchBusLineResultMapActivity extends MapActivity {
	private TextView titleName;
	private ImageButton backButton;
	private ImageButton rightButton;
	private SearchBusLineResultMapHelper helper = new SearchBusLineResultMapHelper(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search_result_map_layout);

		Intent intent = getIntent();
		// Both extras have defaults, because the caller sends either the position or isShowMap,
		// never both.
		helper.position = intent.getIntExtra("position", 0);
		helper.showMap = intent.getBooleanExtra("isShowMap", false);

		BusDetailResult result = SearchResultHelper.SaveBusSearchResult
				.getDetailResult();
		if (result != null) {
			helper.stations = result.getStations();
		}

		if (helper.stations == null) {
			helper.showToastResource(R.string.search_err_try_again);
			finish();
		} else {
			// The helper receives the whole detail result, not only the station list.
			helper.drawRoute(result);
			initViews();
		}
	}

	private void initViews() {
		titleName = (TextView) findViewById(R.id.common_title_name);
		titleName.setText(R.string.map);

		backButton = (ImageButton) findViewById(R.id.common_title_back);
		backButton.setOnClickListener(backClickListener);

		rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightButton.setOnClickListener(rightClickListener);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.title_home);
		// The speed board is hidden on this map screen.
		setSpeedBoardVisible(false);
	}

	@Override
	protected final MapHelper createMapHelper() {
		return helper;
	}

	@Override
	protected final void registerMapLayers() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The drawn route is removed from the map when the screen is destroyed.
		helper.clearRoute();
	}

	@Override
	public final void onMapScaleChanged() {
		super.onMapScaleChanged();
		helper.popupHelper.dismissPopup();// 关闭已经打开的气泡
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
	 * 右上角按钮点击监听
	 */
	private View.OnClickListener rightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The exempt list includes the bus detail and bus result screens of this flow as well
			// as the other search screens.
			addExemptActivities(SearchBusLineResultMapActivity.class,
					SearchBusLineDetailActivity.class,
					SearchBusLineResultActivity.class,
					SearchBusLineActivity.class,
					DetailActivity.class,
					SearchAroundResultMapActivity.class,
					SearchAroundResultActivity.class,
					SearchAroundActivity.class,
					SearchAreaResultMapActivity.class,
					SearchAreaResultActivity.class,
					SearchMainActivity.class);
		}
	};

}

/*
 * Shows on a map the areas that a nationwide road passes through, taking its data from the detail
 * result saved in SearchResultHelper.SaveNationwideRoadSearchResult. Only the first detail record
 * is used for the road name and the area check. If that record has no area list, a retry toast is
 * shown and the screen finishes. Otherwise the details and the launching intent go to the helper,
 * which shows the area popup. The title bar offers back and a list-view button, and the same
 * helper instance also serves as this activity's map helper.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.NationwideRoadAreaInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailInfo;
import com.uu.uunavi.biz.search.bo.NationwideRoadDetailResult;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.helper.SearchNationwideRoadMapHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;

import java.util.List;

/**
 * 全国道路途经区域地图界面
 */
public class SearchNationwideRoadMapActivity extends MapActivity {

	/**
	 * Built when the field is initialized and also returned by createMapHelper, so the popup calls
	 * and the map share one helper.
	 */
	private SearchNationwideRoadMapHelper roadMapHelper = new SearchNationwideRoadMapHelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		List<NationwideRoadDetailInfo> result = null;
		String roadName = null;
		List<NationwideRoadAreaInfo> areas = null;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_map_layout);

		NationwideRoadDetailResult saveData = SearchResultHelper.SaveNationwideRoadSearchResult.getDetailResult();
		if (saveData != null && saveData.getDetails() != null && saveData.getDetails().size() > 0) {
			result = saveData.getDetails();
			NationwideRoadDetailInfo firstDetail = result.get(0);
			roadName = firstDetail.getRoadName();
			if (result != null && result.size() > 0 && result.get(0) != null) {
				areas = result.get(0).getAreas();
			}
		}

		// areas is still null when there is no saved result, when the details list is empty, or
		// when the first detail has no areas.
		if (areas == null) {
			roadMapHelper.showToastResource(R.string.search_err_try_again);
			this.finish();
			return;
		}
		roadMapHelper.showAreaPopup(result, getIntent());

		((TextView) findViewById(R.id.common_title_name)).setText(roadName + getString(R.string.through_region));

		((ImageButton) findViewById(R.id.common_title_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchNationwideRoadMapActivity.this.finish();
			}
		});

		ImageButton rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			// 列表查看
			@Override
			public void onClick(View v) {
				switchView();
			}
		});

		setSpeedBoardVisible(false);

	}

	/**
	 * 切换到列表显示：回到道路途经区域列表
	 */
	private void switchView() {
		Intent intent = new Intent();
		intent.setClass(this, SearchNationwideRoadDetailActivity.class);
		// REORDER_TO_FRONT brings an already running detail activity forward instead of stacking a
		// new one, and finish() then removes this map screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	@Override
	protected final void registerMapLayers() {
	}

	@Override
	protected final MapHelper createMapHelper() {
		return roadMapHelper;
	}

}

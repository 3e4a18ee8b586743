/*
 * Steps the station map back by one station. It decrements currentIndex, refreshes the popup, and
 * then updateStepButtons enables or greys out both step buttons to match the new index.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import com.uu.uunavi.R;

/**
 * 站点地图的“上一站”：选中前一站并显示它的气泡
 */
final class PrevStationClickListener implements View.OnClickListener {

	private final CellSearchBusStationMap activity;

	PrevStationClickListener(CellSearchBusStationMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// At the first station the click does nothing, so currentIndex never goes below zero here.
		if (activity.currentIndex <= 0) {
			return;
		}
		activity.currentIndex--;
		activity.refreshPopup();
		updateStepButtons(activity);
	}

	/** 第一站时“上一站”不可用，最后一站（共 totalNum 站）时“下一站”不可用 */
	static void updateStepButtons(CellSearchBusStationMap activity) {
		boolean hasPrev = activity.currentIndex > 0;
		// With totalNum 5, indexes run from 0 to 4, and index 4 gives hasNext false. With totalNum
		// 0 and index 0, both buttons are disabled.
		boolean hasNext = activity.currentIndex < activity.totalNum - 1;
		activity.prevButton.setEnabled(hasPrev);
		activity.prevButton.setImageResource(hasPrev ? R.drawable.pre_bus_station : R.drawable.disabled_pre_bus_station);
		activity.nextButton.setEnabled(hasNext);
		activity.nextButton.setImageResource(hasNext ? R.drawable.next_bus_station : R.drawable.disabled_next_bus_station);
	}
}

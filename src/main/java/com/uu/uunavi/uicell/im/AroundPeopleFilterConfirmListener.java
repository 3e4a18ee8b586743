/*
 * Reads the two checked radio ids into the screen's gender and timeRange, stores the ids, saves
 * them, and closes the panel. It then restarts the nearby search from page one.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.engine.user.im.bean.req.IMNearByReq;
import com.uu.uunavi.R;

/**
 * 过滤条件的“确定”：按选中的性别和时间范围记下条件，收起过滤，从第一页重新找附近的人
 */
class AroundPeopleFilterConfirmListener implements View.OnClickListener {

	private final CellIMAroundPeople activity;

	AroundPeopleFilterConfirmListener(CellIMAroundPeople activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int genderId = activity.genderGroup.getCheckedRadioButtonId();
		if (genderId == R.id.cell_im_aroundpeople_filter_gender_item_radio_female) {
			activity.gender = "女";
		} else if (genderId == R.id.cell_im_aroundpeople_filter_gender_item_radio_male) {
			activity.gender = "男";
		} else {
			// Any other id, including -1 when nothing is checked, falls back to GENDER_ALL.
			activity.gender = IMNearByReq.GENDER_ALL;
		}
		int timeId = activity.ageGroup.getCheckedRadioButtonId();
		if (timeId == R.id.cell_im_aroundpeople_filter_time_item_radio_anhour) {
			// timeRange is in seconds: 3600 is one hour, 86400 one day and 259200 three days.
			// 604800 (seven days) covers every other id.
			activity.timeRange = 3600.0;
		} else if (timeId == R.id.cell_im_aroundpeople_filter_time_item_radio_aday) {
			activity.timeRange = 86400.0;
		} else if (timeId == R.id.cell_im_aroundpeople_filter_time_item_radio_threedays) {
			activity.timeRange = 259200.0;
		} else {
			activity.timeRange = 604800.0;
		}
		activity.radioIds[0] = genderId;
		activity.radioIds[1] = timeId;
		activity.saveFilter();
		activity.filterLayout.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);
		// Resetting to page 1 makes the nearby listener replace the list rather than append to it.
		// The request is sent only when tryShowDialog returns true.
		activity.pageNum = 1;
		if (activity.tryShowDialog()) {
			activity.requestNearby();
		}
	}
}

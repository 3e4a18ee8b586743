package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicommon.FirstRunFlag;

import java.util.ArrayList;

/**
 * The "praised by" bar on one's own mood: opens the list of who praised it.
 */
final class PraiseToMeClickListener implements View.OnClickListener {

	private final CellMoodDetial page;

	PraiseToMeClickListener(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.menuPanel.setVisibility(View.GONE);
		// 列表先显示详情页已有的赞，再往后一页页取
		FirstRunFlag.setSharedList(new ArrayList(page.praiseList));
		Intent intent = new Intent(page, CellMoodPraiseMeList.class);
		intent.putExtra("mood_id", page.moodId);
		intent.putExtra("isPraise", true);
		page.startActivity(intent);
	}
}

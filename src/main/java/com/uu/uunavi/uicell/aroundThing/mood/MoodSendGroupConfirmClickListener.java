package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * "确定": the picture goes to each group ticked, one send each, under a "sending" dialog; the
 * last one sent closes the page.
 */
final class MoodSendGroupConfirmClickListener implements View.OnClickListener {

	private final CellMoodSendGroupPicture page;

	MoodSendGroupConfirmClickListener(CellMoodSendGroupPicture page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		int last = -1;
		for (int i = 0; i < page.selected.length; i++) {
			if (page.selected[i]) {
				last = i;
			}
		}
		if (last < 0) {
			return;
		}
		page.confirmButton.setEnabled(false);
		UIActivity.showDialog(page, page.getString(R.string.tips_title),
				page.getString(R.string.cell_mood_picture_sending), true, false, null);
		for (int i = 0; i <= last; i++) {
			if (page.selected[i]) {
				page.sendToGroup(((GroupInfo) page.groups.get(i)).getId(), i == last);
			}
		}
	}
}

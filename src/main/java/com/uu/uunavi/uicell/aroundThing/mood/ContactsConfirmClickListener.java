package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Activity;
import android.view.View;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.sns.data.RemindUserHolder;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's confirm button. Sending a picture: the picture goes to the one contact picked, in a
 * "sending" dialog that can be cancelled. Otherwise the contacts ticked are handed on (as the
 * contact pickers hand them on, through RemindUserHolder) and the picker closes with RESULT_OK.
 */
final class ContactsConfirmClickListener implements View.OnClickListener {

	private final CellMoodChatSelectLinkman page;

	ContactsConfirmClickListener(CellMoodChatSelectLinkman page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (page.sendPictureMode) {
			if (page.lastPhotoIndex >= page.contacts.size()) {
				return;
			}
			User user = (User) page.contacts.get(page.lastPhotoIndex);
			if (user.getShowType() != 0) {
				return;
			}
			page.isSendingMode = true;
			UIActivity.showDialog(page, page.getString(R.string.tips_title),
					page.getString(R.string.cell_mood_picture_sending), true, true, page.cancelListener);
			page.sendMessage(user.getUucode(), page.smallUrl, page.message, "person", page.sourceUrl != null);
			return;
		}
		List picked = new ArrayList();
		for (Object index : page.selectedIndices) {
			picked.add(page.contacts.get((Integer) index));
		}
		RemindUserHolder.setRemindUsers(picked);
		RemindUserHolder.setSelectedLinkmen(new ArrayList(page.selectedIndices));
		page.setResult(Activity.RESULT_OK);
		page.finish();
	}
}

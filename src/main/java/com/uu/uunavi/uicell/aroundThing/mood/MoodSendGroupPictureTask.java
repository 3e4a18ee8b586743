package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Activity;

import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * On a worker thread: puts the mood picture as a picture message into one group's conversation,
 * with the sender's last known position. After the last group, on the screen's thread: closes the
 * "sending" dialog, tells how the send went and closes the page with RESULT_OK.
 */
final class MoodSendGroupPictureTask implements Runnable {

	private final CellMoodSendGroupPicture page;

	private final String groupId;

	private final boolean last;

	MoodSendGroupPictureTask(CellMoodSendGroupPicture page, String groupId, boolean last) {
		this.page = page;
		this.groupId = groupId;
		this.last = last;
	}

	@Override
	public void run() {
		page.updateLocation();
		final ChatMessage sent = ImChatManager.getInstance().sendMessage(groupId, true,
				SendMessageTask.pictureBody(page.bigFileUrl, page.smallFileUrl, null, page.latitude, page.longitude));
		if (!last) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				UIActivity.showToast(sent.getSendStatus() == ChatMessage.SEND_STATUS_SENT ? R.string.cell_mood_picture_sent
						: R.string.cell_mood_picture_send_failed);
				page.onSendDone();
				page.setResult(Activity.RESULT_OK);
				page.finish();
			}
		});
	}
}

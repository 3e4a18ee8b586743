package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Activity;

import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.MessageBody;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.Picture;
import com.uu.engine.user.im.bean.vo.Position;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * On a worker thread: sends the mood picture as a picture message into the conversation with one
 * person ("person") or group ("group"), with the sender's last known position; then, on the screen's
 * thread, closes the "sending" dialog, tells the result and, once sent, closes the picker with
 * RESULT_OK.
 */
final class SendMessageTask implements Runnable {

	private final CellMoodChatSelectLinkman page;

	/** The picture's (big) URL */
	private final String message;

	/** Its thumbnail's URL */
	private final String url;

	/** The conversation: the receiver's uucode or the group's id */
	private final String uuPath;

	/** "person" or "group" */
	private final String action;

	/** Whether the source picture's URL goes too */
	private final boolean sourceMode;

	SendMessageTask(CellMoodChatSelectLinkman page, String message, String url, String uuPath, String action,
			boolean sourceMode) {
		this.page = page;
		this.message = message;
		this.url = url;
		this.uuPath = uuPath;
		this.action = action;
		this.sourceMode = sourceMode;
	}

	@Override
	public void run() {
		page.updateLocation();
		MessageType body = pictureBody(message, url, sourceMode ? page.sourceUrl : null, page.latitude,
				page.longitude);
		final ChatMessage sent = ImChatManager.getInstance().sendMessage(uuPath, "group".equals(action), body);
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean waiting = page.isSendingMode;
				page.isSendingMode = false;
				UIActivity.closeDialog();
				if (sent.getSendStatus() != ChatMessage.SEND_STATUS_SENT) {
					UIActivity.showToast(R.string.cell_mood_picture_send_failed);
					return;
				}
				UIActivity.showToast(R.string.cell_mood_picture_sent);
				if (waiting) {
					page.setResult(Activity.RESULT_OK);
					page.finish();
				}
			}
		});
	}

	/** A picture message body from the mood picture's URLs, marked as coming from a mood, at (lat, lon) (-1 when unknown) */
	static MessageType pictureBody(String big, String small, String source, double lat, double lon) {
		Picture picture = new Picture();
		picture.setServerBigPictureUrl(big);
		picture.setServerSmallPictureUrl(small);
		picture.setServerSourcePictureUrl(source);
		picture.setLat(lat);
		picture.setLon(lon);
		picture.setOrigin(Position.CHATSOURCE_MOOD);
		MessageType body = new MessageType();
		body.setType(MessageBody.TYPE_PICTURE);
		body.setContent(picture);
		return body;
	}
}

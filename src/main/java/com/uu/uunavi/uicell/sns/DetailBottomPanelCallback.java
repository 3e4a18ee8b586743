/*
 * Builds a comment body from the panel's voice or text, works out whom it replies to, and sends it
 * through snsManager on TaskDispatcher. The result comes back on the UI thread: failure shows a
 * toast, success clears the reply state and refetches the moment.
 */
package com.uu.uunavi.uicell.sns;

import android.widget.Toast;

import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts;
import com.uu.engine.user.sns.bean.communication.SNSReplyUser;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;
import com.uu.uunavi.uicommon.TaskDispatcher;

/**
 * 动态详情的评论条：把录好的语音或打好的字作为评论（回复 replyUser，或从新消息来时回复那个人）
 * 发到这条动态下，发出后重取详情
 */
class DetailBottomPanelCallback implements BottomPanelCallback {

	private final CellSnsDetail activity;

	DetailBottomPanelCallback(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void sendVoice(String voiceFile, int seconds, boolean flag1, boolean flag2) {
		SNSAudioContextEntity audio = new SNSAudioContextEntity();
		audio.setCode(3);
		audio.setLocalSource(voiceFile);
		audio.setDuration(seconds);
		send(audio);
	}

	@Override
	public void sendText(String text) {
		SNSTextContextEntity entity = new SNSTextContextEntity();
		entity.setCode(2);
		entity.setContent(text);
		send(entity);
	}

	private void send(final SNSContextEntityStruts.SNSContextEntity entity) {
		// With no loaded moment there is nothing to comment on, so the input is dropped without a
		// message.
		if (activity.moment == null) {
			return;
		}
		SNSReplyUser reply = activity.replyUser;
		// An explicitly chosen replyUser wins; otherwise, in reply mode with a non-empty
		// replyUucode, a reply target is built from the stored code and name.
		if (reply == null && activity.isReplyMode && activity.replyUucode != null && activity.replyUucode.length() > 0) {
			reply = new SNSReplyUser();
			reply.setUucode(activity.replyUucode);
			reply.setNickname(activity.replyName);
		}
		// Held in a final local so the background task uses the target chosen now, even if
		// replyUser changes before it runs.
		final SNSReplyUser to = reply;
		activity.bottomPanel.hideAllPanels();
		TaskDispatcher.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				final SNSComment comment = activity.snsManager.sendComment(activity.moment, to, entity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure the reply target, reply mode and hint are left as they were.
						if (comment == null) {
							Toast.makeText(activity, "评论发送失败", Toast.LENGTH_SHORT).show();
							return;
						}
						activity.replyUser = null;
						activity.isReplyMode = false;
						activity.bottomPanel.inputText.setHint("评论");
						// On success the page returns to plain-comment mode and refetches the
						// detail instead of adding the returned comment locally.
						activity.refreshMoment();
					}
				});
			}
		});
	}
}

/*
 * Sends the comment panel's voice or text as a comment on the currently selected moment, as a
 * reply when replyUser is set. The send runs on the task dispatcher, and a returned comment is
 * appended to the moment's comments under the shared lock before the texts are refilled. The list
 * then redraws on the UI thread, with a toast when the send failed.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;
import android.widget.Toast;

import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts;
import com.uu.engine.user.sns.bean.communication.SNSReplyUser;
import com.uu.engine.user.sns.bean.communication.SNSTextContextEntity;
import com.uu.engine.user.sns.bean.communication.SnsMomentBundle;
import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;
import com.uu.uunavi.uicommon.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈首页的评论条：把录好的语音或打好的字作为评论（回复 replyUser 时为回复）发到选中的动态
 * （currentMomentDetail）下；发出后评论接在那条动态的评论后面，评论条收起
 */
class VoicePanelCallback implements BottomPanelCallback {

	private final CellSnsMain activity;

	VoicePanelCallback(CellSnsMain activity) {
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
		// The selection and the reply target are captured now, so later changes to the screen do
		// not affect which moment this comment goes to.
		final SnsMomentBundle bundle = activity.currentMomentDetail;
		final SNSReplyUser reply = activity.replyUser;
		// When no moment is selected, nothing is sent and the panel stays as it is.
		if (bundle == null || bundle.getMoment() == null) {
			return;
		}
		activity.bottomPanel.hideAllPanels();
		activity.bottomPanel.setVisibility(View.GONE);
		activity.setBottomPanelVisible(true);
		TaskDispatcher.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				final SNSComment comment = activity.snsService.sendComment(bundle.getMoment(), reply, entity);
				synchronized (activity.lock) {
					if (comment != null) {
						List comments = bundle.getComments();
						// A moment without a comment list gets a new one before the first append.
						if (comments == null) {
							comments = new ArrayList();
							bundle.setComments(comments);
						}
						comments.add(comment);
						activity.fillMomentTexts();
					}
				}
				// The adapter refreshes on failure as well as on success.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (comment == null) {
							Toast.makeText(activity, "评论发送失败", Toast.LENGTH_SHORT).show();
						}
						activity.refreshAdapter();
					}
				});
			}
		});
	}
}

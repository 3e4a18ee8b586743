/*
 * Handles taps on feedback list rows. Row 0 is a header, and other rows map to messages by
 * position minus one. The message type chooses the action: type 1 opens a location view, type 3
 * toggles voice playback through the screen's shared player and playing flags, and types 4 to 6
 * open a picture pager by client message id. Other types do nothing.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.business.feedback.bean.FeedbackMessage;

/**
 * 反馈消息点击：语音消息播放或停止，位置消息看地图，图片消息看大图（列表第0行是页眉）
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final CellFeedback feedback;

	ItemClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		feedback.dismissPopup();
		// With 3 messages, only positions 1 to 3 pass; the header at 0 and anything past the list
		// are ignored.
		if (position < 1 || position > feedback.messages.size()) {
			return;
		}
		// Position 1 maps to messages index 0.
		FeedbackMessage message = (FeedbackMessage) feedback.messages.get(position - 1);
		Intent intent = new Intent();
		switch (message.type) {
		case 1:
			intent.setClass(feedback, CellFeedbackShowLocation.class);
			intent.putExtra("locationLon", (int) message.lon);
			intent.putExtra("locationLat", (int) message.lat);
			intent.putExtra("locationName", message.name);
			intent.putExtra("locationAddress", message.address);
			feedback.startActivity(intent);
			break;
		case 3:
			// Any current playback is stopped first, so at most one voice message plays at a time.
			feedback.soundPlayer.stop();
			// A tap on the message that is already playing only stops it; any other tap starts
			// this one.
			if (feedback.isPlayingVoice && message.playing) {
				message.playing = false;
				feedback.isPlayingVoice = false;
			} else {
				// Clears the previously tapped message's flag so its row no longer shows as
				// playing.
				if (feedback.pendingMessage != null) {
					feedback.pendingMessage.playing = false;
				}
				// Local audio wins; the server source is used when the local path is null or
				// empty, and nothing plays if both are.
				String source = message.localAudio != null && !"".equals(message.localAudio)
						? message.localAudio : message.serverAudio;
				if (source != null && !"".equals(source)) {
					message.playing = true;
					feedback.isPlayingVoice = true;
					feedback.soundPlayer.playUrl(source, feedback.typeCount);
				}
			}
			// Kept so the next tap can clear this message's playing flag.
			feedback.pendingMessage = message;
			CellFeedback.refreshAndReselect(feedback, false);
			break;
		case 4:
		case 5:
		case 6:
			intent.setClass(feedback, CellFeedbackPictureViewPager.class);
			intent.putExtra("id", message.clientMsgId);
			feedback.startActivity(intent);
			break;
		default:
			break;
		}
	}
}

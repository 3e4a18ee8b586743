package com.uu.uunavi.uicell.topic;

import com.uu.uunavi.uicell.sns.actor.BottomPanelCallback;

/**
 * The topic detail's comment box: a typed comment is sent to the topic. The topic panel has no
 * recorder, so no voice comes from it.
 */
final class TopicCommentCallback implements BottomPanelCallback {

	private final CellTopicDetail page;

	TopicCommentCallback(CellTopicDetail page) {
		this.page = page;
	}

	@Override
	public void sendVoice(String voiceFile, int seconds, boolean flag1, boolean flag2) {
	}

	@Override
	public void sendText(String text) {
		page.sendComment(text);
	}
}

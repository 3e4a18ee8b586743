package com.uu.uunavi.uicell.topic;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the topic's list puts the comment box away: the keyboard and the face panel close.
 */
final class TopicDetailTouchListener implements View.OnTouchListener {

	private final CellTopicDetail page;

	TopicDetailTouchListener(CellTopicDetail page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			page.hideKeyboard();
			page.bottomPanel.hideEmojiPanel();
		}
		return false;
	}
}

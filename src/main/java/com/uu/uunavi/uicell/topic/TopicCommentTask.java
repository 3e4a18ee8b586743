package com.uu.uunavi.uicell.topic;

import android.widget.Toast;

import com.uu.engine.user.topic.TopicManager;
import com.uu.engine.user.topic.bean.CommentInfo;
import com.uu.uunavi.R;

/**
 * Sends a comment on a topic off the main thread; a sent comment joins the page's list, one that
 * can't be sent is reported.
 */
final class TopicCommentTask implements Runnable {

	private final CellTopicDetail page;
	private final String topicId;
	private final String text;

	TopicCommentTask(CellTopicDetail page, String topicId, String text) {
		this.page = page;
		this.topicId = topicId;
		this.text = text;
	}

	@Override
	public void run() {
		final CommentInfo comment = topicId == null ? null : TopicManager.getInstance().comment(topicId, text);
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (comment != null) {
					page.showComment(comment);
				} else {
					Toast.makeText(page, R.string.topic_comment_send_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}

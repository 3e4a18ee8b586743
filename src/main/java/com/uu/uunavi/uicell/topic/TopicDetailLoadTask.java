package com.uu.uunavi.uicell.topic;

import com.uu.engine.user.topic.TopicManager;
import com.uu.engine.user.topic.bean.TopicDetail;

import java.util.List;

/**
 * Loads one topic and its comments off the main thread and hands them to the detail page; a topic
 * that can't be had leaves the page as it is.
 */
final class TopicDetailLoadTask implements Runnable {

	private final CellTopicDetail page;
	private final String topicId;

	TopicDetailLoadTask(CellTopicDetail page, String topicId) {
		this.page = page;
		this.topicId = topicId;
	}

	@Override
	public void run() {
		if (topicId == null) {
			return;
		}
		final TopicDetail topic = TopicManager.getInstance().getTopic(topicId);
		if (topic == null) {
			return;
		}
		final List comments = TopicManager.getInstance().getComments(topicId);
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page.showTopic(topic, comments);
			}
		});
	}
}

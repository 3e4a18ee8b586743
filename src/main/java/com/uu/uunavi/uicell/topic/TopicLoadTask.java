package com.uu.uunavi.uicell.topic;

import com.uu.engine.user.topic.TopicManager;
import com.uu.engine.user.topic.bean.TopicDetail;
import com.uu.uunavi.uicell.topic.model.TopicData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the hot topics off the main thread and hands them to the list page; when they can't be
 * had the list keeps what it shows.
 */
final class TopicLoadTask implements Runnable {

	private final CellMoreTopic page;

	TopicLoadTask(CellMoreTopic page) {
		this.page = page;
	}

	@Override
	public void run() {
		List topics = TopicManager.getInstance().getTopics();
		if (topics == null) {
			return;
		}
		final List rows = new ArrayList();
		for (Object topic : topics) {
			rows.add(new TopicData((TopicDetail) topic));
		}
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page.showTopics(rows);
			}
		});
	}
}

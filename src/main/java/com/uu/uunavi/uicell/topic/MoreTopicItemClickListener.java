/*
 * Opens the topic shown in the tapped row.
 */
package com.uu.uunavi.uicell.topic;

import android.view.View;
import android.widget.AdapterView;

import com.uu.uunavi.uicell.topic.model.TopicData;

/**
 * A tap on a topic row opens that topic.
 */
final class MoreTopicItemClickListener implements AdapterView.OnItemClickListener {

	private final CellMoreTopic page;

	MoreTopicItemClickListener(CellMoreTopic page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object topic = parent.getItemAtPosition(position);
		// getItemAtPosition can return any object, and anything that is not TopicData is ignored.
		if (topic instanceof TopicData) {
			page.openTopic((TopicData) topic);
		}
	}
}

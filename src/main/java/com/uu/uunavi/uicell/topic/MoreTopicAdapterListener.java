package com.uu.uunavi.uicell.topic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.topic.adapter.TopicAdapterListener;
import com.uu.uunavi.uicell.topic.model.TopicData;

/**
 * A tap on a topic row's picture opens that row's topic, as a tap on the row does.
 */
final class MoreTopicAdapterListener implements TopicAdapterListener {

	private final CellMoreTopic page;

	MoreTopicAdapterListener(CellMoreTopic page) {
		this.page = page;
	}

	@Override
	public void onIconClick(View row) {
		ListView list = (ListView) page.findViewById(R.id.topic_list_view);
		int position = list.getPositionForView(row);
		if (position != AdapterView.INVALID_POSITION && list.getItemAtPosition(position) instanceof TopicData) {
			page.openTopic((TopicData) list.getItemAtPosition(position));
		}
	}
}

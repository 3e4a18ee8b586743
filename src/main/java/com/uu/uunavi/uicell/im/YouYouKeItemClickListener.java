/*
 * Handles taps on the YouYouKe conversation list.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.YouyoukeConversation;

/**
 * 悠悠客页：点一个会话，和他聊天
 */
class YouYouKeItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMYouYouKe activity;

	YouYouKeItemClickListener(CellIMYouYouKe activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		YouyoukeConversation conversation;
		// items is read under the activity lock. It can be null before loading or shorter than the
		// tapped position, and both cases are ignored.
		synchronized (activity) {
			if (activity.items == null || position >= activity.items.size()) {
				return;
			}
			conversation = (YouyoukeConversation) activity.items.get(position);
		}
		Intent intent = new Intent(activity, CellIMConversation.class);
		intent.putExtra("type", "person");
		// The chat that opens is keyed by the uucode of the conversation's user.
		intent.putExtra("uucode", conversation.getUser().getUucode());
		activity.startActivity(intent);
	}
}

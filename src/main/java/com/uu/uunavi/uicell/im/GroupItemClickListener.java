/*
 * Opens the conversation for the tapped group, passing type "group" and the group's id under the
 * "uucode" key.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.GroupInfo;

/**
 * 群列表：点一个群，打开这个群的会话
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMChatGroupList activity;

	GroupItemClickListener(CellIMChatGroupList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null groups list, or a position past its end, is ignored.
		if (activity.groups == null || position >= activity.groups.size()) {
			return;
		}
		GroupInfo group = (GroupInfo) activity.groups.get(position);
		Intent intent = new Intent(activity, CellIMConversation.class);
		intent.putExtra("type", "group");
		intent.putExtra("uucode", group.getId());
		activity.startActivity(intent);
	}
}

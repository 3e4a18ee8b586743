/*
 * A long press marks the pressed row as selected in the adapter and consumes the press.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按会话列表的一行：标出这一行
 */
class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final IMConversationListActor actor;

	ConversationItemLongClickListener(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Before the adapter exists the press is not consumed, so the list handles it as usual.
		if (actor.adapter == null) {
			return false;
		}
		actor.adapter.setSelected(position);
		return true;
	}
}

package com.uu.uunavi.uicell.im.actor;

import android.view.View;
import android.widget.AdapterView;

/**
 * Followed-people list: the row long-pressed becomes the selected one; the press is left to the
 * list (not consumed).
 */
class AttentionItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final IMAttentionActor actor;

	AttentionItemLongClickListener(IMAttentionActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		actor.setSelectedIndex(position);
		return false;
	}
}

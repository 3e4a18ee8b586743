/*
 * Handles taps on the followed-people list; setSelectedIndex receives the raw adapter position,
 * with no bounds check here.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.View;
import android.widget.AdapterView;

/**
 * Followed-people list: the row tapped becomes the selected one.
 */
class AttentionItemClickListener implements AdapterView.OnItemClickListener {

	private final IMAttentionActor actor;

	AttentionItemClickListener(IMAttentionActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		actor.setSelectedIndex(position);
	}
}

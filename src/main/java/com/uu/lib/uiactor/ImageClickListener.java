/*
 * Opens the note viewer activity from the bubble's context, passing the note id captured at
 * construction under the note_id extra, whatever view was tapped.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.traveldialy.CellLookNoteViewPager;

/**
 * 笔记气泡的图片：打开这条笔记
 */
class ImageClickListener implements View.OnClickListener {

	private final PaopaoActor actor;

	private final String noteId;

	ImageClickListener(PaopaoActor actor, String noteId) {
		this.actor = actor;
		this.noteId = noteId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(actor.context, CellLookNoteViewPager.class);
		intent.putExtra("note_id", noteId);
		actor.context.startActivity(intent);
	}
}

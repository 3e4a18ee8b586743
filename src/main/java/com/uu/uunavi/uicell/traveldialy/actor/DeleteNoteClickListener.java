package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

import com.uu.engine.user.note.NoteManager;
import com.uu.uunavi.uicell.traveldialy.util.NoteListUtil;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The top bar's delete button: deletes this note and takes its page out of the pages.
 */
class DeleteNoteClickListener implements View.OnClickListener {

	private final NoteSample sample;

	DeleteNoteClickListener(NoteSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		// the list, left for this page, reloads when it hears of the delete
		NoteListUtil.setNeedRefresh(true);
		if (NoteManager.getInstance().deleteNote(sample.noteInfo)) {
			sample.requestDelete();
		} else {
			UIActivity.showToast("删除失败，请重试");
		}
	}
}

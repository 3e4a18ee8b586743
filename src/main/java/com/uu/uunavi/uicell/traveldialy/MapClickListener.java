package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * The note map's title button: draws the notes' markers again and goes back to the chosen note.
 */
class MapClickListener implements View.OnClickListener {

	private final CellNoteMap activity;

	MapClickListener(CellNoteMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.noteList != null && !activity.noteList.isEmpty()) {
			activity.updateRouteOverlay();
		}
	}
}

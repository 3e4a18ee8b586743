package com.uu.uunavi.uicell.traveldialy;

import com.uu.engine.user.note.event.listener.NoteChangeListener;

/**
 * The stored notes changed: the note map reads them again and redraws their markers.
 */
class NoteEventListener implements NoteChangeListener {

	private final CellNoteMap activity;

	NoteEventListener(CellNoteMap activity) {
		this.activity = activity;
	}

	@Override
	public void onNotesChanged() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 重新读出记录，位置换成地图的单位
				activity.findNoteIndex(null);
				if (activity.focusIndex >= activity.noteList.size()) {
					activity.focusIndex = 0;
				}
				if (!activity.noteList.isEmpty()) {
					activity.updateRouteOverlay();
				}
			}
		});
	}
}

package com.uu.uunavi.uicell.traveldialy;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.lib.overlay.OverlayEventListener;

/**
 * A note's marker on the note map was tapped: that note is selected and the bubble list turns to
 * its bubble.
 */
class OverlayClickListener extends OverlayEventListener {

	private final CellNoteMap activity;

	OverlayClickListener(CellNoteMap activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemTap(MapOverlayItem item) {
		if (activity.noteList == null || item == null || item.getPoint() == null) {
			return false;
		}
		for (int i = 0; i < activity.noteList.size(); i++) {
			NoteInfo note = (NoteInfo) activity.noteList.get(i);
			if ((int) note.getLocation().getLat() == item.getPoint().latitude
					&& (int) note.getLocation().getLon() == item.getPoint().longitude) {
				activity.postFlagUpdate(i, false);
				return true;
			}
		}
		return false;
	}
}

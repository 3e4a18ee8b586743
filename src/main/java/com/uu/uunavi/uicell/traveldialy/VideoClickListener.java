package com.uu.uunavi.uicell.traveldialy;

import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;

/**
 * A voice or video note of the list was tapped: the list screen opens it.
 */
public interface VideoClickListener {

	void onVideoClick(NoteItemData item);
}

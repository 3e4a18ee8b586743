package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

import com.uu.uunavi.R;

/**
 * A tap in the emoji panel: a face puts its key (such as "[微笑]") at the cursor of the comment
 * box; the last cell of each page (every 21st) deletes the face or character before the cursor.
 * Faces are numbered across pages, 21 cells a page.
 */
final class FaceGridItemClickListener implements AdapterView.OnItemClickListener {

	private final MoodDetialBottomPanelActor actor;

	FaceGridItemClickListener(MoodDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = actor.currentPage * 21 + position;
		Editable text = actor.inputEdit.getText();
		int cursor = Math.max(actor.inputEdit.getSelectionStart(), 0);
		if ((index + 1) % 21 == 0) {
			if (cursor == 0) {
				return;
			}
			int from = cursor - 1;
			if (text.charAt(from) == ']') {
				int open = text.toString().lastIndexOf('[', from);
				if (open >= 0 && Arrays.asList(actor.getResources().getStringArray(R.array.face_keys))
						.contains(text.subSequence(open, cursor).toString())) {
					from = open;
				}
			}
			text.delete(from, cursor);
			return;
		}
		String[] keys = actor.getResources().getStringArray(R.array.face_keys);
		if (index < keys.length && actor.originFaces[index] != 0) {
			text.insert(cursor, keys[index]);
		}
	}
}

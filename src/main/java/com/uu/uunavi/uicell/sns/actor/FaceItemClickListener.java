package com.uu.uunavi.uicell.sns.actor;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.Arrays;

/**
 * Comment panel: a tapped face is typed into the text box as its key (e.g. "[smile]"), shown as
 * the face; the delete cell (last of a page) removes the face or character before the cursor.
 */
class FaceItemClickListener implements AdapterView.OnItemClickListener {

	private static final int PAGE_SIZE = 21;

	private final SnsDetailBottomPanelActor actor;

	FaceItemClickListener(SnsDetailBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Editable text = actor.inputText.getText();
		int cursor = actor.inputText.getSelectionStart();
		if (cursor < 0) {
			cursor = text.length();
		}
		if (position == PAGE_SIZE - 1) {
			deleteBefore(text, cursor);
			return;
		}
		int index = actor.currentPage * PAGE_SIZE + position;
		String key = faceKey(index);
		if (key == null) {
			return;
		}
		text.insert(cursor, ChatUtils.parseFaceText(actor.context, key, "\\[[^\\]]+\\]", UIActivity.faceMap));
	}

	/** The key of face number index (its drawable "face%03d"), or null when it has none. */
	private String faceKey(int index) {
		String name = String.format("face%03d", index);
		String[] faces = actor.getResources().getStringArray(R.array.face_arr);
		String[] keys = actor.getResources().getStringArray(R.array.face_keys);
		for (int i = 0; i < faces.length && i < keys.length; i++) {
			if (name.equals(faces[i])) {
				return keys[i];
			}
		}
		return null;
	}

	private void deleteBefore(Editable text, int cursor) {
		if (cursor <= 0) {
			return;
		}
		int start = cursor - 1;
		if (text.charAt(start) == ']') {
			int open = text.toString().lastIndexOf('[', start);
			if (open >= 0 && Arrays.asList(actor.getResources().getStringArray(R.array.face_keys))
					.contains(text.subSequence(open, cursor).toString())) {
				start = open;
			}
		}
		text.delete(start, cursor);
	}
}

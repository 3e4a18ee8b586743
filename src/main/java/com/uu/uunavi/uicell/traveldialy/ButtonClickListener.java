package com.uu.uunavi.uicell.traveldialy;

import android.content.Intent;
import android.view.View;

/**
 * The note list's buttons: back, the notes' map, publish, calendar, refresh, camera, text and
 * voice notes, and the menu that shows the voice button.
 */
class ButtonClickListener implements View.OnClickListener {

	private final CellNoteMain activity;

	ButtonClickListener(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131558805: // back
			activity.finish();
			break;
		case 2131558831: // map
		case 2131560515: // location
			activity.startActivity(new Intent(activity, CellNoteMap.class));
			break;
		case 2131560505: // publish
			activity.onPublishClicked();
			break;
		case 2131560514: // calendar
			activity.showCalendar();
			break;
		case 2131560513: // refresh
			activity.refreshNotes();
			break;
		case 2131560506: // camera
			activity.openPhotos();
			break;
		case 2131560507: // text note
			activity.showTextPublish();
			break;
		case 2131560509: // voice note (menu item)
		case 2131560510:
			activity.toggleMenu();
			activity.showVoicePublish();
			break;
		case 2131560508: // menu
			activity.toggleMenu();
			break;
		case 2131560504: // hint: load again
			activity.checkLoginAndLoad();
			break;
		default:
			break;
		}
	}
}

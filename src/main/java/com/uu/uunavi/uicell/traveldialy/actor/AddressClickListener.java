package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.traveldialy.CellNoteChooseLocation;

/**
 * The card's address: opens the place picker for this note.
 */
class AddressClickListener implements View.OnClickListener {

	private final NoteSample sample;

	AddressClickListener(NoteSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		// 1001: the pages take the picked place back in onActivityResult
		((Activity) sample.context).startActivityForResult(new Intent(sample.context, CellNoteChooseLocation.class), 1001);
	}
}

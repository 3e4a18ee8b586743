/*
 * Resets the publish screen's picture panel when its clear button is tapped.
 */
package com.uu.uunavi.uicell.balloon;

import android.view.View;

/**
 * The picture's clear button: the picture panel empties.
 */
class ClearImageListener implements View.OnClickListener {

	private final CellBalloonPublish activity;

	ClearImageListener(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Sets state 0 and empties the hint text; the clear button hides but keeps its space.
		activity.imageClearState = 0;
		activity.imageHintText.setText("");
		activity.imageClearButton.setVisibility(View.INVISIBLE);
	}
}

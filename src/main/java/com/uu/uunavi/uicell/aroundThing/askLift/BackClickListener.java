package com.uu.uunavi.uicell.aroundThing.askLift;

import android.app.Activity;
import android.view.View;

/**
 * The back button of an ask-life page closes it.
 */
final class BackClickListener implements View.OnClickListener {

	private final Activity page;

	BackClickListener(Activity page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.finish();
	}
}

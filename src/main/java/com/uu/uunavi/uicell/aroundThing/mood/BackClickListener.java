package com.uu.uunavi.uicell.aroundThing.mood;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button of the mood pages (new messages, photo editing): closes the page.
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

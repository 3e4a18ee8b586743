package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * A tap on a page of the picture viewer closes it.
 */
final class PictureClickListener2 implements View.OnClickListener {

	private final CellAskLifeSourcePictureLook page;

	PictureClickListener2(CellAskLifeSourcePictureLook page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.finish();
	}
}

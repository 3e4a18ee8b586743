/*
 * Clicking the banner hides the whole banner layout with GONE.
 */
package com.uu.uunavi.uicell.actor;

import android.view.View;

/**
 * 点横幅空白处：收起横幅
 */
final class BannerClickListener implements View.OnClickListener {

	private final CellIMMainActor actor;

	BannerClickListener(CellIMMainActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.bannerLayout.setVisibility(View.GONE);
	}
}

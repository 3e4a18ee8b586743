package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.uunavi.uicell.aroundThing.mood.actor.PanelDisabledListener;

/**
 * The bottom panel locks and unlocks its input: the page's reply, comment and praise controls
 * follow it.
 */
final class PanelDisabledHandler implements PanelDisabledListener {

	private final CellMoodDetial page;

	PanelDisabledHandler(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void onInputDisabled() {
		page.setActionsEnabled(false);
	}

	@Override
	public void onInputEnabled() {
		page.setActionsEnabled(true);
	}
}

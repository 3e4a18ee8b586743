package com.uu.uunavi.uicell.sns.actor;

/**
 * The type of the comment panel's panelHelper field; the panel keeps the field and calls nothing
 * on it.
 */
final class BottomPanelHelper {

	private BottomPanelHelper() {
	}
}

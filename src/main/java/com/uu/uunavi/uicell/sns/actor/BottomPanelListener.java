package com.uu.uunavi.uicell.sns.actor;

/**
 * Told when the SNS detail's bottom panel turns its input off (while recording) and on again.
 */
public interface BottomPanelListener {

	void onDisable();

	void onEnable();
}

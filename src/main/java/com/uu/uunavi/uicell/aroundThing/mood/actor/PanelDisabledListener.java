package com.uu.uunavi.uicell.aroundThing.mood.actor;

/**
 * The page behind the mood detail's bottom panel: told when the panel locks its input (while a
 * voice is being recorded) and unlocks it again.
 */
public interface PanelDisabledListener {

	void onInputDisabled();

	void onInputEnabled();
}

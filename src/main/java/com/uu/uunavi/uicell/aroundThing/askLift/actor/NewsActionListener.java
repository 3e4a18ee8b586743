package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * What a row of the ask-life new-messages list reports to its page: tapped, or long-pressed.
 */
public interface NewsActionListener {

	void onNewsClick(int position);

	void onNewsLongClick(int position);
}

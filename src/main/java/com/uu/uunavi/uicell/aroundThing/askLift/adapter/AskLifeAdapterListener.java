package com.uu.uunavi.uicell.aroundThing.askLift.adapter;

/**
 * What a row of the questions the user took part in reports to its page: it was tapped.
 */
public interface AskLifeAdapterListener {

	void onItemClick(int position);
}

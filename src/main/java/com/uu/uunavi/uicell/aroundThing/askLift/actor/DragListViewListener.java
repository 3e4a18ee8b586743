package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * What an ask-life list view (AskLifeMyParticipateListView) reports to its page: the footer asks for
 * the next page, and scrolling starts or stops.
 */
public interface DragListViewListener {

	void onLoadMore();

	void onScrollStart();

	void onScrollStop();
}

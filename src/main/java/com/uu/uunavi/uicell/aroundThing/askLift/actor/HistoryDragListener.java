package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * What the my-questions history list (AskLifeMyQuestionHistoryListView) reports to its page: the next
 * page is wanted, scrolling starts or stops, and whether the list rests idle away from its top.
 */
public interface HistoryDragListener {

	void onLoadMore();

	void onScrollStart();

	void onScrollStop();

	void onScrollIdleChanged(boolean idle, boolean notAtTop);
}

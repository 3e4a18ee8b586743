package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * The ask-life detail page behind its answer list (AskLifeDetialListView): pulled down for a
 * refresh, up for the next page of answers; while the list moves, pictures wait (panel reset),
 * and when it stops, the visible rows load theirs (panel ready).
 */
public interface AskLifeDetialDragListener {

	void onRefresh();

	void onLoadMore();

	void onPanelReset();

	void onPanelReady();
}

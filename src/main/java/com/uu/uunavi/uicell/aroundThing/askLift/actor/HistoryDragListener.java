package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * What the my-questions history list (AskLifeMyQuestionHistoryListView) reports to its page: the next
 * page is wanted, scrolling starts or stops, and whether the list rests idle away from its top. The
 * page names these onRefresh (the rows stop loading pictures), onRefreshDone (the visible rows load
 * them) and setHeaderState.
 */
public interface HistoryDragListener {

	void onLoadMore();

	default void onScrollStart() {
		onRefresh();
	}

	default void onScrollStop() {
		onRefreshDone();
	}

	default void onScrollIdleChanged(boolean idle, boolean notAtTop) {
		setHeaderState(idle, notAtTop);
	}

	default void onRefresh() {
	}

	default void onRefreshDone() {
	}

	default void setHeaderState(boolean isShow, boolean isIcon) {
	}
}

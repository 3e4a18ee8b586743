package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * What the similar-question list (AskLifeSimilarQuestionListView) reports: scrolling started or
 * came to rest, and the next page is wanted. Each is a no-op unless the page overrides it.
 */
public interface AskLiftDragListener {

	default void onScrollStarted() {
	}

	default void onScrollIdle() {
	}

	default void onLoadMore() {
	}
}

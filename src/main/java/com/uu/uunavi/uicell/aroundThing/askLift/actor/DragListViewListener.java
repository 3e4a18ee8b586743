package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * An ask-life page behind one of the ask-life lists: the pages implement this one type, and each
 * list (main, participate, similar questions) reports through the part it calls. Each is a no-op
 * unless the page overrides it.
 */
public interface DragListViewListener extends AskLifeListCallback, AskLiftDragListener {

	/** The next page is wanted (loadMore is the search page's name for it). */
	@Override
	default void onLoadMore() {
		loadMore();
	}

	/** The list came to rest: the visible rows may load their pictures (bindListView). */
	@Override
	default void onScrollIdle() {
		bindListView();
	}

	/** The similar-question list began to move: the rows' picture loading pauses (clearAdapter). */
	@Override
	default void onScrollStarted() {
		clearAdapter();
	}

	default void loadMore() {
	}

	default void bindListView() {
	}

	default void clearAdapter() {
	}

	default void onScrollStart() {
	}

	default void onScrollStop() {
	}
}

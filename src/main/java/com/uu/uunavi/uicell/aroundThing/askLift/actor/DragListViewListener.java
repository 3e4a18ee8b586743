package com.uu.uunavi.uicell.aroundThing.askLift.actor;

/**
 * An ask-life page behind one of the ask-life lists: the pages implement this one type, and each
 * list (main, participate, similar questions) reports through the part it calls. Each is a no-op
 * unless the page overrides it.
 */
public interface DragListViewListener extends AskLifeListCallback, AskLiftDragListener {

	@Override
	default void onLoadMore() {
	}

	@Override
	default void onScrollIdle() {
	}

	default void onScrollStart() {
	}

	default void onScrollStop() {
	}
}

package com.uu.uunavi.uicell.aroundThing;

import android.view.View;

/**
 * A tap on the mood page's title bar scrolls the list back to the top.
 */
final class ScrollToTopClickListener implements View.OnClickListener {

    private final CellMoodMainActor actor;

    ScrollToTopClickListener(CellMoodMainActor actor) {
        this.actor = actor;
    }

    @Override
    public void onClick(View view) {
        if (actor.moodListView != null) {
            actor.moodListView.setSelection(0);
        }
    }
}

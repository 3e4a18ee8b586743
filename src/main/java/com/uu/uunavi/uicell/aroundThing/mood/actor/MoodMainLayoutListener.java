package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;

/**
 * After the first layout, takes the refresh header's content height as the pull distance past
 * which a release refreshes, then stops listening.
 */
final class MoodMainLayoutListener implements OnGlobalLayoutListener {

    private final MoodMainListView listView;

    MoodMainLayoutListener(MoodMainListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.refreshHeight = listView.refreshContainer.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

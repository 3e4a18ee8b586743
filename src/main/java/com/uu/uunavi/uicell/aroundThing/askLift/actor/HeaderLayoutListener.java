package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.ViewTreeObserver.OnGlobalLayoutListener;

/**
 * After the first layout, takes the refresh header's content height as the pull distance past
 * which a release refreshes, then stops listening.
 */
final class HeaderLayoutListener implements OnGlobalLayoutListener {

    private final AskLifeMainListView listView;

    HeaderLayoutListener(AskLifeMainListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.refreshHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

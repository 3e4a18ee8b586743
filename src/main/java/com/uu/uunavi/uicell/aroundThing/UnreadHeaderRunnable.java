package com.uu.uunavi.uicell.aroundThing;

import android.view.View;

/**
 * UI-thread part of the mood page's unread count: with news, the new-messages header above the
 * list shows the count; without, the header is hidden. The page's host, when set, hears it too.
 */
final class UnreadHeaderRunnable implements Runnable {

    private final CellMoodMainActor actor;
    private final int unreadCount;

    UnreadHeaderRunnable(CellMoodMainActor actor, int unreadCount) {
        this.actor = actor;
        this.unreadCount = unreadCount;
    }

    @Override
    public void run() {
        if (actor.moodListView == null) {
            return;
        }
        if (actor.callback != null) {
            actor.callback.onUnreadCountChanged(unreadCount);
        }
        if (unreadCount > 0) {
            actor.headerText.setText(unreadCount + "条新消息");
            actor.moodListView.headerView.setVisibility(View.VISIBLE);
        } else {
            actor.hideNewMessageBanner();
        }
    }
}

package com.uu.uunavi.uicell.aroundThing;

/**
 * The host of the mood page (set as CellMoodMainActor.callback) hears the count of unread mood
 * news whenever the page shows it.
 */
interface MoodActorCallback {

    void onUnreadCountChanged(int count);
}

package com.uu.uunavi.uicell.aroundThing;

/**
 * Runs on the task dispatcher when logged in: reads the unread counts of both pages, then posts
 * the badge update to the UI thread.
 */
final class UnreadCountsTask implements Runnable {

    private final CellArroundThingActor actor;

    UnreadCountsTask(CellArroundThingActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        if (actor.moodView != null) {
            actor.moodCounter = actor.moodView.getUnreadCount();
        }
        if (actor.askLifeView != null) {
            actor.askLifeCounter = actor.askLifeView.getCount();
        }
        actor.refreshUi();
    }
}

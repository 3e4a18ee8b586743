package com.uu.uunavi.uicell.aroundThing;

/**
 * Reads the mood news count on the task dispatcher and posts the header update.
 */
final class UnreadCountRefreshRunnable implements Runnable {

    private final CellMoodMainActor actor;

    UnreadCountRefreshRunnable(CellMoodMainActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.refreshUnreadCount();
    }
}

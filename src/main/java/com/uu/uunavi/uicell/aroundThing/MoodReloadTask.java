package com.uu.uunavi.uicell.aroundThing;

/**
 * Loads the first page of moods again when the page reloads (onPageReload). The rows come back through the
 * page's MoodRefreshListener. Runs on its own thread.
 */
final class MoodReloadTask implements Runnable {

    private final CellMoodMainActor actor;

    MoodReloadTask(CellMoodMainActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.moodManager.fetchMoods(null, 1, 0);
    }
}

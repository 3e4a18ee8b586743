package com.uu.uunavi.uicell.aroundThing;

/**
 * Loads the first page of moods after the local ones are shown (onPageShow). The rows come back through the
 * page's MoodRefreshListener. Runs on its own thread.
 */
final class DeleteClickListener implements Runnable {

    private final CellMoodMainActor actor;

    DeleteClickListener(CellMoodMainActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.moodManager.fetchMoods(null, 1, 0);
    }
}

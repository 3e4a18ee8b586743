package com.uu.uunavi.uicell.aroundThing;

/**
 * Loads the first page of moods again after reloadMoods has cleared the rows. The rows come back through the
 * page's MoodRefreshListener. Runs on its own thread.
 */
final class PhoneClickListener implements Runnable {

    private final CellMoodMainActor actor;

    PhoneClickListener(CellMoodMainActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.moodManager.fetchMoods(null, 1, 0);
    }
}

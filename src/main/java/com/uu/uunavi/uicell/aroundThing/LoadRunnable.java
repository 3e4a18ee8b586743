package com.uu.uunavi.uicell.aroundThing;

/**
 * Loads the first page of questions after the cached ones are shown (onStart). The rows come back through
 * the page's RefreshListener. Runs on its own thread.
 */
final class LoadRunnable implements Runnable {

    private final CellAskLifeActor actor;

    LoadRunnable(CellAskLifeActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.askLifeManager.requestQuestions((com.solvevel.android.util.GeoPoint) null, 1, 0);
    }
}

package com.uu.uunavi.uicell.aroundThing;

/**
 * Loads the first page again after reloadAll has cleared the rows. The rows come back through
 * the page's RefreshListener. Runs on its own thread.
 */
final class ResetRunnable implements Runnable {

    private final CellAskLifeActor actor;

    ResetRunnable(CellAskLifeActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.askLifeManager.requestQuestions((com.solvevel.android.util.GeoPoint) null, 1, 0);
    }
}

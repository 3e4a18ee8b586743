package com.uu.uunavi.uicell.aroundThing;

/**
 * Loads the first page again when the page data is reloaded (reloadData). The rows come back through
 * the page's RefreshListener. Runs on its own thread.
 */
final class RefreshRunnable implements Runnable {

    private final CellAskLifeActor actor;

    RefreshRunnable(CellAskLifeActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.askLifeManager.requestQuestions((com.solvevel.android.util.GeoPoint) null, 1, 0);
    }
}

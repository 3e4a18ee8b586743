package com.uu.uunavi.uicell.aroundThing;

/**
 * Reads the ask-life news count on the task dispatcher and posts the header update.
 */
final class NewsCountRunnable implements Runnable {

    private final CellAskLifeActor actor;

    NewsCountRunnable(CellAskLifeActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.refreshCountOnUi();
    }
}

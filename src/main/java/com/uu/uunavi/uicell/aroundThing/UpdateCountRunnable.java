package com.uu.uunavi.uicell.aroundThing;

/**
 * Posted by refreshCountAsync: reads the news count and updates the new-messages header.
 */
final class UpdateCountRunnable implements Runnable {

    private final CellAskLifeActor actor;

    UpdateCountRunnable(CellAskLifeActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.refreshCountOnUi();
    }
}

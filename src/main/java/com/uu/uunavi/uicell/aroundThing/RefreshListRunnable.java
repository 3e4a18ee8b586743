package com.uu.uunavi.uicell.aroundThing;

/**
 * UI-thread part of refreshList: creates or notifies the list adapter.
 */
final class RefreshListRunnable implements Runnable {

    private final CellAskLifeActor actor;

    RefreshListRunnable(CellAskLifeActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.refreshListAdapter();
    }
}

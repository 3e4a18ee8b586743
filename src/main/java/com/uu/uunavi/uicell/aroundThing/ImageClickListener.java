package com.uu.uunavi.uicell.aroundThing;

/**
 * UI-thread part of refreshListPosition: the list is redrawn before its position is restored.
 */
final class ImageClickListener implements Runnable {

    private final CellMoodMainActor actor;

    ImageClickListener(CellMoodMainActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.notifyMoodDataChanged();
    }
}

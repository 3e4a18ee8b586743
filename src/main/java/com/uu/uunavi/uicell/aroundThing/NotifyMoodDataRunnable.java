package com.uu.uunavi.uicell.aroundThing;

/**
 * After playback stops, redraws the rows so none still shows itself playing.
 */
final class NotifyMoodDataRunnable implements Runnable {

    private final CellMoodMainActor actor;

    NotifyMoodDataRunnable(CellMoodMainActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        actor.notifyMoodDataChanged();
    }
}

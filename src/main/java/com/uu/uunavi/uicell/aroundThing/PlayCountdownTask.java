package com.uu.uunavi.uicell.aroundThing;

import android.app.Activity;

import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;

import java.util.TimerTask;

/**
 * Once a second while a voice plays: counts the row's seconds left down to 0 and redraws the
 * rows. The first tick only shows the full length.
 */
final class PlayCountdownTask extends TimerTask {

    private final CellMoodMainActor actor;
    private final MoodItem mood;
    private boolean started;

    PlayCountdownTask(CellMoodMainActor actor, MoodItem mood) {
        this.actor = actor;
        this.mood = mood;
    }

    @Override
    public void run() {
        if (started && mood.getPlayCountdown() > 0) {
            mood.setPlayCountdown(mood.getPlayCountdown() - 1);
        }
        started = true;
        ((Activity) actor.context).runOnUiThread(new NotifyMoodDataRunnable(actor));
    }
}

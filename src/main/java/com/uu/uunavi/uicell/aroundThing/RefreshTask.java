package com.uu.uunavi.uicell.aroundThing;

import android.view.View;

/**
 * UI-thread part of the badge refresh: shows each tab's news badge while it has unread news.
 */
final class RefreshTask implements Runnable {

    private final CellArroundThingActor actor;

    RefreshTask(CellArroundThingActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        if (actor.moodNewsBadge != null) {
            actor.moodNewsBadge.setVisibility(actor.moodCounter > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (actor.askLifeNewsBadge != null) {
            actor.askLifeNewsBadge.setVisibility(actor.askLifeCounter > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

package com.uu.uunavi.uicell.aroundThing;

import android.view.View;

/**
 * UI-thread part of refreshCountOnUi: with news, shows the new-messages header above the list
 * with the count; without, hides it.
 */
final class NewsHeaderRunnable implements Runnable {

    private final CellAskLifeActor actor;
    private final int count;

    NewsHeaderRunnable(CellAskLifeActor actor, int count) {
        this.actor = actor;
        this.count = count;
    }

    @Override
    public void run() {
        if (actor.listView == null || actor.headerBar == null) {
            return;
        }
        if (count > 0) {
            actor.headerText.setText(count + "条新消息");
            actor.headerBar.setVisibility(View.VISIBLE);
            actor.listView.headerView.setVisibility(View.VISIBLE);
        } else {
            actor.hideLoading();
        }
    }
}

package com.uu.uunavi.uicell.aroundThing;

import android.app.Activity;

import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mood answers for the main list (called on the request's thread). Each mood of a page, as the
 * manager keeps it with its counts, becomes an entry of the list on the UI thread; a first page
 * (mode 1) replaces the fetched rows, an older page (mode 2) is appended, and the list is redrawn
 * keeping its position; a pending entry the page lists leaves the pending rows. A sent mood redraws
 * the rows.
 */
final class MoodRefreshListener implements MoodListener {

    private final CellMoodMainActor actor;

    MoodRefreshListener(CellMoodMainActor actor) {
        this.actor = actor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMoodsLoaded(int mode, List moods) {
        if (moods == null) {
            return;
        }
        final List entries = new ArrayList();
        for (Object mood : moods) {
            entries.add(actor.moodManager.getMoodDetail(((MoodPublishBaseInfo) mood).getMood_id()));
        }
        final boolean firstPage = mode == 1;
        ((Activity) actor.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // the rows change on the UI thread, as a ListView requires: removing one redraws
                // the list. A mood of one's own that the server lists now is shown once, as the
                // server has it: its pending (local) entry goes; an unsent one, which the server
                // doesn't list, stays
                for (Object mood : entries) {
                    String id = ((MoodEntry) mood).getBaseInfo().getMood_id();
                    if (actor.removePendingMood(id) >= 0) {
                        actor.removeMoodItem(id);
                    }
                }
                if (firstPage) {
                    for (Object old : actor.remoteMoods) {
                        actor.removeMoodItem(((MoodEntry) old).getBaseInfo().getMood_id());
                    }
                    actor.remoteMoods.clear();
                }
                actor.remoteMoods.addAll(entries);
                actor.addMoodItems(entries);
                actor.refreshAdapter();
                actor.refreshListPosition(false);
                if (firstPage) {
                    actor.moodListView.refreshComplete();
                } else {
                    actor.moodListView.loadComplete();
                }
            }
        });
    }

    @Override
    public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
        ((Activity) actor.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actor.refreshAdapter();
            }
        });
    }
}

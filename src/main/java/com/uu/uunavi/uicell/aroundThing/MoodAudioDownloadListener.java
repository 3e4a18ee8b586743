/*
 * Holds one row's context for a single voice download: the mood item, its entry, whether it is a
 * comment's voice, the position and the resource id. It finishes on the actor's Activity UI
 * thread. It clears the loading flag that matches isComment, then either hands the downloaded
 * local source to the actor's playAudioSource or, on failure, only refreshes the adapter.
 */
package com.uu.uunavi.uicell.aroundThing;

import android.app.Activity;

import com.uu.engine.user.aroundthing.mood.MoodAudioListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;

/**
 * A mood's (or comment's) voice was downloaded for playing: the row stops showing it loading;
 * downloaded, it plays from its local file; otherwise the row is only redrawn.
 */
final class MoodAudioDownloadListener implements MoodAudioListener {

    private final CellMoodMainActor actor;
    private final MoodItem mood;
    private final MoodEntry entry;
    private final boolean isComment;
    private final int position;
    private final String resourceId;

    MoodAudioDownloadListener(CellMoodMainActor actor, MoodItem mood, MoodEntry entry, boolean isComment,
            int position, String resourceId) {
        this.actor = actor;
        this.mood = mood;
        this.entry = entry;
        this.isComment = isComment;
        this.position = position;
        this.resourceId = resourceId;
    }

    @Override
    public void onAudioDownloaded(final MoodAudioContextEntity audio, final boolean success) {
        ((Activity) actor.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before either branch, so a failed download also ends the
                // row's loading state before the redraw.
                if (isComment) {
                    mood.isLoadingCommentAudio = false;
                } else {
                    mood.isLoadingMoodAudio = false;
                }
                if (success) {
                    // The entity's local source is what plays; the entity itself and resourceId
                    // are passed along unchanged with the row's position.
                    actor.playAudioSource(mood, entry, isComment, position, audio.getLocalSource(),
                            resourceId, audio);
                } else {
                    actor.refreshAdapter();
                }
            }
        });
    }
}

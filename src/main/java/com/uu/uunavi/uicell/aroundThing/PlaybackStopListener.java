package com.uu.uunavi.uicell.aroundThing;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * Playback on the mood page: when a voice ends (or is stopped), the playing row is cleared and
 * its countdown ends.
 */
final class PlaybackStopListener implements AudioPlayerListener {

    private final CellMoodMainActor actor;

    PlaybackStopListener(CellMoodMainActor actor) {
        this.actor = actor;
    }

    @Override
    public void onPlayStarted(String source) {
    }

    @Override
    public void onPlayStopped(String source) {
        actor.stopPlaying();
    }
}

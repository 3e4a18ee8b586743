/*
 * Plays one audio clip at a time, from a URL or a raw resource, through a single reused
 * MediaPlayer, and tags each playback with an id the caller chooses. Each play call resets the
 * player, loads the new source, prepares it synchronously and starts it, so a new clip cuts off
 * the one before. The completion callback rewinds to the start and reports the id of the clip that
 * finished. Stop, release and any failed load set that id to -1, and after release the play
 * methods only record the id.
 */
package com.uu.uunavi.biz.feedback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioPlayer {
    private MediaPlayer player;
    private CompletionListener listener;
    /**
     * Id of the clip last requested; -1 after stop, release or a failed load.
     */
    private int currentId;

    public interface CompletionListener {
        void onPlaybackComplete(MediaPlayer mediaPlayer, int id);
    }

    public AudioPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Rewinding leaves the prepared clip ready to replay from the start.
                player.seekTo(0);
                if (listener != null) {
                    listener.onPlaybackComplete(mediaPlayer, currentId);
                }
            }
        });
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public void playUrl(String audioSrc, int id) {
        try {
            currentId = id;
            if (player != null) {
                // reset returns the player to its idle state, so setDataSource may be called again
                // after an earlier clip.
                player.reset();
                player.setDataSource(audioSrc);
                // prepare blocks the calling thread until the source is loaded, which for a URL
                // includes network time.
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentId = -1;
        }
    }

    public void playRaw(Context context, int resId, int id) {
        try {
            currentId = id;
            if (player != null) {
                player.reset();
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
                try {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // Closed in finally so the descriptor is released even when setDataSource
                    // throws.
                    afd.close();
                }
                player.prepare();
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            currentId = -1;
        }
    }

    public void stop() {
        // When nothing is playing the player is left as it is, but the id still becomes -1.
        if (player != null && player.isPlaying()) {
            player.stop();
            player.reset();
        }
        currentId = -1;
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        currentId = -1;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentId() {
        return currentId;
    }
}

/*
 * Wraps one MediaPlayer on the music stream that plays either a file path or a raw resource,
 * tagging each playback with an id chosen by the caller. The id is stored before playback so the
 * completion listener can pass it to the optional callback, and getCurrentId reports it; stop and
 * release set it to -1. Playback errors are printed and swallowed, so callers get no signal of
 * failure. After release the player is null, and every method then does nothing apart from storing
 * or resetting the id.
 */
package com.uu.uunavi.biz;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 音频播放器的provider
 *
 */
public class MediaPlayProvider {

    private MediaPlayer player;
    private PlayCompletionCallBack completionCallBack;
    private int currentId;

    public MediaPlayProvider() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds to the start so the same clip can be started again; the callback gets
                // the id of the clip that just finished.
                player.seekTo(0);
                if (null != completionCallBack) {
                    completionCallBack.onPlayCompleted(currentId);
                }
            }
        });
    }

    public final void setCompletionCallBack(PlayCompletionCallBack callBack) {
        this.completionCallBack = callBack;
    }

    public final void playFile(String path, int id) {
        try {
            this.currentId = id;
            if (null != player) {
                // reset returns the player to its idle state, which setDataSource needs no matter
                // which clip was loaded before.
                player.reset();
                player.setDataSource(path);
                player.prepare();
                player.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * id is the raw resource to play; currentId is the tag passed to the completion callback.
     */
    public final void playRawResource(Context context, int id, int currentId) {
        try {
            this.currentId = currentId;
            if (null != player) {
                player.reset();
                AssetFileDescriptor fileDescriptor = context.getResources()
                        .openRawResourceFd(id);
                try {
                    player.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                } finally {
                    // The descriptor is closed as soon as the data source is set, before prepare,
                    // even if setting it throws.
                    fileDescriptor.close();
                }
                player.prepare();
                player.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        // Only a playing player is stopped and reset; a paused or finished one keeps its loaded
        // source, but the id is cleared either way.
        if (player != null && player.isPlaying()) {
            player.stop();
            player.reset();
        }
        currentId = -1;
    }

    public final void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        currentId = -1;
    }

    public final boolean isPlaying() {
        return null != player && player.isPlaying();
    }

    public final int getCurrentId() {
        return currentId;
    }

    /**
     * 播放完成回调
     *
     */
    public interface PlayCompletionCallBack {
        public void onPlayCompleted(int currentId);
    }

}

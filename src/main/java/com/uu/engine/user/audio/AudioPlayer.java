/*
 * Plays one sound at a time, either a file path or a raw resource. Each play first calls stop, so
 * the previous player is stopped, released and reported to the listener as stopped. The shared
 * player and current fields are read and written under the object's lock. Listener calls are made
 * after the lock is released. Both a natural completion and stop end in finished, which acts only
 * when the player passed in is still the current one. That way each player is released and
 * reported once.
 */
package com.uu.engine.user.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音与提示音的播放器：一次放一个，新的开始时停下旧的。
 * 模式 1 用听筒（通话音量），其他用扬声器（媒体音量）
 */
public class AudioPlayer {

	public static final int STATE_IDLE = 0;

	public static final int STATE_PLAYING = 1;

	/** 听筒 */
	public static final int MODE_EARPIECE = 1;

	/** 扬声器 */
	public static final int MODE_SPEAKER = 2;

	private MediaPlayer player;

	/**
	 * Source of the sound now playing: the file path, or "res:" plus the resource id. It is null
	 * when idle.
	 */
	private String current;

	private AudioPlayerListener listener;

	/** 上次播放用的方式（MODE_EARPIECE、MODE_SPEAKER 或提示音的铃声方式） */
	private int playMode;

	public synchronized void setListener(AudioPlayerListener listener) {
		this.listener = listener;
	}

	/** 放一个语音文件 */
	public void play(String path, int mode) {
		// Stopping first keeps to one player at a time and makes the old sound's listener get
		// onPlayStopped before the new one starts.
		stop();
		playMode = mode;
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setAudioStreamType(stream(mode));
			mp.setDataSource(path);
			start(mp, path);
		} catch (IOException e) {
			e.printStackTrace();
			fail(mp, path);
		} catch (RuntimeException e) {
			e.printStackTrace();
			fail(mp, path);
		}
	}

	/** 放一个 raw 资源里的提示音 */
	public void play(Context context, int resId, int mode) {
		stop();
		playMode = mode;
		String source = "res:" + resId;
		MediaPlayer mp = new MediaPlayer();
		try {
			AssetFileDescriptor fd = context.getResources().openRawResourceFd(resId);
			mp.setAudioStreamType(stream(mode));
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// The descriptor can be closed once setDataSource returns, because MediaPlayer has
			// taken the data source by then.
			fd.close();
			start(mp, source);
		} catch (IOException e) {
			e.printStackTrace();
			fail(mp, source);
		} catch (RuntimeException e) {
			e.printStackTrace();
			fail(mp, source);
		}
	}

	private void start(final MediaPlayer mp, final String source) throws IOException {
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer done) {
				finished(done);
			}
		});
		// prepare is synchronous and can throw. The new player is stored only after start
		// succeeds, so a failed attempt never becomes current and isPlaying stays false
		// throughout.
		mp.prepare();
		mp.start();
		AudioPlayerListener l;
		synchronized (this) {
			player = mp;
			current = source;
			l = listener;
		}
		if (l != null) {
			l.onPlayStarted(source);
		}
	}

	/**
	 * The failed player was never stored, so it is released here directly. The listener still
	 * hears onPlayStopped so its UI can reset.
	 */
	private void fail(MediaPlayer mp, String source) {
		mp.release();
		AudioPlayerListener l;
		synchronized (this) {
			l = listener;
		}
		if (l != null) {
			l.onPlayStopped(source);
		}
	}

	private void finished(MediaPlayer mp) {
		String source;
		AudioPlayerListener l;
		synchronized (this) {
			// A completion or stop for a player that has already been replaced or finished is
			// ignored. This keeps release and the stop callback from running twice.
			if (mp != player) {
				return;
			}
			source = current;
			player = null;
			current = null;
			l = listener;
		}
		mp.release();
		if (l != null) {
			l.onPlayStopped(source);
		}
	}

	/** 停下正在放的 */
	public void stop() {
		MediaPlayer mp;
		synchronized (this) {
			mp = player;
		}
		if (mp != null) {
			try {
				// stop can throw if the player is in an invalid state. finished still runs, so the
				// player is released and cleared either way.
				mp.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			finished(mp);
		}
	}

	public int getPlayMode() {
		return playMode;
	}

	public synchronized boolean isPlaying() {
		return player != null;
	}

	public synchronized int getState() {
		return player != null ? STATE_PLAYING : STATE_IDLE;
	}

	/** 正在放的文件路径，没在放时为null */
	public synchronized String getPlayingId() {
		return current;
	}

	public String getCurrentTrack() {
		return getPlayingId();
	}

	/** 不再用时：停下并放掉监听器 */
	public void release() {
		stop();
		setListener(null);
	}

	/**
	 * Only MODE_EARPIECE uses the voice-call stream; MODE_SPEAKER and any other value use the
	 * music stream.
	 */
	private static int stream(int mode) {
		return mode == MODE_EARPIECE ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
	}
}

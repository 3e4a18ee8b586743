/*
 * Records microphone audio as AMR-NB into a fixed path with a maximum length. The recorder is
 * created and prepared outside the lock and is published under the lock only once it is running;
 * stop and cancel take it back under the lock. Either way a recording ends in exactly one listener
 * call. onRecordFinished comes from stop, including when the maximum duration is reached.
 * onRecordCancelled comes from a failed start, a failed stop, or cancel, and the file is deleted
 * first.
 */
package com.uu.engine.user.audio;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * 录一段语音（AMR）到文件，最长 maxMillis，到时自动停下
 */
public class VoiceRecorder {

	/** 这个类只录音（放音的是 AudioPlayer） */
	public static final int MODE_RECORD = 2;

	private final String path;

	private final int maxMillis;

	private MediaRecorder recorder;

	private long startedAt;

	private VoiceRecorderListener listener;

	public VoiceRecorder() {
		// Default limit is 60000 ms with no output path.
		this(null, 60000);
	}

	public VoiceRecorder(String path, int maxMillis) {
		this.path = path;
		this.maxMillis = maxMillis;
	}

	public synchronized void setListener(VoiceRecorderListener listener) {
		this.listener = listener;
	}

	public void setRecordListener(VoiceRecorderListener listener) {
		setListener(listener);
	}

	public void start(VoiceRecorderListener listener) {
		setListener(listener);
		start();
	}

	/** 开始录音；开始不了时回调 onRecordCancelled */
	public void start() {
		if (isRunning()) {
			// A recording already running is cancelled, which deletes its file and fires
			// onRecordCancelled before the new one begins.
			cancel();
		}
		MediaRecorder r = new MediaRecorder();
		try {
			// Creates any missing parent directories of the output file, since MediaRecorder does
			// not create them.
			new File(path).getParentFile().mkdirs();
			r.setAudioSource(MediaRecorder.AudioSource.MIC);
			r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			r.setOutputFile(path);
			r.setMaxDuration(maxMillis);
			r.setOnInfoListener(new MediaRecorder.OnInfoListener() {
				@Override
				public void onInfo(MediaRecorder mr, int what, int extra) {
					// When the limit is reached the recording is ended through stop, so the
					// listener gets onRecordFinished as with a manual stop.
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						stop();
					}
				}
			});
			r.prepare();
			r.start();
			synchronized (this) {
				recorder = r;
				// The start time is taken only after the recorder is running, so the measured
				// duration excludes setup time.
				startedAt = SystemClock.elapsedRealtime();
			}
		} catch (IOException e) {
			e.printStackTrace();
			r.release();
			cancelled();
		} catch (RuntimeException e) {
			e.printStackTrace();
			r.release();
			cancelled();
		}
	}

	/** 录到的文件 */
	public String getPath() {
		return path;
	}

	public int getMode() {
		return MODE_RECORD;
	}

	public synchronized boolean isRunning() {
		return recorder != null;
	}

	/** 停下，录好的交给监听器；返回时长（毫秒），没在录时为0 */
	public int stop() {
		MediaRecorder r;
		int duration;
		VoiceRecorderListener l;
		synchronized (this) {
			r = recorder;
			recorder = null;
			// Elapsed time is capped at maxMillis, because the limit callback can arrive a little
			// after the limit. For example, started at 1000 and stopped at 61200 with a 60000
			// limit gives 60000 rather than 60200. The field is cleared under the lock, so a
			// second stop sees null and returns 0.
			duration = (int) Math.min(maxMillis, SystemClock.elapsedRealtime() - startedAt);
			l = listener;
		}
		if (r == null) {
			return 0;
		}
		try {
			r.stop();
		} catch (RuntimeException e) {
			// 录得太短时 stop 会失败：算没录成
			r.release();
			cancelled();
			return 0;
		}
		r.release();
		if (l != null) {
			l.onRecordFinished(path, duration);
		}
		return duration;
	}

	/** 取消（丢掉这段录音）：停下并删掉文件 */
	public void cancel() {
		MediaRecorder r;
		synchronized (this) {
			r = recorder;
			recorder = null;
		}
		if (r != null) {
			try {
				r.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			r.release();
		}
		// Runs even when nothing was recording, so cancel always deletes the file and always
		// notifies onRecordCancelled.
		cancelled();
	}

	/** 不再用时：还在录就取消，放掉监听器 */
	public void release() {
		if (isRunning()) {
			cancel();
		}
		setListener(null);
	}

	private void cancelled() {
		if (path != null) {
			new File(path).delete();
		}
		VoiceRecorderListener l;
		synchronized (this) {
			l = listener;
		}
		if (l != null) {
			l.onRecordCancelled(path);
		}
	}
}

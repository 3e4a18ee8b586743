/*
 * Speaks text through Android TextToSpeech and raises or lowers the media stream volume. The
 * engine is created lazily on the first speak call and becomes usable only after its asynchronous
 * init reports success, so text passed before then is dropped rather than queued. Mute and the 0–3
 * level are read on each speak. release shuts the engine down so that the next speak builds a new
 * one.
 */
package com.uu.engine.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 语音播报：用系统的文字转语音朗读，音量键调整媒体音量
 */
public class VoicePlayer {

	private TextToSpeech tts;

	/**
	 * Written by the init callback under the same lock as speak, so speak sees the value once it
	 * is set.
	 */
	private boolean ready;

	/** 静音时不朗读 */
	private volatile boolean mute;

	/** 朗读音量等级（0 无声到 3 最大） */
	private volatile int volumeLevel = MAX_VOLUME_LEVEL;

	private static final int MAX_VOLUME_LEVEL = 3;

	/**
	 * 朗读一段文字；语音引擎还没准备好时这段不读
	 */
	public synchronized void speak(String text) {
		Context context = GlobalApplication.appContext;
		if (context == null || text == null || mute) {
			return;
		}
		if (tts == null) {
			tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					synchronized (VoicePlayer.this) {
						ready = status == TextToSpeech.SUCCESS;
					}
				}
			});
		}
		if (ready) {
			Bundle params = new Bundle();
			// The level maps linearly to the volume parameter: level 2 gives 2/3 ≈ 0.67, and level
			// 0 gives silence.
			params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, (float) volumeLevel / MAX_VOLUME_LEVEL);
			// QUEUE_ADD appends after any utterance still playing instead of cutting it off.
			tts.speak(text, TextToSpeech.QUEUE_ADD, params, null);
		}
	}

	/**
	 * 调整媒体音量
	 *
	 * @param direction 大于0调大，小于0调小
	 * @param flags AudioManager 的标志，如 1 显示音量条
	 */
	public void adjustVolume(int direction, int flags) {
		Context context = GlobalApplication.appContext;
		if (context == null) {
			return;
		}
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			// A direction of 0 counts as lowering.
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					direction > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, flags);
		}
	}

	/** 朗读静音或恢复 */
	public void setMute(boolean mute) {
		this.mute = mute;
	}

	/**
	 * 设置朗读音量等级
	 *
	 * @param level 0 无声到 3 最大
	 * @return 1 设置成功；等级不在范围内时为0，音量不变
	 */
	public int setVolume(int level) {
		if (level < 0 || level > MAX_VOLUME_LEVEL) {
			return 0;
		}
		volumeLevel = level;
		return 1;
	}

	synchronized void release() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
			ready = false;
		}
	}
}

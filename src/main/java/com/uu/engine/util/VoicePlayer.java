package com.uu.engine.util;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 语音播报：用系统的文字转语音朗读，音量键调整媒体音量
 */
public class VoicePlayer {

	private TextToSpeech tts;

	private boolean ready;

	/**
	 * 朗读一段文字；语音引擎还没准备好时这段不读
	 */
	public synchronized void speak(String text) {
		Context context = GlobalApplication.appContext;
		if (context == null || text == null) {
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
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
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
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					direction > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, flags);
		}
	}

	synchronized void release() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
			ready = false;
		}
	}
}

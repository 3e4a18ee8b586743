/*
 * Checks done before navigation starts. The Wi-Fi and connectivity checks pass straight through to
 * NetworkUtil. The mobile-data check reads a user setting, and the volume check reads the system
 * audio service.
 */
package com.uu.uunavi.uicommon;

import android.content.Context;
import android.media.AudioManager;

import com.uu.uunavi.biz.mine.setting.UserSettingManager;

/**
 * 导航开始前的检查：网络连接、是否已允许使用移动网络、媒体音量是否为静音
 */
public class SettingChecker {

	public static boolean isWifiConnected(Context context) {
		return NetworkUtil.isWifiConnected(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkUtil.isConnectionOk(context);
	}

	/**
	 * 设置“network_show”为 1 时，每次在移动网络下都要提示，即还没有允许使用移动网络
	 */
	public static boolean isMobileNetAllowed(Context context) {
		// Only a stored value of exactly 1 gives false; any other value gives true.
		return UserSettingManager.getInt("network_show") != 1;
	}

	/**
	 * 媒体音量为 0 时要提示调高音量，否则听不到导航语音
	 */
	public static boolean shouldShowVolumeTip(Context context) {
		// The result is false when the audio service is unavailable. Only the music stream is
		// checked, so other streams at zero do not trigger the tip.
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audio != null && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
	}
}

/*
 * Thin static wrappers that read and write the welcome-message time and the last input mode
 * through VoiceStoreHelper; nothing is cached here.
 */
package com.uu.engine.cell.feedback;

import com.uu.uunavi.biz.feedback.VoiceStoreHelper;

/**
 * 反馈页的设置：欢迎语写入的时间与上次的输入方式，存在意见反馈库的设置里
 */
public class FeedbackPrefs {

	public static long getDefaultMsgTime() {
		// The unit is whatever setDefaultMsgTime was last given.
		return VoiceStoreHelper.getShowTime();
	}

	public static void setDefaultMsgTime(long time) {
		VoiceStoreHelper.setShowTime(time);
	}

	public static int getInputMode() {
		return VoiceStoreHelper.getInputMode();
	}

	public static void setInputMode(int mode) {
		VoiceStoreHelper.setInputMode(mode);
	}
}

/*
 * A feedback-page player built on the library's AudioPlayer. play forwards a caller-chosen id to
 * playRaw, and getPlayingId reads it back through getCurrentId.
 */
package com.uu.engine.cell.feedback;

import android.content.Context;

import com.uu.uunavi.biz.feedback.AudioPlayer;

/**
 * 反馈页的放音器：即意见反馈库的 AudioPlayer，每次放音带一个编号
 */
public class SoundPlayer extends AudioPlayer {

	public void setListener(SoundPlayerListener listener) {
		super.setListener(listener);
	}

	public void play(Context context, int resId, int id) {
		playRaw(context, resId, id);
	}

	public int getPlayingId() {
		return getCurrentId();
	}
}

package com.uu.engine.cell.feedback;

import com.uu.uunavi.biz.feedback.AudioPlayer;

/**
 * 反馈页提示音或语音放完的回调
 */
public interface SoundPlayerListener extends AudioPlayer.CompletionListener {
}

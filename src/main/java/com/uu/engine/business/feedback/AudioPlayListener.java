package com.uu.engine.business.feedback;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * 语音播放的回调（开始、放完或被停下），交给 AudioPlayer.setListener
 */
public interface AudioPlayListener extends AudioPlayerListener {
}

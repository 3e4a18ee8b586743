package com.uu.engine.cell.feedback;

import com.uu.engine.user.audio.AudioPlayer;

/**
 * 反馈页放语音消息的播放器
 */
public class VoicePlayer extends AudioPlayer {
}

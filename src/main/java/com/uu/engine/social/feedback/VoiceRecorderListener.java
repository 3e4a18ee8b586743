package com.uu.engine.social.feedback;

/**
 * 照片评价页的录音回调：录好或没录成
 */
public interface VoiceRecorderListener extends com.uu.engine.user.audio.VoiceRecorderListener {
}

/*
 * Holds the URL returned for a feedback voice recording, with a plain getter and setter.
 */
package com.uu.uunavi.biz.bo;

/**
 *  语音反馈云数据的返回结果
 *
 */
public class FeedbackVoiceResultBo {

	private String voiceUrl;

	public final String getVoiceUrl() {
		return voiceUrl;
	}

	public final void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	
}

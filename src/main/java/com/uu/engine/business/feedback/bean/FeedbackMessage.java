package com.uu.engine.business.feedback.bean;

/**
 * 一条意见反馈消息：type 1 位置，2 文字（content 为带 "text" 的 JSON），3 语音，4 到 6 图片
 */
public class FeedbackMessage {

	private int type;

	private String content;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * A plain mutable bean for one feedback message: most fields are public and set directly, and only
 * the raw content string sits behind accessors.
 */
package com.uu.engine.business.feedback.bean;

/**
 * 一条意见反馈消息：type 1 位置，2 文字（content 为带 "text" 的 JSON），3 语音，4 到 6 图片；
 * 反馈页（CellFeedback）把库里的记录拆成下面的字段来显示
 */
public class FeedbackMessage {

	public int type;

	public String clientMsgId;
	public double serverMsgId;
	public int status;
	public int readState;
	public boolean received;
	public boolean playing;
	public boolean showTime;
	public String timeText;

	public String text;
	public String name;
	public String address;
	public long lon;
	public long lat;

	public String localAudio;
	public String serverAudio;
	public int audioLength;

	public String localSmall;
	public String localBig;
	public String localSource;
	public String serverSmall;
	public String serverBig;
	public String serverSource;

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

	/** 消息号（客户端生成的） */
	public String getId() {
		return clientMsgId;
	}

	/** 内容的 JSON（local_big、text、local_audio 等） */
	public String getDetail() {
		// Reads the same field as getContent; both names return the one stored string.
		return content;
	}
}

/*
 * Bean holding one message's text through a single getter and setter.
 */
package com.uu.engine.user.systemmessage.model;

/**
 * 一条系统消息（会话列表里“系统消息”一项显示它的内容）
 */
public class SystemMessage {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

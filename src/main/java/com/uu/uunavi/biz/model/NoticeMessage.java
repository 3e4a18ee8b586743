/*
 * Carries one notice message for display; Gson fills the title and the content, and the content is
 * read from the JSON key "context".
 */
package com.uu.uunavi.biz.model;

import com.google.gson.annotations.SerializedName;

public class NoticeMessage {

	/**
	 * Only title and content come from JSON; the other fields are set by code.
	 */
	private int messageId;
	@SerializedName("title")
	private String title;
	/**
	 * The JSON key differs from the field name, so changing this annotation value would leave
	 * content null after parsing.
	 */
	@SerializedName("context")
	private String content;
	private long timestamp;
	private int count;
	/**
	 * flags and count start at 0 until their setters change them; this class gives the bits of
	 * flags no meaning.
	 */
	private int flags = 0;

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

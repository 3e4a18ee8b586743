/*
 * Plain holder of one system message: an id, title, content, a long timestamp, a read status and a
 * message type. Each is read and written through a getter and setter with no checks.
 */
package com.uu.uunavi.biz.bo;

public class SystemMessageInfoBO {
	
	private int messageId;
	private String title;
	private String content;
	private long timestamp;
	/**
	 * Starts at 0 for a new object; setReadStatus accepts any int.
	 */
	private int readStatus = 0;
	private int messageType;
	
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

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
}

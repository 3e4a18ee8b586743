/*
 * Stores the feedback page's fields in a PlaceRecord, so FeedbackStore can pass the wrapped record
 * to DbFacade as it is. Every getter and setter reads or writes the underlying record directly,
 * and nothing is cached.
 */
package com.uu.engine.cell.feedback.model;

import com.uu.uunavi.biz.search.model.PlaceRecord;

/**
 * 反馈库里的一条记录，用反馈页的名字读写意见反馈库（biz.feedback）的 PlaceRecord：
 * name 是客户端消息号，parentName 是内容，code 是收发方向，level 是类型，type 是发送状态，
 * visible 是已读，enabled 是语音已读（自己发的为已上传），latitude 是本地时间，longitude 是服务器时间
 */
public class FeedbackRecord {

	/**
	 * When the record is passed in, the wrapper shares it with the caller, so its setters change
	 * that same PlaceRecord.
	 */
	public final PlaceRecord record;

	public FeedbackRecord() {
		this(new PlaceRecord());
	}

	public FeedbackRecord(PlaceRecord record) {
		this.record = record;
	}

	public String getClientMsgId() {
		return record.getName();
	}

	public void setClientMsgId(String id) {
		record.setName(id);
	}

	public String getContent() {
		return record.getParentName();
	}

	public void setContent(String content) {
		record.setParentName(content);
	}

	public void setRead(boolean read) {
		// setRead writes the visible flag, while getReadState reads enabled; read and read-state
		// are two separate flags.
		record.setVisible(read);
	}

	public void setUploaded(boolean uploaded) {
		// Writes the same enabled flag that getReadState reports.
		record.setEnabled(uploaded);
	}

	/** 1 已读（语音已听过），0 未读 */
	public int getReadState() {
		return record.isEnabled() ? 1 : 0;
	}

	public int getStatus() {
		return record.getType();
	}

	public void setStatus(int status) {
		record.setType(status);
	}

	public int getDirection() {
		return record.getCode();
	}

	public void setDirection(int direction) {
		record.setCode(direction);
	}

	public int getType() {
		return record.getLevel();
	}

	public void setType(int type) {
		record.setLevel(type);
	}

	public double getTime() {
		return record.getLatitude();
	}

	public void setTime(double time) {
		record.setLatitude(time);
	}

	public void setServerTime(double time) {
		record.setLongitude(time);
	}

	/** 服务器以它的时间戳标识一条消息 */
	public double getServerMsgId() {
		// Reads the longitude field that setServerTime writes.
		return record.getLongitude();
	}
}

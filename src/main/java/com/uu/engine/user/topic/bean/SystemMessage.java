/*
 * Models one system message as a JSONable bean. Category and code are plain ints, sender and uid
 * are strings, time is a double, and entity nests a MessageEntity holding the related ids. Each
 * getter and its setter share one @JSON key.
 */
package com.uu.engine.user.topic.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class SystemMessage extends JSONable {

	private int category;
	private int code;
	/**
	 * Nested MessageEntity bean; it stays null until setEntity is called.
	 */
	private MessageEntity entity;
	private String sender;
	private double time;
	private String uid;

	@JSON(name = "category")
	public int getCategory() {
		return category;
	}

	@JSON(name = "code")
	public int getCode() {
		return code;
	}

	@JSON(name = "entity")
	public MessageEntity getEntity() {
		return entity;
	}

	@JSON(name = "sender")
	public String getSender() {
		return sender;
	}

	@JSON(name = "time")
	public double getTime() {
		return time;
	}

	@JSON(name = "uid")
	public String getUid() {
		return uid;
	}

	@JSON(name = "category")
	public void setCategory(int category) {
		this.category = category;
	}

	@JSON(name = "code")
	public void setCode(int code) {
		this.code = code;
	}

	@JSON(name = "entity")
	public void setEntity(MessageEntity entity) {
		this.entity = entity;
	}

	@JSON(name = "sender")
	public void setSender(String sender) {
		this.sender = sender;
	}

	@JSON(name = "time")
	public void setTime(double time) {
		this.time = time;
	}

	@JSON(name = "uid")
	public void setUid(String uid) {
		this.uid = uid;
	}

}

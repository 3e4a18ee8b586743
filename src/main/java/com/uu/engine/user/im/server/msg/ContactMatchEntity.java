/*
 * Payload for a contact-book match (code 10004). It carries an md5 value and a name, both mapped
 * to JSON keys.
 */
package com.uu.engine.user.im.server.msg;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.json.JSONable.JSON;

/**
 * Class of Contact Match Entity
 * 通讯录匹配消息实体，消息类型：10004
 */
public class ContactMatchEntity extends BaseEntity {

	/* 通讯录匹配 */
	public static final int CODE = 10004;

	String md5;

	/**
	 * Defaults to "", so getName returns "" until a name is set, while md5 stays null.
	 */
	private String name = "";

	@JSON(name = "md5")
	public String getMd5() {

		return md5;
	}

	/**
	 * Unlike md5, name is marked isServerVisible = false on both its getter and its setter.
	 */
	@JSON(isServerVisible = false, name = "name")
	public String getName() {

		return name;
	}

	@JSON(name = "md5")
	public void setMd5(String md5) {

		this.md5 = md5;
	}

	@JSON(isServerVisible = false, name = "name")
	public void setName(String name) {

		this.name = name;
	}

}

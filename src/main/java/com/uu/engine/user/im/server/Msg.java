/*
 * Base for pushed messages, read and written as JSON through the JSONable annotations. code and
 * time map straight to their keys. The entity is read through setMessageEntity, whose typeSelector
 * picks the concrete BaseEntity class. Each subclass supplies getMessageEntity and may override
 * the setter with its own selector.
 */
package com.uu.engine.user.im.server;

import com.uu.engine.user.im.server.json.MsgClassSelector;
import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.json.JSONable;

/**
 * 服务器推送的一条消息：消息码、时间（秒）和实体。实体的类型按实体里的消息码由
 * {@link MsgClassSelector} 选出；子类可以在 setMessageEntity 上换用自己的选择器
 */
public abstract class Msg extends JSONable {

	private int code;

	private double time;

	/** 界面显示用的时间文字，不参与序列化 */
	private String showTime;

	/**
	 * Protected so that a subclass's getMessageEntity can return it, possibly narrowed to its own
	 * entity type.
	 */
	protected BaseEntity messageEntity;

	@JSONable.JSON(name = "code")
	public int getCode() {
		return code;
	}

	@JSONable.JSON(name = "code")
	public void setCode(int code) {
		this.code = code;
	}

	@JSONable.JSON(name = "time")
	public double getTime() {
		return time;
	}

	@JSONable.JSON(name = "time")
	public void setTime(double time) {
		this.time = time;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	/**
	 * Only the setter carries the entity annotation, so reading JSON fills this field through
	 * setMessageEntity.
	 */
	public abstract BaseEntity getMessageEntity();

	@JSONable.JSON(name = "entity", typeSelector = MsgClassSelector.class)
	public void setMessageEntity(BaseEntity messageEntity) {
		this.messageEntity = messageEntity;
	}
}

/*
 * Abstract base for mood message entities. Each subclass reports a numeric message type through
 * getType, and the OPRATION constants give codes 1 to 4 for add, modify, delete and delete-all.
 */
package com.uu.engine.user.aroundthing.mood.bean.message;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;

/**
 * <p>
 * Title: MoodMsgBaseBean.java
 * </p>
 * 
 */
public abstract class MoodMsgBaseBean extends BaseEntity {

	public static final int	OPRATION_ADD		= 1;
	public static final int	OPRATION_MODIFY		= 2;
	public static final int	OPRATION_DELETE		= 3;
	public static final int	OPRATION_DELETE_ALL	= 4;

	/**
	 * 获取消息类型
	 * 
	 * @return 类型
	 */
	public abstract int getType();

}

/*
 * Payload for a new-friend request (code 10001). Its one field, source, is an int read and written
 * under "source". The small int constants 0 to 12 are all distinct, and their comments name the
 * channels through which a friend arrived. Nothing in this class checks that source holds one of
 * them.
 */
package com.uu.engine.user.im.server.msg;

import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.json.JSONable.JSON;

/**
 * Class of New Friend Message Entity(新朋友消息实体)
 * 新朋友消息实体，新的请求消息实体，消息类型：10001号
 */
public class NewFriendEntity extends BaseEntity {

	/*\*通讯录匹配好友*\*/
	public static final int ADDRESS_LIST = 1;

	/*\*通过名片添加好友*\*/
	public static final int CARD = 6;

	/*\*顺风车*\*/
	public static final int ASK_LIFT = 3;

	/*\*新密友角色*\*/
	public static final int NEW_CONFIDANTROLE = 10;

	/* 数据类型：10001号 */
	public static final int CODE = 10001;

	/*\*加群*\*/
	public static final int GROUP = 5;

	/*\*引入似然好友，关注人、粉丝等*\*/
	public static final int QUERY = 0;

	public static final int SHOW_MOOD = 4;

	/*\*UU访客*\*/
	public static final int UU_VISITOR = 11;

	/**
	 * Defaults to 0, the value of QUERY, so a message whose JSON has no "source" key reads the
	 * same as QUERY.
	 */
	private int source;
	/**
	 * The constants from here on have no comment. Together with the commented ones above, they
	 * fill every value from 0 to 12 exactly once.
	 */
	public static final int BLACK_LSIT = 8;
	public static final int CONFIDANTS_CIRCLE = 7;
	public static final int EXPLORE_BALLOON = 12;
	public static final int NEAR_PEOPLE = 2;
	public static final int NEW_FRIENDROLE = 9;

	/**
	 * The getter and the setter both map to "source", so the key round-trips through this one
	 * field.
	 */
	@JSON(name = "source")
	public int getSource() {

		return source;
	}

	@JSON(name = "source")
	public void setSource(int source) {

		this.source = source;
	}

}

/*
 * Concrete MessageBody that stores any type string and content object without checking that they
 * match. Its constants name chat codes 1 to 5, system codes 101 to 105, group-event codes 201 to
 * 209 and 301. VOICE, PHOTO and IMAGE alias AUDIO and PICTURE, so comparing by equals treats the
 * aliases as the same type.
 */
package com.uu.engine.user.im.bean.vo;

/**
 * 聊天消息的类型码（消息 JSON 里的 "code"，以数字字符串保存）。同一种内容有几个名字时取同一个值。
 * 一个实例记一条消息的类型
 */
public class MessageType extends MessageBody {

	/**
	 * Any string is accepted; the value is compared against the constants below.
	 */
	private String type;

	/** 消息内容（按类型为 Text、Audio、Picture、Location、Card 等） */
	private Object content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	/**
	 * The same string as MessageBody.TYPE_TEXT, so the two constant sets are interchangeable.
	 */
	public static final String TEXT = "1";

	public static final String AUDIO = "2";

	public static final String VOICE = AUDIO;

	public static final String PICTURE = "3";

	public static final String PHOTO = PICTURE;

	public static final String IMAGE = PICTURE;

	public static final String CARD = "4";

	public static final String LOCATION = "5";

	public static final String SYSTEM_FIRST = "101";

	public static final String SYSTEM_SECOND = "102";

	public static final String SYSTEM_THIRD = "103";

	public static final String SYSTEM_FOURTH = "104";

	public static final String SYSTEM_FIFTH = "105";

	/**
	 * The group-event codes run from 201 to 209 without gaps.
	 */
	public static final String CREATE_GROUP = "201";

	public static final String EXIT_GROUP = "202";

	public static final String ADD_MEMBER = "203";

	public static final String REMOVE_MEMBER = "204";

	public static final String RENAME_GROUP = "205";

	public static final String OPEN_GROUP_LOCATION_SHARE = "206";

	public static final String CLOSE_GROUP_LOCATION_SHARE = "207";

	public static final String INVITE_TO_GROUP = "208";

	public static final String CROWD_KICKOUT = "209";

	public static final String BLACK_LIST_ERROR = "301";
}

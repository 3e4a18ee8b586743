/*
 * Holds an account-level message, such as a new friend, group, report or verification message,
 * whose payload entity is told apart by the numeric code from getCode(). The TYPE_ constants copy
 * the CODE values of the entity classes, and each is... predicate compares getCode() against them.
 * Each typed getter casts the one stored entity, so callers should check the matching predicate
 * first. A mismatched getter throws ClassCastException, and a null entity casts to null. The
 * entity is read and written under the JSON key "entity", with MsgClassSelector named as its type
 * selector.
 */
package com.uu.engine.user.im.server.msg;

import com.uu.engine.user.im.server.Msg;
import com.uu.engine.user.im.server.json.MsgClassSelector;
import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.engine.user.si.common.server.bean.msg.UnknownEntity;
import com.uu.json.JSONable.JSON;

/**
 * Class of Account Message 账号下的消息，包括新朋友，群，举报，验证等信息。
 */
public class AccountMsg extends Msg {

	/* 新朋友 */
	public static final int TYPE_INDENTIFY = NewFriendEntity.CODE;

	/* 踢出群 */
	public static final int TYPE_KICKOUT = KickOutCrowdEntity.CODE;

	/* 加群邀请 */
	public static final int TYPE_GROUPINV = GroupInvitationEntity.CODE;

	/* 通讯录匹配 */
	public static final int TYPE_FORM_CONTACT_BOOK = ContactMatchEntity.CODE;

	/* 被举报 */
	public static final int TYPE_BE_REPORTED = ReportEntity.BE_REPORTED_CODE;

	/* 举报 */
	public static final int TYPE_REPORT = ReportEntity.REPORT_CODE;

	/* 验证 */
	public static final int TYPE_VERIFY = SnsMsgVerifyEntity.TYPE_VERIFY;

	/* 同意 */
	public static final int TYPE_AGREE = SNSMsgAgreeEntity.TYPE_AGREE;

	/**
	 * Only valid when isContactMatchMsg() is true (code 10004); for any other entity class the
	 * cast throws ClassCastException.
	 */
	public ContactMatchEntity getContactMatchEntity() {

		return (ContactMatchEntity) getMessageEntity();
	}

	/**
	 * Pair with isGroupInvitationMsg(); for a code of 10003 the stored entity is expected to be a
	 * GroupInvitationEntity.
	 */
	public GroupInvitationEntity getGroupInvitationEntity() {

		return (GroupInvitationEntity) getMessageEntity();
	}

	public KickOutCrowdEntity getKickOutCrowEntity() {

		return (KickOutCrowdEntity) getMessageEntity();
	}

	/**
	 * 获取信息具体内容
	 */
	@Override
	@JSON(name = "entity", typeSelector = MsgClassSelector.class)
	public BaseEntity getMessageEntity() {

		// messageEntity is inherited from Msg and is not declared in this class.
		return messageEntity;
	}

	/**
	 * 获取新朋友信息内容
	 *
	 * @see AccountMsg#isNewFriendMsg()
	 */
	public NewFriendEntity getNewFriendEntity() {

		return (NewFriendEntity) getMessageEntity();
	}

	/**
	 * 获取举报信息的内容
	 * 
	 * @see AccountMsg#isReportOrBeReported()
	 */
	public ReportEntity getReportEntity() {

		return (ReportEntity) getMessageEntity();
	}

	public SNSMsgAgreeEntity getSNSMsgAgreeEntity() {

		return (SNSMsgAgreeEntity) getMessageEntity();
	}

	public UnknownEntity getUnknownEntity() {

		return (UnknownEntity) getMessageEntity();
	}

	/**
	 * 获取验证信息的内容
	 * 
	 * @see AccountMsg#isVeryfy()
	 */
	public SnsMsgVerifyEntity getVerifyEntity() {

		return (SnsMsgVerifyEntity) getMessageEntity();
	}

	/**
	 * 判断是否为同意
	 */
	public boolean isAgree() {

		boolean result = false;
		// Only TYPE_AGREE (10008) sets the result; every other code, including the other account
		// types, falls through to false.
		switch (getCode()) {
			case TYPE_AGREE:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * 判断是否为通讯录匹配信息
	 */
	public boolean isContactMatchMsg() {

		boolean result = false;
		// There is no break here, but with a single case this cannot change the result: 10004
		// gives true and anything else gives false.
		switch (getCode()) {
			case TYPE_FORM_CONTACT_BOOK:
				result = true;
		}
		return result;
	}

	public boolean isGroupInvitationMsg() {

		// This is the same code test as the switch-based predicates, written as a direct
		// comparison against 10003.
		return TYPE_GROUPINV == getCode();
	}

	/**
	 * 判断是否为踢出群消息
	 */
	public boolean isKickOutCrow() {

		boolean result = false;
		switch (getCode()) {
			case TYPE_KICKOUT:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * 判断是否为新朋友消息
	 */
	public boolean isNewFriendMsg() {

		// Delegates to the static helper so that the instance form and the static
		// isNewFriendMsg(int) form cannot disagree.
		return isNewFriendMessage(getCode());
	}

	/**
	 * 判断是否为新朋友消息
	 * 
	 * @param type
	 */
	private static boolean isNewFriendMessage(int type) {

		boolean result = false;
		switch (type) {
			case TYPE_INDENTIFY:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * 判断是否为举报消息
	 */
	public boolean isReport() {

		boolean result = false;
		switch (getCode()) {
			case TYPE_REPORT:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * 判断是否为举报或被举报消息
	 */
	public boolean isReportOrBeReported() {

		boolean result = false;
		// The two labels fall through together, so both 10005 (reported) and 10006 (report) return
		// true.
		switch (getCode()) {
			case TYPE_BE_REPORTED:
			case TYPE_REPORT:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * 判断是否为验证消息
	 */
	public boolean isVeryfy() {

		boolean result = false;
		switch (getCode()) {
			case TYPE_VERIFY:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * 根据传递的值判断是否是新朋友消息
	 * 
	 * @param type
	 */
	public static boolean isNewFriendMsg(int type) {

		// Tests a raw code without needing a message. For example, 10001 returns true and 10002
		// returns false.
		return isNewFriendMessage(type);
	}

	/**
	 * 设置消息具体内容
	 * 
	 * @param msgEntity
	 */
	@Override
	@JSON(name = "entity", typeSelector = MsgClassSelector.class)
	public void setMessageEntity(BaseEntity msgEntity) {

		// The entity is stored as given, with no check that its class matches getCode().
		this.messageEntity = msgEntity;
	}
}

/*
 * Builds the one-line summary shown for system and group-event messages. getSummary checks the
 * body type in a fixed order and composes text from the sender's name and the content object.
 * nameOf turns each uucode into a display name, and getContentText returns the same text as
 * getSummary.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.Context;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.AddMemberMessage;
import com.uu.engine.user.im.bean.vo.BlackListErrorMessage;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.CrowdkickoutMessage;
import com.uu.engine.user.im.bean.vo.InviteToGroupMessage;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.RemoveMemberMessage;
import com.uu.engine.user.im.bean.vo.RenameGroupMessage;
import com.uu.engine.user.im.bean.vo.User;

import java.util.List;

/**
 * 系统消息与群事件消息（建群、进群、退群、改名、位置共享、被移出等）在会话列表里的一句话摘要
 */
public class IMConversationSystemItem {

	private final Context context;

	public IMConversationSystemItem(Context context) {
		this.context = context;
	}

	/** 消息的摘要；不认识的消息为空串 */
	public String getSummary(ChatMessage message) {
		if (message == null || message.getBody() == null) {
			return "";
		}
		String type = message.getBody().getType();
		Object content = message.getBody().getContent();
		// The sender name is resolved once up front, even for types that do not use it.
		String sender = nameOf(message.getSender());
		if (MessageType.SYSTEM_FIRST.equals(type) || MessageType.SYSTEM_SECOND.equals(type)
				|| MessageType.SYSTEM_THIRD.equals(type)) {
			return "你们已经是邻友了，现在可以聊天了";
		} else if (MessageType.SYSTEM_FOURTH.equals(type) || MessageType.SYSTEM_FIFTH.equals(type)) {
			return "系统消息";
		} else if (MessageType.CREATE_GROUP.equals(type)) {
			return sender + "创建了群";
		} else if (MessageType.EXIT_GROUP.equals(type)) {
			return sender + "退出了群";
		} else if (MessageType.ADD_MEMBER.equals(type) && content instanceof AddMemberMessage) {
			return sender + "邀请" + namesOf(((AddMemberMessage) content).getMembersList()) + "加入了群";
		} else if (MessageType.INVITE_TO_GROUP.equals(type) && content instanceof InviteToGroupMessage) {
			return sender + "邀请" + namesOf(((InviteToGroupMessage) content).getMembersList()) + "加入了群";
		} else if (MessageType.REMOVE_MEMBER.equals(type) && content instanceof RemoveMemberMessage) {
			return sender + "把" + nameOf(((RemoveMemberMessage) content).getTarget()) + "移出了群";
		} else if (MessageType.RENAME_GROUP.equals(type) && content instanceof RenameGroupMessage) {
			return sender + "把群名改为“" + ((RenameGroupMessage) content).getName() + "”";
		} else if (MessageType.OPEN_GROUP_LOCATION_SHARE.equals(type)) {
			return sender + "开启了群位置共享";
		} else if (MessageType.CLOSE_GROUP_LOCATION_SHARE.equals(type)) {
			return sender + "关闭了群位置共享";
		} else if (MessageType.CROWD_KICKOUT.equals(type) && content instanceof CrowdkickoutMessage) {
			// If the server text is null or empty, the fixed wording is used instead, through
			// text.
			return text(((CrowdkickoutMessage) content).getMessage(), "你已被移出群");
		} else if (MessageType.BLACK_LIST_ERROR.equals(type) && content instanceof BlackListErrorMessage) {
			return text(((BlackListErrorMessage) content).getMessage(), "对方已把你加入黑名单");
		}
		return "";
	}

	/** 同 getSummary */
	public String getContentText(ChatMessage message) {
		return getSummary(message);
	}

	/**
	 * For example, text("", "x") and text(null, "x") both give "x"; any non-empty value is kept.
	 */
	private static String text(String value, String fallback) {
		return value == null || value.length() == 0 ? fallback : value;
	}

	/**
	 * Joins the names with 、; list items may be User objects or other values turned into strings.
	 * For [own uucode, u2] where u2's show name is B, the result is 你、B; a null or empty list
	 * gives "".
	 */
	private String namesOf(List uucodes) {
		StringBuilder sb = new StringBuilder();
		if (uucodes != null) {
			for (Object o : uucodes) {
				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(o instanceof User ? nameOf(((User) o).getUucode()) : nameOf(String.valueOf(o)));
			}
		}
		return sb.toString();
	}

	/** 自己为“你”，知道的用户为显示名，否则为UU号 */
	private String nameOf(String uucode) {
		if (uucode == null) {
			return "";
		}
		// The current account's uucode is checked first, so your own actions read as 你, as in
		// 你创建了群.
		if (uucode.equals(AccountManager.getInstance().getUucode())) {
			return "你";
		}
		User user = ImContactManager.getInstance().getUser(uucode);
		// Falls back to the raw uucode when the contact is unknown or has no show name.
		return user != null && user.getShowName() != null ? user.getShowName() : uucode;
	}
}

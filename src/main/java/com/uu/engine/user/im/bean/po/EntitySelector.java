/*
 * Chooses the class the JSON layer builds for a chat message's "entity" value, keyed on the
 * integer "code" of the JSON object passed to the three-argument select. Each MessageType constant
 * is parsed to an int and compared in turn. The five system codes share one System class, and
 * codes matching none give UnknownContent. The one-argument form returns null, so this selector
 * answers only through the three-argument form.
 */
package com.uu.engine.user.im.bean.po;

import com.uu.engine.user.im.bean.vo.AddMemberMessage;
import com.uu.engine.user.im.bean.vo.Audio;
import com.uu.engine.user.im.bean.vo.BlackListErrorMessage;
import com.uu.engine.user.im.bean.vo.Card;
import com.uu.engine.user.im.bean.vo.CloseGroupLocationShareMessage;
import com.uu.engine.user.im.bean.vo.CreateGroupMessage;
import com.uu.engine.user.im.bean.vo.CrowdkickoutMessage;
import com.uu.engine.user.im.bean.vo.ExitGroupMessage;
import com.uu.engine.user.im.bean.vo.InviteToGroupMessage;
import com.uu.engine.user.im.bean.vo.Location;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.engine.user.im.bean.vo.OpenGroupLocationShareMessage;
import com.uu.engine.user.im.bean.vo.Picture;
import com.uu.engine.user.im.bean.vo.RemoveMemberMessage;
import com.uu.engine.user.im.bean.vo.RenameGroupMessage;
import com.uu.engine.user.im.bean.vo.Text;
import com.uu.engine.user.im.bean.vo.UnknownContent;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json序列化聊天记录消息实体选择器 
 */
public class EntitySelector implements JsonClassSelector {

	@Override
	public Class select(JSONObject jsonObject ) {
		// Returns null; selection here needs the three-argument form.
		return null;
	}

	@Override
	public Class select(JSONObject jsonobject, Object obj, String s) {
		// Stays null when reading "code" throws JSONException, so a missing or non-integer code
		// yields null, not UnknownContent.
		Class selector = null;
		try {
			int code = jsonobject.getInt("code");
			// Each constant is a string parsed on every comparison, so the constants must be
			// decimal numbers; a NumberFormatException here is not caught.
			if (Integer.valueOf(MessageType.TEXT).intValue() == code) {
				selector = Text.class;
			} else if (Integer.valueOf(MessageType.AUDIO).intValue() == code) {
				selector = Audio.class;
			} else if (Integer.valueOf(MessageType.PICTURE).intValue() == code) {
				selector = Picture.class;
			} else if (Integer.valueOf(MessageType.CARD).intValue() == code) {
				selector = Card.class;
			} else if (Integer.valueOf(MessageType.LOCATION).intValue() == code) {
				selector = Location.class;
			} else if (Integer.valueOf(MessageType.SYSTEM_FIRST).intValue() == code) {
				// SYSTEM_FIRST through SYSTEM_FIFTH all resolve to the same System class;
				// convertToVo in ConversationContentPo keeps the five apart through the type
				// string.
				selector = com.uu.engine.user.im.bean.vo.System.class;
			} else if (Integer.valueOf(MessageType.SYSTEM_SECOND).intValue() == code) {
				selector = com.uu.engine.user.im.bean.vo.System.class;
			} else if (Integer.valueOf(MessageType.SYSTEM_THIRD).intValue() == code) {
				selector = com.uu.engine.user.im.bean.vo.System.class;
			} else if (Integer.valueOf(MessageType.SYSTEM_FOURTH).intValue() == code) {
				selector = com.uu.engine.user.im.bean.vo.System.class;
			} else if (Integer.valueOf(MessageType.SYSTEM_FIFTH).intValue() == code) {
				selector = com.uu.engine.user.im.bean.vo.System.class;
			} else if (Integer.valueOf(MessageType.CREATE_GROUP).intValue() == code) {
				selector = CreateGroupMessage.class;
			} else if (Integer.valueOf(MessageType.EXIT_GROUP).intValue() == code) {
				selector = ExitGroupMessage.class;
			} else if (Integer.valueOf(MessageType.ADD_MEMBER).intValue() == code) {
				selector = AddMemberMessage.class;
			} else if (Integer.valueOf(MessageType.REMOVE_MEMBER).intValue() == code) {
				selector = RemoveMemberMessage.class;
			} else if (Integer.valueOf(MessageType.RENAME_GROUP).intValue() == code) {
				selector = RenameGroupMessage.class;
			} else if (Integer.valueOf(MessageType.OPEN_GROUP_LOCATION_SHARE).intValue() == code) {
				selector = OpenGroupLocationShareMessage.class;
			} else if (Integer.valueOf(MessageType.CLOSE_GROUP_LOCATION_SHARE).intValue() == code) {
				selector = CloseGroupLocationShareMessage.class;
			} else if (Integer.valueOf(MessageType.INVITE_TO_GROUP).intValue() == code) {
				selector = InviteToGroupMessage.class;
			} else if (Integer.valueOf(MessageType.BLACK_LIST_ERROR).intValue() == code) {
				selector = BlackListErrorMessage.class;
			} else if (Integer.valueOf(MessageType.CROWD_KICKOUT).intValue() == code) {
				selector = CrowdkickoutMessage.class;
			} else {
				// Any integer code without a matching constant, e.g. one newer than this table, is
				// read as UnknownContent.
				selector = UnknownContent.class;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		return selector;
	}

}

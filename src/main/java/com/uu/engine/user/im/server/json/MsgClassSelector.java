/*
 * Chooses which entity class the JSON reader builds for a message object, keyed by the object's
 * integer "code" field.
 */
package com.uu.engine.user.im.server.json;

import com.uu.engine.user.im.server.msg.ApplyLocationShareEntity;
import com.uu.engine.user.im.server.msg.ContactMatchEntity;
import com.uu.engine.user.im.server.msg.GroupInvitationEntity;
import com.uu.engine.user.im.server.msg.KickOutCrowdEntity;
import com.uu.engine.user.im.server.msg.LocationShareEntity;
import com.uu.engine.user.im.server.msg.NewFriendEntity;
import com.uu.engine.user.im.server.msg.ReportEntity;
import com.uu.engine.user.im.server.msg.SNSMsgAgreeEntity;
import com.uu.engine.user.im.server.msg.SnsMsgVerifyEntity;
import com.uu.engine.user.si.common.server.bean.msg.UnknownEntity;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgClassSelector implements JSONable.JsonClassSelector{

	@Override
	public Class select(JSONObject obj) {
		return null;
	}

	@Override
	public Class select(JSONObject obj, Object root, String key) {
		Class type = null;
		try {
			// getInt throws when "code" is absent or not an integer. The catch below then leaves
			// type null rather than UnknownEntity.
			int emptyMsgType = obj.getInt("code");
			switch(emptyMsgType){
				case 10001:
					type = NewFriendEntity.class;
					break;
				case 10002:
					type = KickOutCrowdEntity.class;
					break;
				case 10003:
					type = GroupInvitationEntity.class;
					break;
				case 10004:
					type = ContactMatchEntity.class;
					break;
				// 10005 and 10006 both map to ReportEntity.
				case 10005:
				case 10006:
					type = ReportEntity.class;
					break;
				case 10007:
					type = SnsMsgVerifyEntity.class;
					break;
				case 10008:
					type = SNSMsgAgreeEntity.class;
					break;
				// 20010, 20004, 20005 and 20006 all map to LocationShareEntity, while 20003 maps
				// to ApplyLocationShareEntity.
				case 20010:
					type = LocationShareEntity.class;
					break;
				case 20003:
					type = ApplyLocationShareEntity.class;
					break;
				case 20004:
					type = LocationShareEntity.class;
					break;
				case 20005:
					type = LocationShareEntity.class;
					break;
				case 20006:
					type = LocationShareEntity.class;
					break;
				// Any other code, for example 10009, maps to UnknownEntity, so an unrecognised
				// message still gets a class.
				default:
					type = UnknownEntity.class;
					break;
			} 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return type;
	}

}

/*
 * Reads the image messages from the local feedback store into FeedbackMessage beans for the
 * picture viewer, and writes a new content string back by id. Both methods are static
 * pass-throughs to DbFacade.
 */
package com.uu.engine.business.feedback;

import com.uu.engine.business.feedback.bean.FeedbackMessage;
import com.uu.uunavi.biz.feedback.DbFacade;
import com.uu.uunavi.biz.search.model.PlaceRecord;
import com.uu.uunavi.model.AppState;

import java.util.ArrayList;

/**
 * 看图页读写反馈库（biz.feedback.DbFacade）里的图片消息
 */
public class FeedbackDao {

	/**
	 * 会话里的图片消息（图片、图片加文字、图片加语音），从旧到新；本地库只存这台设备与客服的
	 * 一个会话（FeedbackSession），所以三个参数不再细分
	 */
	public static ArrayList queryMessages(String userId, String targetId, int sessionType) {
		ArrayList list = new ArrayList();
		for (PlaceRecord record : DbFacade.queryByIds(AppState.CONTEXT_IMAGE, AppState.CONTEXT_IMAGE_TEXT,
				AppState.CONTEXT_IMAGE_AUDIO)) {
			FeedbackMessage message = new FeedbackMessage();
			message.clientMsgId = record.getName();
			// The record's level holds the message type and its parentName the content JSON;
			// fields such as localBig are left unset here, since that JSON carries them.
			message.setType(record.getLevel());
			message.setContent(record.getParentName());
			message.status = record.getType();
			// Counts as received only when the record's code is AppState.SENDER_OTHER; any other
			// value counts as sent from this device.
			message.received = record.getCode() == AppState.SENDER_OTHER;
			list.add(message);
		}
		return list;
	}

	/**
	 * Returns DbFacade.updateRecord's result unchanged.
	 */
	public static boolean updateDetail(String detail, String id) {
		return DbFacade.updateRecord(detail, id);
	}
}

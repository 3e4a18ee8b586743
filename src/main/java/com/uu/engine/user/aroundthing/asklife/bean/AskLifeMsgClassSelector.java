/*
 * Picks the bean class for an ask-life message from the integer under "code" in the given JSON
 * object. Only the three-argument select does this; the one-argument form returns null. Any code
 * other than the four known ones gives UnknownEntity. A missing or non-integer code prints the
 * stack trace and gives null.
 */
package com.uu.engine.user.aroundthing.asklife.bean;

import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeAdoptMeMsg;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifePriseMeMsg;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeReplyAnswerMsg;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeReplyQuestionMsg;
import com.uu.engine.user.aroundthing.asklife.server.AskLifeMsgConfidants;
import com.uu.engine.user.si.common.server.bean.msg.UnknownEntity;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity selector for ask-life messages, on the codes of {@link AskLifeMsgConfidants}: 10401 a reply
 * to my question, 10402 a praise, 10403 my answer adopted, 10404 a reply to my answer.
 */
public class AskLifeMsgClassSelector implements JsonClassSelector {

	@Override
	public Class select(JSONObject jsonobj) {
		// Per JsonClassSelector, returning null leaves the declared type.
		return null;
	}

	@Override
	public Class select(JSONObject jsonobj, Object arg1, String code) {
		try {
			switch (jsonobj.getInt("code")) {
			case AskLifeMsgConfidants.TYPE_REPLY_QUESTION:
				return AskLifeReplyQuestionMsg.class;
			case AskLifeMsgConfidants.TYPE_PRAISE_ME:
				return AskLifePriseMeMsg.class;
			case AskLifeMsgConfidants.TYPE_ADOPT_ME:
				return AskLifeAdoptMeMsg.class;
			case AskLifeMsgConfidants.TYPE_REPLY_ANSWER:
				return AskLifeReplyAnswerMsg.class;
			default:
				// For example, a code of 10405 builds an UnknownEntity rather than falling back to
				// the declared type.
				return UnknownEntity.class;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when getInt throws.
		return null;
	}
}

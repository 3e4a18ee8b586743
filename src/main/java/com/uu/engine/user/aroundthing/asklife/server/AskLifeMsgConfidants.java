/*
 * Defines the four ask-life system message codes on top of the generic `Msg` and gives typed
 * access to each message's entity. On serialisation, the "entity" JSON field is resolved to a
 * concrete class by `AskLifeMsgClassSelector`. Callers test the message kind with the `isXxx`
 * methods, which compare `getCode()` against the constants. Only then should they call the
 * matching `getXxxMsg` cast accessor.
 */
package com.uu.engine.user.aroundthing.asklife.server;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeMsgClassSelector;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeAdoptMeMsg;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifePriseMeMsg;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeReplyAnswerMsg;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeReplyQuestionMsg;
import com.uu.engine.user.im.server.Msg;
import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.json.JSONable.JSON;

public class AskLifeMsgConfidants extends Msg {

	public static final int TYPE_REPLY_QUESTION = 10401;
	public static final int TYPE_PRAISE_ME = 10402;
	public static final int TYPE_ADOPT_ME = 10403;
	public static final int TYPE_REPLY_ANSWER = 10404;
	
	/**
	 * Groups all four codes so a caller can test whether a code belongs to this message family.
	 */
	public static final int[] TYPE_SYSMSG = {TYPE_REPLY_QUESTION,TYPE_PRAISE_ME,TYPE_ADOPT_ME,TYPE_REPLY_ANSWER};
	/**
	 * Both accessors carry the same annotation so reading and writing use the same JSON name and
	 * type selector for the entity.
	 */
	@Override
	@JSON(name="entity",typeSelector=AskLifeMsgClassSelector.class)
	public BaseEntity getMessageEntity() {
		return messageEntity;
	}
	@Override
	@JSON(name="entity",typeSelector=AskLifeMsgClassSelector.class)
	public void setMessageEntity(BaseEntity messageEntity) {
		this.messageEntity = messageEntity;
	}
	/***
	 * 判斷是否为问被人回答消息
	 */
	public  boolean isReplyQuestion(){
		// The result depends only on the code inherited from `Msg`, not on the entity's actual
		// class.
		return getCode() == TYPE_REPLY_QUESTION;
	}
	/**
	 * 判断是否为答被人赞消息
	 */
	public  boolean isPraiseMe(){
		return getCode() == TYPE_PRAISE_ME;
	}
	/**
	 * 判断是否为答被人收养消息
	 */
	public  boolean isAdoptMe(){
		return getCode() == TYPE_ADOPT_ME;
	}
	/**
	 * 判断是否为问回复的消息
	 */
	public  boolean isReplyAnswer(){
		return getCode() == TYPE_REPLY_ANSWER;
	}
	/**
	 * 获取问被回答消息
	 * @return
	 */
	public  AskLifeReplyQuestionMsg getAskLifeReplyQuestionMsg(){
		// A plain cast: it returns null for a null entity and throws `ClassCastException` if the
		// entity is another class, so check `isReplyQuestion()` first.
		return (AskLifeReplyQuestionMsg) getMessageEntity();
	}
	/***
	 * 获取答被赞的消息
	 * @return
	 */
	public  AskLifePriseMeMsg getAskLifePriseMeMsg(){
		// Pair with `isPraiseMe()`; a mismatched entity class makes the cast throw.
		return (AskLifePriseMeMsg) getMessageEntity();
	}
	/***
	 * 获取答被收养的消息
	 * @return
	 */
	public  AskLifeAdoptMeMsg getAskLifeAdoptMeMsg(){
		// Pair with `isAdoptMe()` before casting.
		return (AskLifeAdoptMeMsg) getMessageEntity();
	}
	/***
	 * 获取问被回复的消息
	 * @return
	 */
	public  AskLifeReplyAnswerMsg getAskLifeReplyAnswerMsg(){
		// Pair with `isReplyAnswer()` before casting.
		return (AskLifeReplyAnswerMsg) getMessageEntity();
	}
}

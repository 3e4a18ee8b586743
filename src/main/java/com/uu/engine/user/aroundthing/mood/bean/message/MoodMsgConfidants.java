/*
 * Mood notification message that uses its numeric code to tell a comment (10303) from a praise
 * (10304). The entity is read and written under "entity", and MoodMsgClassSelector chooses its
 * concrete class. Callers should test isConfidantsCommentMe or isConfidantsPraiseMe first and then
 * call the matching typed getter, because both getters cast the same messageEntity.
 */
package com.uu.engine.user.aroundthing.mood.bean.message;

import com.uu.engine.user.aroundthing.mood.bean.MoodMsgClassSelector;
import com.uu.engine.user.im.server.Msg;
import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.json.JSONable;

/**
 * <p>
 * Title: MoodMsgConfidants.java
 * </p>
 * <p>
 * Description: Json样例
 * 
 * <pre>
 * {
 *     "title": "心情相关新功能",   //标题
 *     "desc": "心情被赞赏，心情被评论",   //内容
 *     "tick": 1356840565.633,   //消息识别的唯一id，按时间
 *     "code": xxxx,   //显示，跳转类型
 *     "time": 1356840565.633, //消息发送时间
 *     "entity": { },//消息实体
 * }
 * </pre>
 * 
 * </p>
 * 
 */
public class MoodMsgConfidants extends Msg {
	public static final int	TYPE_COMMNET	= 10303;
	public static final int	TYPE_PRAISE_ME	= 10304;

	/**
	 * Both codes this message class recognises.
	 */
	public static final int[] TYPE_SYSMSG         = {TYPE_COMMNET,TYPE_PRAISE_ME,};

	/**
	 * 消息实体,typeSelector = MoodMsgClassSelector.class 由这行代码实现
	 */
	@JSONable.JSON(name = "entity", typeSelector = MoodMsgClassSelector.class)
	@Override
	public BaseEntity getMessageEntity() {
		return messageEntity;
	}

	public MoodMsgCommentBean getMoodMsgCommentMEEntity() {
		// Throws ClassCastException if the entity is a different bean, such as a
		// MoodMsgPraiseBean, so check isConfidantsCommentMe first.
		return (MoodMsgCommentBean) getMessageEntity();
	}

	public MoodMsgPraiseBean getMoodMsgPraiseMeEntity() {
		return (MoodMsgPraiseBean) getMessageEntity();
	}

	public boolean isConfidantsCommentMe() {
		return (getCode() == TYPE_COMMNET);
	}

	// 我的心情被赞
	public boolean isConfidantsPraiseMe() {
		return (getCode() == TYPE_PRAISE_ME);
	}

	@JSONable.JSON(name = "entity", typeSelector = MoodMsgClassSelector.class)
	@Override
	public void setMessageEntity(BaseEntity messageEntity) {
		this.messageEntity = messageEntity;
	}

}

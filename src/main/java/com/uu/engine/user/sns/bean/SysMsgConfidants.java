/*
 * Represents an SNS system message carried as an IM Msg, whose "entity" JSON is turned into a bean
 * through MsgClassSelector. Three code constants identify remind, comment and praise messages.
 * isMsg and the three is* checks compare getCode() against those constants, and the typed getters
 * cast the shared messageEntity field. Callers should check the code before calling a typed
 * getter, because each getter casts without checking.
 */
package com.uu.engine.user.sns.bean;

import com.uu.engine.user.im.server.Msg;
import com.uu.engine.user.si.common.server.bean.msg.BaseEntity;
import com.uu.engine.user.si.common.server.bean.msg.UnknownEntity;
import com.uu.engine.user.sns.bean.message.SNSMsgCommentBean;
import com.uu.engine.user.sns.bean.message.SNSMsgPraiseBean;
import com.uu.engine.user.sns.bean.message.SNSMsgRemindMeBean;
import com.uu.json.JSONable.JSON;

/**
 * sns系统消息的bean
 *
 */
public class SysMsgConfidants extends Msg {

    public static final int TYPE_REMIND_ME = 10102;
    public static final int TYPE_COMMNET = 10103;
    public static final int TYPE_PRAISE_ME = 10104;
    /**
     * Lookup table for isMsg, so a new message type has to be listed here as well as in
     * MsgClassSelector's switch.
     */
    public static final int[] TYPE_SYSMSG = new int[] { SysMsgConfidants.TYPE_REMIND_ME,
            SysMsgConfidants.TYPE_COMMNET, SysMsgConfidants.TYPE_PRAISE_ME };

    /**
     * Overridden only to attach the type selector, so that deserialising "entity" picks its class
     * through MsgClassSelector rather than using BaseEntity.
     */
    @Override
    @JSON(name = "entity", typeSelector = MsgClassSelector.class)
    public BaseEntity getMessageEntity() {
        return messageEntity;
    }

    @Override
    @JSON(name = "entity", typeSelector = MsgClassSelector.class)
    public void setMessageEntity(BaseEntity messageEntity) {
        this.messageEntity = messageEntity;
    }

    /**
     * 获取@提醒我的信息
     */
    public SNSMsgRemindMeBean getSNSMsgRemindMeEntity() {
        // Throws ClassCastException if the entity is another type, for example an UnknownEntity
        // created for an unrecognised code.
        return (SNSMsgRemindMeBean) getMessageEntity();
    }

    /**
     * 获取评论我的信息
     */
    public SNSMsgCommentBean getSNSMsgCommentMEEntity() {
        return (SNSMsgCommentBean) getMessageEntity();
    }

    /**
     * 获取赞我的信息
     */
    public SNSMsgPraiseBean getSNSMsgPraiseMeEntity() {
        return (SNSMsgPraiseBean) getMessageEntity();
    }

    /**
     * 获取未知类型的消息信息
     */
    public UnknownEntity getUnknownEntityEntity() {
        return (UnknownEntity) getMessageEntity();
    }

    /**
     * 判断是否为sns消息
     */
    public boolean isMsg() {
        // Linear scan of TYPE_SYSMSG: code 10103 matches the second entry and returns true, while
        // any other value outside the three codes returns false.
        boolean isMsg = false;
        for (int i = 0; i < TYPE_SYSMSG.length; i++) {
            if (TYPE_SYSMSG[i] == getCode()) {
                isMsg = true;
                break;
            }
        }
        return isMsg;
    }

    /**
     * 判断是否为他人在sns中的提醒信息
     */
    public boolean isConfidantsRemindMe() {
        return getCode() == TYPE_REMIND_ME;
    }

    /**
     * 判断是否为他人在sns中评论我的信息
     */
    public boolean isConfidantsCommentMe() {
        return getCode() == TYPE_COMMNET;
    }

    /**
     * 判断是否为他人在sns中赞我的信息
     */
    public boolean isConfidantsPraiseMe() {
        return getCode() == TYPE_PRAISE_ME;
    }

}

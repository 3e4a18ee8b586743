/*
 * Message bean with no fields of its own; getType always returns the fixed code 10105.
 */
package com.uu.engine.user.sns.bean.message;

/**
 * 通过验证后的通知
 */
public class SNSMsgAgreeBean extends SNSMsgBaseBean {
    public static final int TYPE_AGREE = 10105;

    @Override
    public int getType() {
        return TYPE_AGREE;
    }

}

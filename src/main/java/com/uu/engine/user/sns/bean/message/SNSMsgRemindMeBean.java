/*
 * Remind message bean with the same shape as the praise bean. It holds a moment id with
 * JSON-annotated accessors and an SNSMoment object whose accessors have no annotation, and getType
 * returns 10102.
 */
package com.uu.engine.user.sns.bean.message;

import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.json.JSONable;

/**
 * 提到我的
 */
public class SNSMsgRemindMeBean extends SNSMsgBaseBean {
    public static final int TYPE_REMIND_ME = 10102;
    private String moment_id;
    /**
     * Independent of moment_id, so a caller that changes one must update the other itself.
     */
    private SNSMoment snsMoment;

    @JSONable.JSON(name = "moment_id")
    public String getMoment_id() {
        return moment_id;
    }

    public SNSMoment getSnsMoment() {
        return snsMoment;
    }

    @Override
    public int getType() {
        return TYPE_REMIND_ME;
    }

    @JSONable.JSON(name = "moment_id")
    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public void setSnsMoment(SNSMoment snsMoment) {
        this.snsMoment = snsMoment;
    }


}

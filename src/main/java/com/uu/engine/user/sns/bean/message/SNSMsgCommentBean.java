/*
 * Comment message bean that holds the comment id and moment id as strings with JSON-annotated
 * accessors. It also holds full SNSComment and SNSMoment objects, whose accessors have no
 * annotation. getType returns 10103.
 */
package com.uu.engine.user.sns.bean.message;

import com.uu.engine.user.sns.bean.communication.SNSComment;
import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.json.JSONable;

/**
 * 评论和回复
 */
public class SNSMsgCommentBean extends SNSMsgBaseBean {
    /**
     * Distinct from the other message codes in this package, which run from 10101 to 10105.
     */
    public static final int TYPE_COMMNET = 10103;

    private String comment_id;
    private String moment_id;
    /**
     * Nothing here keeps snsComment in step with comment_id, or snsMoment with moment_id. Each is
     * set on its own.
     */
    private SNSComment snsComment;
    private SNSMoment snsMoment;

    @JSONable.JSON(name = "comment_id")
    public String getComment_id() {
        return comment_id;
    }

    @JSONable.JSON(name = "moment_id")
    public String getMoment_id() {
        return moment_id;
    }

    public SNSComment getSnsComment() {
        return snsComment;
    }

    public SNSMoment getSnsMoment() {
        return snsMoment;
    }

    @Override
    public int getType() {
        return TYPE_COMMNET;
    }

    @JSONable.JSON(name = "comment_id")
    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    @JSONable.JSON(name = "moment_id")
    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    public void setSnsComment(SNSComment snsComment) {
        this.snsComment = snsComment;
    }

    public void setSnsMoment(SNSMoment snsMoment) {
        this.snsMoment = snsMoment;
    }


}

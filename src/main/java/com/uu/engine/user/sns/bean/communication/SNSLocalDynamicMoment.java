/*
 * Holds the locally tracked counters and flag for one SNS moment: praise and comment counts and
 * whether the current user has praised it, mapped to JSON keys of the same names. The moment id
 * and creation time are flagged isServerVisible = false here, whereas SNSMoment maps both as plain
 * JSON fields.
 */
package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * sns本地动态实体
 *
 */
public class SNSLocalDynamicMoment extends JSONable {

    /**
     * 赞的個數
     */
    private int praise_count;
    /**
     * 评论的數量
     */
    private int comment_count;
    /**
     * 当前用户是否有赞过
     */
    private boolean is_praised;

    /** 动态id */
    private String moment_id;
    /**
     * 动态创建时间
     */
    private double created_time;

    @JSON(name = "praise_count")
    public int getPraise_count() {
        return praise_count;
    }

    @JSON(name = "is_praised")
    public boolean isIs_praised() {
        return is_praised;
    }

    @JSON(name = "comment_count")
    public int getComment_count() {
        return comment_count;
    }

    @JSON(name = "praise_count")
    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    @JSON(name = "comment_count")
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    @JSON(name = "is_praised")
    public void setIs_praised(boolean is_praised) {
        this.is_praised = is_praised;
    }

    /**
     * Both moment_id and created_time still have JSON names, so they are written and read locally
     * even though they are flagged as not server-visible.
     */
    @JSON(name = "moment_id", isServerVisible = false)
    public String getMoment_id() {
        return moment_id;
    }

    @JSON(name = "moment_id", isServerVisible = false)
    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    @JSON(name = "created_time", isServerVisible = false)
    public double getCreated_time() {
        return created_time;
    }

    @JSON(name = "created_time", isServerVisible = false)
    public void setCreated_time(double created_time) {
        this.created_time = created_time;
    }

};

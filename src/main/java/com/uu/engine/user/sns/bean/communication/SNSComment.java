/*
 * Represents one comment on an SNS moment as parsed from JSON: its ids, author and reply target,
 * creation time, praise state and count, and a content array whose element classes are chosen by
 * SNSContextEntitySelector. The fields are public and also have @JSON-annotated accessors;
 * moment_id is flagged as not server-visible. userVo, the time string and the SpannableString
 * content have no JSON mapping and hold display data that other code fills in.
 */
package com.uu.engine.user.sns.bean.communication;

import android.text.SpannableString;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts.SNSContextEntity;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 评论的bean sns
 *
 */
public class SNSComment extends JSONable {

    /**
     * 评论是否被当前用户赞过
     */
    public boolean is_praised;

    /**
     * 被回復用戶的uucode
     */
    public long reply_uucode;

    /**
     * 评论id
     */
    public String comment_id;

    /**
     * 评论所属动态ID
     */
    public String moment_id;

    /**
     * 评论创建时间
     */
    public double created_time;

    /**
     * 评论用户
     */
    public SNSReplyUser user;

    /**
     * 回复对象
     */
    public SNSReplyUser reply;

    /**
     * 赞的個數
     */
    public int praise_count;

    /**
     * 评论内容
     */
    public SNSContextEntity[] contextEntity;

    /**
     * User view object with no JSON annotation; nothing in this class fills it from the comment's
     * user or reply data.
     */
    public User userVo;

    /**
     * 时间字符串
     */
    private String time;

    /**
     * Rendered display text. Nothing here builds it from contextEntity, so it stays null until a
     * caller sets it.
     */
    private SpannableString content;

    @JSON(name = "is_praised")
    public boolean isIs_praised() {
        return is_praised;
    }

    @JSON(name = "is_praised")
    public void setIs_praised(boolean is_praised) {
        this.is_praised = is_praised;
    }

    @JSON(name = "reply_uucode")
    public long getReply_uucode() {
        return reply_uucode;
    }

    @JSON(name = "reply_uucode")
    public void setReply_uucode(long reply_uucode) {
        this.reply_uucode = reply_uucode;
    }

    @JSON(name = "comment_id")
    public String getComment_id() {
        return comment_id;
    }

    @JSON(name = "comment_id")
    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * Unlike comment_id, moment_id carries isServerVisible = false, which marks it as a locally
     * attached value.
     */
    @JSON(name = "moment_id", isServerVisible = false)
    public String getMoment_id() {
        return moment_id;
    }

    @JSON(name = "moment_id", isServerVisible = false)
    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    /**
     * Stored as a double, so a numeric JSON timestamp with a fractional part keeps its fraction.
     */
    @JSON(name = "created_time")
    public double getCreated_time() {
        return created_time;
    }

    @JSON(name = "created_time")
    public void setCreated_time(double created_time) {
        this.created_time = created_time;
    }

    @JSON(name = "user")
    public SNSReplyUser getUser() {
        return user;
    }

    @JSON(name = "user")
    public void setUser(SNSReplyUser user) {
        this.user = user;
    }

    @JSON(name = "reply")
    public SNSReplyUser getReply() {
        return reply;
    }

    @JSON(name = "reply")
    public void setReply(SNSReplyUser reply) {
        this.reply = reply;
    }

    @JSON(name = "praise_count")
    public int getPraise_count() {
        return praise_count;
    }

    @JSON(name = "praise_count")
    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    @JSON(name = "context")
    public SNSContextEntity[] getContextEntity() {
        return contextEntity;
    }

    @JSON(name = "context")
    public void setContextEntity(SNSContextEntity[] contextEntity) {
        this.contextEntity = contextEntity;
    }

    public User getUserVo() {
        return userVo;
    }

    public void setUserVo(User userVo) {
        this.userVo = userVo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public SpannableString getContent() {
        return content;
    }

    public void setContent(SpannableString content) {
        this.content = content;
    }

}

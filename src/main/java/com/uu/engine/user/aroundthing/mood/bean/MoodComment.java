/*
 * Holds one comment on a mood, both as parsed from the server and as saved locally. It carries the
 * comment's content pieces, its praise state, the commenting user and the replied-to user, and a
 * creation time. Each JSON field name is declared on the getter and setter pair. Most fields are
 * public, and the setters only assign them. `content` and `isWholeInfo` are the two fields kept
 * apart from the server data.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import android.text.SpannableString;

import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/***
 * 心情评论bean类，也用于本地保存
 */
public class MoodComment extends JSONable {

    /**
     * The fields are public as well as exposed through accessors, so direct writes skip the
     * setters.
     */
    public String comment_id;
    /**
     * Each element is resolved to a picture, text, audio or unknown subclass through the selector
     * declared on `MoodContextEntity`.
     */
    public MoodContextEntity[]contextEntity;

    /**
     * Mapped with `isServerVisible = false` on its accessors.
     */
    public String mood_id;

    public int praise_count;
    public boolean is_praised;

    /**
     * Numeric id of the replied-to user, kept apart from the `reply` object.
     */
    public long reply_uucode;
    public MoodReplyUser reply;
    public MoodReplyUser user;
    /**
     * Held as a double, matching the numeric JSON value.
     */
    public double created_time;

    /**
     * Defaults to true and is read and written under the JSON name "isWholeInfo".
     */
    private boolean isWholeInfo = true;//标识数据是不是头像、网络全部的数据
    private SpannableString content;//表情表示原

    /**
     * Getter and setter share the name "comment_id" so reading and writing agree.
     */
    @JSON(name = "comment_id")
    public String getComment_id() {
        return comment_id;
    }

    /**
     * Returns null until `setContent` has been called.
     */
    public SpannableString getContent() {
        return content;
    }



    /**
     * The Java property is `contextEntity`, but its JSON name is "context".
     */
    @JSON(name = "context")
    public MoodContextEntity[] getContextEntity() {
        return contextEntity;
    }

    /**
     * 时间
     * @return
     */
    @JSON(name = "created_time")
    public double getCreated_time() {
        return created_time;
    }

    /**
     * Declared with `isServerVisible = false`, like the same field in `MoodPraise` and
     * `MoodLocalDynamicMoment`.
     */
    @JSON(name = "mood_id", isServerVisible = false)
    public String getMood_id() {
        return mood_id;
    }

    /**
     * 赞个数
     * @return
     */
    @JSON(name = "praise_count")
    public int getPraise_count() {
        return praise_count;
    }

    /**
     * 被评论的用户
     * @return
     */
    @JSON(name = "reply")
    public MoodReplyUser getReply() {
        // The user being replied to; this is null or unset when the comment replies to nobody.
        return reply;
    }

    /**
     * 被评论的用户id
     * @return
     */
    @JSON(name = "reply_uucode")
    public long getReply_uucode() {
        return reply_uucode;
    }

    /**
     * 评论者
     * @return
     */
    @JSON(name = "user")
    public MoodReplyUser getUser() {
        return user;
    }

    /**
     *
     * 是否是全部信息
     */
    @JSON(name = "isWholeInfo")
    public boolean isWholeInfo() {
        // Reads the locally kept flag; it is not part of the server payload fields above.
        return isWholeInfo;
    }

    /**
     * 是不是赞过
     * @return
     */
    @JSON(name = "is_praised")
    public boolean isIs_praised() {
        return is_praised;
    }

    /**
     * Must keep the same JSON name as the getter.
     */
    @JSON(name = "comment_id")
    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    /**
     * Plain assignment; nothing here keeps it in step with `contextEntity`.
     */
    public void setContent(SpannableString content) {
        this.content = content;
    }







    /**
     * 评论内容
     * @param contextEntity
     */
    @JSON(name = "context")
    public void setContextEntity(MoodContextEntity[] contextEntity) {
        // Stores the array reference as given; it is not copied.
        this.contextEntity = contextEntity;
    }

    /**
     * 时间
     * @param created_time
     */
    @JSON(name = "created_time")
    public void setCreated_time(double created_time) {
        this.created_time = created_time;
    }

    /**
     * 是不是赞过
     * @param is_praised
     */
    @JSON(name = "is_praised")
    public void setIs_praised(boolean is_praised) {
        this.is_praised = is_praised;
    }

    /**
     * Same visibility flag as the getter; changing one without the other makes reading and writing
     * disagree.
     */
    @JSON(name = "mood_id", isServerVisible = false)
    public void setMood_id(String mood_id) {
        this.mood_id = mood_id;
    }

    /**
     * 赞个数
     * @param praise_count
     */
    @JSON(name = "praise_count")
    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    /**
     * 被评论的用户
     * @param reply
     */
    @JSON(name = "reply")
    public void setReply(MoodReplyUser reply) {
        this.reply = reply;
    }

    /**
     * 被评论的用户，uucode
     * @param reply_uucode
     */
    @JSON(name = "reply_uucode")
    public void setReply_uucode(long reply_uucode) {
        this.reply_uucode = reply_uucode;
    }

    /**
     * The commenting user, in the same `MoodReplyUser` shape as `reply`.
     */
    @JSON(name = "user")
    public void setUser(MoodReplyUser user) {
        this.user = user;
    }

    /**
     * 设置信息是不是全部信息
     * @param isWholeInfo
     */
    @JSON(name = "isWholeInfo")
    public void setWholeInfo(boolean isWholeInfo) {
        // The setter is named `setWholeInfo` while the getter is `isWholeInfo`; the shared
        // annotation ties them to one JSON name.
        this.isWholeInfo = isWholeInfo;
    }
}

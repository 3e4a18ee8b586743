/*
 * Holds the changing counters of one mood: comment count, praise count and whether the viewer has
 * praised it. These are keyed by mood id. Every accessor only reads or assigns, and each field
 * maps to the JSON name written on its accessors.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 朋友圈动态更新类
 */
public class MoodLocalDynamicMoment extends JSONable {
    /**
     * Counts are stored as given; nothing here stops them going negative or keeps them in step
     * with `is_praised`.
     */
    private int comment_count;
    private boolean is_praised;
    private String mood_id;
    private int praise_count;

    /**
     * 评论个数
     * @return
     */
    @JSON(name = "comment_count")
    public int getComment_count() {
        return comment_count;
    }

    /**
     * Both mood_id accessors use `isServerVisible = false`; keep them identical so reading and
     * writing agree.
     */
    @JSON(name = "mood_id", isServerVisible = false)
    public String getMood_id() {
        return mood_id;
    }

    /**
     * 赞数量
     * @return
     */
    @JSON(name = "praise_count")
    public int getPraise_count() {
        return praise_count;
    }

    /**
     * 是否已赞过此心情
     * @return
     */
    @JSON(name = "is_praised")
    public boolean isIs_praised() {
        // The getter name `isIs_praised` comes from the field name `is_praised`.
        return is_praised;
    }

    /**
     * 评论个数
     * @param comment_count
     */
    @JSON(name = "comment_count")
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Shares the "is_praised" JSON name with `isIs_praised`.
     */
    @JSON(name = "is_praised")
    public void setIs_praised(boolean is_praised) {
        this.is_praised = is_praised;
    }

    @JSON(name = "mood_id", isServerVisible = false)
    public void setMood_id(String mood_id) {
        this.mood_id = mood_id;
    }

    /**
     * 赞数量
     * @param praise_count
     */
    @JSON(name = "praise_count")
    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }
}

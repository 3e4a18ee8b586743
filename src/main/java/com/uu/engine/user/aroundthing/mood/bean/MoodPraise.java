/*
 * Holds one praise of a mood: who praised it, which mood it was and when. Each field maps to the
 * JSON name written on its getter and setter, and the accessors only read or assign.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/***
 * 心情赞bean类
 */
public class MoodPraise extends JSONable {

    /**
     * Its accessors use `isServerVisible = false`, matching `mood_id` in `MoodComment`.
     */
    private String mood_id;
    private MoodPraiseUser user;
    /**
     * Held as a double, the same as `created_time` in `MoodComment`.
     */
    private double created_time;

    /**
     * 赞的时间戳
     * @return
     */
    @JSON(name = "created_time")
    public double getCreated_time() {
        return created_time;
    }

    /**
     * 赞的心情id
     * @return
     */
    @JSON(name = "mood_id", isServerVisible = false)
    public String getMood_id() {
        return mood_id;
    }

    /**
     * 赞的用户
     * @return
     */
    @JSON(name = "user")
    public MoodPraiseUser getUser() {
        // The praising user as a `MoodPraiseUser`, which supplies a fallback nickname and an empty
        // signature when those are missing.
        return user;
    }

    /**
     * 赞的时间戳
     * @param created_time
     */
    @JSON(name = "created_time")
    public void setCreated_time(double created_time) {
        this.created_time = created_time;
    }

    /**
     * 赞的心情id
     * @param mood_id
     */
    @JSON(name = "mood_id", isServerVisible = false)
    public void setMood_id(String mood_id) {
        this.mood_id = mood_id;
    }

    /**
     * 赞的用户
     * @param user
     */
    @JSON(name = "user")
    public void setUser(MoodPraiseUser user) {
        this.user = user;
    }
}

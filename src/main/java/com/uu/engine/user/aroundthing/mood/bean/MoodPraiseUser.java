/*
 * Holds the public profile of a user who praised a mood, mapped field by field to JSON. Two
 * getters replace missing values: the nickname falls back to a fixed prefix plus the uucode, and a
 * null signature becomes "". `convertToBriefUser` copies the raw id, nickname and avatar into the
 * IM layer's `BriefUser`.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import android.text.TextUtils;

import com.uu.engine.user.im.model.user.BriefUser;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class MoodPraiseUser extends JSONable {

    private String birthday;
    private String gravatar;
    private String nickname;
    private String sex;
    private String signature;
    /**
     * Kept as a string, used both as the user id and in the nickname fallback.
     */
    private String uucode;

    /**
     * 生日
     * @return
     */
    @JSON(name = "birthday")
    public String getBirthday() {
        return birthday;
    }

    /**
     * 头像
     * @return
     */
    @JSON(name = "gravatar")
    public String getGravatar() {
        return gravatar;
    }

    /**
     * 昵称
     * @return
     */
    @JSON(name = "nickname")
    public String getNickname() {
        // Applies only when the nickname is empty and the uucode is not. For example, uucode "123"
        // with a null nickname returns the fixed prefix followed by "123", and an empty uucode
        // returns the stored nickname unchanged.
        if(TextUtils.isEmpty(nickname)&&!TextUtils.isEmpty(uucode)){
            return "悠悠"+uucode;
        }
        // The fallback is computed on each call and is never stored in the field.
        return nickname;
    }

    /**
     * 性别
     * @return
     */
    @JSON(name = "sex")
    public String getSex() {
        return sex;
    }

    /**
     * 签名
     * @return
     */
    @JSON(name = "signature")
    public String getSignature() {
        // Unlike the nickname fallback, this writes "" back into the field, so a later
        // serialisation sees "" instead of null.
        if(signature == null){
            signature = "";
        }
        return signature;
    }

    /**
     * 用户id
     * @return
     */
    @JSON(name = "uucode")
    public String getUucode() {
        return uucode;
    }

    /**
     * 生日
     * @param birthday
     */
    @JSON(name = "birthday")
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * 头像
     * @param gravatar
     */
    @JSON(name = "gravatar")
    public void setGravatar(String gravatar) {
        this.gravatar = gravatar;
    }

    /**
     * 昵称
     * @param nickname
     */
    @JSON(name = "nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 性别
     * @param sex
     */
    @JSON(name = "sex")
    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * 签名
     * @param signature
     */
    @JSON(name = "signature")
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * 用户id
     * @param uucode
     */
    @JSON(name = "uucode")
    public void setUucode(String uucode) {
        this.uucode = uucode;
    }

    /**
     * Reads the fields directly, so the copied nickname may be null or empty; the getter's uucode
     * fallback is not applied.
     */
    public BriefUser convertToBriefUser(){
        BriefUser briefUser = new BriefUser();
        briefUser.setUucode(this.uucode);
        briefUser.setNickname(this.nickname);
        briefUser.setGravatar(this.gravatar);
        return briefUser;
    }
}

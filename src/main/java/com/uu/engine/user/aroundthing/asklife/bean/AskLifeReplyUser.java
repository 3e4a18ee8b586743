/*
 * Holds the user shown with an ask-life answer and copies it into the two user types used
 * elsewhere. Code, nickname and avatar carry JSON names; the local avatar has none. On read, a
 * null avatar becomes an empty string, and a missing nickname is built from the code.
 */
package com.uu.engine.user.aroundthing.asklife.bean;

import android.text.TextUtils;

import com.uu.engine.user.im.model.user.BriefUser;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 答 提问者信息
 */

public class AskLifeReplyUser extends JSONable {
    private String uucode;
    private String nickname;
    private String gravatar;

    private String localGravatar;


    /**
     * Copies the raw nickname, not getNickname(), so an empty nickname stays empty in the result.
     */
    public BriefUser convertToBriefUser() {
        BriefUser user = new BriefUser();
        user.setUucode(uucode);
        user.setNickname(nickname);
        user.setGravatar(gravatar);
        return user;
    }

    public User convertToUser() {
        User user = new User();
        user.setUucode(uucode);
        user.setNickname(nickname);
        // The avatar goes into the server-avatar slot of User.
        user.setServerGravatar(gravatar);
        return user;
    }


    @JSON(name = "gravatar")
    public String getGravatar() {
        // The null check writes "" back into the field, so later reads and JSON output both see
        // the empty string.
        if (gravatar == null)
            gravatar = "";
        return gravatar;
    }

    public String getLocalGravatar() {
        if (localGravatar == null)
            localGravatar = "";
        return localGravatar;
    }

    @JSON(name = "nickname")
    public String getNickname() {
        // Example: nickname "" and code "123" give the fixed prefix followed by "123". If the code
        // is also empty, the null or empty nickname is returned as is. Because this getter carries
        // the JSON name, the derived name is what gets serialized.
        return TextUtils.isEmpty(nickname)
                && !TextUtils.isEmpty(uucode) ? "\u60a0\u60a0" + uucode
                : nickname;
    }

    /**
     * Delegates to getNickname, so it follows the same fallback.
     */
    public String getShowName() {
        return getNickname();
    }

    @JSON(name = "uucode")
    public String getUucode() {
        return uucode;
    }

    @JSON(name = "gravatar")
    public void setGravatar(String gravatar) {
        this.gravatar = gravatar;
    }

    public void setLocalGravatar(String localGravatar) {
        this.localGravatar = localGravatar;
    }

    @JSON(name = "nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @JSON(name = "uucode")
    public void setUucode(String uucode) {
        this.uucode = uucode;
    }

}

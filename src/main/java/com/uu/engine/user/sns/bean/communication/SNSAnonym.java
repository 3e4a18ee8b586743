/*
 * Carries an anonymous SNS identity. The nickname and gravatar map to JSON keys of the same names,
 * and the local small gravatar path is flagged with isServerVisible = false.
 */
package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * sns 专用的匿名类
 *
 */
public class SNSAnonym extends JSONable {

    private String id;
    private String nickname;
    private String gravatar;
    private String localSmallGravatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @JSON(name = "nickname")
    public String getNickname() {
        return nickname;
    }

    @JSON(name = "nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @JSON(name = "gravatar")
    public String getGravatar() {
        return gravatar;
    }

    @JSON(name = "gravatar")
    public void setGravatar(String gravatar) {
        this.gravatar = gravatar;
    }

    @JSON(name = "localSmallGravatar", isServerVisible = false)
    public String getLocalSmallGravatar() {
        return localSmallGravatar;
    }

    @JSON(name = "localSmallGravatar", isServerVisible = false)
    public void setLocalSmallGravatar(String localSmallGravatar) {
        this.localSmallGravatar = localSmallGravatar;
    }

};

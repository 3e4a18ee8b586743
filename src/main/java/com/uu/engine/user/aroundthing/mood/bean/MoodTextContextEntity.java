/*
 * Content entity for a mood that carries plain text, mapped to the "content" JSON key.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.json.JSONable;

public class MoodTextContextEntity extends MoodContextEntityStruts.MoodContextEntity {

    private String content;

    @JSONable.JSON(name = "content")
    public String getContent() {
        return content;
    }

    @JSONable.JSON(name = "content")
    public void setContent(String content) {
        this.content = content;
    }


}

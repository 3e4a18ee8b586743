/*
 * Message detail for the "praised" notice. It gives the ids of the praised question and answer and
 * reports type 10402, the same value as TYPE_PRAISE_ME in AskLifeNewsBaseInfo.
 */
package com.uu.engine.user.aroundthing.asklife.bean.message;

import com.uu.json.JSONable.JSON;

/**
 * 赞我 新消息 详情
 *
 */
public class AskLifePriseMeMsg extends AskLifeMsgBaseBean {
    public static final int TYPE_PRAISE_ME = 10402;

    private String question_id;
    private String answer_id;


    @JSON(name = "answer_id")
    public String getAnswer_id() {
        return answer_id;
    }

    @JSON(name = "question_id")
    public String getQuestion_id() {
        return question_id;
    }

    /**
     * Returns the constant; no setter exists for type, so JSON input cannot change it.
     */
    @Override
    public int getType() {
        return TYPE_PRAISE_ME;
    }

    @JSON(name = "answer_id")
    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    @JSON(name = "question_id")
    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}

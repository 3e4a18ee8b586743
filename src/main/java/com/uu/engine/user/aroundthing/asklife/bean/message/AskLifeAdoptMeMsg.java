/*
 * Message detail for the "answer adopted" notice. It names the question and answer involved and
 * reports type 10403, the same value as TYPE_ADOPT_ME in AskLifeNewsBaseInfo.
 */
package com.uu.engine.user.aroundthing.asklife.bean.message;

import com.uu.json.JSONable.JSON;

/**
 * 被采纳 类型 每条信息详情
 *
 */
public class AskLifeAdoptMeMsg extends AskLifeMsgBaseBean {
    public static final int TYPE_ADOPT_ME = 10403;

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
     * Returns the constant whatever the input held; there is no type setter, so parsing cannot
     * change it.
     */
    @Override
    public int getType() {
        return TYPE_ADOPT_ME;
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

/*
 * Message detail for the "answer followed up" notice. It carries the question and answer ids and
 * reports type 10404, matching TYPE_REPLY_ANSWER in AskLifeNewsBaseInfo.
 */
package com.uu.engine.user.aroundthing.asklife.bean.message;

import com.uu.json.JSONable.JSON;

/**
 * 回答被追问 每条信息详情
 *
 */
public class AskLifeReplyAnswerMsg extends AskLifeMsgBaseBean {
    public static final int TYPE_REPLY_ANSWER = 10404;

    private String question_id;// 问题id
    private String answer_id;// 回答id

    @JSON(name = "answer_id")
    public String getAnswer_id() {
        return answer_id;
    }

    @JSON(name = "question_id")
    public String getQuestion_id() {
        return question_id;
    }

    /**
     * Returns the constant; no setter exists for type, so parsing cannot change it.
     */
    @Override
    public int getType() {
        return TYPE_REPLY_ANSWER;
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

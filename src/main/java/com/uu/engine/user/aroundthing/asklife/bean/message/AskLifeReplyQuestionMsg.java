/*
 * Message detail for the "question answered" notice. Besides the question and answer ids it
 * carries the replier's code, and it reports type 10401, the same as TYPE_REPLY_QUESTION in
 * AskLifeNewsBaseInfo. Each of the three strings uses its field name as its JSON key.
 */
package com.uu.engine.user.aroundthing.asklife.bean.message;

import com.uu.json.JSONable.JSON;

/**
 * 提问被回答 每条信息 detail
 */
public class AskLifeReplyQuestionMsg extends AskLifeMsgBaseBean {
    public static final int TYPE_REPLY_QUESTION = 10401;

    private String question_id;// 问题id
    private String answer_id;// 回答id
    private String reply_uucode;// 回答者的uucode

    @JSON(name = "answer_id")
    public String getAnswer_id() {
        return answer_id;
    }

    @JSON(name = "question_id")
    public String getQuestion_id() {
        return question_id;
    }

    @JSON(name = "reply_uucode")
    public String getReply_uucode() {
        return reply_uucode;
    }

    /**
     * Returns the constant; no setter exists for type, so the JSON input has no effect on it.
     */
    @Override
    public int getType() {
        return TYPE_REPLY_QUESTION;
    }

    @JSON(name = "answer_id")
    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    @JSON(name = "question_id")
    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    @JSON(name = "reply_uucode")
    public void setReply_uucode(String reply_uucode) {
        this.reply_uucode = reply_uucode;
    }
}

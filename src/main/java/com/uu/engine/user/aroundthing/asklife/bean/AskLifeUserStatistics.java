/*
 * Carries a user's counts of questions asked, answers given and answers accepted. Each count is
 * read from and written to JSON under a key equal to its field name.
 */
package com.uu.engine.user.aroundthing.asklife.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 该类保存用户的 提问数，回答数、采纳数
 *
 */
public class AskLifeUserStatistics extends JSONable {
    /**
     * These are plain ints, and each holds 0 until its setter runs.
     */
    private int question_count;
    private int answer_count;
    private int accepted_count;

    @JSON(name = "accepted_count")
    public int getAccepted_count() {
        return accepted_count;
    }

    @JSON(name = "answer_count")
    public int getAnswer_count() {
        return answer_count;
    }

    @JSON(name = "question_count")
    public int getQuestion_count() {
        return question_count;
    }

    @JSON(name = "accepted_count")
    public void setAccepted_count(int accepted_count) {
        this.accepted_count = accepted_count;
    }

    @JSON(name = "answer_count")
    public void setAnswer_count(int answer_count) {
        this.answer_count = answer_count;
    }

    @JSON(name = "question_count")
    public void setQuestion_count(int question_count) {
        this.question_count = question_count;
    }
}

/*
 * Describes one notification received in the ask-life module. It holds the notice id, the other
 * party's code, a creation time, a type code, and the embedded question and answer under
 * question_info and answer_info. The four type constants, 10401 to 10404, repeat the values that
 * the four message detail classes return, so type tells which kind of event this notice reports.
 * Unlike those classes, type here is a plain field set from JSON, so it can hold any integer.
 */
package com.uu.engine.user.aroundthing.asklife.bean.message;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 吉事 模块 中 收到的 通知消息
 */
public class AskLifeNewsBaseInfo extends JSONable {
    // 被赞
    public static final int TYPE_PRAISE_ME = 10402;
    // 提问被回答
    public static final int TYPE_REPLY_QUESTION = 10401;
//    被采纳
    public static final int TYPE_ADOPT_ME = 10403;
//    回答被追问
    public static final int TYPE_REPLY_ANSWER = 10404;


    private String id;
    private String uucode;// 对方uucode
    /**
     * Kept as a double so a JSON number with a fraction still fits; the unit is not fixed here.
     */
    private double creat_time;
    /**
     * 系统消息的N种类型
     *  TYPE_PRAISE_ME = 10402;
     TYPE_REPLY_QUESTION = 10401;
     TYPE_ADOPT_ME = 10403;
     TYPE_REPLY_ANSWER = 10404;
     */
    private int type;
    /**
     * Each nested object stays null until its setter is called.
     */
    private AskLifeAnswerQuestion askLifeAnswerQuestion;
    private AskLifeAskQuestionBaseInfo askLifeAskQuestionBaseInfo;

    @JSON(name = "answer_info")
    public AskLifeAnswerQuestion getAskLifeAnswerQuestion() {
        return askLifeAnswerQuestion;
    }

    @JSON(name = "question_info")
    public AskLifeAskQuestionBaseInfo getAskLifeAskQuestionBaseInfo() {
        return askLifeAskQuestionBaseInfo;
    }

    @JSON(name = "creat_time")
    public double getCreat_time() {
        return creat_time;
    }

    @JSON(name = "id")
    public String getId() {
        return id;
    }

    /**
     * Returns whatever value was set, including values outside 10401 to 10404, so callers that
     * compare it with the constants must handle the other cases.
     */
    @JSON(name = "type")
    public int getType() {
        return type;
    }

    @JSON(name = "uucode")
    public String getUucode() {
        return uucode;
    }

    @JSON(name = "answer_info")
    public void setAskLifeAnswerQuestion(AskLifeAnswerQuestion askLifeAnswerQuestion) {
        this.askLifeAnswerQuestion = askLifeAnswerQuestion;
    }

    @JSON(name = "question_info")
    public void setAskLifeAskQuestionBaseInfo(AskLifeAskQuestionBaseInfo askLifeAskQuestionBaseInfo) {
        this.askLifeAskQuestionBaseInfo = askLifeAskQuestionBaseInfo;
    }

    @JSON(name = "creat_time")
    public void setCreat_time(double creat_time) {
        this.creat_time = creat_time;
    }

    @JSON(name = "id")
    public void setId(String id) {
        this.id = id;
    }

    @JSON(name = "type")
    public void setType(int type) {
        this.type = type;
    }

    @JSON(name = "uucode")
    public void setUucode(String uucode) {
        this.uucode = uucode;
    }
}

/*
 * Holds a report against a user: the reported user's code, the question and answer ids, and a
 * reason. Only the reason accessors carry a JSON name. The other three fields have none, unlike
 * the other beans here, where every mapped property is annotated.
 */
package com.uu.engine.user.aroundthing.asklife.bean.report;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 举报
 *
 */
public class AskLifeReportRequestBean extends JSONable {
    /**
     * These three fields are set and read only through the plain accessors below.
     */
    private String uucode;//被举报人uucode
    private String question_id;//问题id
    private String answer_id;//回答id
    private String reason;// 举报理由

    public String getAnswer_id() {
        return answer_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    @JSON(name = "reason")
    public String getReason() {
        return reason;
    }

    public String getUucode() {
        return uucode;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    @JSON(name = "reason")
    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUucode(String uucode) {
        this.uucode = uucode;
    }
}

/*
 * Verification message bean with two strings, agree_url and verify, each with JSON-annotated
 * accessors, and type code 10101. Unlike the comment, praise and remind beans, it holds no moment.
 */
package com.uu.engine.user.sns.bean.message;

import com.uu.json.JSONable;

/**
 * 验证消息
 */
public class SnsMsgVerifyBean extends SNSMsgBaseBean {
    public static final int TYPE_VERIFY = 10101;

    /**
     * Stored exactly as given, with no check on its format.
     */
    private String agree_url;
    private String verify;

    @JSONable.JSON(name = "agree_url")
    public String getAgree_url() {
        return agree_url;
    }

    @Override
    public int getType() {
        return TYPE_VERIFY;
    }

    @JSONable.JSON(name = "verify")
    public String getVerify() {
        return verify;
    }

    @JSONable.JSON(name = "agree_url")
    public void setAgree_url(String agree_url) {
        this.agree_url = agree_url;
    }

    @JSONable.JSON(name = "verify")
    public void setVerify(String verify) {
        this.verify = verify;
    }
}

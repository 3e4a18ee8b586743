/*
 * Holds SNSContextEntity, the base class for SNS content items. Its @JSONClass annotation routes
 * deserialisation through SNSContextEntitySelector, which reads the "code" field. The codes are 1
 * for picture, 2 for text and 3 for audio, and subclasses add their own fields.
 */
package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;

/**
 * sns消息实体的数据结构
 *
 */
public class SNSContextEntityStruts extends JSONable {

    /** 消息实体 */
    @JSONClass(selectorType = SNSContextEntitySelector.class)
    public static class SNSContextEntity extends JSONable {

        /** 文本数据 */
        public static final int CODE_TEXT = 2;
        /** 图片数据 */
        public static final int CODE_PICTURE = 1;
        /** 音频数据 */
        public static final int CODE_AUDIO = 3;

        // 消息类型code
        private int code;

        @JSON(name = "code")
        public int getCode() {
            return code;
        }

        @JSON(name = "code")
        public void setCode(int code) {
            this.code = code;
        }
    }

}

/*
 * Serves as a container for the nested `MoodContextEntity` base class. That class is the shared
 * parent of the picture, text, audio and unknown mood content pieces. Its `JSONClass` annotation
 * points JSONable at `MoodContextEntitySelector` to choose the subclass for each JSON object.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;
import com.uu.json.JSONable.JSONClass;

public class MoodContextEntityStruts extends JSONable{

    /**
     * Declaring the selector here lets any field typed `MoodContextEntity` be parsed into the
     * right subclass.
     */
    @JSONClass(selectorType=MoodContextEntitySelector.class)
    public static class MoodContextEntity extends JSONable{
        /**
         * These values must match the cases in `MoodContextEntitySelector`; a new kind needs both
         * a constant and a case there.
         */
        public final static int CODE_PICTURE = 1;
        public final static int CODE_TEXT = 2;
        public final static int CODE_AUDIO = 3;

        /** 1.图片（picture数据） 2.文字（content数据） 3.录音（音频数据） */
        private int code;

        /**
         * 1.图片（picture数据） 2.文字（content数据） 3.录音（音频数据）
         * @return
         */
        @JSON(name = "code")
        public int getCode() {
            return code;
        }

        /**
         * 1.图片（picture数据） 2.文字（content数据） 3.录音（音频数据）
         * @param code
         */
        @JSON(name = "code")
        public void setCode(int code) {
            this.code = code;
        }

    }

}

/*
 * Picks the concrete SNSContextEntity subclass for one content item from its integer "code": 2
 * gives text, 1 picture, 3 audio, and any other value SNSUnKnownContextEntity.
 */
package com.uu.engine.user.sns.bean.communication;

import com.uu.engine.user.sns.bean.communication.SNSContextEntityStruts.SNSContextEntity;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sns packet 内容列表的类选择器
 *
 */
public class SNSContextEntitySelector implements JsonClassSelector {

    public Class select(JSONObject packetJsonObj) {

        try {

            switch (packetJsonObj.getInt("code")) {
                case SNSContextEntity.CODE_TEXT:
                    return SNSTextContextEntity.class;
                case SNSContextEntity.CODE_PICTURE:
                    return SNSPictureContextEntity.class;
                case SNSContextEntity.CODE_AUDIO:
                    return SNSAudioContextEntity.class;
                // 其他添加在上面
                default:
                    return SNSUnKnownContextEntity.class;
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        // Reached only after a JSONException, when "code" is missing or not an integer; such items
        // also become SNSUnKnownContextEntity, so this form never returns null.
        return SNSUnKnownContextEntity.class;
    }

    /**
     * The three-argument form always returns null; only the one-argument form maps codes.
     */
    public Class select(JSONObject packetJsonObj, Object parentClass,
            String superFieldName) {
        return null;
    }

}

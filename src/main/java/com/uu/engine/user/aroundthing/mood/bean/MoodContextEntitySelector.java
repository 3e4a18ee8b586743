/*
 * Picks the concrete content-entity class for a JSON object from its "code" field. It maps 1, 2
 * and 3 to the picture, text and audio entities. Any other code, or a missing or unreadable
 * "code", maps to the unknown entity.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.json.JSONable.JsonClassSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class MoodContextEntitySelector implements JsonClassSelector {

    @Override
    public Class select(JSONObject object) {
        try {
            // `getInt` throws `JSONException` when "code" is absent or not numeric, which the
            // catch turns into the unknown type.
            int code = object.getInt("code");
            switch (code) {
                case MoodContextEntity.CODE_PICTURE:
                    return MoodPictureContextEntity.class;
                case MoodContextEntity.CODE_TEXT:
                    return MoodTextContextEntity.class;
                case MoodContextEntity.CODE_AUDIO:
                    return MoodAudioContextEntity.class;
                // A code such as 4 falls here, so newer content kinds still parse as
                // `MoodUnKnownContextEntity` instead of failing.
                default:
                    return MoodUnKnownContextEntity.class;
            }
        } catch (JSONException e) {
            // The exception is only printed; parsing continues with the fallback class.
            e.printStackTrace();
            return MoodUnKnownContextEntity.class;
        }
    }

    @Override
    public Class select(JSONObject object, Object parent, String context) {

        return null;
    }

}

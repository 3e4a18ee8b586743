/*
 * Fallback context entity the selector returns for any code other than CODE_PICTURE, or when the
 * code cannot be read. It keeps an extra JSONObject under a single fixed key.
 */
package com.uu.engine.user.topic.bean;

import com.uu.engine.user.topic.bean.TopicContextEntityStruts.TopicContextEntity;
import com.uu.json.JSONable.JSON;

import org.json.JSONObject;

public class TopicUnKnownContextEntity extends TopicContextEntity {

    private JSONObject unknownInfo;

    @JSON(name = "name_unknown_data_type_by_pro")
    public JSONObject getUnknownInfo() {
        return unknownInfo;
    }

    @JSON(name = "name_unknown_data_type_by_pro")
    public void setUnknownInfo(JSONObject unknownInfo) {
        this.unknownInfo = unknownInfo;
    }
}

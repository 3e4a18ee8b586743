/*
 * Content entity that keeps a raw JSONObject for context entries that match no known type, mapped
 * to the "name_unknown_data_type_by_pro" key.
 */
package com.uu.engine.user.aroundthing.mood.bean;

import com.uu.json.JSONable;

import org.json.JSONObject;

/**
 * @ClassName: MoodUnKnownContextEntity
 * @Description: 一些不规范的数据用这个做处理
 */

public class MoodUnKnownContextEntity extends MoodContextEntityStruts.MoodContextEntity {

    /**
     * Stored as given, with no parsing or validation.
     */
    private JSONObject unknownInfo;

    @JSONable.JSON(name = "name_unknown_data_type_by_pro")
    public JSONObject getUnknownInfo() {
        return unknownInfo;
    }

    @JSONable.JSON(name = "name_unknown_data_type_by_pro")
    public void setUnknownInfo(JSONObject unknownInfo) {
        this.unknownInfo = unknownInfo;
    }
}

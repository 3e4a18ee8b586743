/*
 * Keeps the raw JSON of a context entry whose type this version does not define, so it can be
 * parsed later. It sits in the context entity hierarchy as one more entity kind.
 */
package com.uu.engine.user.aroundthing.asklife.bean;

import com.uu.json.JSONable.JSON;

import org.json.JSONObject;

/**
 * 这个类为了保存 当前版本没定义的新类型 做的扩展
 * 新类型下的内容，我们就以json对象的形式保存起来。
 * 以后想用的时候 取出来进行解析。
 */

public class AskLifeUnKnownContextEntity extends AskLifeContextEntityStruts.AskLiftContextEntity {
    private JSONObject unknownInfo;

    /**
     * The getter and setter share this key, so the raw object round-trips unchanged.
     */
    @JSON(name = "name_unknown_data_type_by_pro")
    public JSONObject getUnknownInfo() {
        return unknownInfo;
    }

    @JSON(name = "name_unknown_data_type_by_pro")
    public void setUnknownInfo(JSONObject unknownInfo) {
        this.unknownInfo = unknownInfo;
    }


}

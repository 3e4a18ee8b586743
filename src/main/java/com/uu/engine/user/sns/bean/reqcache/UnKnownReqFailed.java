/*
 * Failed-request record for any code other than 1. It keeps an extra JSONObject under the key
 * name_unknown_data_type_by_pro, and gets code, id and status from RequestFailedCache.
 */
package com.uu.engine.user.sns.bean.reqcache;

import com.uu.json.JSONable;

import org.json.JSONObject;

public class UnKnownReqFailed extends RequestFailedCache {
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

/*
 * Extends the base entity with a raw JSONObject under the JSON key
 * "name_unknown_data_type_by_pro". MsgClassSelector returns this class whenever a message code
 * matches none of its known types.
 */
package com.uu.engine.user.si.common.server.bean.msg;

import com.uu.json.JSONable.JSON;

import org.json.JSONObject;

/**
 * 未知状态的消息实体
 */
public class UnknownEntity extends BaseEntity {

    
    private JSONObject unknownInfo ;
    
    @JSON( name="name_unknown_data_type_by_pro" )
    public JSONObject getUnknownInfo() 
    {
        return unknownInfo;
    }

    @JSON( name="name_unknown_data_type_by_pro" )
    public void setUnknownInfo(JSONObject unknownInfo) 
    {
        this.unknownInfo = unknownInfo;
    }
    
}

/*
 * Holds the source user's uucode for a message entity. The annotated getter and setter pair maps
 * it to and from the JSON key "uucode".
 */
package com.uu.engine.user.si.common.server.bean.msg;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 实体消息
 */
public class BaseEntity extends JSONable {
    
    
    /** 通知源用户的Uucode */
    private String uucode;
    
    @JSON(name = "uucode")
    public String getUucode() 
    {
        return uucode;
    }
    
    @JSON(name = "uucode")
    public void setUucode(String uucode) 
    {
        this.uucode = uucode;
    }
}

/*
 * Result returned for a posted reply: the new reply_id and its created_time. Each is bound to one
 * JSON name shared by its getter and setter, so renaming a key means changing both annotations.
 */
package com.uu.engine.user.explore.balloon.bean;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

public class BalloonReplyingResData extends JSONable {
    
    private double created_time;
    
    private String reply_id;
    
    @JSON(name = "created_time")
    public double getCreated_time() {
        return created_time;
    }
    
    @JSON(name = "reply_id")
    public String getReply_id() {
        return reply_id;
    }
    
    @JSON(name = "created_time")
    public void setCreated_time(double created_time) {
        this.created_time = created_time;
    }
    
    @JSON(name = "reply_id")
    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }
    
}

/*
 * Setting bean holding two string arrays, blocked and deleted, and a double timestamp. Each has a
 * JSON-annotated getter and setter that share one key name.
 */
package com.uu.engine.user.sns.bean.setting;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 禁止向我分享的人
 */
public class SnsMomentBlock extends JSONable {
    /**
     * The setters store the caller's array and the getters return that same array. Changes made to
     * it through either side therefore show up in this bean.
     */
    private String[] blocked;
    private String[] deleted;
    private double timestamp;

    @JSON(name = "blocked")
    public String[] getBlocked() {
        return blocked;
    }

    @JSON(name = "deleted")
    public String[] getDeleted() {
        return deleted;
    }

    @JSON(name = "timestamp")
    public double getTimestamp() {
        return timestamp;
    }

    @JSON(name = "blocked")
    public void setBlocked(String[] blocked) {
        this.blocked = blocked;
    }

    @JSON(name = "deleted")
    public void setDeleted(String[] deleted) {
        this.deleted = deleted;
    }

    @JSON(name = "timestamp")
    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }
}

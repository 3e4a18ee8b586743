/*
 * Setting bean holding two string arrays, ignored and deleted, and a double timestamp. Each has a
 * JSON-annotated getter and setter that share one key name.
 */
package com.uu.engine.user.sns.bean.setting;

import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;

/**
 * 不看某人的朋友圈
 */
public class SnsMomentIgnore extends JSONable {
    /**
     * Arrays are kept by reference, not copied, so a caller that edits a returned array edits the
     * bean's own state.
     */
    private String[] deleted;
    private String[] ignored;
    private double timestamp;

    @JSON(name = "deleted")
    public String[] getDeleted() {
        return deleted;
    }

    @JSON(name = "ignored")
    public String[] getIgnored() {
        return ignored;
    }

    @JSON(name = "timestamp")
    public double getTimestamp() {
        return timestamp;
    }

    @JSON(name = "deleted")
    public void setDeleted(String[] deleted) {
        this.deleted = deleted;
    }

    @JSON(name = "ignored")
    public void setIgnored(String[] ignored) {
        this.ignored = ignored;
    }

    @JSON(name = "timestamp")
    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }
}

/*
 * Sync result holding confidants and deleted string arrays plus a double timestamp. Each array's
 * getter and setter carry CombineStrategy(combine = 1) under the same name as its JSON key.
 * timestamp has only the JSON annotation.
 */
package com.uu.engine.user.sns.server.res;

import com.uu.json.JSONable;

public class ConfidantsSynRes extends JSONable {

    /**
     * Stored and returned by reference, as is deleted.
     */
    private String[] confidants;
    private String[] deleted;
    private double timestamp;

    @JSONable.CombineStrategy(combine = 1, name = "confidants")
    @JSONable.JSON(name = "confidants")
    public String[] getConfidants() {
        return confidants;
    }

    @JSONable.CombineStrategy(combine = 1, name = "deleted")
    @JSONable.JSON(name = "deleted")
    public String[] getDeleted() {
        return deleted;
    }

    /**
     * No CombineStrategy here, unlike the two array properties.
     */
    @JSONable.JSON(name = "timestamp")
    public double getTimestamp() {
        return timestamp;
    }

    @JSONable.CombineStrategy(combine = 1, name = "confidants")
    @JSONable.JSON(name = "confidants")
    public void setConfidants(String[] confidants) {
        this.confidants = confidants;
    }

    @JSONable.CombineStrategy(combine = 1, name = "deleted")
    @JSONable.JSON(name = "deleted")
    public void setDeleted(String[] deleted) {
        this.deleted = deleted;
    }

    @JSONable.JSON(name = "timestamp")
    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

}

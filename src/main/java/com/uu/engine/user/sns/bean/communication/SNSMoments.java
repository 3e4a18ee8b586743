/*
 * Holds a page of SNS moments from the "moments" JSON array together with the request timestamp,
 * and also exposes the moments as a List. The array setter rebuilds the list, and CombineStrategy
 * gives the moments key combine mode 1, as SNSComments does for comments.
 */
package com.uu.engine.user.sns.bean.communication;

import com.uu.json.JSONable;
import com.uu.json.JSONable.CombineStrategy;
import com.uu.json.JSONable.JSON;

import java.util.Arrays;
import java.util.List;

/**
 * sns动态列表
 * 
 */
public class SNSMoments extends JSONable {

    /**
     * 请求动态时候的时间戳
     */
    private double timestamp;

    private SNSMoment[] momentArrays;

    private List moments;

    @CombineStrategy(combine = 1, name = "moments")
    @JSON(name = "moments")
    public SNSMoment[] getMomentArrays() {
        return momentArrays;
    }

    @CombineStrategy(combine = 1, name = "moments")
    @JSON(name = "moments")
    public void setMomentArrays(SNSMoment[] momentArrays) {
        this.momentArrays = momentArrays;
        // A null array also nulls the list; otherwise the list is a fixed-size view over the same
        // array.
        if (momentArrays == null) {
            moments = null;
        } else {
            moments = Arrays.asList(momentArrays);
        }
    }

    @JSON(name = "timestamp")
    public double getTimestamp() {
        return timestamp;
    }

    @JSON(name = "timestamp")
    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public List getMoments() {
        return moments;
    }

    /**
     * Sets only the list; momentArrays keeps its previous value.
     */
    public void setMoments(List moments) {
        this.moments = moments;
    }

}

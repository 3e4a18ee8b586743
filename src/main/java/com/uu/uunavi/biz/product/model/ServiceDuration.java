/*
 * Gson-mapped service time window from service_durations: a weeks string array plus integer
 * start_time and end_time, exposed through getters only.
 */
package com.uu.uunavi.biz.product.model;

import com.google.gson.annotations.SerializedName;

public class ServiceDuration {
    @SerializedName("weeks")
    private String[] weeks;
    @SerializedName("start_time")
    private int startTime;
    @SerializedName("end_time")
    private int endTime;

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String[] getWeeks() {
        return weeks;
    }
}

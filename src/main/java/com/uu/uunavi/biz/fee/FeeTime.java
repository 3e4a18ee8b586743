/*
 * Gson-mapped, read-only record of one fee period: the start_time, end_time and fee_amount JSON
 * keys fill double fields exposed by getters.
 */
package com.uu.uunavi.biz.fee;

import com.google.gson.annotations.SerializedName;

public class FeeTime {

    @SerializedName("start_time")
    private double startTime;
    @SerializedName("end_time")
    private double endTime;
    @SerializedName("fee_amount")
    private double feeAmount;

    public double getEndTime() {
        return endTime;
    }

    public double getFeeAmount() {
        return feeAmount;
    }

    public double getStartTime() {
        return startTime;
    }
}

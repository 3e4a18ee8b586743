/*
 * Holds a sync reply parsed by Gson: the server timestamp, the strings listed under deleted, and
 * the returned cars as CarInfo objects, all read through getters only.
 */
package com.uu.uunavi.biz.vehicle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 同步请求响应数据传输对象
 */
public class VehicleSyncResponse {

    @SerializedName("timestamp")
    private double timestamp;
    @SerializedName("deleted")
    private ArrayList<String> deleted;
    @SerializedName("cars")
    private ArrayList<CarInfo> cars;

    public double getTimestamp() {
        return timestamp;
    }

    public ArrayList<String> getDeleted() {
        return deleted;
    }

    public ArrayList<CarInfo> getCars() {
        return cars;
    }
}

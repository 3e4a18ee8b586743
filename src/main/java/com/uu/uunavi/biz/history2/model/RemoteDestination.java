package com.uu.uunavi.biz.history2.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * A history destination as the server keeps it under /histories/dests/{uid}: name and position in
 * degrees.
 */
public class RemoteDestination {

    private String uid;

    private String name;

    @SerializedName("lat")
    private double latitude;

    @SerializedName("lon")
    private double longitude;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The body of the PUT: the uid is in the path, so only name and position are sent.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("lat", String.valueOf(latitude));
        map.put("lon", String.valueOf(longitude));
        return map;
    }
}

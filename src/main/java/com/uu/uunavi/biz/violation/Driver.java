/*
 * Gson maps the JSON keys driver_id and name onto these fields. There are no setters, so instances
 * come from deserialization.
 */
package com.uu.uunavi.biz.violation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Driver implements Serializable {

    @SerializedName("driver_id")
    private String driverId;

    @SerializedName("name")
    private String name;

    public String getDriverId() {
        return driverId;
    }

    public String getName() {
        return name;
    }

}

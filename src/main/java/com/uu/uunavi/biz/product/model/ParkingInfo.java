/*
 * Gson-mapped parking lot record used in product and service responses: id, name, address and
 * lat/lon coordinates, read from the keys in the annotations, with 0.0 for missing coordinates.
 */
package com.uu.uunavi.biz.product.model;

import com.google.gson.annotations.SerializedName;

public class ParkingInfo {
    @SerializedName("parking_id")
    private String parkingId;
    @SerializedName("address")
    private String address;
    @SerializedName("parking_name")
    private String parkingName;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lon")
    private double lon;

    public String getParkingId() {
        return parkingId;
    }

    public String getAddress() {
        return address;
    }

    public String getParkingName() {
        return parkingName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}

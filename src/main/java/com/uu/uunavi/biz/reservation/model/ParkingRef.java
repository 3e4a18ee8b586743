/*
 * Gson-mapped parking reference with parking_id and name, shared by ReservationItem and
 * ReservationResult and read-only through getters.
 */
package com.uu.uunavi.biz.reservation.model;

import com.google.gson.annotations.SerializedName;

public class ParkingRef {

    @SerializedName("parking_id")
    private String parkingId;

    @SerializedName("name")
    private String name;

    public String getParkingId() {
        return parkingId;
    }

    public String getName() {
        return name;
    }
}

/*
 * Gson-mapped reservation order detail returned by fetchResult, with public fields for the same
 * keys as ReservationItem but with price kept as a string.
 */
package com.uu.uunavi.biz.reservation.model;

import com.google.gson.annotations.SerializedName;

public class ReservationResult {
    @SerializedName("reserved_time")
    public double reservedTime;

    @SerializedName("duration")
    public int duration;

    @SerializedName("price")
    public String price;

    @SerializedName("pay_type")
    public String payType;

    @SerializedName("car_id")
    public String carId;

    @SerializedName("parking")
    public ParkingRef parking;
}

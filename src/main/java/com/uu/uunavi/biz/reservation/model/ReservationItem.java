/*
 * Gson-mapped, read-only record of one reservation: reserved_time, duration, price, pay_type,
 * car_id and a nested parking reference, exposed only through getters.
 */
package com.uu.uunavi.biz.reservation.model;

import com.google.gson.annotations.SerializedName;

public class ReservationItem {

    @SerializedName("reserved_time")
    private double reservedTime;

    @SerializedName("duration")
    private int duration;

    /**
     * Price is a double here, while ReservationResult maps the same key to a string, so values
     * read from the two models need converting before they are compared.
     */
    @SerializedName("price")
    private double price;

    @SerializedName("pay_type")
    private String payType;

    @SerializedName("car_id")
    private String carId;

    @SerializedName("parking")
    private ParkingRef parking;

    public double getReservedTime() {
        return reservedTime;
    }

    public int getDuration() {
        return duration;
    }

    public double getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }

    public String getCarId() {
        return carId;
    }

    public ParkingRef getParking() {
        return parking;
    }
}

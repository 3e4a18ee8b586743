/*
 * Gson-mapped price option with public string fields for reservation_price_id, duration and price,
 * requested by fetchPrices.
 */
package com.uu.uunavi.biz.reservation.model;

import com.google.gson.annotations.SerializedName;

public class ReservationPrice {

    @SerializedName("reservation_price_id")
    public String reservationPriceId;

    @SerializedName("duration")
    public String duration;

    @SerializedName("price")
    public String price;

}

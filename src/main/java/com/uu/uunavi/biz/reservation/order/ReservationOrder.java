/*
 * Gson-mapped order that carries its reservation_order_id, exposed read-only through getOrderId.
 */
package com.uu.uunavi.biz.reservation.order;

import com.google.gson.annotations.SerializedName;

public class ReservationOrder {

    @SerializedName("reservation_order_id")
    private String orderId;

    private double waitTime = -1;

    public String getOrderId() {
        return orderId;
    }
}

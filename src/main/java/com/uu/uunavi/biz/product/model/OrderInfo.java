/*
 * Gson-mapped order details returned by OrderApi.loadOrder: id, product name, begin and end times,
 * paid amount and paid time, each read from the JSON key in its @SerializedName. Times and amount
 * are doubles, and absent keys leave them 0.
 */
package com.uu.uunavi.biz.product.model;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("begin_time")
    private double beginTime;
    @SerializedName("end_time")
    private double endTime;
    @SerializedName("paid_amount")
    private double paidAmount;
    @SerializedName("paid_time")
    private double paidTime;

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public double getBeginTime() {
        return beginTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public double getPaidTime() {
        return paidTime;
    }
}

/*
 * Gson-mapped count product: each annotated field is filled from the JSON key named in its
 * @SerializedName, and getters expose the fields read-only. distance has no annotation and is set
 * by the API callbacks from the second start_section entry. Primitive fields stay 0 when their key
 * is absent, and array or list fields stay null, so callers must check them.
 */
package com.uu.uunavi.biz.product.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountProduct {
    @SerializedName("count_product_id")
    private String productId;
    @SerializedName("count_product_name")
    private String productName;
    @SerializedName("sales_count")
    private int salesCount;
    @SerializedName("car_type")
    private int carType;
    @SerializedName("count")
    private int count;
    @SerializedName("single_duration")
    private int singleDuration;
    @SerializedName("duration")
    private int duration;
    @SerializedName("duration_unit")
    private int durationUnit;
    @SerializedName("price")
    private double price;
    @SerializedName("refund_mode")
    private int[] refundModes;
    @SerializedName("comments")
    private String comments;
    /**
     * Each entry of parkings is a ParkingInfo with its own id, name, address and coordinates.
     */
    @SerializedName("parkings")
    private ArrayList<ParkingInfo> parkings;
    @SerializedName("start_section")
    private double[] startSections;

    private double distance;

    public double getDistance() {
        return distance;
    }

    /**
     *
     * @param distance 距离
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Returns the array itself, so changes made by a caller affect this product.
     */
    public double[] getStartSections() {
        return startSections;
    }

    public int getCarType() {
        return carType;
    }

    public String getComments() {
        return comments;
    }

    public int getCount() {
        return count;
    }

    public int getDuration() {
        return duration;
    }

    public int getDurationUnit() {
        return durationUnit;
    }

    public double getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int[] getRefundModes() {
        return refundModes;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public int getSingleDuration() {
        return singleDuration;
    }

    public ArrayList<ParkingInfo> getParkings() {
        return parkings;
    }
}

/*
 * Gson-mapped time-sharing rental product from the parking_timely_products endpoints. Annotated
 * fields come from the JSON keys in their @SerializedName, including service_durations as
 * ServiceDuration windows. Two fields are filled by TimelyProductApi after parsing: distance from
 * the second start_section entry, and extraId from the response meta on detail loads. Missing
 * primitive keys stay 0 and missing arrays stay null.
 */
package com.uu.uunavi.biz.product.model;

import com.google.gson.annotations.SerializedName;

public class TimelyProduct {
    @SerializedName("timely_product_id")
    private String timelyProductId;
    @SerializedName("timely_product_name")
    private String timelyProductName;
    @SerializedName("sales_count")
    private int salesCount;
    @SerializedName("car_type")
    private int carType;
    @SerializedName("duration")
    private int duration;
    @SerializedName("start_section")
    private double[] startSections;

    public double getDistance() {
        return distance;
    }

    /**
     * 距离
     * @param distance
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Not annotated; set through setDistance in the list and detail callbacks, e.g. start_section
     * [0.0, 420.0] gives 420.0.
     */
    private double distance;
    @SerializedName("duration_unit")
    private int durationUnit;
    @SerializedName("price")
    private double price;
    @SerializedName("comments")
    private String comments;
    @SerializedName("refund_mode")
    private int[] refundModes;

    public double[] getStartSections() {
        return startSections;
    }

    public int getCarType() {
        return carType;
    }

    public String getComments() {
        return comments;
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

    public String getTimelyProductId() {
        return timelyProductId;
    }

    public String getTimelyProductName() {
        return timelyProductName;
    }

    public int[] getRefundModes() {
        return refundModes;
    }

    public int getSalesCount() {
        return salesCount;
    }

    /**
     * Returns the parsed array itself, which is null when service_durations is absent.
     */
    public ServiceDuration[] getServiceDurations() {
        return serviceDurations;
    }

    @SerializedName("service_durations")
    private ServiceDuration[] serviceDurations;

    /**
     * Set only by loadTimelyProduct from the response meta; list loads leave it as parsed.
     */
    private String extraId;

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }
}

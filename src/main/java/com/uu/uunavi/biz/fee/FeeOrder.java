/*
 * Gson-mapped model of one parking fee order: JSON keys such as fee_id, start_time and
 * real_pay_amount fill private fields, and getters expose them read-only since no setters exist.
 * Times and amounts arrive as doubles, and the nested parking object maps to ParkingInfo, which
 * carries only its name.
 */
package com.uu.uunavi.biz.fee;

import com.google.gson.annotations.SerializedName;

public class FeeOrder {
    @SerializedName("fee_id")
    private String feeId;
    @SerializedName("parking")
    private ParkingInfo parking;
    @SerializedName("car_id")
    private String carId;
    @SerializedName("start_time")
    private double startTime;
    @SerializedName("end_time")
    private double endTime;
    @SerializedName("pay_time")
    private double payTime;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("fee_amount")
    private double feeAmount;  // 费用
    @SerializedName("real_pay_amount")
    private double realPayAmount;  // 实际支付费用

    public String getCarId() {
        return carId;
    }

    public double getEndTime() {
        return endTime;
    }

    public double getFeeAmount() {
        return feeAmount;
    }

    public String getFeeId() {
        return feeId;
    }

    public double getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public double getRealPayAmount() {
        return realPayAmount;
    }

    public double getStartTime() {
        return startTime;
    }

    public ParkingInfo getParking() {
        return parking;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing FeeOrder; it holds just the
     * name key of the parking object.
     */
    public class ParkingInfo {

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}

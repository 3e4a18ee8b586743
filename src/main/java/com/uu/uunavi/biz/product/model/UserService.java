/*
 * Gson-mapped user service from /user/userservices. It holds the id, product name and type,
 * remaining count, begin and end times, car ids, use scopes and parkings, each read from the key
 * in its @SerializedName.
 */
package com.uu.uunavi.biz.product.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

public class UserService {

    @SerializedName("service_id")
    private String serviceId;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_type")
    private int productType;
    /**
     * service_detail is kept as an unparsed JsonElement, so callers must check its JSON type
     * before reading it.
     */
    @SerializedName("service_detail")
    private JsonElement serviceDetail;
    @SerializedName("surplus_count")
    private int surplusCount;
    @SerializedName("begin_time")
    private double beginTime;
    @SerializedName("end_time")
    private double endTime;
    @SerializedName("car_ids")
    private String[] carIds;
    @SerializedName("use_scopes")
    private String[] useScopes;

    @SerializedName("parkings")
    private ParkingInfo[] parkings;

    public double getBeginTime() {
        return beginTime;
    }

    public String[] getCarIds() {
        return carIds;
    }

    /**
     * carIds is the only field with a setter, so it can be replaced after parsing; the array is
     * stored as given.
     */
    public void setCarIds(String[] carIds) {
        this.carIds = carIds;
    }

    public double getEndTime() {
        return endTime;
    }

    public int getProductType() {
        return productType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getSurplusCount() {
        return surplusCount;
    }

    public String[] getUseScopes() {
        return useScopes;
    }

    public String getProductName() {
        return productName;
    }

    public JsonElement getServiceDetail() {
        return serviceDetail;
    }

    public ParkingInfo[] getParkings() {
        return parkings;
    }
}

/*
 * Holds the parking id, status and limit that UserServiceApi.loadUserServices turns into query
 * parameters; status is always sent, and limit only when it is positive.
 */
package com.uu.uunavi.biz.product.model;

public class ServiceQuery {
    private String parkingId;
    private int status;
    private int limit;


    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getLimit() {
        return limit;
    }

}

/*
 * Gson target for a search reply. error maps to errorCode, msg to message and data to the record
 * list. driver has no annotation, so Gson would map it from a key named driver, and it also has a
 * setter so it can be filled afterwards.
 */
package com.uu.uunavi.biz.violation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ViolationResponse implements Serializable{
    
    @SerializedName("error")
    private int errorCode;
    @SerializedName("msg")
    private String message;
    
    @SerializedName("data")
    private ArrayList<ViolationRecord> records;

    private Driver driver;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public ArrayList<ViolationRecord> getRecords() {
        return records;
    }
    
}

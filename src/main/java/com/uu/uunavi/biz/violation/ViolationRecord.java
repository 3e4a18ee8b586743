/*
 * One violation entry from the data array of a search reply, filled by Gson through the serialized
 * names. price and score are ints, so a value absent from the JSON reads as 0.
 */
package com.uu.uunavi.biz.violation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViolationRecord implements Serializable {

    @SerializedName("time")
    private String time;

    @SerializedName("address")
    private String address;

    @SerializedName("content")
    private String content;

    @SerializedName("price")
    private int price;

    @SerializedName("score")
    private int score;

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public int getPrice() {
        return price;
    }

    public int getScore() {
        return score;
    }
}

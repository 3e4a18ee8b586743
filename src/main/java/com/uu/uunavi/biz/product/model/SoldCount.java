/*
 * Gson-mapped sold_count number, reported by both sold-count requests.
 */
package com.uu.uunavi.biz.product.model;

import com.google.gson.annotations.SerializedName;

public class SoldCount {

    @SerializedName("sold_count")
    private int soldCount;

    public int getSoldCount() {
        return soldCount;
    }
}

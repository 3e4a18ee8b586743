/*
 * Receives TimelyProductApi results as data or null, with 200 on success, the HTTP status, or -1
 * when there is no network response.
 */
package com.uu.uunavi.biz.product.listener;

import com.uu.uunavi.biz.product.model.SoldCount;
import com.uu.uunavi.biz.product.model.TimelyProduct;

import java.util.ArrayList;

public interface TimelyProductListener {
    void onTimelyProductLoaded(TimelyProduct data, int error);
    void onTimelyProductListLoaded(ArrayList<TimelyProduct> data, int error);

    void onSoldCountLoaded(SoldCount data, int error);
}

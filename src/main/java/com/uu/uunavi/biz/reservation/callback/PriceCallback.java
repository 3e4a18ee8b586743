/*
 * Receives the PriceList built by ReservationClient.fetchPrices, on success or failure.
 */
package com.uu.uunavi.biz.reservation.callback;

import com.uu.uunavi.biz.reservation.model.PriceList;

public interface PriceCallback {

    void onPrices(PriceList priceList);
}

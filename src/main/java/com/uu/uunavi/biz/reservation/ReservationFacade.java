/*
 * Thin entry point for reservation calls: each method builds a new ReservationClient and forwards
 * to it, so no client state outlives a call.
 */
package com.uu.uunavi.biz.reservation;

import com.uu.uunavi.biz.reservation.callback.PriceCallback;
import com.uu.uunavi.biz.reservation.callback.ResultCallback;

public class ReservationFacade {

    public void fetchPrices(String parkingId, PriceCallback callback) {
        new ReservationClient().fetchPrices(parkingId, callback);
    }

    public void fetchResult(String orderId, ResultCallback callback) {
        new ReservationClient().fetchResult(orderId, callback);
    }
}

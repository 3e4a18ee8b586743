/*
 * Receives a reservation result, null on failure, together with its HTTP status code.
 */
package com.uu.uunavi.biz.reservation.callback;

import com.uu.uunavi.biz.reservation.model.ReservationResult;

public interface ResultCallback {

    void onResult(ReservationResult result, int statusCode);
}

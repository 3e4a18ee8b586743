/*
 * Outcome of one price fetch: on success, prices and a success flag; on failure, total holds the
 * HTTP status and errorMessage may be set.
 */
package com.uu.uunavi.biz.reservation.model;

import java.util.List;

public class PriceList {

    public List<ReservationPrice> prices;
    public int total;
    private boolean success;
    private String errorMessage;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

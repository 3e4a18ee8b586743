/*
 * Issues the two reservation HTTP GET calls through the app's shared request queue and hands every
 * outcome to a caller callback. fetchPrices wraps the price list and a success flag in a fresh
 * PriceList, while fetchResult passes the parsed ReservationResult with a status code. Both
 * methods return at once and the callbacks run later from the request's listeners. A null callback
 * just drops the outcome, and the request still runs.
 */
package com.uu.uunavi.biz.reservation;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.reservation.callback.PriceCallback;
import com.uu.uunavi.biz.reservation.callback.ResultCallback;
import com.uu.uunavi.biz.reservation.model.PriceList;
import com.uu.uunavi.biz.reservation.model.ReservationPrice;
import com.uu.uunavi.biz.reservation.model.ReservationResult;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReservationClient {

    public void fetchPrices(String parkingId, final PriceCallback callback) {
        // Created per call and captured by both listeners, so concurrent calls never share a
        // PriceList.
        final PriceList priceList = new PriceList();

        Map<String, String> params = new HashMap<>();
        params.put("parking_id", parkingId);
        // parkingId goes into the query string through UrlEncoder with UTF-8, after the
        // reservation_prices path on the configured API base URL.
        String prices = ServiceUrlConfig.getInstance().getApiBaseUrl() + "/reservation_prices?" + UrlEncoder.encode(params, "UTF-8");
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);
        config.setUrl(prices);
        JsonRequest jsonRequest = new JsonRequest<ArrayList>(ReservationPrice.class, config,
                new ResponseWrapper.ResponseCallback<ArrayList>() {
                    @Override
                    public void onResponse(ResponseWrapper<ArrayList> response) {
                        ArrayList data = response.getData();
                        // The response data list is stored as the price list, and success is set
                        // before delivery so the callback can branch on isSuccess.
                        priceList.prices = data;
                        priceList.setSuccess(true);
                        deliverPrices(callback, priceList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                priceList.setSuccess(false);
                // On failure total carries the HTTP status, e.g. 422, and OrderErrorHandler may
                // add a message; with no network response both stay unset, leaving total at 0.
                if (error.networkResponse != null) {
                    priceList.total = error.networkResponse.statusCode;
                    OrderErrorHandler.handleCreateError(priceList, error.networkResponse);
                }

                deliverPrices(callback, priceList);
            }
        });
        // Only the price request sets a retry count; the result request keeps the JsonRequest
        // default.
        jsonRequest.setRetryCount(2);
        jsonRequest.setTag((Object) "ReservationPriceTag");
        RequestQueueManager.getInstance().getRequestQueue().add(jsonRequest);
    }

    private void deliverPrices(final PriceCallback callback, final PriceList priceList) {
        if (callback != null) {
            callback.onPrices(priceList);
        }
    }

    public void fetchResult(String orderId, final ResultCallback callback) {
        String url = ServiceUrlConfig.getInstance().getApiBaseUrl() + "/reservation_orders/" + orderId;
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);
        Map<String, String> params = new HashMap<>();
        // The order ID is appended to the path as given, and reflash=true is the only query
        // parameter.
        params.put("reflash", String.valueOf(true));
        url = url + "?" + UrlEncoder.encode(params, "UTF-8");
        config.setUrl(url);
        JsonRequest jsonRequest = new JsonRequest<ReservationResult>(config, ReservationResult.class,
                new ResponseWrapper.ResponseCallback<ReservationResult>() {
                    @Override
                    public void onResponse(ResponseWrapper<ReservationResult> response) {
                        // Success reports a fixed status of 200 instead of reading the response
                        // code.
                        deliverResult(callback, response.getData(), 200);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure with no network response, such as a timeout, reaches the callback
                // with status 0.
                if (error.networkResponse != null) {
                    deliverResult(callback, null, error.networkResponse.statusCode);
                } else {
                    deliverResult(callback, null, 0);
                }
            }
        });
        jsonRequest.setTag((Object) "ReservationResultTag");
        RequestQueueManager.getInstance().getRequestQueue().add(jsonRequest);
    }

    private void deliverResult(final ResultCallback callback, ReservationResult result, int statusCode) {
        if (callback != null) {
            callback.onResult(result, statusCode);
        }
    }
}

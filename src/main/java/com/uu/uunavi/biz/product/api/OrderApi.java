/*
 * Fetches one product order by id with a GET request and reports it to an OrderListener: the
 * parsed OrderInfo with 200 on success, or null with the HTTP status or -1 on error. The request
 * is built, given its callbacks and queued on the shared RequestQueueManager in a single call, and
 * the result arrives asynchronously.
 */
package com.uu.uunavi.biz.product.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.product.listener.OrderListener;
import com.uu.uunavi.biz.product.model.OrderInfo;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;

import java.util.HashMap;

public class OrderApi {
    public void loadOrder(String orderId, final OrderListener listener) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);

        HashMap<String, String> params = new HashMap<String, String>();
        // String.valueOf(true) yields "true". Only this parameter map is URL-encoded; orderId is
        // concatenated into the path as given.
        params.put("reflash", String.valueOf(true));

        String url = ServiceUrlConfig.getInstance().getServerUrl() + "/product_orders/" + orderId + "?" + UrlEncoder.encode(params, "UTF-8");

        config.setUrl(url);
        JsonRequest<OrderInfo> request = new JsonRequest<>(config, OrderInfo.class, new ResponseWrapper.ResponseCallback<OrderInfo>() {
            @Override
            public void onResponse(ResponseWrapper<OrderInfo> responseWrapper) {
                OrderInfo data = responseWrapper.getData();
                listener.onOrderLoaded(data, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // -1 is reported when the error has no network response; otherwise the HTTP status
                // code is passed.
                if (error.networkResponse != null)
                    listener.onOrderLoaded(null, error.networkResponse.statusCode);
                else
                    listener.onOrderLoaded(null, -1);
            }
        });

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }
}

/*
 * Loads time-sharing rental products (分时租赁): the list for a parking lot, one product's detail, and
 * a product's sold count. Each load is an asynchronous GET request queued on the shared
 * RequestQueueManager. Results go to a TimelyProductListener: parsed data with code 200 on
 * success, or null with the HTTP status code, or -1 when there is no network response. List and
 * detail results get a distance filled in from start_section, and the detail result also receives
 * an extraId from the response meta. No state is kept between calls.
 */
package com.uu.uunavi.biz.product.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.product.listener.TimelyProductListener;
import com.uu.uunavi.biz.product.model.SoldCount;
import com.uu.uunavi.biz.product.model.TimelyProduct;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分时租赁 API
 */

public class TimelyProductApi {

    public void loadTimelyProducts(String parkingId, final TimelyProductListener listener) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);
        // parkingId is concatenated into the query without encoding, unlike the parameters of
        // loadTimelySoldCount.
        String url = ServiceUrlConfig.getInstance().getServerUrl() + "/parking_timely_products?parking_id=" + parkingId;
        config.setUrl(url);

        // ConfigurableRequest takes the element class first, and its callback is typed for an
        // ArrayList of products.
        ConfigurableRequest<ArrayList<TimelyProduct>> apiRequest = new
                ConfigurableRequest<>(TimelyProduct.class, config, new ResponseWrapper.ResponseCallback<ArrayList<TimelyProduct>>() {
            @Override
            public void onResponse(ResponseWrapper<ArrayList<TimelyProduct>> response) {
                ArrayList<TimelyProduct> data = response.getData();
                if (data != null) {
                    for (TimelyProduct timelyProduct : data) {
                        // Products without a start_section get no distance.
                        if (timelyProduct.getStartSections() != null && timelyProduct.getStartSections().length > 1) {
                            // The second start_section entry becomes the distance: [0.0, 350.0]
                            // yields 350.0, and a one-entry array leaves distance unchanged.
                            timelyProduct.setDistance(timelyProduct.getStartSections()[1]);
                        }
                    }
                }
                // Code 200 is reported even when data is null.
                listener.onTimelyProductListLoaded(data, 200);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null)
                    listener.onTimelyProductListLoaded(null, error.networkResponse.statusCode);
                else
                    listener.onTimelyProductListLoaded(null, -1);
            }
        });
        // Parse mode 2 is set only on this list request, before it is queued.
        apiRequest.setParseMode(2);
        RequestQueueManager.getInstance().addToRequestQueue(apiRequest);
    }

    public void loadTimelySoldCount(String timelyProductId, double beginTime, double endTime,
                                    final TimelyProductListener listener) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);

        // Times are written as plain decimals, e.g. 1.6E9 becomes "1600000000", before encoding.
        // HashMap keeps no fixed order, so begin_time and end_time may appear in either order in
        // the query.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("begin_time", BigDecimal.valueOf(beginTime).toPlainString());
        params.put("end_time", BigDecimal.valueOf(endTime).toPlainString());

        // The product id goes into the path unencoded, followed by /sold_count and the encoded
        // query.
        String url = ServiceUrlConfig.getInstance().getServerUrl() + "/parking_timely_products/" + timelyProductId + "/sold_count?" + UrlEncoder.encode(params, "UTF-8");
        config.setUrl(url);
        JsonRequest<SoldCount> request = new JsonRequest<>(config, SoldCount.class, new ResponseWrapper.ResponseCallback<SoldCount>() {
            @Override
            public void onResponse(ResponseWrapper<SoldCount> responseWrapper) {
                SoldCount data = responseWrapper.getData();
                listener.onSoldCountLoaded(data, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null)
                    listener.onSoldCountLoaded(null, error.networkResponse.statusCode);
                else
                    listener.onSoldCountLoaded(null, -1);
            }
        });

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    public void loadTimelyProduct(String timelyProductId, final TimelyProductListener listener) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);
        // The detail path /parking_timely_products/{id} is the same resource that the sold-count
        // path extends.
        String url = ServiceUrlConfig.getInstance().getServerUrl() + "/parking_timely_products/" + timelyProductId;
        config.setUrl(url);

        JsonRequest<TimelyProduct> apiRequest = new
                JsonRequest<>(config, TimelyProduct.class, new ResponseWrapper.ResponseCallback<TimelyProduct>() {
            @Override
            public void onResponse(ResponseWrapper<TimelyProduct> response) {
                TimelyProduct data = response.getData();
                // Skipped if data or start_section is null.
                if (data != null && data.getStartSections() != null && data.getStartSections().length > 1) {
                    data.setDistance(data.getStartSections()[1]);
                }
                // The meta's extraId is copied onto the product; with no meta, the product keeps
                // its parsed value.
                if (data != null && response.getMeta() != null) {
                    data.setExtraId(response.getMeta().getExtraId());
                }
                listener.onTimelyProductLoaded(data, 200);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // -1 is reported for an error without a network response; otherwise the HTTP
                // status is passed.
                if (error.networkResponse != null)
                    listener.onTimelyProductLoaded(null, error.networkResponse.statusCode);
                else
                    listener.onTimelyProductLoaded(null, -1);
            }
        });
        RequestQueueManager.getInstance().addToRequestQueue(apiRequest);
    }

}

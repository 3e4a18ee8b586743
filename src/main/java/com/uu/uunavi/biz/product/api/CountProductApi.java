/*
 * Builds and queues GET requests for count products (次卡), scoped either to a parking lot (type 2)
 * or to a company (type 3), and reports each result through a CompanyCountProductListener. Each
 * method first assembles a URL from the configured server base and wraps it in a RequestConfig. It
 * then attaches a success callback and a Volley error listener and hands the request to the shared
 * RequestQueueManager queue. Results arrive asynchronously: the parsed data with code 200 on
 * success, or null with the HTTP status or -1 on failure. The methods keep no state between calls,
 * so they can be called in any order.
 */
package com.uu.uunavi.biz.product.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.product.listener.CompanyCountProductListener;
import com.uu.uunavi.biz.product.model.CompanyCountProduct;
import com.uu.uunavi.biz.product.model.SoldCount;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CountProductApi {

    /**
     * 获取次卡列表 (type 2: 停车场, 3: 集团)
     */
    public void loadCountProducts(int type, String scopeId, final CompanyCountProductListener listener) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);
        // The base URL is read on each call. Type 2 sends scopeId as parking_id and type 3 sends
        // it as use_scope, concatenated into the query without encoding.
        String url = ServiceUrlConfig.getInstance().getServerUrl();
        if (type == 2) {
            url += "/parking_count_products?parking_id=" + scopeId;
        } else if (type == 3) {
            url += "/company_count_products?use_scope=" + scopeId;
        }
        config.setUrl(url);

        // The element class is passed first and the callback is typed for an ArrayList, which is
        // the list form used by both list calls in this package.
        JsonRequest<ArrayList<CompanyCountProduct>> apiRequest = new
                JsonRequest<>(CompanyCountProduct.class, config, new ResponseWrapper.ResponseCallback<ArrayList<CompanyCountProduct>>() {
            @Override
            public void onResponse(ResponseWrapper<ArrayList<CompanyCountProduct>> response) {
                ArrayList<CompanyCountProduct> data = response.getData();
                if (data != null) {
                    for (CompanyCountProduct companyCountProduct : data) {
                        // Products without a start_section get no distance.
                        if (companyCountProduct.getStartSections() != null && companyCountProduct.getStartSections().length > 1) {
                            // Distance is the second start_section entry: [2.0, 800.0] sets
                            // distance to 800.0, while a one-entry array leaves distance
                            // unchanged.
                            companyCountProduct.setDistance(companyCountProduct.getStartSections()[1]);
                        }
                    }
                }
                // Code 200 is reported even when data is null, so callers must check the data as
                // well as the code.
                listener.onCompanyCountProductListLoaded(data, 200);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // When the Volley error carries no network response, -1 is reported; otherwise its
                // HTTP status code, such as 404, is passed along with null data.
                if (error.networkResponse != null)
                    listener.onCompanyCountProductListLoaded(null, error.networkResponse.statusCode);
                else
                    listener.onCompanyCountProductListLoaded(null, -1);
            }
        });
        // Parse mode 2 is set only on list requests, before they are queued; the single-object
        // requests below leave it unset.
        apiRequest.setParseMode(2);
        RequestQueueManager.getInstance().addToRequestQueue(apiRequest);
    }


    /**
     * 获取次卡详情 (type 2: 停车场, 3: 集团)
     */
    public void loadCountProductDetail(int type, String extraId, final CompanyCountProductListener listener) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);
        // The type chooses the path prefix, and extraId becomes the last path segment, e.g.
        // /company_count_products/abc for type 3 with extraId "abc".
        String url = ServiceUrlConfig.getInstance().getServerUrl();
        if (type == 2) {
            url += "/parking_count_products/";
        } else if (type == 3) {
            url += "/company_count_products/";
        }
        config.setUrl(url + extraId);

        JsonRequest<CompanyCountProduct> apiRequest = new
                JsonRequest<>(config, CompanyCountProduct.class, new ResponseWrapper.ResponseCallback<CompanyCountProduct>() {
            @Override
            public void onResponse(ResponseWrapper<CompanyCountProduct> response) {
                CompanyCountProduct data = response.getData();
                // Skipped if data is null or start_section is missing.
                if (data != null && data.getStartSections() != null && data.getStartSections().length > 1) {
                    data.setDistance(data.getStartSections()[1]);
                }

                // The response meta's extraId is copied into scopeId; without meta, scopeId keeps
                // whatever value parsing gave it.
                if (data != null && response.getMeta() != null) {
                    data.setScopeId(response.getMeta().getExtraId());
                }
                listener.onCompanyCountProductLoaded(data, 200);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null)
                    listener.onCompanyCountProductLoaded(null, error.networkResponse.statusCode);
                else
                    listener.onCompanyCountProductLoaded(null, -1);
            }
        });
        RequestQueueManager.getInstance().addToRequestQueue(apiRequest);
    }


    /**
     * 获取次卡售出数量 (type 2: 停车场, 3: 集团)
     */
    public void loadSoldCount(int type, String extraId, double beginTime, double endTime, final CompanyCountProductListener listener) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);
        String url = ServiceUrlConfig.getInstance().getServerUrl();
        if (type == 2) {
            url += "/parking_count_products/";
        } else if (type == 3) {
            url += "/company_count_products/";
        }

        // The times go as plain numbers: String.valueOf on a double gives forms such as "1.5E9".
        url += extraId + "/sold_count?begin_time=" + BigDecimal.valueOf(beginTime).toPlainString() + "&end_time=" + BigDecimal.valueOf(endTime).toPlainString();
        config.setUrl(url);

        JsonRequest<SoldCount> apiRequest = new JsonRequest<>(config, SoldCount.class, new ResponseWrapper.ResponseCallback<SoldCount>() {
            @Override
            public void onResponse(ResponseWrapper<SoldCount> response) {
                SoldCount data = response.getData();
                // The data is passed on unchecked, so it may be null alongside code 200.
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
        RequestQueueManager.getInstance().addToRequestQueue(apiRequest);
    }


}

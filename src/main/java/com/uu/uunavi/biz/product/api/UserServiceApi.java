/*
 * Queries user services for a parking lot and returns them, together with a paging cursor, through
 * a UserServiceListener. loadUserServices turns a ServiceQuery into encoded query parameters and
 * queues a GET request on the shared RequestQueueManager. On success it wraps the parsed list and
 * the session cursor in a UserServiceList and reports it with code 200. Errors report null with
 * the HTTP status code or -1.
 */
package com.uu.uunavi.biz.product.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.product.listener.UserServiceListener;
import com.uu.uunavi.biz.product.model.ServiceQuery;
import com.uu.uunavi.biz.product.model.UserService;
import com.uu.uunavi.biz.product.model.UserServiceList;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;

import java.util.ArrayList;
import java.util.HashMap;

public class UserServiceApi {

    /**
     * query must not be null, since its getters are called before any request is built.
     */
    public void loadUserServices(ServiceQuery query, final UserServiceListener listener) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);


        // The base already ends in "?", so the encoded options are appended directly after it.
        String url = ServiceUrlConfig.getInstance().getServerUrl() + "/user/userservices?";

        HashMap<String, String> options = new HashMap<String, String>();
        options.put("parking_id", query.getParkingId());
        // status is always sent, so an unset status goes out as 0.
        options.put("status", String.valueOf(query.getStatus()));
        // limit is sent only when it is positive; 0 or a negative value leaves the parameter out.
        if (query.getLimit() > 0) {
            options.put("limit", String.valueOf(query.getLimit()));
        }
        url += UrlEncoder.encode(options, "utf-8");
        config.setUrl(url);

        ConfigurableRequest<ArrayList<UserService>> apiRequest = new
                ConfigurableRequest<>(UserService.class, config, new ResponseWrapper.ResponseCallback<ArrayList<UserService>>() {
            @Override
            public void onResponse(ResponseWrapper<ArrayList<UserService>> response) {
                // A UserServiceList is built even when data is null, so on success the listener
                // always gets a non-null wrapper whose services may still be null.
                UserServiceList userServiceList = new UserServiceList();
                ArrayList<UserService> userServices = response.getData();
                // The cursor comes from the response's session info, not from the data; without
                // session info it stays null.
                if (response.getSessionInfo() != null) {
                    userServiceList.setCursor(response.getSessionInfo().getCursor());
                }
                userServiceList.setServices(userServices);
                listener.onUserServicesLoaded(userServiceList, 200);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null)
                    listener.onUserServicesLoaded(null, error.networkResponse.statusCode);
                else
                    listener.onUserServicesLoaded(null, -1);
            }
        });
        // The same list parse mode as the product list requests is used, set before queueing.
        apiRequest.setParseMode(2);
        RequestQueueManager.getInstance().addToRequestQueue(apiRequest);
    }


}

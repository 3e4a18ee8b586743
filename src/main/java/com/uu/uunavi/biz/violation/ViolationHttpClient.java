/*
 * Sends the two violation lookups as GET requests through the shared Volley queue and reports the
 * outcome to a ViolationCallback. Each method turns a ViolationQuery into a UTF-8 URL-encoded
 * query string, sending null fields as empty strings. It appends that string to the server base
 * URL and a fixed path, then queues a JsonRequest that parses the reply into the given type.
 * Success reports status 200. An error reports the HTTP status when a reply exists and -1
 * otherwise.
 */
package com.uu.uunavi.biz.violation;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.config.ServerConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;

import java.util.HashMap;

public class ViolationHttpClient {
    
    public void searchViolations(ViolationQuery queryParams, final ViolationCallback callback) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);
        
        // Every key is always present, so the server receives empty values rather than missing
        // parameters.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("admin_code", queryParams.getAdminCode() == null ? "" : queryParams.getAdminCode());
        paramsMap.put("name", queryParams.getName() == null ? "" : queryParams.getName());
        paramsMap.put("lsprefix", queryParams.getLsPrefix() == null ? "" : queryParams.getLsPrefix());
        paramsMap.put("lsnum", queryParams.getLsNum() == null ? "" : queryParams.getLsNum());
        paramsMap.put("lstype", queryParams.getLsType() == null ? "" : queryParams.getLsType());
        paramsMap.put("engineno", queryParams.getEngineNo() == null ? "" : queryParams.getEngineNo());
        paramsMap.put("frameno", queryParams.getFrameNo() == null ? "" : queryParams.getFrameNo());
        paramsMap.put("certificateno", queryParams.getCertificateNo() == null ? "" : queryParams.getCertificateNo());
        paramsMap.put("imgcode", queryParams.getImgCode() == null ? "" : queryParams.getImgCode());
        paramsMap.put("cookie", queryParams.getCookie() == null ? "" : queryParams.getCookie());

        // The base URL is fetched on each call, and the encoded parameters follow the search path
        // directly.
        config.setUrl(ServerConfig.getInstance().getBaseUrl() + "/violation/api/2.0/search?" + UrlEncoder.encode(paramsMap, "utf-8"));
        
        JsonRequest<ViolationResponse> request = new JsonRequest<ViolationResponse>(
                config,
                ViolationResponse.class,
                new ResponseWrapper.ResponseCallback<ViolationResponse>() {
                    @Override
                    public void onResponse(ResponseWrapper<ViolationResponse> response) {
                        ViolationResponse data = response.getData();
                        // The status is fixed at 200 here rather than read from the reply.
                        callback.onSearchResult(data, 200);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        int statusCode = -1;

                        // networkResponse is null for failures that got no HTTP reply, hence the
                        // -1 default.
                        if(error.networkResponse != null){
                            statusCode = error.networkResponse.statusCode;
                        }

                        // On every error path the callback receives a null response.
                        callback.onSearchResult(null, statusCode);
                    }
                });

        // The request is only queued here. The callback runs later from one of the listeners, not
        // before this method returns.
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    public void fetchDriverByImage(ViolationQuery queryParams, final ViolationCallback callback) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);

        // The same fields as the search request, except imgcode and cookie.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("admin_code", queryParams.getAdminCode() == null ? "" : queryParams.getAdminCode());
        paramsMap.put("name", queryParams.getName() == null ? "" : queryParams.getName());
        paramsMap.put("lsprefix", queryParams.getLsPrefix() == null ? "" : queryParams.getLsPrefix());
        paramsMap.put("lsnum", queryParams.getLsNum() == null ? "" : queryParams.getLsNum());
        paramsMap.put("lstype", queryParams.getLsType() == null ? "" : queryParams.getLsType());
        paramsMap.put("engineno", queryParams.getEngineNo() == null ? "" : queryParams.getEngineNo());
        paramsMap.put("frameno", queryParams.getFrameNo() == null ? "" : queryParams.getFrameNo());
        paramsMap.put("certificateno", queryParams.getCertificateNo() == null ? "" : queryParams.getCertificateNo());

        config.setUrl(ServerConfig.getInstance().getBaseUrl() + "/violation/api/2.0/img?" + UrlEncoder.encode(paramsMap, "utf-8"));
        // One DriverResult is created per call and filled by whichever listener runs.
        final DriverResult result = new DriverResult();

        JsonRequest<Driver> request = new JsonRequest<Driver>(
                config,
                Driver.class,
                new ResponseWrapper.ResponseCallback<Driver>() {
                    @Override
                    public void onResponse(ResponseWrapper<Driver> response) {
                        Driver driver = response.getData();
                        // loaded is set on both paths, so a caller can tell a finished lookup from
                        // a pending one. The error path stores a null driver.
                        result.setLoaded(true);
                        result.setDriver(driver);
                        callback.onDriverResult(result, 200);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int statusCode = -1;

                if(error.networkResponse != null){
                    statusCode = error.networkResponse.statusCode;
                }

                result.setLoaded(true);
                result.setDriver(null);
                callback.onDriverResult(result, statusCode);
            }
        });

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }
}

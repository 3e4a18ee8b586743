/*
 * Sends history destinations to the server through the shared request queue, with one request
 * builder each for uploading a single destination, fetching the full list and deleting one or all
 * entries. Every call first checks that an account is logged in and otherwise returns without
 * sending anything or invoking the callback. URLs are built from the configured server address
 * plus the /histories/dests path, and each request carries its own tag in the queue.
 */
package com.uu.uunavi.biz.history2;

import android.text.TextUtils;

import com.android.volley.Response;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.history2.model.RemoteDestination;
import com.uu.uunavi.config.ServerConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.util.ArrayList;
import java.util.Map;

public class HistoryDestinationRemote {

    /**
     * The destination's uid becomes the last path segment and its toMap() fields become the
     * request parameters.
     */
    public void putHistory(RemoteDestination point, ResponseWrapper.ResponseCallback<Object> callback, Response.ErrorListener errorListener) {

        if (AccountModule.getInstance().isLoggedIn()) {
            // 调用远程服务资源 登录
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setMethod(2);
            // A null point throws here, since getUid is called while building the URL.
            requestConfig.setUrl(ServerConfig.getInstance().getServerUrl() + "/histories/dests/" + point.getUid());
            Map<String, String> pointMap = point.toMap();
            requestConfig.setParams(pointMap);
            JsonRequest<Object> request = new JsonRequest<Object>(requestConfig, null, callback,
                    errorListener);
            request.setTag("historyDestinationPut");
            RequestQueueManager.getInstance().addToRequestQueue(request);

        }
    }

    /**
     * The response is parsed into a list of RemoteDestination using parse mode 2 and handed to the
     * callback; HistoryDestinationSync uses it to replace local history.
     */
    public void getHistory(ResponseWrapper.ResponseCallback<ArrayList<RemoteDestination>> callback, Response.ErrorListener errorListener) {

        if (AccountModule.getInstance().isLoggedIn()) {
            // 调用远程服务资源 登录
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setMethod(0);
            requestConfig.setUrl(ServerConfig.getInstance().getServerUrl() + "/histories/dests");
            ConfigurableRequest<ArrayList<RemoteDestination>> request = new ConfigurableRequest<ArrayList<RemoteDestination>>(RemoteDestination.class, requestConfig, callback, errorListener);
            request.setParseMode(2);
            request.setTag("historyDestinationGet");
            RequestQueueManager.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * An empty or null key targets the whole collection path, otherwise only the destination whose
     * uid is key.
     */
    public void deleteHistory(final String key, ResponseWrapper.ResponseCallback<Object> callback, Response.ErrorListener errorListener) {

        if (AccountModule.getInstance().isLoggedIn()) {
            // 调用远程服务资源 登录
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setMethod(3);
            if (TextUtils.isEmpty(key)) {
                requestConfig.setUrl(ServerConfig.getInstance().getServerUrl() + "/histories/dests");
            } else {
                requestConfig.setUrl(ServerConfig.getInstance().getServerUrl() + "/histories/dests/" + key);
            }
            ConfigurableRequest<Object> request = new ConfigurableRequest<Object>(requestConfig, null, callback,
                    errorListener);

            request.setTag("historyDestinationDelete");
            RequestQueueManager.getInstance().addToRequestQueue(request);
        }
    }
}

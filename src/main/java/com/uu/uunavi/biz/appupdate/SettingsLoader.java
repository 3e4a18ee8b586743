/*
 * Requests the app's settings record from the product server over Volley and passes the parsed
 * SettingsResponse to a callback. appUpdateKey, checkUpdateKey, logPasswordKey and appraisalKey
 * name fields mapped in SettingsResponse. Only the appraisal and log password keys have getters.
 */
package com.uu.uunavi.biz.appupdate;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

public class SettingsLoader {

    private final String appUpdateKey = "AppUpdate2";
    private final String checkUpdateKey = "CheckUpdate2";
    private final String appRecommendationKey = "AppRecommendation2";
    private final String appraisalKey = "Appraisement2";
    private final String logPasswordKey = "LogPassword";
    private final String rgCtrlKey = "RG_5Ctrl";

    public String getAppraisalKey() {
        return appraisalKey;
    }

    public String getLogPasswordKey() {
        return logPasswordKey;
    }

    /**
     * With a null or empty key, no request is made and the callback is never invoked, so a caller
     * waiting on it gets no signal.
     */
    public void fetchSettingsIfValid(String key, SettingsCallback callback) {
        if (key != null && !"".equals(key)) {
            fetchSettings(key, callback);
        }
    }

    /**
     * The URL depends only on the product server address and BaseApplication.appKey, so every key
     * fetches the same full settings record. The callback receives the response data, which may
     * itself be null, or null from the error listener.
     */
    public void fetchSettings(final String key, final SettingsCallback callback) {
        RequestConfig config = new RequestConfig();
        config.setUrl(ServiceUrlConfig.getInstance().getProductServerUrl() + "/settings/get_setting/" + BaseApplication.appKey);
        config.setMethod(0);

        JsonRequest<SettingsResponse> request = new JsonRequest<SettingsResponse>(config, SettingsResponse.class, new ResponseWrapper.ResponseCallback<SettingsResponse>() {
            @Override
            public void onResponse(ResponseWrapper<SettingsResponse> response) {
                SettingsResponse settings = response.getData();
                callback.onSettingsLoaded(settings);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onSettingsLoaded(null);
            }
        });

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }
}

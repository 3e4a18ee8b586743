/*
 * Sends three mobile-number requests over Volley: binding with a captcha, the call named
 * unbindPhone, and captcha issuing. Each public method builds a RequestConfig and sends a
 * JsonRequest on the shared queue, tagged "bindphone". Each one turns both success and failure
 * into a PhoneInfo or SerialInfo for the AccountCallback. Failures pass through
 * ErrorResponseParser, which fills the result from the HTTP error response. The private notify
 * helpers route each flow to its callback method and drop results when the callback is null.
 */
package com.uu.uunavi.biz.account.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.account.ErrorResponseParser;
import com.uu.uunavi.biz.account.bean.PhoneInfo;
import com.uu.uunavi.biz.account.bean.SerialInfo;
import com.uu.uunavi.biz.account.callback.AccountCallback;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.ResponseWrapper.ResponseCallback;

import java.util.HashMap;

public class PhoneAccountService {

    
    public void bindPhone(String mobile, String serial, String captcha, final AccountCallback callback) {
        String url = ServiceUrlConfig.getInstance().getApiUrl() + "/user/mobile";
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.POST);
        config.setUrl(url);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // The serial is sent under the key "serie", not "serial"; renaming the key changes what
        // the server receives.
        params.put("serie", serial);
        params.put("captcha", captcha);
        config.setParams(params);

        // Both listeners share one PhoneInfo; Volley delivers only one of them per request, so it
        // is filled once.
        final PhoneInfo phoneInfo = new PhoneInfo();

        JsonRequest<PhoneInfo> bindPhoneRequest = new JsonRequest<PhoneInfo>(config, PhoneInfo.class, new ResponseCallback<PhoneInfo>() {
            @Override
            public void onResponse(ResponseWrapper<PhoneInfo> response) {
                // Success ignores the response body; the result only reports that the number is
                // now bound.
                phoneInfo.setMobileBound(true);
                notifyBindResult(phoneInfo, callback);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                phoneInfo.setMobileBound(false);
                // The parser reads error.networkResponse, which Volley leaves null when no HTTP
                // response arrived, as on a timeout.
                ErrorResponseParser.handleCaptchaError(phoneInfo, error.networkResponse);
                notifyBindResult(phoneInfo, callback);
            }
        });

        // All three requests share this tag, so cancelling "bindphone" on the queue cancels any of
        // them still pending.
        bindPhoneRequest.setTag("bindphone");
        RequestQueueManager.getInstance().getRequestQueue().add(bindPhoneRequest);

    }
    
    /**
     * Issues a GET to the user host at the same path that bindPhone posts to. It reports through
     * onAccountResult rather than onAccountLoaded.
     */
    public void unbindPhone(final AccountCallback callback) {
        String url = ServiceUrlConfig.getInstance().getUserUrl() + "/user/mobile";
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);
        config.setUrl(url);
       
        JsonRequest<PhoneInfo> unbindPhoneRequest = new JsonRequest<PhoneInfo>(config, PhoneInfo.class, new ResponseCallback<PhoneInfo>() {
            @Override
            public void onResponse(ResponseWrapper<PhoneInfo> response) {
                // Unlike bindPhone, the success result is the PhoneInfo parsed from the response,
                // marked bound before delivery.
                PhoneInfo phoneInfo = response.getData();
                phoneInfo.setMobileBound(true);
                notifyUnbindResult(phoneInfo, callback);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, a fresh PhoneInfo marked unbound carries whatever error details the
                // parser extracts.
                PhoneInfo phoneInfo = new PhoneInfo();
                phoneInfo.setMobileBound(false);
                ErrorResponseParser.handleCaptchaError(phoneInfo, error.networkResponse);
                notifyUnbindResult(phoneInfo, callback);
            }
        });
        unbindPhoneRequest.setTag("bindphone");
        RequestQueueManager.getInstance().getRequestQueue().add(unbindPhoneRequest);
   }
    /**
     * Bind results go to onAccountLoaded; a null callback discards them.
     */
    private void notifyBindResult(PhoneInfo phoneInfo, AccountCallback callback) {
        if (callback != null) {
            callback.onAccountLoaded(phoneInfo);
        }
    }
    /**
     * Results of unbindPhone go to onAccountResult, again only when the callback is non-null.
     */
    private void notifyUnbindResult(PhoneInfo phoneInfo, AccountCallback callback) {
        if (callback != null) {
            callback.onAccountResult(phoneInfo);
        }
    }
    /**
     * Asks the user host to send a captcha to phone; here the callback is the first argument,
     * unlike in bindPhone.
     */
    public void requestCaptcha(final AccountCallback callback, String phone) {
        String url = ServiceUrlConfig.getInstance().getUserUrl() + "/user/mobile/captcha";
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.POST);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", phone);
        config.setUrl(url);
        config.setParams(params);

        JsonRequest<SerialInfo> requestCaptchaRequest = new JsonRequest<SerialInfo>(
                config, SerialInfo.class,
                new ResponseCallback<SerialInfo>() {
                    @Override
                    public void onResponse(ResponseWrapper<SerialInfo> response) {
                        SerialInfo serialInfo = response.getData();
                        // On success the returned serial is marked locked before it is handed on.
                        serialInfo.setLocked(true);
                        notifyCaptchaResult(serialInfo, callback);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors yield a fresh SerialInfo that is not marked locked. It is filled
                        // by the register-error parser, not the captcha-error one used above.
                        SerialInfo serialInfo = new SerialInfo();
                        ErrorResponseParser
                                .handleRegisterError(serialInfo,
                                        error.networkResponse);
                        notifyCaptchaResult(serialInfo, callback);
                    }
                });

        requestCaptchaRequest.setTag("bindphone");
        RequestQueueManager.getInstance().getRequestQueue()
                .add(requestCaptchaRequest);

    
    }

    /**
     * Delivers captcha results to onCaptchaResult when a callback is present.
     */
    private void notifyCaptchaResult(SerialInfo serialInfo, AccountCallback callback) {
        if (callback != null) {
            callback.onCaptchaResult(serialInfo);
        }
    }

}

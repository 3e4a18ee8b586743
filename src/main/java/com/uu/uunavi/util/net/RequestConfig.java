/*
 * Mutable holder for the HTTP method, URL and params, which ConfigurableRequest reads once in its
 * constructor.
 */
package com.uu.uunavi.util.net;

import java.util.Map;

public class RequestConfig {
    /**
     * 0 is Volley's Request.Method.GET, used when setMethod is never called.
     */
    private int method = 0;
    private String url;
    private Map<String, String> params;

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}

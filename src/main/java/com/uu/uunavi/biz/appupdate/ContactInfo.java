/*
 * Gson model of the service contact details returned by the contact endpoint: hotline, service
 * hours and social account names, each left null when the response omits its key.
 */
package com.uu.uunavi.biz.appupdate;

import com.google.gson.annotations.SerializedName;

public class ContactInfo {

    @SerializedName("hotline")
    String hotline;
    @SerializedName("service_time")
    String serviceTime;
    @SerializedName("weixin")
    String weixin;
    @SerializedName("sina_weibo")
    String sinaWeibo;
    @SerializedName("qq")
    String qq;

    public String getHotline() {
        return hotline;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getSinaWeibo() {
        return sinaWeibo;
    }

    public String getQq() {
        return qq;
    }

}

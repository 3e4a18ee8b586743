/*
 * Gson-mapped Alipay order parameters whose field names match the JSON keys.
 * AliPayUtils.buildParams copies every field but sign into the sorted parameter string, and AliPay
 * appends sign as the final encoded pair.
 */
package com.uu.uunavi.biz.payment.bo;

import com.google.gson.annotations.SerializedName;

public class AliOrderInfo {
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("method")
    public String method;
    @SerializedName("format")
    public String format;
    @SerializedName("charset")
    public String charset;
    @SerializedName("sign_type")
    public String sign_type;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("version")
    public String version;
    @SerializedName("notify_url")
    public String notify_url;
    @SerializedName("biz_content")
    public String biz_content;
    @SerializedName("sign")
    public String sign;

}

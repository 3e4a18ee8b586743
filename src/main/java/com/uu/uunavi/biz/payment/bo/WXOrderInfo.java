/*
 * WeChat Pay order fields that WXPay copies one-to-one into a PayReq.
 */
package com.uu.uunavi.biz.payment.bo;

import com.google.gson.annotations.SerializedName;

public class WXOrderInfo {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /**
     * package is a Java keyword, so the JSON key is mapped to this field.
     */
    @SerializedName("package")
    public String packageValue;
    public String sign;
}

/*
 * Holds a WeChat order plus extData. WXPay copies every order field into a PayReq and assigns
 * extData to PayReq.extData.
 */
package com.uu.uunavi.biz.payment.wechat;

import com.uu.uunavi.biz.payment.bo.WXOrderInfo;

public class WXPayRequire {

    private WXOrderInfo orderInfo;
    private String extData;

    public WXOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(WXOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}

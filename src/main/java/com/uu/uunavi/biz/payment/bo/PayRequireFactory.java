/*
 * Static helpers that wrap order data into the request objects the payment classes consume.
 * WXPayRequire also carries extData, which WXPay forwards as PayReq.extData, while AliPayRequire
 * carries only the order.
 */
package com.uu.uunavi.biz.payment.bo;

import com.uu.uunavi.biz.payment.alipay.AliPayRequire;
import com.uu.uunavi.biz.payment.wechat.WXPayRequire;

public class PayRequireFactory {

    public static WXPayRequire getWXPayRequire(WXOrderInfo orderInfo, String extData) {
        WXPayRequire payRequire = new WXPayRequire();
        payRequire.setOrderInfo(orderInfo);
        payRequire.setExtData(extData);
        return payRequire;
    }

    public static AliPayRequire getAliPayRequire(AliOrderInfo orderInfo) {
        AliPayRequire payRequire = new AliPayRequire();
        payRequire.setOrderInfo(orderInfo);
        return payRequire;
    }
}

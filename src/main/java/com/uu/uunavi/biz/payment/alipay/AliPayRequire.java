/*
 * Carries the AliOrderInfo handed to AliPay.pay, which does nothing while it is null.
 */
package com.uu.uunavi.biz.payment.alipay;

import com.uu.uunavi.biz.payment.bo.AliOrderInfo;

public class AliPayRequire {

    private AliOrderInfo orderInfo;

    public AliOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(AliOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}

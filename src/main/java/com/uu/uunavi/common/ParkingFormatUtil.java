/*
 * Turns a PayType code into a display label; any unmatched code, null included, gets the generic
 * label.
 */
package com.uu.uunavi.common;

public class ParkingFormatUtil {

    public static String getPayTypeText(String typeStr) {
        if(PayType.ALIPAY.code.equals(typeStr)) {
            return "支付宝支付";
        } else if (PayType.WXPAY.code.equals(typeStr)) {
            return "微信支付";
        } else {
            return "其他方式支付";
        }
    }

}

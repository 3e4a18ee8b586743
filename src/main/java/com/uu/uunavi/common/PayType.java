/*
 * Payment methods, each with a public code string and a private numeric id.
 */
package com.uu.uunavi.common;

public enum PayType {

    ALIPAY("ALI_APP", 1),WXPAY("WX_APP", 2), BALACNE("BALANCE",3);

    private int id;
    public String code;

    private PayType(String code, int id) {
        this.code = code;
        this.id = id;
    }

}

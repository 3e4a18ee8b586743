package com.uu.uunavi.biz.payment.alipay;

import java.util.Map;

/**
 * The map PayTask.payV2 returns, read into its resultStatus and result entries. A null map leaves
 * both null.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

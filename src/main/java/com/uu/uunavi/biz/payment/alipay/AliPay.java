/*
 * Starts an Alipay payment from an AliPayRequire. The order fields become a sorted, URL-encoded
 * query string with the encoded sign appended as the last pair. PayTask.payV2 then runs on a new
 * thread, and its result map is wrapped in a PayResult for the callback.
 */
package com.uu.uunavi.biz.payment.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.uu.uunavi.biz.payment.bo.AliOrderInfo;

import java.util.Map;

public class AliPay {

    public interface PayCallback {
        void onPayResult(PayResult result);
    }

    private Activity activity;
    private PayCallback callback;

    public AliPay(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(AliPayRequire payRequire) {
        AliOrderInfo orderInfo = payRequire.getOrderInfo();
        // With no order info nothing is started, and the callback is never called.
        if (orderInfo != null) {
            Map<String, String> params = AliPayUtils.buildParams(orderInfo);
            final String pay_param = AliPayUtils.buildSignContent(params) +
                    "&" + AliPayUtils.buildPair("sign", orderInfo.sign, true);
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(pay_param, true);
                    if (callback != null) {
                        // This runs on the worker thread, not the UI thread.
                        callback.onPayResult(new PayResult(result));
                    }
                }
            };

            // payV2 blocks until the user finishes in the Alipay flow, so it is kept off the
            // calling thread.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }
}

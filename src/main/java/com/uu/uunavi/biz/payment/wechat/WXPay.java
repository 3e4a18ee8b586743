/*
 * Sends a WeChat Pay request built from a WXPayRequire. pay hops to the Activity's UI thread.
 * sendPayRequest then checks that WeChat is installed and supports payment, registers the app id
 * once per process, sends the PayReq, and reports the outcome through the callback.
 */
package com.uu.uunavi.biz.payment.wechat;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uu.uunavi.biz.payment.bo.WXOrderInfo;

public class WXPay {

    public interface PayCallback {
        void onResult(boolean isSuccess);

        void onAppNotInstalled(boolean isFrequently);

        void onApiNotSupported(boolean isFrequently);
    }

    /**
     * Static, so one successful registerApp covers every WXPay instance. It is set only on
     * success, so a failed registration is retried on the next payment.
     */
    private static boolean registered = false;
    private Context context;
    private PayCallback callback;

    public WXPay(Context context, PayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException. All callbacks
     * therefore run on the UI thread.
     */
    public void pay(final WXPayRequire payRequire) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendPayRequest(payRequire);
            }
        });
    }

    private void sendPayRequest(WXPayRequire payRequire) {
        PayReq req = new PayReq();
        WXOrderInfo orderInfo = payRequire.getOrderInfo();
        req.appId = orderInfo.appid;
        req.partnerId = orderInfo.partnerid;
        req.prepayId = orderInfo.prepayid;
        req.nonceStr = orderInfo.noncestr;
        req.timeStamp = orderInfo.timestamp;
        req.packageValue = orderInfo.packageValue;
        req.sign = orderInfo.sign;
        req.extData = payRequire.getExtData();

        // 在支付条用API之前，需要先注册一下API
        IWXAPI api = WXAPIFactory.createWXAPI(context, orderInfo.appid);
        if (api.isWXAppInstalled()) {
            if (api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT) {
                boolean result = true;
                if (!registered) {
                    result = api.registerApp(orderInfo.appid);
                    if (result) {
                        registered = true;
                    }
                }
                boolean invoked = false;
                // If registration failed, the request is not sent and onResult receives false.
                if (result) {
                    invoked = api.sendReq(req);
                }
                if (callback != null) {
                    // Reports the boolean from sendReq, meaning whether the request was handed
                    // off, not the payment outcome.
                    callback.onResult(invoked);
                }
            } else {
                if (callback != null) {
                    // isFrequently is passed as false here and on the not-installed path.
                    callback.onApiNotSupported(false);
                }
            }
        } else {
            if (callback != null) {
                callback.onAppNotInstalled(false);
            }
        }
    }
}

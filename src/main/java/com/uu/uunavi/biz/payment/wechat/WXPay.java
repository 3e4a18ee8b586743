package com.uu.uunavi.biz.payment.wechat;

import android.app.Activity;
import android.content.Context;

import com.b.a.b.g.c;
import com.uu.uunavi.biz.payment.bo.WXOrderInfo;

public class WXPay {

    public interface PayCallback {
        void onResult(boolean isSuccess);

        void onAppNotInstalled(boolean isFrequently);

        void onApiNotSupported(boolean isFrequently);
    }

    private static boolean registered = false;
    private Context context;
    private PayCallback callback;

    public WXPay(Context context, PayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The request is sent on the UI thread of the context, which must be an Activity or the cast
     * fails.
     */
    public void pay(final WXPayRequire payRequire) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendPayRequest(payRequire);
            }
        });
    }

    /**
     * Callbacks are invoked with false for isFrequently in every shown path. Exactly one callback
     * fires per call when a callback is set.
     */
    private void sendPayRequest(WXPayRequire payRequire) {
        com.b.a.b.f.a req = new com.b.a.b.f.a();
        WXOrderInfo orderInfo = payRequire.getOrderInfo();
        req.c = orderInfo.appid;
        req.d = orderInfo.partnerid;
        req.e = orderInfo.prepayid;
        req.f = orderInfo.noncestr;
        req.g = orderInfo.timestamp;
        req.h = orderInfo.packageValue;
        req.i = orderInfo.sign;
        req.j = payRequire.getExtData();

        // 在支付条用API之前，需要先注册一下API
        com.b.a.b.g.a api = c.a(context, orderInfo.appid);
        // The app-installed check comes first, then API support; registration is attempted only
        // when both pass.
        if (api.a()) {
            if (api.b()) {
                boolean result = true;
                // Registration is remembered in a static flag for the whole process, so it is
                // tried until it first succeeds and then skipped; a failed registration reports
                // onResult(false) without sending.
                if (!registered) {
                    result = api.a(orderInfo.appid);
                    if (result) {
                        registered = true;
                    }
                }
                boolean invoked = false;
                if (result) {
                    invoked = api.a(req);
                }
                if (callback != null) {
                    callback.onResult(invoked);
                }
            } else {
                if (callback != null) {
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

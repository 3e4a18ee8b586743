/*
 * Starts payments through WeChat or Alipay for an activity and reacts to their callbacks. Every
 * callback first dismisses the ProgressDialogUtils dialog, then shows a toast for WeChat failures
 * or the Alipay status message. After a successful Alipay payment, the pay_for value in the
 * caller's JSON picks which result page opens with the returned order number. The WeChat path here
 * only reports request errors. buildOrderJson and buildPayForJson produce the small JSON strings
 * carried with a payment.
 */
package com.uu.uunavi.ui.payment;

import android.content.Intent;
import android.text.TextUtils;

import com.uu.uunavi.biz.payment.alipay.AliPay;
import com.uu.uunavi.biz.payment.alipay.AliResultMessages;
import com.uu.uunavi.biz.payment.alipay.PayResult;
import com.uu.uunavi.biz.payment.bo.AliOrderInfo;
import com.uu.uunavi.biz.payment.bo.PayRequireFactory;
import com.uu.uunavi.biz.payment.bo.WXOrderInfo;
import com.uu.uunavi.biz.payment.wechat.WXPay;
import com.uu.uunavi.ui.DiscountProductPayResultActivity;
import com.uu.uunavi.ui.ParkingPrepayResultActivity;
import com.uu.uunavi.ui.ReservationResultActivity;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.json.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper<ActivityType extends BaseActivity> {

    /**
     * Serves as the context for both SDK wrappers and is used to show toasts and start the result
     * pages.
     */
    private ActivityType activity;

    public PayHelper(ActivityType activity) {
        this.activity = activity;
    }

    /**
     * The payJson argument is written as order_id, with payFor as pay_for, into the JSON sent with
     * the WeChat request; "123" and 1 give {"order_id":"123","pay_for":1}.
     */
    public void payWithWechat(WXOrderInfo order, String payJson, int payFor) {
        WXPay wxPay = new WXPay(activity, new WXPay.PayCallback() {
            @Override
            public void onAppNotInstalled(boolean installed) {
                ProgressDialogUtils.dismissDialog();
                if (!installed)
                    ToastUtils.show(activity, "请安装微信后再进行支付");
            }

            @Override
            public void onApiNotSupported(boolean supported) {
                ProgressDialogUtils.dismissDialog();
                if (!supported)
                    ToastUtils.show(activity, "当前微信版本不支持，请更新微信后再进行支付");
            }

            @Override
            public void onResult(boolean success) {
                ProgressDialogUtils.dismissDialog();
                if (!success)
                    ToastUtils.show(activity, "发起支付请求失败");
            }
        });

        wxPay.pay(PayRequireFactory.getWXPayRequire(order, buildOrderJson(payJson, payFor)));
    }

    public void payWithAlipay(AliOrderInfo order, String payJson) {
        AliPay aliPay = new AliPay(activity, new AliPay.PayCallback() {
            @Override
            public void onPayResult(PayResult payResult) {
                ProgressDialogUtils.dismissDialog();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (!TextUtils.isEmpty(resultStatus)) {
                    // Any non-empty status, success or failure, is shown as the message
                    // AliResultMessages maps it to.
                    String statusMessage = AliResultMessages.getResultMessage(resultStatus);
                    ToastUtils.show(activity, statusMessage);
                }

                if (TextUtils.equals(resultStatus, "9000")) {
                    String payResultJson = payResult.getResult();
                    // The order number sits at alipay_trade_app_pay_response.out_trade_no in the
                    // result; if the response object is missing, resultString is empty and no page
                    // opens.
                    String resultString = JsonHelper.getString(payResultJson, "alipay_trade_app_pay_response", "");

                    if (!TextUtils.isEmpty(resultString)) {
                        String orderId = JsonHelper.getString(resultString, "out_trade_no", "");

                        // pay_for：1 停车缴费，0 预约订单，2 优惠商品
                        int payFor = JsonHelper.getInt(payJson, "pay_for", -1);
                        if (1 == payFor) {
                            openParkingPrepayResult(orderId);
                        } else if (payFor == 0) {
                            openReservationResult(orderId);
                        } else if (2 == payFor) {
                            openDiscountProductResult(orderId);
                        }
                    }
                }
            }
        });
        aliPay.pay(PayRequireFactory.getAliPayRequire(order));
    }

    public String buildOrderJson(String orderId, int payFor) {
        // A JSONException is only logged, and whatever fields were put so far are returned.
        JSONObject payJson = new JSONObject();

        try {
            payJson.put("order_id", orderId);
            payJson.put("pay_for", payFor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payJson.toString();
    }

    public String buildPayForJson(int payFor) {
        JSONObject payJson = new JSONObject();

        try {
            payJson.put("pay_for", payFor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payJson.toString();
    }

    /**
     * 打开预订单支付结果的页面
     *
     * @param orderId: 订单ID
     */
    private void openReservationResult(String orderId) {
        // The reservation page is started without CLEAR_TOP, unlike the other two result pages,
        // and receives the id as reservation_order_id.
        Intent intent = new Intent();
        intent.setClass(activity, ReservationResultActivity.class);
        intent.putExtra("reservation_order_id", orderId);
        activity.startActivity(intent);
    }

    /**
     * 打开统一停车缴费支付结果的页面
     *
     * @param orderId: 订单ID
     */
    private void openParkingPrepayResult(String orderId) {
        Intent intent = new Intent();
        intent.setClass(activity, ParkingPrepayResultActivity.class);
        intent.putExtra("fee_id", orderId);
        // If the result page is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above it instead of stacking them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void openDiscountProductResult(String orderId) {
        Intent intent = new Intent();
        intent.setClass(activity, DiscountProductPayResultActivity.class);
        // The discount result page reads the id from order_id, while the parking page reads it
        // from fee_id.
        intent.putExtra("order_id", orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}

/*
 * Shows the result of a paid parking fee. It reads a fee id from the intent, requests that fee
 * order with a reflash=true query, and fills the view model with the real paid amount, plate,
 * start time, duration and pay time. The title back button, the acknowledge button and the
 * hardware back key all go through clearAppState rather than a plain finish.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.fee.FeeOrder;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.databinding.ParkingPrepayResultBinding;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.MessageDialog;
import com.uu.uunavi.ui.viewmodel.DetailVm;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;

import java.util.HashMap;

/**
 * desc：车辆提前支付-付款成功
 */
public class ParkingPrepayResultActivity extends BaseActivity {

    /**
     * The view model is created before loadIntentExtras and loadFeeOrder, so the response callback
     * can always write to it.
     */
    private DetailVm viewModel;
    /**
     * Set from the "fee_id" intent extra; null when the extra is missing.
     */
    private String feeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParkingPrepayResultBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_parking_prepay_result);
        initViews(binding);
        bindViewModel(binding);
        // loadIntentExtras must run before loadFeeOrder, because the request needs feeId.
        loadIntentExtras();
        loadFeeOrder();
    }

    private void loadFeeOrder() {
        // A null or empty fee id sends no request, and the screen keeps its empty fields.
        if (!TextUtils.isEmpty(feeId)) {
            RequestConfig config = new RequestConfig();
            HashMap<String, String> params = new HashMap<>();
            params.put("reflash", String.valueOf(true));

            // For example, fee id "f1" gives the base URL plus "/parking_fees/f1?" followed by the
            // encoded reflash parameter.
            config.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/parking_fees/" + feeId + "?"
                    + UrlEncoder.encode(params, "utf-8"));

            JsonRequest<FeeOrder> request = new JsonRequest<>(config, FeeOrder.class, new ResponseWrapper.ResponseCallback<FeeOrder>() {
                @Override
                public void onResponse(ResponseWrapper<FeeOrder> response) {
                    FeeOrder feeOrder = response.getData();
                    // The real paid amount is shown here, not the fee amount.
                    viewModel.address.set(String.valueOf(feeOrder.getRealPayAmount()) + "元");
                    viewModel.time.set(DateUtil.formatTimeDate((long) (feeOrder.getStartTime() * 1000.0)));
                    viewModel.subtitle.set(feeOrder.getCarId());
                    String timeSpan = DateUtil.formatTimeSpan((long) (feeOrder.getEndTime() * 1000.0), (long) (feeOrder.getStartTime() * 1000.0), false);
                    viewModel.price.set(timeSpan);
                    // Pay time is cast to long before multiplying, so whole seconds are kept:
                    // 100.9 becomes 100 and then 100000 ms. The start and end times keep their
                    // fraction.
                    viewModel.status.set(DateUtil.formatTimeSecondsDate(((long) feeOrder.getPayTime()) * 1000L));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse response = error.networkResponse;
                    // Only a 404 is reported, with a dialog whose confirm closes the screen; other
                    // errors show nothing.
                    if (response != null && response.statusCode == 404) {
                        final MessageDialog messageDialog = new MessageDialog(ParkingPrepayResultActivity.this, R.style.Dialog, "订单不存在",
                                new MessageDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirmed() {
                                        finish();
                                    }
                                });
                        if (!isFinishing()) {
                            messageDialog.show();
                        }
                    }
                }
            });

            request.setTag("parkingFeeQueryOrderTag");
            RequestQueueManager.getInstance().addToRequestQueue(request);
        }
    }


    private void bindViewModel(ParkingPrepayResultBinding binding) {
        viewModel = new DetailVm();
        binding.setViewModel(viewModel);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        feeId = intent.getStringExtra("fee_id");
    }

    private void initViews(ParkingPrepayResultBinding binding) {
        //返回点击
        binding.titleLayoutBinding.commonTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAppState();
            }
        });

        binding.titleLayoutBinding.commonTitleName.setText("支付成功");
    }

    public void onIKnowClick(View view) {
        clearAppState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Back is consumed by returning true, so the default back handling never runs and
            // clearAppState handles leaving.
            case KeyEvent.KEYCODE_BACK:
                clearAppState();
                //拦截系统默认的返回
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the fee query if it is still pending when the screen closes.
        RequestQueueManager.getInstance().cancelAll("parkingFeeQueryOrderTag");
    }


}

/*
 * Shows the outcome of a reservation payment. On creation it reads an order id from the launching
 * intent and fetches the reservation result asynchronously behind a progress dialog. The result is
 * then copied into a LabelVm and bound to the layout. The back key, the title back arrow and the
 * confirm handler all lead to clearAppState rather than a plain finish.
 */
package com.uu.uunavi.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.ConfigStrings;
import com.uu.uunavi.biz.reservation.ReservationFacade;
import com.uu.uunavi.biz.reservation.callback.ResultCallback;
import com.uu.uunavi.biz.reservation.model.ReservationResult;
import com.uu.uunavi.databinding.ReservationResultLayoutBinding;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.viewmodel.LabelVm;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

public class ReservationResultActivity extends BaseActivity {
    /**
     * Assigned in onCreate before any fetch starts; showResult writes through it, so the result
     * can only be shown after setContentView has run.
     */
    private ReservationResultLayoutBinding binding;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.reservation_result_layout);

        // The order id must be read before fetchReservationResult runs, because the fetch passes orderId. If
        // the extra is absent, null is sent as the id.
        readOrderId();

        initTitleBar();
        fetchReservationResult();
    }

    private void readOrderId() {
        orderId = getIntent().getStringExtra("reservation_order_id");
    }

    public void fetchReservationResult() {
        // The dialog stays up until the callback runs; onResult dismisses it first, so it closes
        // on both success and failure.
        ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait), "正在获取支付结果!", true, false, null);
        new ReservationFacade().fetchResult(orderId, new ResultCallback() {
            @Override
            public void onResult(ReservationResult value, int error) {
                ProgressDialogUtils.dismissDialog();
                // Only a status of 200 counts as success; any other code shows a failure toast and
                // leaves the bound labels unset.
                if (error == 200) {
                    showResult(value);
                } else {
                    ToastUtils.showMessage(ReservationResultActivity.this, "获取数据失败！");
                }
            }
        });
    }

    private void initTitleBar() {
        RelativeLayout backView = (RelativeLayout) findViewById(R.id.title_layout);
        // The title back arrow ends the flow through clearAppState, the same as the back key and
        // the confirm handler.
        backView.findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAppState();
            }
        });

        //setting title
        TextView title = ((TextView) findViewById(R.id.common_title_name));
        title.setText("支付成功");
    }


    /**
     * 展示支付结果信息
     */
    public void showResult(ReservationResult value) {
        LabelVm labelVm = new LabelVm();
        String typeCode = value.payType;

        String orderType = "支付宝";

        // Maps the payment type code to a display label; equals is called on the constants, so a
        // null or unrecognised code falls to the last branch instead of throwing.
        if ("ali_app".equals(typeCode)) {
            orderType = "支付宝";
        } else if ("wx_app".equals(typeCode)) {
            orderType = "微信";
        } else if ("balance".equals(typeCode)) {
            orderType = "余额";
        } else if ("cash".equals(typeCode)) {
            orderType = "现金";
        } else {
            orderType = "其他方式";
        }

        // Treats reservedTime as seconds and duration as minutes, and yields milliseconds:
        // reservedTime 1000 and duration 30 give (1000 + 1800) * 1000 = 2,800,000. The double
        // result is truncated by the long cast.
        long actualEnd = (long) ((value.reservedTime + value.duration * 60) * 1000.0);
        String endTime = DateUtil.formatDateMinute(actualEnd);



        // Labels are numbered by slot, not by field order: label3 holds the parking name, label4
        // the duration and label5 the parking id. value.parking must be non-null here.
        labelVm.label1.set(ConfigStrings.getConfigKeyOne());
        labelVm.label2.set(ConfigStrings.getConfigKeyTwo());
        labelVm.label5.set(value.parking.getParkingId());
        labelVm.label4.set(String.valueOf(value.duration));
        labelVm.label3.set(value.parking.getName());
        labelVm.label6.set(endTime);
        labelVm.label7.set(orderType);
        // The view model is handed to the binding only after all seven labels are filled.
        binding.setViewModel(labelVm);
    }

    /**
     * 点击确认处理
     */
    public void onOkclick(View view) {
        // Confirm ends the flow the same way as the back key.
        clearAppState();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed by returning true, so the superclass does not apply its own back
        // handling and clearAppState runs instead; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearAppState();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}

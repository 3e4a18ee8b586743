/*
 * Shows a prepay screen for one vehicle and drives it through a chain of network calls. The plate
 * number from the intent starts loadParkingRecord, which takes the first parking record. If the
 * lot allows prepayment and the charge type may need payment, it calls queryFee. A positive fee
 * leads on to createFeeOrder, whose response stores the fee id and fills the view model. The pay
 * button then sends that fee id and the pay type chosen in the pay layout to payOrder, which
 * passes the server's signed order info to PayHelper. The progress dialog opened in onCreate stays
 * up across the chained calls and is closed on each ending branch, and onDestroy cancels the
 * tagged requests.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.fee.FeeOrder;
import com.uu.uunavi.biz.fee.FeeTime;
import com.uu.uunavi.biz.model.ParkingRecord;
import com.uu.uunavi.biz.payment.bo.AliOrderInfo;
import com.uu.uunavi.biz.payment.bo.WXOrderInfo;
import com.uu.uunavi.biz.vehicle.ParkingRecordRequests;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.databinding.ParkingPrepayBinding;
import com.uu.uunavi.common.PayType;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.payment.PayHelper;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.MessageDialog;
import com.uu.uunavi.ui.preferences.ParkSelectPayLayout;
import com.uu.uunavi.ui.viewmodel.DetailVm;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.NetErrorUtil;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UnprocessableEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * desc：车辆提前支付
 */
public class ParkingPrepayActivity extends BaseActivity {

    /**
     * Both the view model and the binding are used from network callbacks, so these fields must be
     * set before loadParkingRecord starts the first request.
     */
    private ParkingPrepayBinding binding;
    /**
     * Built with this activity in onCreate; only the pay responses in payOrder use it, to hand
     * order info to Alipay or WeChat.
     */
    private PayHelper<ParkingPrepayActivity> payOrderHelper;
    /**
     * Fetches the vehicle's entry records for loadParkingRecord.
     */
    private ParkingRecordRequests recordService;
    /**
     * Backs the layout through data binding; each network callback writes its results here, and
     * the visibility flags choose which layout variant is shown.
     */
    private DetailVm viewModel;

    // 车牌号
    private String plateNumber;
    // 收费订单ID
    private String parkingFeeId;
    // 支付方式
    private PayType payType = PayType.ALIPAY;

    /**
     * The order matters: the intent extra must be loaded before bindViewModel copies the plate
     * number into the subtitle, and recordService must exist before loadParkingRecord uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first, because initViews and later callbacks such as bindFeeTime reach views
        // through this field.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_parking_prepay);

        // 初始化界面
        initViews(binding);
        // 加载意图携带参数
        loadIntentExtras();
        // 绑定界面与数据
        bindViewModel(binding);

        recordService = new ParkingRecordRequests();
        // 支付助手
        payOrderHelper = new PayHelper<>(this);

        // The dialog stays open until one of the ending branches in loadParkingRecord, queryFee or
        // createFeeOrder dismisses it.
        ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait), getResources().getString(R.string.data_downloading), true, false, null);
        loadParkingRecord();
    }

    /**
     * Starts with the status row shown and the price and time rows hidden, until a fee or an order
     * arrives.
     */
    private void bindViewModel(ParkingPrepayBinding binding) {
        viewModel = new DetailVm();
        binding.setViewModel(viewModel);
        viewModel.subtitle.set(plateNumber);
        viewModel.showPrice.set(false);
        viewModel.showStatus.set(true);
        viewModel.showTime.set(false);
    }

    /**
     * 初始化视图
     */
    private void initViews(ParkingPrepayBinding binding) {
        binding.titleLayoutBinding.commonTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.titleLayoutBinding.commonTitleName.setText("出场交费");

        // The listener only records the chosen pay type; nothing is sent until the pay button is
        // clicked, and the default stays ALIPAY if nothing is picked.
        ParkSelectPayLayout payLayout = new ParkSelectPayLayout(this, new ParkSelectPayLayout.PaySelectListener() {
            @Override
            public void onPayTypeSelected(PayType payType) {
                ParkingPrepayActivity.this.payType = payType;
            }
        });

        binding.submitLayout.addView(payLayout);
    }

    /**
     * 获取车辆停车记录
     */
    private void loadParkingRecord() {
        // An empty or null plate sends no request: the dialog is closed and a toast is shown
        // instead.
        if (!TextUtils.isEmpty(plateNumber)) {
            recordService.requestVehicleInRecords(plateNumber, new ResponseWrapper.ResponseCallback<ArrayList<ParkingRecord>>() {
                @Override
                public void onResponse(ResponseWrapper<ArrayList<ParkingRecord>> response) {
                    // Only the first record is used; a null or empty list ends in a dialog whose
                    // confirm closes the screen.
                    ArrayList<ParkingRecord> data = response.getData();
                    if (data != null && data.size() > 0) {
                        // 只取第一条停车记录
                        final ParkingRecord record = data.get(0);
                        viewModel.title.set(record.getParkingName());
                        // 判断是否支持提前支付
                        if (record.getPrepayDuration() == 0) {
                            ProgressDialogUtils.dismissDialog();
                            showMessageDialog("该停车场不支持提前支付");
                            return;
                        }

                        // 判断在此停车场的收费类型
                        final int chargeType = record.getChargeType();
                        // Charge type -1 only shows a toast and leaves the screen open; types 3
                        // and 4 end in a closing dialog; every other type goes on to the fee
                        // query, where 0, 1, 2, 5 and 6 are handled.
                        if (chargeType == -1) {
                            ProgressDialogUtils.dismissDialog();
                            ToastUtils.showMessage(ParkingPrepayActivity.this, "计费类型错误");
                            return;
                        } else if (chargeType == 3 || chargeType == 4) {
                            ProgressDialogUtils.dismissDialog();
                            // 3、4 类型无需付款
                            showMessageDialog("您被列入白名单，无需付款");
                            return;
                        }

                        // 根据车辆记录id查询收费金额
                        String recordId = record.getRecordId();
                        if (!TextUtils.isEmpty(recordId)) {
                            // The progress dialog is left open here, because queryFee or
                            // createFeeOrder closes it.
                            queryFee(record);
                        } else {
                            ProgressDialogUtils.dismissDialog();
                            ToastUtils.showMessage(ParkingPrepayActivity.this, "请求参数错误，记录ID为null");
                        }
                    } else {
                        // 没有停车记录
                        ProgressDialogUtils.dismissDialog();
                        showMessageDialog("没有找到停车记录");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialogUtils.dismissDialog();
                    ToastUtils.showMessage(ParkingPrepayActivity.this, NetErrorUtil.getErrorMessage(error, null));
                }
            });
        } else {
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showMessage(this, "请求参数错误，车牌号为null");
        }
    }

    /**
     * 车主的停车费用
     *
     * @param record 停车记录
     */
    public void queryFee(final ParkingRecord record) {

        RequestConfig config = new RequestConfig();
        // For example, record id "r1" gives the base URL plus "/parking_records/r1/fee".
        config.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/parking_records/" + record.getRecordId() + "/fee");
        config.setMethod(Request.Method.GET);

        JsonRequest<FeeTime> request = new JsonRequest<>(config, FeeTime.class,
                new ResponseWrapper.ResponseCallback<FeeTime>() {
                    @Override
                    public void onResponse(ResponseWrapper<FeeTime> response) {
                        FeeTime feeTime = response.getData();
                        // A positive amount creates an order and keeps the dialog open. At zero or
                        // below, types 0, 5 and 6 show the fee, types 1 and 2 get a closing
                        // dialog, and any other type only closes the dialog.
                        if (feeTime.getFeeAmount() > 0) {
                            createFeeOrder(record);
                        } else {
                            ProgressDialogUtils.dismissDialog();
                            // 费用为0时，0、5、6 类型直接显示查询到的金额信息
                            final int chargeType = record.getChargeType();
                            if (chargeType == 0 || chargeType == 5 || chargeType == 6) {
                                bindFeeTime(feeTime);
                            } else if (chargeType == 2) {
                                // 包次用户
                                showMessageDialog("您是包次用户，暂时无需付款");
                            } else if (chargeType == 1) {
                                // 包时用户
                                showMessageDialog("您是包时用户，暂时无需付款");
                            }
                        }
                    }

                    // Switches to the time layout: the price and status rows are hidden, and the
                    // amount goes into address. Server times are in seconds and are multiplied by
                    // 1000 to get milliseconds.
                    private void bindFeeTime(FeeTime feeTime) {
                        viewModel.showPrice.set(false);
                        viewModel.showStatus.set(false);
                        viewModel.showTime.set(true);
                        viewModel.address.set(String.valueOf(feeTime.getFeeAmount()) + "元");
                        viewModel.time.set(DateUtil.formatTimeDate((long) (feeTime.getStartTime() * 1000.0)));
                        // formatTimeSpan takes the end time first, then the start time.
                        String timeSpan = DateUtil.formatTimeSpan((long) (feeTime.getEndTime() * 1000.0), (long) (feeTime.getStartTime() * 1000.0), false);
                        viewModel.price.set(timeSpan);
                        //---------hide tips
                        binding.tipLabel.setVisibility(View.GONE);
                        binding.labelPre.setVisibility(View.GONE);
                        binding.tipPreText.setVisibility(View.GONE);
                        binding.tipSufText.setVisibility(View.GONE);
                        //---------

                        //支付完成显示离场时间
                        if (record.isPaid()) {
                            binding.parkingOutTimeLayout.setVisibility(View.VISIBLE);
                            Calendar calendar = Calendar.getInstance();
                            // The leave-by time is the start time plus prepayDuration minutes.
                            // This cast keeps the fraction: for example, 100.9 s becomes
                            // 100900 ms, and with 15 minutes added it becomes 1000900 ms.
                            calendar.setTimeInMillis((long) (feeTime.getStartTime() * 1000.0));
                            calendar.add(Calendar.MINUTE, record.getPrepayDuration());
                            viewModel.extra2.set(DateUtil.formatTimeMinute(calendar.getTimeInMillis()));
                        } else {
                            binding.parkingOutTimeLayout.setVisibility(View.GONE);
                        }
                        //支付完成显示离场时间 end
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showMessage(ParkingPrepayActivity.this, NetErrorUtil.getErrorMessage(error, null));
            }
        }
        );
        // onDestroy cancels requests by this tag.
        request.setTag("VehicleOutFeeOrderAmountTag");
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 创建订单
     */
    public void createFeeOrder(final ParkingRecord record) {
        RequestConfig config = new RequestConfig();
        // Posts the record id as the form parameter parking_record_id to create a fee order for
        // that record.
        config.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/parking_fees");
        config.setMethod(Request.Method.POST);

        Map<String, String> params = new HashMap<>();
        // 车辆记录Id
        params.put("parking_record_id", record.getRecordId());
        config.setParams(params);

        JsonRequest<FeeOrder> request = new JsonRequest<>(config, FeeOrder.class,
                new ResponseWrapper.ResponseCallback<FeeOrder>() {

                    @Override
                    public void onResponse(ResponseWrapper<FeeOrder> response) {
                        ProgressDialogUtils.dismissDialog();
                        FeeOrder feeOrder = response.getData();
                        // Storing the fee id is what makes onPayBtnClick act; before this, a click
                        // does nothing.
                        parkingFeeId = feeOrder.getFeeId();
                        // 向界面显示订单金额信息
                        bindFeeOrder(feeOrder);
                    }

                    private void bindFeeOrder(FeeOrder feeOrder) {
                        viewModel.showPrice.set(true);
                        viewModel.showStatus.set(true);
                        viewModel.showTime.set(false);
                        viewModel.address.set(String.valueOf(feeOrder.getFeeAmount()) + "元");
                        viewModel.time.set(DateUtil.formatTimeDate((long) (feeOrder.getStartTime() * 1000.0)));
                        String timeSpan = DateUtil.formatTimeSpan((long) (feeOrder.getEndTime() * 1000.0), (long) (feeOrder.getStartTime() * 1000.0), false);
                        viewModel.price.set(timeSpan);

                        // The prepay duration in minutes is passed to the view model as text.
                        viewModel.extra1.set(String.valueOf(record.getPrepayDuration()));

                        // These tips are shown again here because bindFeeTime hides them.
                        binding.tipPreText.setVisibility(View.VISIBLE);
                        binding.tipSufText.setVisibility(View.VISIBLE);
                        binding.tipLabel.setVisibility(View.VISIBLE);
                        binding.labelPre.setVisibility(View.VISIBLE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialogUtils.dismissDialog();
                        handleError(error);
                    }

                    private void handleError(VolleyError error) {
                        // Maps the server's error codes to messages. A null error, a null code or
                        // an unknown code gives an empty string, which is passed on as it is.
                        String errorMessage = NetErrorUtil.getErrorMessage(error, new NetErrorUtil.ErrorMessageHandler() {
                            @Override
                            public String getMessage(UnprocessableEntity.Error e) {
                                if (e != null && e.getCode() != null) {
                                    if ("missing_field".equals(e.getCode())) {
                                        return "missing_field";
                                    } else if ("invalid".equals(e.getCode())) {
                                        return "invalid";
                                    } else if ("not_allow".equals(e.getCode())) {
                                        return "无法生成订单";
                                    } else if ("lock".equals(e.getCode())) {
                                        return "已锁定";
                                    } else if ("not_found".equals(e.getCode())) {
                                        return "没有停车记录";
                                    }
                                }
                                return "";
                            }
                        });

                        // Only the no-record message gets a dialog that closes the screen; every
                        // other message is a toast and the screen stays open.
                        if (errorMessage.equals("没有停车记录")) {
                            showMessageDialog(errorMessage);
                        } else {
                            ToastUtils.showMessage(ParkingPrepayActivity.this, errorMessage);
                        }
                    }
                });
        request.setTag("VehicleOutCreateOrderTag");
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 订单支付交互
     *
     * @param orderId 收费订单ID
     */
    private void payOrder(final String orderId) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.POST);
        // For example, fee id "f1" gives the base URL plus "/parking_fees/f1/pay", with pay_type
        // set to the code of the chosen pay type.
        config.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/parking_fees/" + orderId + "/pay");
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_type", payType.code);
        config.setParams(params);

        // The response type depends on the pay type: Alipay returns AliOrderInfo and WeChat
        // returns WXOrderInfo. A code that matches neither sends no request.
        if (payType.code == PayType.ALIPAY.code) {
            JsonRequest<AliOrderInfo> jsonRequest = new JsonRequest<>(config, AliOrderInfo.class, new ResponseWrapper.ResponseCallback<AliOrderInfo>() {
                @Override
                public void onResponse(ResponseWrapper<AliOrderInfo> response) {
                    AliOrderInfo data = response.getData();
                    payOrderHelper.payWithAlipay(data, payOrderHelper.buildPayForJson(1));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showNetError(error);
                }
            });
            // Both pay requests use this tag, which onDestroy cancels when the screen closes.
            jsonRequest.setTag("VehicleOutSignedOrderTag");
            RequestQueueManager.getInstance().addToRequestQueue(jsonRequest);

        } else if (payType.code == PayType.WXPAY.code) {
            JsonRequest<WXOrderInfo> jsonRequest = new JsonRequest<>(config, WXOrderInfo.class, new ResponseWrapper.ResponseCallback<WXOrderInfo>() {
                @Override
                public void onResponse(ResponseWrapper<WXOrderInfo> response) {
                    WXOrderInfo data = response.getData();
                    payOrderHelper.payWithWechat(data, orderId, 1);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NetworkResponse response = error.networkResponse;
                    // A 404 shows an order-not-found toast directly; any other failure goes
                    // through showNetError and its error-code mapping.
                    if (response != null && response.statusCode == 404) {
                        ToastUtils.show(ParkingPrepayActivity.this, "订单不存在");
                    } else {
                        showNetError(error);
                    }
                }
            });
            jsonRequest.setTag("VehicleOutSignedOrderTag");
            RequestQueueManager.getInstance().addToRequestQueue(jsonRequest);
        }
    }


    private void showNetError(VolleyError netError) {
        // The handler maps the pay-stage codes not_found, over_time, paid and not_allow; any other
        // case gives an empty message.
        ToastUtils.showMessage(this, NetErrorUtil.getErrorMessage(netError, new NetErrorUtil.ErrorMessageHandler() {
            @Override
            public String getMessage(UnprocessableEntity.Error e) {
                if (e != null && e.getCode() != null) {
                    if ("not_found".equals(e.getCode())) {
                        return "订单不存在";
                    } else if ("over_time".equals(e.getCode())) {
                        return "订单超时";
                    } else if ("paid".equals(e.getCode())) {
                        return "订单已支付";
                    } else if ("not_allow".equals(e.getCode())) {
                        return "订单不可支付";
                    }
                }
                return "";
            }
        }));
    }

    private void showMessageDialog(String message) {
        final MessageDialog messageDialog = new MessageDialog(this, R.style.Dialog, message,
                new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmed() {
                        finish();
                    }
                });
        // The dialog is not shown while the activity is already finishing; confirming it finishes
        // the screen.
        if (!isFinishing()) {
            messageDialog.show();
        }
    }


    /**
     * Does nothing until createFeeOrder has stored a fee id.
     */
    public void onPayBtnClick(View view) {
        if (!TextUtils.isEmpty(parkingFeeId)) {
            payOrder(parkingFeeId);
        }
    }

    public void onIknowBtnClick(View view) {
        finish();
    }

    /**
     * 加载意图携带参数
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        // A missing "carLicense" extra leaves plateNumber null, so loadParkingRecord stops at its
        // empty check.
        plateNumber = intent.getStringExtra("carLicense");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every tag this screen may have queued, so callbacks do not reach a destroyed
        // activity.
        RequestQueueManager.getInstance().cancelAll("VehicleOutFeeOrderAmountTag");
        RequestQueueManager.getInstance().cancelAll("VehicleInRecordTag");
        RequestQueueManager.getInstance().cancelAll("VehicleOutCreateOrderTag");
        RequestQueueManager.getInstance().cancelAll("VehicleOutSignedOrderTag");
    }
}

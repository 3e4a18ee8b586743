/*
 * Shows one discounted parking product for a park, lets the user pick a start date and one or more
 * plates, and then creates and pays an order for it. On creation the activity reads the park and
 * earlier-purchase extras and loads the product. bindProduct fills the views, fixes the allowed
 * start range and requests the sold count for the chosen period. onSoldCountLoaded enables the buy
 * button only when stock remains, and picking a new date recomputes the end time and repeats the
 * stock query. Buying posts the order, then posts a pay request for the returned order id and
 * hands the reply to PayHelper for the chosen pay type.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.uu.uunavi.CarNumEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.app.StringHolder;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.dao.CarNumEntityDao;
import com.uu.uunavi.biz.payment.bo.AliOrderInfo;
import com.uu.uunavi.biz.payment.bo.WXOrderInfo;
import com.uu.uunavi.biz.product.api.TimelyProductApi;
import com.uu.uunavi.biz.product.listener.TimelyProductListener;
import com.uu.uunavi.biz.product.model.OrderInfo;
import com.uu.uunavi.biz.product.model.ServiceDuration;
import com.uu.uunavi.biz.product.model.SoldCount;
import com.uu.uunavi.biz.product.model.TimelyProduct;
import com.uu.uunavi.common.PayType;
import com.uu.uunavi.common.ProductFormatter;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.payment.PayHelper;
import com.uu.uunavi.ui.preferences.CarPickerDialog;
import com.uu.uunavi.ui.preferences.ParkSelectPayLayout;
import com.uu.uunavi.ui.preferences.ServiceDateLayout;
import com.uu.uunavi.ui.view.CalendarPickerDialog;
import com.uu.uunavi.util.DateUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.NetErrorUtil;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UnprocessableEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that is also its own click listener; onClick dispatches on view id for the back button,
 * the buy button, the start-date row and the plate row.
 */
public class DiscountBuyMonthComboActivity extends BaseActivity implements View.OnClickListener {

    private TextView parkNameView;
    private TextView parkAddressView;
    private TextView carTypeTitleView;
    private TextView moneyView;

    private TextView daysView;
    private TextView refundView;
    private TextView remarkView;
    private TextView remarkLabelView;
    private TextView stockCountView;
    private RelativeLayout stockLayout;

    private TextView startTimeView;
    private TextView endTimeView;

    private RelativeLayout startTimeSelectLayout;
    private LinearLayout buyButtonLayout;
    private ServiceDateLayout serviceDateLayout;

    /**
     * Start and end of the chosen service period in epoch milliseconds; they are converted to
     * seconds only when sent to the server.
     */
    private long startTimeMillis;
    private long endTimeMillis;

    private TextView serviceTimeView;
    private TextView carTypeView;

    private RelativeLayout selectCarLayout;
    private TextView carNumView;
    private ParkSelectPayLayout payLayout;

    private CalendarPickerDialog calendarDialog;
    private CarPickerDialog carNumDialog;

    /**
     * Set on the first opening of the calendar, so the selected, min and max dates are applied
     * once and later openings keep the user's choice.
     */
    private boolean dateInitialized;
    /**
     * Last product delivered by the load callback; onSoldCountLoaded reads its sales limit, and
     * date selection uses it to recompute the end time.
     */
    private TimelyProduct productInfo;

    private long defaultStartTime;
    /**
     * Earliest and latest allowed start in milliseconds, taken in bindProduct from the product's
     * first start section and its distance value, both in seconds.
     */
    private long maxStartTime;
    private long minStartTime;
    /**
     * Earlier purchase period from the intent extras, -1 when absent; showLastServiceDialog needs
     * both times set and purchaseCount above zero.
     */
    private long lastStartTime;
    private long lastEndTime;
    private int purchaseCount;
    private String productId;

    private PayHelper<DiscountBuyMonthComboActivity> payHelper;

    /**
     * Plate strings chosen in the picker, joined with commas as the car_ids order parameter.
     */
    private ArrayList<String> selectedCarIds = new ArrayList<>();
    /**
     * Plate numbers loaded from the local CarNumEntity table; when the list is empty, the plate
     * row opens AddCarActivity instead of the picker.
     */
    private ArrayList<String> allCarNums = new ArrayList<>();
    /**
     * Alipay until the pay-type layout reports another choice; decides which pay request payOrder
     * sends.
     */
    private PayType payType = PayType.ALIPAY;

    private TimelyProductApi productApi = new TimelyProductApi();

    private String parkName;
    private String parkAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntent runs before showParkInfo and bindProduct, which read its fields; the progress
        // dialog is shown before loading and is dismissed by the product or stock callbacks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_discount_combo_layout);
        readIntent();
        initViews();
        showParkInfo();
        calendarDialog = new CalendarPickerDialog(this, calendarListener, R.style.DeleteDialog);
        ProgressDialogUtils.showDialog(this,
                getResources().getString(R.string.pleawse_wait),
                getResources().getString(R.string.data_downloading), true, false, null);
        loadProductInfo();
        loadCarNumbers();
        carNumDialog = new CarPickerDialog(this, carPickerListener, R.style.DeleteDialog);
        payHelper = new PayHelper<>(this);

    }

    private void loadCarNumbers() {
        // Cleared first because this runs again after a car is added, and appending would
        // otherwise duplicate every plate.
        allCarNums.clear();
        CarNumEntityDao carNumDao = getDaoSession().getCarNumEntityDao();
        List<CarNumEntity> carNumEntityList = carNumDao.queryBuilder().list();
        for (CarNumEntity entity : carNumEntityList) {
            allCarNums.add(entity.getCarNum());
        }

    }


    private void readIntent() {
        Intent intent = getIntent();
        // Missing extras leave the strings null, purchaseCount 0 and both times -1, which
        // suppresses the earlier-period dialog.
        productId = intent.getStringExtra("productID");
        parkName = intent.getStringExtra("parkName");
        parkAddress = intent.getStringExtra("parkAddress");

        purchaseCount = intent.getIntExtra("purchaseCount", 0);
        lastStartTime = intent.getLongExtra("lastStartTime", -1);
        lastEndTime = intent.getLongExtra("lastEndTime", -1);
    }

    public void loadProductInfo() {
        // With no product id, no request is sent.
        if (!TextUtils.isEmpty(productId)) {
            productApi.loadTimelyProduct(productId, productCallback);
        }
    }

    //加载时间段内的产品库存等信息
    public void loadPrice(String productId, long startTime, long endTime) {
        // Times arrive in milliseconds and are sent as seconds, e.g. 1,700,000,000,000 ms becomes
        // 1,700,000,000. A non-positive start or end skips the request, so an end time that was
        // never computed means no stock query.
        if (!TextUtils.isEmpty(productId) && startTime > 0 && endTime > 0) {
            productApi.loadTimelySoldCount(productId, startTime / 1000, endTime / 1000, productCallback);
        }
    }

    /**
     * Shared by the product load and the sold-count query; the callbacks post their view changes
     * through runOnUiThread.
     */
    private TimelyProductListener productCallback = new TimelyProductListener() {

        @Override
        public void onTimelyProductLoaded(final TimelyProduct product, int statusCode) {
            // Only status 200 counts as success; any other code dismisses the progress dialog and
            // shows a network-error toast.
            if (statusCode == 200) {
                if (product != null) {
                    // The progress dialog stays open on this path; onSoldCountLoaded dismisses it
                    // after bindProduct asks for stock.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            productInfo = product;
                            Date lastEndTime = null;
                            // A nonblank extra id is parsed as a date string and passed along as
                            // the earlier end time.
                            if (ValueUtil.isNotBlank(product.getExtraId())) {
                                lastEndTime = new Date(product.getExtraId());
                            }
                            bindProduct(product, lastEndTime);
                        }
                    });
                } else {
                    // A 200 reply with no product is treated as off sale. The dialog uses the
                    // default close-on-click, so tapping its button finishes the activity.
                    ProgressDialogUtils.dismissDialog();
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                new MessageDialog(DiscountBuyMonthComboActivity.this, R.style.Dialog, "该产品已下架").show();
                            }
                        });

                    }
                }
            } else {
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showMessage(DiscountBuyMonthComboActivity.this, "网路错误");
            }
        }

        @Override
        public void onTimelyProductListLoaded(ArrayList<TimelyProduct> products, int statusCode) {

        }

        @Override
        public void onSoldCountLoaded(SoldCount soldCount, int statusCode) {
            // Dismissed before any check, so every reply closes the progress dialog, including
            // replies that return early below.
            ProgressDialogUtils.dismissDialog();
            if (statusCode == 200) {
                // -1 marks an unknown sales limit or sold count; returning here leaves the stock
                // text and the buy button as they were.
                if ((productInfo == null) || (productInfo.getSalesCount() == -1) || (soldCount == null) || (soldCount.getSoldCount() == -1)) {
                    return;
                }
                // Stock is the sales limit minus the count sold in the queried period. For
                // example, 50 - 48 = 2 shows "2" and enables buying, while 50 - 50 = 0 or a
                // negative result shows "0" and disables it.
                final int remainStock = productInfo.getSalesCount() - soldCount.getSoldCount();
                if (remainStock > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stockLayout.setEnabled(true);
                            stockCountView.setText(String.valueOf(remainStock));
                            buyButtonLayout.setEnabled(true);
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stockLayout.setEnabled(false);
                            stockCountView.setText("0");
                            buyButtonLayout.setEnabled(false);
                        }
                    });

                }
            } else {
                ToastUtils.showMessage(DiscountBuyMonthComboActivity.this, "网路错误");
            }
        }
    };

    private void initViews() {
        initTitle();
        parkNameView = (TextView) findViewById(R.id.park_name);
        parkAddressView = (TextView) findViewById(R.id.park_address);

        moneyView = (TextView) findViewById(R.id.buy_discount_money);
        serviceTimeView = (TextView) findViewById(R.id.buy_discount_service_time);
        daysView = (TextView) findViewById(R.id.buy_discount_days);
        refundView = (TextView) findViewById(R.id.buy_discount_refund);
        remarkView = (TextView) findViewById(R.id.buy_discount_remark);
        remarkLabelView = (TextView) findViewById(R.id.buy_discount_remark_lable);
        stockCountView = (TextView) findViewById(R.id.buy_discount_stock_count);
        stockLayout = (RelativeLayout) findViewById(R.id.stock_layout);

        startTimeView = (TextView) findViewById(R.id.buy_discount_start_time);
        startTimeSelectLayout = (RelativeLayout) findViewById(R.id.buy_discount_start_time_select);
        startTimeSelectLayout.setOnClickListener(this);

        buyButtonLayout = (LinearLayout) findViewById(R.id.buy_btn);
        carTypeTitleView = (TextView) findViewById(R.id.buy_discount_type);
        serviceDateLayout = (ServiceDateLayout) findViewById(R.id.service_date_layout);
        // Disabled until a stock reply shows remaining units, so nothing can be bought before a
        // start date and its stock are known.
        buyButtonLayout.setEnabled(false);
        buyButtonLayout.setOnClickListener(this);

        selectCarLayout = (RelativeLayout) findViewById(R.id.buy_discount_select_car);
        selectCarLayout.setOnClickListener(this);
        // Looked up inside the plate row rather than in the whole layout.
        carNumView = (TextView) selectCarLayout.findViewById(R.id.buy_discount_car_num);

        carTypeView = (TextView) findViewById(R.id.buy_discount_car_type);

        endTimeView = (TextView) findViewById(R.id.buy_discount_end_time);

        initPayLayout();
    }

    private void initPayLayout() {
        RelativeLayout payContainer = (RelativeLayout) findViewById(R.id.parking_reservation_select_pay);
        // The pay layout is built in code and added to the container; its listener updates
        // payType.
        payLayout = new ParkSelectPayLayout(this, payTypeListener);
        payContainer.addView(payLayout);
    }

    private void showParkInfo() {
        if (!TextUtils.isEmpty(parkName)) {
            parkNameView.setText(parkName);
        }
        if (!TextUtils.isEmpty(parkAddress)) {
            parkAddressView.setText(parkAddress);
        }
    }


    private void initTitle() {
        RelativeLayout pageTitle = (RelativeLayout) findViewById(R.id.buy_discount_title);

        TextView titleNameView = (TextView) pageTitle.findViewById(R.id.common_title_name);
        titleNameView.setText("优惠套餐");

        View backView = pageTitle.findViewById(R.id.common_title_back);
        backView.setOnClickListener(this);
    }

    private void bindProduct(TimelyProduct product, Date lastEndTime) {
        // Each field is shown only when present; -1 or empty values leave the layout's default
        // text.
        if (!TextUtils.isEmpty(product.getTimelyProductName())) {
            carTypeTitleView.setText(product.getTimelyProductName());
        }

        if (product.getPrice() != -1) {
            moneyView.setText(String.valueOf(product.getPrice()));
        }

        if ((product.getDuration() != -1) && (product.getDurationUnit() != -1)) {
            daysView.setText(product.getDuration() + ProductFormatter.getPeriodName(product.getDurationUnit()));
        }

        ServiceDuration[] serviceDurations = product.getServiceDurations();
        if (serviceDurations != null && serviceDurations.length > 0) {
            // Only the first service duration is used, both for the weekdays and for the daily
            // hours.
            String[] weekdayNos = serviceDurations[0].getWeeks();
            if (ValueUtil.isNotEmptyArray(weekdayNos)) {
                serviceDateLayout.clearItems();
                serviceDateLayout.setData(ProductFormatter.buildWeekdayItems(weekdayNos));
            }

            if ((serviceDurations[0].getStartTime() != -1) && (serviceDurations[0].getEndTime() != -1)) {
                serviceTimeView.setText(DateUtil.formatMinutesClock(serviceDurations[0].getStartTime()) + "-" + DateUtil.formatMinutesClock(serviceDurations[0].getEndTime()));
            }
        }

        int carTypeNo = product.getCarType();
        if (carTypeNo != -1) {
            String carTypeName = ProductFormatter.getVehicleTypeName(carTypeNo);
            if (!TextUtils.isEmpty(carTypeName)) {
                carTypeView.setText(carTypeName);
            }
        }

        int[] refundTypeNos = product.getRefundModes();
        if (refundTypeNos != null && refundTypeNos.length > 0) {
            StringBuilder builder = new StringBuilder();
            // Unknown refund codes produce empty names and are skipped; if none remain, the
            // no-refund text is shown, as for an empty list.
            for (int i = 0; i < refundTypeNos.length; i++) {
                String refundTypeName = ProductFormatter.getRefundTypeName(refundTypeNos[i]);
                if (!TextUtils.isEmpty(refundTypeName)) {
                    builder.append(refundTypeName).append(" ");
                }
            }

            if (builder.length() > 0) {
                refundView.setText(builder.toString());
            } else {
                refundView.setText("不支持退款");
            }

        } else {
            refundView.setText("不支持退款");
        }

        if (!TextUtils.isEmpty(product.getComments())) {
            remarkView.setText(product.getComments());
        } else {
            // The label is hidden together with the remark, so no empty heading remains.
            remarkView.setVisibility(View.GONE);
            remarkLabelView.setVisibility(View.GONE);
        }

        // A sale needs a positive first start section and a positive distance. Otherwise a
        // coming-soon dialog appears, which closes the activity on tap, and no start range is set.
        if (!((product.getStartSections() != null) && (product.getStartSections().length > 0) && (product.getStartSections()[0] > 0) &&
                (product.getDistance() > 0))) {
            if (!isFinishing()) {
                new MessageDialog(this, R.style.Dialog, "该产品即将开售").show();
            }

            return;

        }

        // The distance is the latest start and the first start section the earliest, both in
        // seconds; a range whose end lies before its start is rejected with an error dialog.
        if (product.getDistance() >= product.getStartSections()[0]) {
            // The long cast keeps the multiplication in 64 bits, e.g. 1,700,000,000 s becomes
            // 1,700,000,000,000 ms without int overflow.
            long startTime = (long) product.getStartSections()[0] * 1000L;

            minStartTime = startTime;
            defaultStartTime = startTime;
            startTimeMillis = startTime;
            maxStartTime = (long) product.getDistance() * 1000L;
            startTimeView.setText(DateUtil.formatDate(startTime));
            // The end time must be computed before loadPrice, which sends it as the end of the
            // stock query.
            updateEndTime(product);
            if (!isFinishing()) {
                showLastServiceDialog();
            }
            loadPrice(product.getTimelyProductId(), startTime, endTimeMillis);
        } else {
            if (!isFinishing()) {
                new MessageDialog(this, R.style.Dialog, "产品可购买时间错误").show();
            }
        }
    }

    private void showLastServiceDialog() {
        if (purchaseCount > 0 && lastStartTime != -1 && lastEndTime != -1) {
            String startTime = DateUtil.formatChineseDate(new Date(lastStartTime));
            // One millisecond is taken off so an end at midnight shows the previous day as the
            // last one included. It is formatted in the Shanghai zone, while the start uses the
            // default formatter.
            String endTime = DateUtil.formatChineseDateInZone(new Date(lastEndTime - 1), DateUtil.getShanghaiTimeZone());

            String message = "您的上次服务时段为：\n\n" + startTime + " - " + endTime;
            // Passing false makes the button only dismiss this dialog and keep the activity open.
            new MessageDialog(this, R.style.Dialog, message, false).show();
        }
    }

    private void updateEndTime(TimelyProduct product) {
        // Uses the device's default time zone and calendar, starting from the chosen start time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeMillis);

        if (product != null) {
            int duration = product.getDuration();
            int durationUnit = product.getDurationUnit();

            // 1: 按天, 2: 按月
            if (durationUnit == 1) {
                // One millisecond is removed before the duration is added, so the period ends just
                // before the same clock time after the duration. A midnight start with 30 days
                // ends at 23:59:59.999 on the 30th day; with 1 month it ends at the last
                // millisecond before the same day of the next month.
                calendar.add(Calendar.MILLISECOND, -1);
                calendar.add(Calendar.DAY_OF_MONTH, duration);
                endTimeMillis = calendar.getTimeInMillis();
                endTimeView.setText(DateUtil.formatDateInZone(endTimeMillis, DateUtil.getShanghaiTimeZone()));
            } else if (durationUnit == 2) {
                calendar.add(Calendar.MILLISECOND, -1);
                calendar.add(Calendar.MONTH, duration);
                endTimeMillis = calendar.getTimeInMillis();
                endTimeView.setText(DateUtil.formatDateInZone(endTimeMillis, DateUtil.getShanghaiTimeZone()));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back:
                finish();
                break;

            case R.id.buy_btn:
                // The order needs at least one plate; without one, a toast asks the user to pick a
                // plate.
                if (selectedCarIds.size() == 0) {
                    ToastUtils.showMessage(this, getResources().getString(R.string.please_select_car_num));
                    return;
                }
                // Sends product type 1, the comma-joined plates and the start in seconds.
                createOrder(1, productId, joinSelectedCarIds(), String.valueOf(startTimeMillis / 1000));
                break;

            case R.id.buy_discount_start_time_select:
                // The min and max dates come from bindProduct; if the calendar opens before they
                // are set, both are still zero on this first initialisation.
                if (!calendarDialog.isShowing()) {
                    calendarDialog.show();
                    Window window = calendarDialog.getWindow();
                    WindowManager manager = window.getWindowManager();
                    Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高用
                    WindowManager.LayoutParams wmp = window.getAttributes();
                    // After show(), the dialog is stretched to the display width and pinned to the
                    // bottom of the screen.
                    wmp.width = d.getWidth();
                    window.setGravity(Gravity.BOTTOM); // 设置靠底部对齐
                    //初始化日期、范围
                    if (!dateInitialized) {
                        dateInitialized = true;
                        calendarDialog.setSelectedDate(new Date(minStartTime));
                        calendarDialog.setMaxDate(new Date(maxStartTime));
                        calendarDialog.setMinDate(new Date(minStartTime));
                    }
                }
                break;

            case R.id.buy_discount_select_car:
                // With no saved plates, the add-car screen opens with request code 1, which
                // onActivityResult handles.
                if (allCarNums == null || allCarNums.size() <= 0) {
                    Intent intent = new Intent(this, AddCarActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    showCarNumDialog();
                }
                break;
        }
    }

    private void createOrder(int productType, String productId, String selectedCarIds, String startTime) {
        RequestConfig config = new RequestConfig();
        // The order is posted to the product_orders path of the configured base URL.
        String url = ServiceUrlConfig.getInstance().getBaseUrl() + "/product_orders";
        config.setUrl(url);
        config.setMethod(1);

        HashMap<String, String> params = new HashMap<>();
        params.put("product_type", String.valueOf(productType));
        params.put("product_id", productId);
        params.put("car_ids", selectedCarIds);
        params.put("start_date", startTime);
        // The account's user id is sent as the telephone parameter.
        params.put("telephone", AccountModule.getInstance().getUserId());

        config.setParams(params);

        JsonRequest request = new JsonRequest<>(config, OrderInfo.class, new ResponseWrapper.ResponseCallback<OrderInfo>() {
            @Override
            public void onResponse(ResponseWrapper<OrderInfo> responseWrapper) {
                OrderInfo orderInfo = responseWrapper.getData();
                // A reply with an order id goes straight on to payment; a missing id shows a
                // parameter-error toast, and a null body does nothing.
                if (orderInfo != null) {
                    String orderId = orderInfo.getOrderId();
                    if (!TextUtils.isEmpty(orderId)) {
                        payOrder(orderId);
                    } else {
                        ToastUtils.showMessage(DiscountBuyMonthComboActivity.this, "支付参数错误");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showMessage(DiscountBuyMonthComboActivity.this, NetErrorUtil.getErrorMessage(error, null));
            }
        });
        // The tag lets onDestroy cancel this request if it is still pending.
        request.setTag((Object) "discountProductCreateOrder");
        RequestQueueManager.getInstance().addToRequestQueue(request);
        // Park name and address are stored right after queuing, before any reply arrives.
        StringHolder.setPrimaryToken(parkName);
        StringHolder.setSecondaryToken(parkAddress);
    }

    private void payOrder(final String orderId) {
        RequestConfig payConfig = new RequestConfig();
        payConfig.setMethod(1);
        String payUrl = ServiceUrlConfig.getInstance().getBaseUrl() + "/product_orders/" + orderId + "/pay";

        payConfig.setUrl(payUrl);
        HashMap<String, String> params = new HashMap<>();
        // The pay type code is sent to the server and also selects which reply class is parsed
        // below.
        params.put("pay_type", payType.code);
        payConfig.setParams(params);

        if (payType.code == PayType.ALIPAY.code) {
            // Alipay failures go through errorHandler, which turns some server error codes into
            // their own messages.
            JsonRequest aliRequest = new JsonRequest<>(payConfig, AliOrderInfo.class, new ResponseWrapper.ResponseCallback<AliOrderInfo>() {
                @Override
                public void onResponse(ResponseWrapper<AliOrderInfo> responseWrapper) {
                    AliOrderInfo orderInfo = responseWrapper.getData();
                    payHelper.payWithAlipay(orderInfo, payHelper.buildPayForJson(2));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.showMessage(DiscountBuyMonthComboActivity.this, NetErrorUtil.getErrorMessage(error, errorHandler));
                }
            });
            aliRequest.setTag((Object) "discountProductSingeOrder");
            RequestQueueManager.getInstance().addToRequestQueue(aliRequest);

        } else if (payType.code == PayType.WXPAY.code) {
            JsonRequest request = new JsonRequest<>(payConfig, WXOrderInfo.class, new ResponseWrapper.ResponseCallback<WXOrderInfo>() {
                @Override
                public void onResponse(ResponseWrapper<WXOrderInfo> response) {
                    // The order id is passed along with the WeChat reply to PayHelper.
                    payHelper.payWithWechat(response.getData(), orderId, 2);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // WeChat errors use the default message, without the custom handler.
                    ToastUtils.showMessage(DiscountBuyMonthComboActivity.this, NetErrorUtil.getErrorMessage(error, null));
                }
            });

            request.setTag((Object) "discountProductSingeOrder");
            RequestQueueManager.getInstance().addToRequestQueue(request);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending order and pay requests by their tags when the activity goes away.
        RequestQueueManager.getInstance().cancelAll("discountProductCreateOrder");
        RequestQueueManager.getInstance().cancelAll("discountProductSingeOrder");
    }

    private CalendarPickerDialog.OnDateSelectedListener calendarListener = new CalendarPickerDialog.OnDateSelectedListener() {

        @Override
        public void onDateSelected(MaterialCalendarView widget, int year, int month, int day) {
            ProgressDialogUtils.showDialog(widget.getContext(),
                    getResources().getString(R.string.pleawse_wait),
                    getResources().getString(R.string.data_downloading), true, false, null);
            // Builds local midnight of the picked day, so the start is 00:00:00.000 whatever the
            // current time.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            startTimeMillis = calendar.getTimeInMillis();
            String startTimeStr = DateUtil.formatDate(calendar.getTimeInMillis());
            startTimeView.setText(startTimeStr);
            // Recomputed from the last loaded product so the end moves with the start.
            updateEndTime(productInfo);
            // Stock is cleared and buying disabled until onSoldCountLoaded reports stock for the
            // new period.
            stockCountView.setText("");
            buyButtonLayout.setEnabled(false);
            loadPrice(productId, startTimeMillis, endTimeMillis);
        }
    };
    private ParkSelectPayLayout.PaySelectListener payTypeListener = new ParkSelectPayLayout.PaySelectListener() {

        @Override
        public void onPayTypeSelected(PayType payTypeNew) {
            payType = payTypeNew;
        }
    };

    private NetErrorUtil.ErrorMessageHandler errorHandler = new NetErrorUtil.ErrorMessageHandler() {

        @Override
        public String getMessage(UnprocessableEntity.Error error) {
            // Codes "failed" and "error" yield the error's field, and "not_allow" with a resource
            // yields a fixed not-payable message. Any other case, including a null error or code
            // or an empty field, falls through to an empty string.
            if (error != null && error.getCode() != null) {
                if ("failed".equals(error.getCode())) {
                    if (!TextUtils.isEmpty(error.getField())) {
                        return error.getField();
                    }
                } else if ("error".equals(error.getCode())) {
                    if (!TextUtils.isEmpty(error.getField())) {
                        return error.getField();
                    }
                } else if ("not_allow".equals(error.getCode())) {
                    if (!TextUtils.isEmpty(error.getResource())) {
                        return "订单不可支付";
                    }
                }
            }

            return "";
        }
    };

    /**
     * One-button notice that back and outside taps cannot cancel; by default its button also
     * finishes the activity.
     */
    private class MessageDialog extends Dialog {

        private Context context;
        private String message;
        private boolean closeActivityOnClick = true;

        public MessageDialog(Context context, int theme, String message) {
            super(context, theme);
            this.context = context;
            this.message = message;
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        public MessageDialog(Context context, int theme, String message, boolean closeActivityOnClick) {
            this(context, theme, message);
            this.closeActivityOnClick = closeActivityOnClick;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            TextView contentTip = (TextView) findViewById(R.id.contentTip);
            if (!TextUtils.isEmpty(message)) {
                contentTip.setText(message);
            }

            // Text height is limited by ViewUtil so long messages fit the dialog.
            ViewUtil.limitTextHeight(context, contentTip);

            Button submitButton = (Button) findViewById(R.id.sureBtn);
            submitButton.setText(context.getResources().getString(R.string.i_known));

            Button cancelButton = (Button) findViewById(R.id.cancelBtn);
            // The cancel button and the divider are hidden, so only the single acknowledge button
            // remains.
            cancelButton.setVisibility(View.GONE);

            findViewById(R.id.divideLine).setVisibility(View.GONE);

            //点击我知道了，关闭界面或仅关闭对话框
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeActivityOnClick) {
                        DiscountBuyMonthComboActivity.this.finish();
                    } else {
                        dismiss();
                    }

                }
            });
        }
    }

    private CarPickerDialog.CarPickerListener carPickerListener = new CarPickerDialog.CarPickerListener() {
        @Override
        public void onCarsChanged(ArrayList<String> selectedCars) {
            // The picker's list becomes the selection; an empty one puts back the select-plate
            // prompt.
            selectedCarIds = selectedCars;
            if (selectedCarIds.size() > 0) {
                String carNumStr = joinCarNums(selectedCarIds);
                if (!TextUtils.isEmpty(carNumStr)) {
                    carNumView.setText(carNumStr);
                }
            } else {
                carNumView.setText("请选择车牌号");
            }

        }

        @Override
        public void onCarRemoved(String carNum) {
            // Deletes only the first stored entity whose plate matches; allCarNums is not reloaded
            // here.
            CarNumEntityDao carNumDao = getDaoSession().getCarNumEntityDao();
            List<CarNumEntity> carNumEntityList = carNumDao.queryBuilder().list();
            for (CarNumEntity entity : carNumEntityList) {
                if (entity.getCarNum().equals(carNum)) {
                    carNumDao.delete(entity);
                    break;
                }
            }
        }
    };


    private void showCarNumDialog() {
        // Cars and multi-choice are set before every showing; the choice mode, view update and
        // restored selection follow show(), once Dialog has run its onCreate.
        if (!carNumDialog.isShowing()) {
            carNumDialog.setCars(allCarNums);
            carNumDialog.setMultiChoice(true);
            carNumDialog.show();
            carNumDialog.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            carNumDialog.updateView();
            carNumDialog.restoreSelection(selectedCarIds);
            // Width comes from display metrics and is applied with setAttributes, docked at the
            // bottom.
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            int screenWidth = outMetrics.widthPixels;
            Window window = carNumDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = screenWidth;
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the add-car screen started from the plate row; only RESULT_OK is
            // handled.
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        Bundle extras = data.getExtras();
                        String carId = extras.getString("carId");

                        //车牌本地数据库更新后，重新显示选择车牌的dialog
                        loadCarNumbers();
                        // The picker's current selection is kept and the new car id is appended,
                        // so the reopened picker shows the new car picked along with the earlier
                        // ones.
                        selectedCarIds = carNumDialog.getSelectedCars();
                        if (!TextUtils.isEmpty(carId)) {
                            selectedCarIds.add(carId);
                        }
                        showCarNumDialog();
                        break;
                }
                break;
        }
    }

    /**
     * Pads each plate with two spaces and starts a new line before every even index after zero,
     * giving two plates per line; ["A","B","C"] yields "  A    B  \n  C  ". Empty entries are
     * skipped but still count toward the index, so they shift the line breaks.
     */
    public String joinCarNums(ArrayList<String> selectedCarIds) {
        StringBuilder selectedCars = new StringBuilder();
        if (selectedCarIds != null) {
            for (int i = 0; i < selectedCarIds.size(); i++) {
                if (!TextUtils.isEmpty(selectedCarIds.get(i))) {
                    if ((i != 0) && (i % 2 == 0)) {
                        selectedCars.append("\n");
                    }
                    selectedCars.append("  ");
                    selectedCars.append(selectedCarIds.get(i));
                    selectedCars.append("  ");
                }
            }
        }
        return selectedCars.toString();
    }

    private String joinSelectedCarIds() {
        StringBuilder selectedCars = new StringBuilder();

        // Empty entries are skipped, e.g. ["A","","B"] gives "A,B".
        for (int i = 0; i < selectedCarIds.size(); i++) {
            if (!TextUtils.isEmpty(selectedCarIds.get(i))) {
                selectedCars.append(selectedCarIds.get(i));
                selectedCars.append(",");
            }
        }

        // Drops the trailing comma; when no entry was appended, it returns null rather than an
        // empty string.
        if (selectedCars.lastIndexOf(",") != -1) {
            return selectedCars.substring(0, selectedCars.length() - 1);
        } else {
            return null;
        }
    }

}

/*
 * Runs the reservation screen for one parking lot, from choosing a price tier through to handing a
 * signed payment to the payment SDK. The lot id, name and address come from the launching intent,
 * and the lot's reservation price tiers are fetched on start. Tiers arrive through priceCallback
 * and are copied into priceList and the durations array, and the first tier becomes the default;
 * durationListener later maps a picked duration label back to its tier id. Submitting posts a
 * reservation order, then uses the returned order id to post a pay request whose signed reply goes
 * to PayHelper for Alipay or WeChat. Car plates are read from the local DAO on every resume, and
 * both order request kinds carry tags so onDestroy can cancel them.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.CarNumEntity;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.dao.CarNumEntityDao;
import com.uu.uunavi.biz.payment.bo.AliOrderInfo;
import com.uu.uunavi.biz.payment.bo.WXOrderInfo;
import com.uu.uunavi.biz.reservation.ReservationFacade;
import com.uu.uunavi.biz.reservation.callback.PriceCallback;
import com.uu.uunavi.biz.reservation.model.PriceList;
import com.uu.uunavi.biz.reservation.model.ReservationPrice;
import com.uu.uunavi.biz.reservation.order.ReservationOrder;
import com.uu.uunavi.app.ConfigStrings;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.common.PayType;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.ui.payment.PayHelper;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.CarPickerDialog;
import com.uu.uunavi.ui.preferences.ParkSelectPayLayout;
import com.uu.uunavi.ui.view.WheelPickerDialog;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced in onCreate by readIntentExtras before any request uses it; getStringExtra yields
     * null when the intent lacks the extra.
     */
    public String reservationId = "b524f2b21ca411e6a49e0242ac110009";
    /**输入车牌号弹出框*/
    public ArrayList<String> carNums = null;
    /**预约时长*/
    public String durations[] = null;
    /**价格*/
    public List<ReservationPrice> priceList = new ArrayList<>();

    /**
     * Shown in the header and, once an order request is queued, saved as a pair through
     * ConfigStrings.saveConfigPair.
     */
    public String parkingName;
    public String parkingAddress;

    /**
     * Row that opens the duration wheel; disabled when loading prices fails or returns no tiers.
     */
    private RelativeLayout durationLayout;
    private TextView durationText;
    /**
     * Shows the selected tier's price string; updated on load and on every duration pick.
     */
    private TextView priceText;
    private TextView carText;

    /**
     * Pay-method selector built in code and added into the parking_reservation_select_pay
     * container; its money amount follows the selected tier.
     */
    private ParkSelectPayLayout payLayout;
    /**
     * Plate for the order, set by the car picker or by an activity result for request code 1;
     * submitOrder sends nothing while it is empty.
     */
    private String carId;
    /**
     * reservationPriceId of the selected tier, sent as reservation_price_id; first set to the
     * first tier when prices load, then changed by durationListener.
     */
    private String priceId;

    private PayHelper<ReservationActivity> payHelper;
    /**
     * Defaults to Alipay until the pay selector reports another choice; read only when the pay
     * request is built after the order is created.
     */
    private PayType payType = PayType.ALIPAY;

    /**
     * Keeps payType in step with the selector so the pay request uses the last choice made before
     * the order reply arrives.
     */
    private ParkSelectPayLayout.PaySelectListener payTypeListener = new ParkSelectPayLayout.PaySelectListener() {
        @Override
        public void onPayTypeSelected(PayType aType) {
            payType = aType;
        }
    };

    /**价格回调*/
    private PriceCallback priceCallback = new PriceCallback() {
        // Every branch first dismisses the progress dialog shown in onCreate. On success the tiers
        // are shown; on failure with a total field of 422 a dialog that cannot be cancelled
        // appears and closes the screen on confirm; any other failure disables the duration row
        // and toasts.
        @Override
        public void onPrices(PriceList result) {
            ProgressDialogUtils.dismissDialog();
            if(result.isSuccess()){
                showPrices(result);
            }else{
                if(result.total == 422){
                    new CannotReservationDialog(ReservationActivity.this, R.style.Dialog).show();
                }else {
                    durationLayout.setEnabled(false);
                    ToastUtils.show(ReservationActivity.this,"获取价格区间失败");
                }
            }
        }
    };

    /**
     * Matches the picked label against the formatted durations stored in priceList, so labels must
     * come from the same savePriceList call; the first match wins. A match updates priceId, both
     * texts and the pay amount; the price must be a numeric string, since Double.parseDouble is
     * applied to it.
     */
    private WheelPickerDialog.OnItemPickedListener durationListener = new WheelPickerDialog.OnItemPickedListener() {
        @Override
        public void onItemPicked(String item) {
            for(ReservationPrice reservationPrice : priceList){
                if(item.equals(reservationPrice.duration)){
                    priceId = reservationPrice.reservationPriceId;
                    priceText.setText(reservationPrice.price + "");
                    durationText.setText(item);
                    payLayout.setMoneyText(Double.parseDouble(reservationPrice.price));
                    break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews looks up views, and
        // readIntentExtras must run before initViews, so the name and address are set, and before
        // loadPrices, so the request uses the intent's lot id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_reservation_layout);
        payHelper = new PayHelper<>(this);
        readIntentExtras();
        initViews();

        // This dialog stays up until priceCallback.onPrices dismisses it.
        ProgressDialogUtils.showDialog(this, getResources()
                .getString(R.string.pleawse_wait),
                "正在获取停车场数据", true, false, null);

        loadPrices();
    }

    private void readIntentExtras() {
       // All three extras are read once; a missing one leaves its field null, which shows as empty
       // text and sends a null id to the price fetch.
       reservationId = getIntent().getStringExtra("parking_reservation_id");
       parkingName = getIntent().getStringExtra("parking_reservation_name");
       parkingAddress = getIntent().getStringExtra("parking_reservation_address");
    }

    /**加载价格*/
    private void loadPrices() {
        // A new facade per call; the result comes back asynchronously through priceCallback, never
        // as a return value.
        new ReservationFacade().fetchPrices(reservationId, priceCallback);
    }

    /**显示价格*/
    private void showPrices(PriceList result) {
        // A null result or an empty tier list disables both the duration row and the pay selector;
        // otherwise the tiers are copied and the first becomes the default choice.
        if (result == null) {
            payLayout.setClickable(false);
            durationLayout.setEnabled(false);
        } else {
            if (!ValueUtil.isNotEmptyList(result.prices)) {//如果获取价格区间为空
                durationLayout.setEnabled(false);
                payLayout.setClickable(false);
                return;
            }else{
                savePriceList(result.prices);
            }

            // priceList is read rather than result.prices because it holds the formatted labels;
            // with tiers A and B returned in that order, A's label, price and id are shown and
            // sent unless the user picks B.
            if (priceList != null && priceList.size() > 0) {
                String duration = priceList.get(0).duration;
                durationText.setText(duration);
                String price = priceList.get(0).price;
                priceText.setText(price+"");
                // The amount handed to the pay selector is parsed from the price string, so it
                // must be numeric.
                payLayout.setMoneyText(Double.parseDouble(price));
                priceId = priceList.get(0).reservationPriceId;
            }
        }
    }

    /**保存价格*/
    private void savePriceList(List<ReservationPrice> list){
        // durations holds only this call's labels, in server order, and feeds the wheel dialog;
        // new entries are added after whatever priceList already holds.
        durations = new String[list.size()];// item下拉选项数值
        for(int i=0; i<list.size(); i++){
            // A fresh ReservationPrice is built so the server objects keep their raw duration
            // while the copy carries the label from DateUtil.formatMinutesText, the same text
            // durationListener compares against.
            ReservationPrice reservationPrice = new ReservationPrice();
            reservationPrice.duration = DateUtil.formatMinutesText(list.get(i).duration);
            this.durations[i] = reservationPrice.duration;
            reservationPrice.price = list.get(i).price;
            reservationPrice.reservationPriceId = list.get(i).reservationPriceId;
            priceList.add(reservationPrice);
        }
    }

    /**加载车牌号*/
    private void loadCarNums(){
        // Reads every stored CarNumEntity through the DAO session and keeps only the plate
        // strings; carNums is replaced by a new list each time, so it is empty rather than null
        // when nothing is stored.
        List<CarNumEntity> car = getDaoSession().getCarNumEntityDao().queryBuilder().list();
        carNums = new ArrayList<String>();
        if(car != null && car.size()>0){
            for(CarNumEntity carNumEntity : car){
                carNums.add(carNumEntity.getCarNum());
            }
        }
    }

    /**
     * Deletes only the first stored entity whose plate equals carNum exactly and does nothing when
     * none matches; carNums itself is rebuilt only on the next onResume.
     */
    private void deleteCarNum(String carNum){
        CarNumEntityDao carNumEntityDao = getDaoSession().getCarNumEntityDao();
        for(CarNumEntity carNumEntity : carNumEntityDao.queryBuilder().list()){
            if(carNumEntity.getCarNum().equals(carNum)){
                carNumEntityDao.delete(carNumEntity);
                break;
            }
        }
    }

    private void initTitleBar() {
        // The title bar is part of the shared layout; its back button simply finishes the
        // activity.
        TextView title = (TextView) findViewById(R.id.common_title_name);
        title.setText("预约停车场");
        ImageButton back = (ImageButton) findViewById(R.id.common_title_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReservationActivity.this.finish();
            }
        });
    }

    private void initViews() {
        // The duration row, car row and pay button all route to this activity's onClick, which
        // switches on the view id.
        initTitleBar();
        TextView name = (TextView) findViewById(R.id.parking_reservation_name);
        TextView address = (TextView) findViewById(R.id.parking_reservation_address);
        durationLayout = (RelativeLayout) findViewById(R.id.parking_reservation_select_duration);
        RelativeLayout carNumLayout = (RelativeLayout) findViewById(R.id.parking_reservation_select_car);
        durationLayout.setOnClickListener(this);
        carNumLayout.setOnClickListener(this);

        durationText = (TextView) findViewById(R.id.parking_reservation_duration);
        priceText = (TextView) findViewById(R.id.parking_reservation_price);
        carText = (TextView) findViewById(R.id.parking_reservation_car_tv);

        Button submitBtn = (Button) findViewById(R.id.pay_btn);
        submitBtn.setOnClickListener(this);

        RelativeLayout parkSelectPayLayout = (RelativeLayout)findViewById(R.id.parking_reservation_select_pay);
        // The selector is built with payTypeListener so its choices reach payType.
        payLayout = new ParkSelectPayLayout(this, payTypeListener);
        parkSelectPayLayout.addView(payLayout);


        // Texts come from the intent extras read earlier and may be null.
        name.setText(parkingName);
        address.setText(parkingAddress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_btn:
                submitOrder();
                break;
            case R.id.parking_reservation_select_duration: {
                // The wheel lists durations as filled by savePriceList; passing the current
                // duration text to selectItem opens it on the choice already shown.
                WheelPickerDialog wpd = new WheelPickerDialog(ReservationActivity.this, durationListener, R.style.DeleteDialog, durations);
                wpd.selectItem(durationText.getText().toString());
                wpd.show();
                // The window gravity is set after show so the picker docks at the bottom of the
                // screen.
                wpd.getWindow().setGravity(Gravity.BOTTOM);
                break;
            }
            case R.id.parking_reservation_select_car: {
                showCarPickerDialog();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes plates stored while the activity was paused show up in the car
        // picker.
        loadCarNums();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled: the plate arrives as the carId string
        // extra and replaces the current choice and its label.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK://已经输入的车牌号获取后显示
                        carId = data.getExtras().getString("carId");
                        carText.setText(carId);
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**显示车牌弹出框*/
    private void showCarPickerDialog(){
        // The picker gets the current carNums list; multi choice is enabled and choice mode 1 is
        // set after show, and choices come back through carSelectListener.
        CarPickerDialog carPickerDialog = new CarPickerDialog(this, carSelectListener,R.style.DeleteDialog);
        carPickerDialog.setCars(carNums);
        carPickerDialog.setMultiChoice(true);
        carPickerDialog.show();
        carPickerDialog.setChoiceMode(1);
        carPickerDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private CarPickerDialog.CarPickerListener carSelectListener = new CarPickerDialog.CarPickerListener() {
        @Override
        public void onCarsChanged(ArrayList<String> cars) {
            if (ValueUtil.isNotEmptyList(cars)) {
                carId = cars.get(0);
                if (ValueUtil.isNotBlank(carId)) {
                    carText.setText(carId);
                } else {
                    carText.setText(getResources().getString(R.string.please_select_car_num));
                }
            }else {
                carText.setText(getResources().getString(R.string.please_select_car_num));
            }
        }

        @Override
        public void onCarRemoved(String carNum) {
            deleteCarNum(carNum);
        }
    };

    /**提交订单*/
    private void submitOrder(){
        // Checks run in order, plate first then tier id, and either failure stops before any
        // request. The order is created with car_id, reservation_price_id and the account's user
        // id as telephone, and the pay call is chained inside its reply.
        if(TextUtils.isEmpty(carId)){
            ToastUtils.showMessage(this, "请选择车牌号");
        }else if(TextUtils.isEmpty(priceId)){
            ToastUtils.showMessage(this, "reservationPriceID is null");
        }else{

            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setMethod(Request.Method.POST);
            requestConfig.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/reservation_orders");
            Map<String, String> postParams = new HashMap<>();
            postParams.put("car_id", carId);
            postParams.put("reservation_price_id", priceId);
            postParams.put("telephone", AccountModule.getInstance().getUserId());
            requestConfig.setParams(postParams);

            JsonRequest<ReservationOrder> createOrderRequest = new JsonRequest<ReservationOrder>(requestConfig, ReservationOrder.class,
                    new ResponseWrapper.ResponseCallback<ReservationOrder>() {
                        @Override
                        public void onResponse(ResponseWrapper<ReservationOrder> response) {
                            // Declared final so the WeChat callback below can read its order id.
                            final ReservationOrder reservationOrder = response.getData();
                            if(reservationOrder != null && !TextUtils.isEmpty(reservationOrder.getOrderId())){
                                RequestConfig requestConfig = new RequestConfig();
                                requestConfig.setMethod(Request.Method.POST);
                                // The pay endpoint is built from the new order, e.g. base URL +
                                // "/reservation_orders/" + orderId + "/pay", with pay_type as the
                                // only parameter.
                                requestConfig.setUrl(ServiceUrlConfig.getInstance().getBaseUrl() + "/reservation_orders/" + reservationOrder.getOrderId() + "/pay");
                                Map<String, String> postParams = new HashMap<>();
                                postParams.put("pay_type", payType.code);
                                requestConfig.setParams(postParams);
                                // The reply type depends on the pay type: Alipay replies parse as
                                // AliOrderInfo and WeChat replies as WXOrderInfo; any other pay
                                // type sends no pay request.
                                if(payType.code == PayType.ALIPAY.code){
                                    JsonRequest<AliOrderInfo> orderSignRequest = new JsonRequest<AliOrderInfo>(requestConfig, AliOrderInfo.class,
                                            new ResponseWrapper.ResponseCallback<AliOrderInfo>() {
                                                @Override
                                                public void onResponse(ResponseWrapper<AliOrderInfo> response) {
                                                    // The signed Alipay data is handed to PayHelper
                                                    // together with the value built by
                                                    // buildPayForJson(0).
                                                    payHelper.payWithAlipay(response.getData(), payHelper.buildPayForJson(0));
                                                }
                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            ToastUtils.showMessage(ReservationActivity.this, NetErrorUtil.getErrorMessage(error, payErrorHandler));
                                        }
                                    });
                                    // The tag lets onDestroy cancel a pending signing request.
                                    orderSignRequest.setTag("ReservationSignedOrderTag");
                                    RequestQueueManager.getInstance().addToRequestQueue(orderSignRequest);
                                }else if(payType.code == PayType.WXPAY.code){
                                    JsonRequest<WXOrderInfo> orderSignRequest = new JsonRequest<WXOrderInfo>(requestConfig, WXOrderInfo.class,
                                            new ResponseWrapper.ResponseCallback<WXOrderInfo>() {
                                                @Override
                                                public void onResponse(ResponseWrapper<WXOrderInfo> response) {
                                                    // WeChat payment also needs the order id from the
                                                    // create reply.
                                                    payHelper.payWithWechat(response.getData(), reservationOrder.getOrderId(), 0);
                                                }
                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            ToastUtils.showMessage(ReservationActivity.this, NetErrorUtil.getErrorMessage(error, payErrorHandler));
                                        }
                                    });
                                    orderSignRequest.setTag("ReservationSignedOrderTag");
                                    RequestQueueManager.getInstance().addToRequestQueue(orderSignRequest);
                                }

                            }else{
                                // A reply without an order id ends the flow here with a toast; no
                                // pay request is made.
                                ToastUtils.showMessage(ReservationActivity.this, "请求参数错误");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are matched by message text, so the dialog choice depends on the
                    // exact strings createOrderErrorHandler returns; the listed texts open
                    // NoReservationDialog, which closes the screen, and any other text is toasted.
                    String errorMsg = NetErrorUtil.getErrorMessage(error, createOrderErrorHandler);
                    if("该停车场不支持预约".equals(errorMsg) || "预约车位不足".equals(errorMsg) || "车位不足".equals(errorMsg) || "存在有效时间更长的预约".equals(errorMsg)){
                        new NoReservationDialog(ReservationActivity.this, R.style.Dialog).show();
                    }else {
                        ToastUtils.showMessage(ReservationActivity.this, errorMsg);
                    }
                }
            });
            createOrderRequest.setTag("ReservationCreateOrderTag");
            RequestQueueManager.getInstance().addToRequestQueue(createOrderRequest);
            // Runs as soon as the request is queued, before any reply, so the pair is saved
            // whether creation later succeeds or fails.
            ConfigStrings.saveConfigPair(parkingName, parkingAddress);
        }
    }

    /**
     * Maps a server validation error to a message by code: invalid and missing_field name the
     * field when one is given, not_allow and already_exist have fixed texts, and number_limit is
     * split by resource into reservation or space. A null error, a null or unknown code, or
     * number_limit with another resource yields an empty string.
     */
    private NetErrorUtil.ErrorMessageHandler createOrderErrorHandler = new NetErrorUtil.ErrorMessageHandler() {
        @Override
        public String getMessage(UnprocessableEntity.Error error) {
            if(error != null && error.getCode() != null){
                if("invalid".equals(error.getCode()) || "missing_field".equals(error.getCode())){
                    if(!TextUtils.isEmpty(error.getField())){
                        return error.getField() + "参数错误：订单创建失败";
                    }
                    return "请求参数错误：订单创建失败";
                }else if("not_allow".equals(error.getCode())){
                    return "该停车场不支持预约";
                }else if("already_exist".equals(error.getCode())){
                    return "您预约了重复的时段";
                }else if("number_limit".equals(error.getCode())){
                    if("reservation".equals(error.getResource())){
                        return "预约车位不足";
                    }else if("space".equals(error.getResource())){
                        return "车位不足";
                    }
                }
            }
            return "";
        }
    };

    /**
     * invalid maps to a message only when the field is pay_type; over_time, not_found, paid and
     * not_allow have fixed texts; every other case returns an empty string.
     */
    private NetErrorUtil.ErrorMessageHandler payErrorHandler = new NetErrorUtil.ErrorMessageHandler() {
        @Override
        public String getMessage(UnprocessableEntity.Error error) {
            if(error != null && error.getCode() != null){
                if("invalid".equals(error.getCode())){
                    if(!TextUtils.isEmpty(error.getField()) && "pay_type".equals(error.getField())){
                        return "支付方式错误";
                    }
                }else if("over_time".equals(error.getCode())){
                    return "订单超时";
                }else if("not_found".equals(error.getCode())){
                    return "订单不存在";
                }else if("paid".equals(error.getCode())){
                    return "订单已支付";
                }else if("not_allow".equals(error.getCode())){
                    return "该停车场不支持预约";
                }
            }
            return "";
        }
    };

    /**
     * Can be dismissed by touching outside; its confirm button dismisses it and finishes the whole
     * activity. The shared layout's cancel button and divider are hidden so only one button shows,
     * and context is kept to read string resources.
     */
    private class NoReservationDialog extends Dialog{

        private Context context;

        public NoReservationDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.common_dialog_textview);
            TextView contentTip = (TextView)findViewById(R.id.contentTip);
            contentTip.setText(context.getResources().getString(R.string.no_position_reservation));
            ViewUtil.limitTextHeight(context, contentTip);
            Button sureBtn = (Button)findViewById(R.id.sureBtn);
            sureBtn.setText(context.getResources().getString(R.string.i_known));
            final Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
            cancelBtn.setVisibility(View.GONE);
            findViewById(R.id.divideLine).setVisibility(View.GONE);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    finish();
                }
            });
        }

    }

    /**
     * Neither the back key nor an outside touch closes it, so the confirm button, which also
     * finishes the activity, is the only way out.
     */
    private class CannotReservationDialog extends Dialog{

        private Context context;

        public CannotReservationDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.common_dialog_textview);
            TextView contentTip = (TextView)findViewById(R.id.contentTip);
            contentTip.setText(context.getResources().getString(R.string.can_not_reservation));
            ViewUtil.limitTextHeight(context, contentTip);
            Button sureBtn = (Button)findViewById(R.id.sureBtn);
            sureBtn.setText(context.getResources().getString(R.string.i_known));
            final Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
            cancelBtn.setVisibility(View.GONE);
            findViewById(R.id.divideLine).setVisibility(View.GONE);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    finish();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Nulling the listeners and cancelling both tagged request kinds keeps order and signing
        // replies from reaching this destroyed screen; the price fetch carries neither tag and is
        // not cancelled here.
        super.onDestroy();
        payTypeListener = null;
        carSelectListener = null;
        durationListener = null;
        RequestQueueManager.getInstance().cancelAll("ReservationCreateOrderTag");
        RequestQueueManager.getInstance().cancelAll("ReservationSignedOrderTag");
    }
}

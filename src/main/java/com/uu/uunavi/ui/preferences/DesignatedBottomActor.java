/*
 * Builds the bottom panel of the designated-driving screen: it inflates one layout, wires click
 * handlers that open the login, phone-binding and address-editing screens or call back to the host
 * through three listener interfaces, and switches which sub-panel is visible. The host sets the
 * panel state with showGotoLogin, showBindPhone or showDesignatedNow and setLoadingState, and
 * passes in the phone number, position text and order details through setters. Pressing the order
 * button opens a confirmation dialog. Its confirm action picks a pickup point on a background
 * thread and searches POIs there, then calls requestDesignatedDriver on the UI thread to send the
 * order. The fields location, myAddress and pickupRequire are shared by that dialog, the search
 * callback and the send step.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.account.AccountModule;
import com.uu.account.beans.AccountDetailInfo;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.ValueUtil;
import com.uu.search.SearchModule;
import com.uu.search.poi.PickupRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingCache;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingManager;
import com.uu.uunavi.biz.designatedriving.bean.DriverOrderRequest;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.ui.BindPhoneActivity;
import com.uu.uunavi.ui.DesignatedDrivingActivity;
import com.uu.uunavi.ui.LoginActivity;
import com.uu.uunavi.ui.ModifyUserNameActivity;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.ui.helper.BaseHelper;
import com.uu.uunavi.util.UICommonUtil;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.view.MapPickPOI;

/**
 * 代驾操作view
 */
public class DesignatedBottomActor extends RelativeLayout {

    /**
     * setLoadingState compares against the literals 0, 1 and 2 rather than these constants, and
     * they are not final, so reassigning them does not change how it behaves.
     */
    public static int STATE_LOADING = 0;
    public static int STATE_LOCATED = 1;
    public static int STATE_NOT_LOCATED = 2;
    public boolean autoLocate = true;
    public boolean sendEnabled = false;
    /**
     * Set by setOrderInfo; requestDesignatedDriver uses it to choose between sending remark and
     * sending an empty string.
     */
    public boolean hasRemark = false;
    /**
     * The position description last accepted by setMyPosition, prefilled in the address edit
     * screen and sent as the order's end address; a successful pickup search replaces it with the
     * first POI name unless the user set the location.
     */
    public String myAddress;
    public LinearLayout refreshAddressLayout;
    public RelativeLayout iconLayout;
    public ImageView myPositionIcon;
    public RelativeLayout myPositionTextLayout;
    public RelativeLayout gettingPhoneLayout;
    public RelativeLayout refreshBindPhoneLayout;
    /**
     * Set to true by the search callback when the pickup search returns a non-zero error code;
     * nothing in this class sets it back to false.
     */
    public boolean locateFailed = false;
    /**
     * A new instance is created on each confirm, so the cancel listener only reaches the latest
     * search; it is null until the first confirm.
     */
    PickupRequire pickupRequire;
    /**
     * Written on the pickup thread and read on the UI thread by requestDesignatedDriver.
     */
    GeoPoint location;
    Activity activity;
    private TextView myPositionText;
    private ImageView editPositionIcon;
    private ProgressBar loadingBar;
    private RelativeLayout gotoLoginLayout;
    private RelativeLayout designatedNowLayout;
    private RelativeLayout gotoBindLayout;
    private ShowMapListener showMapListener;
    private ReGetBindPhoneListener reGetBindPhoneListener;
    private TextView phoneNumText;
    private ReGetAddressListener reGetAddressListener;
    private String targetName;
    private String remark;
    /**
     * Attached to the cancelable "sending" progress dialog; cancelling it calls cancel on the
     * current pickup request, and the null check covers the case where no request was ever made.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (pickupRequire != null) {
                pickupRequire.cancel();
            }
        }
    };

    public DesignatedBottomActor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hosted by the designated-driving screens (the driver detail page inflates it too); the
        // map-only steps below check for DesignatedDrivingActivity themselves.
        activity = (Activity) context;
        // With attachToRoot set to true, the layout's children become children of this view, which
        // is why the findViewById calls below can run on this view straight away.
        LayoutInflater.from(context)
                .inflate(R.layout.designated_driving_bottom_layout, this, true);

        refreshAddressLayout = (LinearLayout) this.findViewById(R.id.refresh_address);
        TextView refreshText = (TextView) this.findViewById(R.id.refresh_text);
        // Retry for the address: it hides the retry row, shows the position text row again and
        // asks the host to fetch the address again, so setAddressListener must be called before
        // this can be clicked.
        refreshText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshAddressLayout.setVisibility(View.GONE);
                myPositionTextLayout.setVisibility(View.VISIBLE);
                reGetAddressListener.onReGetAddress();
            }
        });

        iconLayout = (RelativeLayout) this.findViewById(R.id.icon_layout);
        loadingBar = (ProgressBar) this.findViewById(R.id.popup_normal_loading);
        myPositionIcon = (ImageView) this.findViewById(R.id.designated_driving_my_position_icon);
        // Passes the tap straight to the host, so setShowMapListener must be called first.
        myPositionIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMapListener.onShowMap();
            }
        });
        myPositionTextLayout = (RelativeLayout) this
                .findViewById(R.id.designated_driving_my_position_text_layout);
        myPositionText = (TextView) this.findViewById(R.id.designated_drive_myposition_text);
        editPositionIcon = (ImageView) this
                .findViewById(R.id.designated_driving_edit_my_position_image);
        // Opens a text input screen with a 20-character limit and the current address prefilled,
        // under request code 100; the result goes to the host activity's onActivityResult, not to
        // this view.
        editPositionIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, ModifyUserNameActivity.class);
                intent.putExtra("inputLimit", 20);
                intent.putExtra("titleName", "代驾起点");
                intent.putExtra("alreadyExistText", myAddress);
                activity.startActivityForResult(intent, 100);
            }
        });

        gotoLoginLayout = (RelativeLayout) this.findViewById(R.id.goto_login_layout);
        // The login prompt is visible by default until the host calls showBindPhone or
        // showDesignatedNow.
        gotoLoginLayout.setVisibility(View.VISIBLE);

        Button gotoLoginBtn = (Button) this.findViewById(R.id.goto_login_btn);
        gotoLoginBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setClass(activity, LoginActivity.class);
                activity.startActivity(i);
            }
        });
        gettingPhoneLayout = (RelativeLayout) this.findViewById(R.id.getting_phone_layout);

        refreshBindPhoneLayout = (RelativeLayout) this.findViewById(R.id.refresh_get_binding_phone);
        Button refreshGetPhone = (Button) this.findViewById(R.id.reget_phone_btn);
        refreshGetPhone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The retry row is hidden before the host is asked to fetch the bound phone again,
                // so the host must show it again if that fails.
                refreshBindPhoneLayout.setVisibility(View.GONE);
                reGetBindPhoneListener.onReGetBindPhone();
            }
        });
        gotoBindLayout = (RelativeLayout) this.findViewById(R.id.goto_bind_layout);
        Button gotoBindBtn = (Button) this.findViewById(R.id.goto_bind_btn);
        gotoBindBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setClass(activity, BindPhoneActivity.class);
                // The action marks the bind flow started from here; the phone number tap below
                // opens the same screen with a phoneNum extra instead of an action.
                i.setAction("DESIGNATED_BIND_PHONE");
                activity.startActivity(i);
            }
        });

        designatedNowLayout = (RelativeLayout) this.findViewById(R.id.designated_now_layout);
        phoneNumText = (TextView) this.findViewById(R.id.designate_driving_edit_phone_num);
        phoneNumText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(activity, BindPhoneActivity.class);
                // getText returns a CharSequence, so the extra is stored as a CharSequence and not
                // as a String.
                i.putExtra("phoneNum", phoneNumText.getText());
                activity.startActivity(i);
            }
        });

        Button designatedNowBtn = (Button) this.findViewById(R.id.designated_now_btn);
        designatedNowBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on each press, and it reads targetName in onCreate, so
                // setOrderInfo must be called before the press to change the question text.
                SendDialog sd = new SendDialog(getContext());
                sd.show();
            }
        });
    }

    public final void setBindPhoneListener(ReGetBindPhoneListener listener) {
        this.reGetBindPhoneListener = listener;
    }

    public final void setShowMapListener(ShowMapListener listener) {
        this.showMapListener = listener;
    }

    public final void setAddressListener(ReGetAddressListener listener) {
        this.reGetAddressListener = listener;
    }

    /**
     * Also called with true by the search callback after a successful pickup search.
     */
    public final void setEditPositionEnabled(boolean enable) {
        editPositionIcon.setEnabled(enable);
    }

    public final void showGotoLogin() {
        gotoLoginLayout.setVisibility(RelativeLayout.VISIBLE);
        gotoBindLayout.setVisibility(RelativeLayout.GONE);
        designatedNowLayout.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Unlike showGotoLogin and showDesignatedNow, it leaves the visibility of designatedNowLayout
     * unchanged.
     */
    public final void showBindPhone() {
        gotoLoginLayout.setVisibility(RelativeLayout.GONE);
        gotoBindLayout.setVisibility(RelativeLayout.VISIBLE);
    }

    /**
     * 0 shows only the spinner; 1 shows both position icons; 2 shows only the edit icon, so the
     * address can still be typed when locating failed; any other value changes nothing.
     */
    public final void setLoadingState(int state) {
        if (state == 0) {
            loadingBar.setVisibility(View.VISIBLE);
            myPositionIcon.setVisibility(View.GONE);
            editPositionIcon.setVisibility(View.GONE);
        }
        else if (state == 1) {
            loadingBar.setVisibility(View.GONE);
            myPositionIcon.setVisibility(View.VISIBLE);
            editPositionIcon.setVisibility(View.VISIBLE);
        }
        else if (state == 2) {
            loadingBar.setVisibility(View.GONE);
            myPositionIcon.setVisibility(View.GONE);
            editPositionIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void showDesignatedNow() {
        gotoLoginLayout.setVisibility(RelativeLayout.GONE);
        gotoBindLayout.setVisibility(RelativeLayout.GONE);
        designatedNowLayout.setVisibility(RelativeLayout.VISIBLE);
    }

    public final void setPhoneNum(String phoneNum) {
        phoneNumText.setText(phoneNum);
    }

    public final void setMyPosition(boolean atCurrentPosition, String desc) {
        // desc must not be null. The downloading placeholder is shown as it is and myAddress is
        // kept, so the placeholder is never sent as an address; SendDialog compares against the
        // same text to decide whether to retry. For example, desc "X" with atCurrentPosition true
        // gives 我在:当前位置(X).
        if (!desc.equals(this.getResources().getString(R.string.data_downloading))) {
            myAddress = desc;
            if (atCurrentPosition) {
                myPositionText.setText(String.format("我在:当前位置(%s)", desc));
            }
            else {
                myPositionText.setText(String.format("我在:%s", desc));
            }
        }
        else {
            myPositionText.setText(desc);
        }
    }

    /**
     * Without network it closes the progress dialog and shows a message instead of sending.
     * location must already be set, which the pickup thread in SendDialog does before the search
     * completes; otherwise this throws NullPointerException.
     */
    public final void requestDesignatedDriver() {
        if (UICommonUtil.isNetworkAvailable()) {
            DesignatedDrivingManager manager = DesignatedDrivingManager.getInstance();
            DriverOrderRequest request = new DriverOrderRequest();
            // getDeviceId returns null when the telephony service is missing or the call throws.
            request.setDriverId(getDeviceId());
            request.setStartLatitude(location.latitude);
            request.setStartLongitude(location.longitude);
            request.setStartAddress(phoneNumText.getText().toString());
            request.setEndAddress(myAddress);
            AccountModule module = AccountModule.getInstance();
            AccountDetailInfo detailInfo = module.getUserDetail();
            // When the account module has no user detail, no order number is set on the request.
            if (detailInfo != null) {
                String strOrderNo = detailInfo.getNickname();
                // fall back to a generated name when the account has none
                if (!ValueUtil.isNotBlank(strOrderNo)) {
                    // For example, a uu code of 123 gives 用户123.
                    strOrderNo = "用户" + module.getUuCode();
                }
                request.setOrderNo(strOrderNo);
            }
            if (hasRemark) {
                request.setRemark(remark);
            }
            else {
                request.setRemark("");
            }
            // The request is put in the shared cache before the manager is asked to send it.
            DesignatedDrivingCache.getInstance().getRequestCache().driverOrderRequest = request;
            manager.orderDesignateDriver(request);
            // This cancelable dialog replaces the "getting location" dialog opened by SendDialog,
            // and cancelListener is attached to it.
            BaseHelper.showProgressDialog(getContext(), this.getResources().getString(R.string.pleawse_wait),
                    "订单发送中...", true, this.cancelListener);
            UICommonUtil.showToast(this.getContext(), "订单发送");
        }
        else {
            // On this path no new dialog is shown, so the "getting location" dialog from
            // SendDialog is dismissed here.
            BaseHelper.dismissProgressDialog();
            UICommonUtil.showToast(this.getContext(), "网络不可用");
        }
    }

    public final void setOrderInfo(boolean hasRemark, String remark, String targetName) {
        this.hasRemark = hasRemark;
        this.remark = remark;
        this.targetName = targetName;
    }

    /**
     * Any exception from getDeviceId is printed and swallowed, and null is returned.
     */
    private static String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) NormandyApplication.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = null;
        if (tm != null) {
            try {
                szImei = tm.getDeviceId();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return szImei;
    }

    public interface ShowMapListener {
        public void onShowMap();
    }

    public interface ReGetAddressListener {
        public void onReGetAddress();
    }

    public interface ReGetBindPhoneListener {
        public void onReGetBindPhone();
    }

    /**
     * An inner class, so it reads and writes the outer view's targetName, myPositionText,
     * location, myAddress and pickupRequire directly.
     */
    class SendDialog extends Dialog {

        protected Context context;

        public SendDialog(Context context) {
            super(context, R.style.DeleteDialog);
            this.context = context;
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_textview);
            TextView textView = (TextView) findViewById(R.id.contentTip);
            // A null or empty targetName gives the generic question about finding a nearby driver.
            if (TextUtils.isEmpty(targetName)) {
                textView.setText("确定要找附近的代驾司机吗?");
            }
            else {
                textView.setText("确定要找" + targetName + "代驾吗?");
            }
            ViewUtil.limitTextHeight(context, textView);
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // If the position text still shows the downloading placeholder, no search
                    // starts; the host is asked to fetch the address again and the dialog stays
                    // open.
                    if (!myPositionText.getText().equals(
                            getResources().getString(R.string.data_downloading))) {
                        // Not cancelable; it stays up until requestDesignatedDriver replaces or
                        // dismisses it, or the failure branch below dismisses it.
                        BaseHelper.showProgressDialog(getContext(), "提示", "正在获取位置信息...", false, null);
                        // resolve the pickup address in the background, then send the order on the UI thread
                        new Thread(new Runnable() {

                            @Override
                            public void run()
                            {
                                pickupRequire = new PickupRequire();
                                // A marker picked on the map takes priority over the current GPS
                                // point; only DesignatedDrivingActivity can have one.
                                MapPickPOI marker = activity instanceof DesignatedDrivingActivity
                                        ? ((DesignatedDrivingActivity) activity).getSelectedMarker() : null;
                                if (marker != null) {
                                    pickupRequire.setLocation(marker.point);
                                    location = marker.point;
                                }
                                else {
                                    location = LocationManager.getInstance().getCurrentPoint();
                                    pickupRequire.setLocation(location);
                                }
                                SearchModule.getInstance();
                                SearchModule.searchPoi(
                                        pickupRequire,
                                        new PoiSearchListener() {

                                            @Override
                                            public final void onResult(final int errCode,
                                                    PoiSearchResult results) {
                                                final PoiNormalResult result = (PoiNormalResult) results;
                                                // post runs the body on this view's UI thread, which
                                                // is needed before views are touched or the order is
                                                // sent.
                                                post(new Runnable() {

                                                    @Override
                                                    public void run()
                                                    {
                                                        // Error code 0 means success. The success path reads
                                                        // element 0 of the results, so it expects at least
                                                        // one POI.
                                                        if (errCode == 0) {
                                                            setEditPositionEnabled(true);
                                                            // If the user set the location, their typed address
                                                            // is kept; otherwise the nearest POI name becomes
                                                            // the address.
                                                            if (!DesignatedDrivingCache
                                                                    .getInstance()
                                                                    .getBottomStatusCache().locatedByUser) {
                                                                myAddress = ((PoiInfo) result.getResults().get(0))
                                                                        .getName();
                                                            }
                                                            requestDesignatedDriver();
                                                        }
                                                        else {
                                                            BaseHelper.dismissProgressDialog();
                                                            UICommonUtil.showToast(DesignatedBottomActor.this.getContext(),
                                                                    "获取位置信息失败");
                                                            locateFailed = true;
                                                        }
                                                    }
                                                });
                                            }
                                        });
                            }
                        }).start();
                        // The confirmation dialog closes as soon as the thread starts; the
                        // progress dialog then shows the progress.
                        dismiss();
                    }
                    else {
                        reGetAddressListener.onReGetAddress();
                    }

                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }
    }
}

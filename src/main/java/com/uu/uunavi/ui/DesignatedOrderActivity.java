/*
 * Shows a waiting page after a designated-driving order is placed: it draws the cached idle
 * drivers on the map as composed bitmap icons, then runs a one-second Timer that counts elapsed
 * seconds and polls the order status. Order results arrive through driverListener, which records
 * the order number and restarts the timer, and status results arrive through statusListener, which
 * stops the timer and shows the timeout or success panel. The timer thread and the status callback
 * share elapsedSeconds, timer, timerRunning and the requesting flag, which requestLock guards so
 * only one status request is outstanding at a time. All key presses are consumed, so the page
 * closes through onOrderDialogDismissed.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.hardware.ProviderFactory;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingCache;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingManager;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingRequestListener;
import com.uu.uunavi.biz.designatedriving.DesignatedStatusRequestListener;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedOrderStatusResult;
import com.uu.uunavi.biz.designatedriving.bean.DriverInfo;
import com.uu.uunavi.biz.designatedriving.bean.OrderInfo;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.DesignatedOrderHelper;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.view.OrderOutTimeDialog;
import com.uu.uunavi.ui.view.OrderSuccessDialog;
import com.uu.uunavi.util.BitmapProviderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DesignatedOrderActivity extends MapActivity {
    
    /**
     * Shows the elapsed seconds; it is reset to "0" when the timer starts and when the order ends.
     */
    private TextView countText;
    
    DesignatedOrderHelper helper = new DesignatedOrderHelper(this);
    
    /**
     * Incremented on the timer thread and read on the UI thread; it is reset to 0 whenever the
     * timer is cancelled.
     */
    private long elapsedSeconds;
    
    /**
     * Limit chosen in startTimer: 135 seconds without a driverID extra, 45 with one.
     */
    private long maxWaitSeconds;
    
    private OrderOutTimeDialog outTimeDialog;
    
    private OrderSuccessDialog successDialog;
    
    /**
     * Taken first from the "orderID" extra, then replaced by the order number from a successful
     * driver order; every status poll sends it.
     */
    private String orderId;
    
    private IconOverlayBO overlay;
    
    private List<IconInfoBO> iconInfos = new ArrayList<IconInfoBO>();
    
    private List<DriverInfo> driverInfos;
    
    /**
     * Registered only between onResume and onPause. On status 0 it stores the new order number and
     * starts a fresh timer, otherwise it shows the timeout panel; the progress dialog is dismissed
     * either way.
     */
    private DesignatedDrivingRequestListener driverListener = new DesignatedDrivingRequestListener() {
        
        @Override
        public final void onDriverOrder(final DesignateDriverOrderResult result, final int statusCode) {
            super.onDriverOrder(result, statusCode);
            runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    if (statusCode == 0) {
                        orderId = result.getOrderNo();
                        startTimer();
                    } else {
                        helper.showToast("订单发送失败");
                        outTimeDialog.setVisibility(View.VISIBLE);
                    }
                    DesignatedOrderHelper.dismissProgressDialog();
                }
            });
        }
    };
    
    private final Object requestLock = new Object();
    
    /**
     * Set on the timer thread before a status request and cleared only when the reply is pending
     * (status 0 or lower) or failed, so polls that fall due while a request is outstanding are
     * skipped.
     */
    private volatile Boolean requesting = false;
    
    /**
     * Lets onDestroy cancel the timer only when one is scheduled.
     */
    private Boolean timerRunning = false;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.designated_driving_order_layout);
        findViewById(R.id.back).setVisibility(View.GONE);
        findViewById(R.id.quickback).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.titlename);
        title.setText("等待接单");
        countText = (TextView) findViewById(R.id.designated_order_text);
        outTimeDialog = (OrderOutTimeDialog) findViewById(R.id.order_timeout_dialog);
        successDialog = (OrderSuccessDialog) findViewById(R.id.order_success_dialog);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderID");
        // Must follow the countText lookup, because startTimer writes to that view at once.
        startTimer();
        setMapScaleVisible(false);
        // The locate button stands in the location status widget, with the compass.
        setCompassVisible(false);
        
        // A null list draws no icons; onDestroy clears this cache field.
        driverInfos = DesignatedDrivingCache.getInstance().driverInfos;
        if (driverInfos != null) {
            iconInfos.clear();
                for (int i = 0; i < driverInfos.size(); i++) {
                    DriverInfo driverInfo = driverInfos.get(i);
                    // Degrees are scaled by 3600 × 2560 into GeoPoint's integer units, e.g.
                    // latitude 30.5 gives 30.5 × 3600 × 2560 = 281,088,000; even 180 degrees gives
                    // 1,658,880,000, within int range.
                    GeoPoint geo = new GeoPoint(
                            (int) (driverInfo.getLatitude() * 2560 * 3600),
                            (int) (driverInfo.getLongitude() * 2560 * 3600));
                    IconInfoBO iconInfo = new IconInfoBO();
                    iconInfo.setPoint(geo);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Canvas needs a mutable bitmap, so the background is decoded as mutable to
                    // draw the photo and text onto it.
                    options.inMutable = true;
                    Bitmap image = BitmapFactory.decodeResource(getResources(),
                            R.drawable.designated_driver_popup_bg, options);
                    Canvas c = new Canvas(image);
                    Paint p = new Paint();
                    p.setAntiAlias(true);
                    // Photos are cached by car number; a missing one falls back to the default
                    // user image.
                    Bitmap photo = DesignatedDrivingCache.getInstance().getBitmap(driverInfo.getCarNo());
                    if (photo == null) {
                        photo = BitmapFactory.decodeResource(getResources(),
                                R.drawable.user_default_photo_detial);
                    }
                    // The photo is cropped at its own width and height, then drawn at offset (14,
                    // 12) on the background.
                    photo = BitmapProviderUtil.cropCircle(photo, photo.getWidth(), photo.getHeight());
                    c.drawBitmap(photo, 14, 12, p);
                    p.setColor(getResources().getColor(R.color.textBlackColor));
                    p.setTextSize(22);
                    String name = driverInfo.getDriverName();
                    // Shorter names start further right: one character at x = 130, two at 112,
                    // three or more at 110, and only the first three characters are drawn, e.g. a
                    // five-character name shows its first three.
                    if (name.length() == 1) {
                        c.drawText(name, 130, 35, p);
                    } else if (name.length() == 2) {
                        c.drawText(name, 112, 35, p);
                    } else {
                        if (name.length() > 3) {
                            name = name.substring(0, 3);
                        }
                        c.drawText(name, 110, 35, p);
                    }
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(getResources().getColor(R.color.theme_color));
                    p.setAntiAlias(true);
                    // A 65 × 30 rounded rectangle at (110, 50) in the theme color holds the white
                    // status label drawn at (120, 70).
                    c.drawRoundRect(new RectF(110, 50, 175, 80), 4, 4, p);
                    p.setColor(getResources().getColor(R.color.textWhiteColor));
                    p.setTextSize(16);
                    c.drawText("空闲中", 120, 70, p);
                    BitmapDrawable drawable = new BitmapDrawable(image);
                    iconInfo.setIcon(drawable);
                    iconInfos.add(iconInfo);
                }
                
                // The first build creates the overlay and adds it to the map; a later build only
                // swaps its icons.
                if (overlay == null) {
                    overlay = new IconOverlayBO(DesignatedOrderActivity.this, 3);
                    overlay.addIcons(iconInfos);
                    getMapView().getOverlayManager().addOverlay(overlay);
                } else {
                    overlay.replaceIcons(iconInfos);
                }
                getMapView().refresh();
            }
        }
    
    @Override
    protected final MapHelper createMapHelper() {
        // The map base class gets the same helper that shows this page's toasts.
        return helper;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        setCompassVisible(false);
        DesignatedDrivingManager.getInstance().addListener(driverListener);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        DesignatedDrivingManager.getInstance().removeListener(driverListener);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared driver list is cleared so it is not read again after this page is gone.
        DesignatedDrivingCache.getInstance().driverInfos = null;
        if (overlay != null) {
            overlay.release();
            getMapView().getOverlayManager().removeOverlay(overlay);
        }
        if (timerRunning) {
            timer.cancel();
            timerRunning = false;
        }
    }
    
    protected final void refreshMapView() {
    }
    
    private Timer timer;
    
    /**
     * Returns the telephony device id, or null when the telephony service is unavailable or the
     * call throws (for example without phone-state permission); each status poll sends it.
     */
    protected static String readDeviceId() {
        TelephonyManager tm = (TelephonyManager) NormandyApplication.appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String androidID = null;
            try {
                androidID = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return androidID;
        }
        return null;
    }
    
    /**
     * UI changes are posted with runOnUiThread because the callback may arrive off the UI thread.
     */
    private DesignatedStatusRequestListener statusListener = new DesignatedStatusRequestListener(
            null, null) {
        
        @Override
        public final void onOrderStatus(final DesignatedOrderStatusResult result,
                final int statusCode, final OrderInfo orderInfo) {
            super.onOrderStatus(result, statusCode, orderInfo);
            synchronized (requestLock) {
                runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        if (statusCode == 0) {
                            int orderStatus = result.getOrderStatus().getStatus();
                            
                            // Status 1 means the order timed out: the timer stops and the timeout
                            // panel appears.
                            if (orderStatus == 1) {
                                timer.cancel();
                                timerRunning = false;
                                elapsedSeconds = 0;
                                outTimeDialog.setVisibility(View.VISIBLE);
                                countText.setText("0");
                                helper.showToast("订单超时");
                            } else if (orderStatus > 1) {
                                timer.cancel();
                                timerRunning = false;
                                elapsedSeconds = 0;
                                helper.showToast("订单成功");
                                successDialog.setDriverName(result.getOrderStatus().getDriverName());
                                successDialog.setVisibility(View.VISIBLE);
                                ProviderFactory.getInstance().getAudioProvider().speak(
                                        "您已被接单");
                                countText.setText("0");
                            } else {
                                requesting = false;
                            }
                        } else {
                            requesting = false;
                            helper.showToast("订单状态获取失败");
                        }
                    }
                });
            }
        }
    };
    
    /**
     * One instance is reused for every status request and handed back to the callback.
     */
    private OrderInfo orderInfo = new OrderInfo();
    
    /**
     * Each call builds a new Timer and clears requesting so the first poll can go out.
     */
    private void startTimer() {
        String driverId = getIntent().getStringExtra("driverID");
        timer = new Timer("designatedReqTimer");
        requesting = false;
        if (TextUtils.isEmpty(driverId)) {
            maxWaitSeconds = 45 * 3;
        } else {
            maxWaitSeconds = 45;
        }
        countText.setText("0");
        // First tick after one second, then once a second, so tick n sees elapsedSeconds == n.
        timer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                elapsedSeconds++;
                // With a 45-second limit, polls go out at ticks 5, 10, …, 45 (nine in all) and
                // tick 46 times out; with 135 seconds there are 27 polls and tick 136 times out.
                if (elapsedSeconds > maxWaitSeconds) {
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            outTimeDialog.setVisibility(View.VISIBLE);
                            countText.setText("0");
                        }
                    });
                    timer.cancel();
                    timerRunning = false;
                    elapsedSeconds = 0;
                    helper.showToast("订单超时");
                } else {
                    // poll the order status every five seconds
                    if (elapsedSeconds % 5 == 0) {
                        // The check and set of requesting happen under requestLock, so the timer
                        // thread and the status callback see one consistent value.
                        synchronized (requestLock) {
                            if (!requesting) {
                                requesting = true;
                                DesignatedDrivingManager.getInstance().requestOrderStatus(orderId,
                                        readDeviceId(), statusListener, orderInfo);
                            }
                        }
                    }
                }
                // Runs after both branches and reads elapsedSeconds when the UI thread runs it, so
                // on the timeout tick it shows 0 because the count was already reset.
                runOnUiThread(new Runnable() {
                    public void run() {
                        countText.setText("" + elapsedSeconds);
                    }
                });
            }
        }, 1000, 1000);
        // Set only after the task is scheduled, so onDestroy cancels a timer that exists.
        timerRunning = true;
    }
    
    /**
     * The timeout and success panels close here; the page is left only through them.
     */
    public final void onOrderDialogDismissed() {
        // Ends the activity, which runs onDestroy's cleanup of the overlay, timer and cached
        // drivers.
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super consumes every key, the back key included.
        return true;
    }
}

/*
 * Base Android activity that every page of the app extends. It keeps a static list of open pages
 * and a global pointer to the current page, so static helpers can close pages, post messages, and
 * show toasts and dialogs without a context of their own. Each page adds itself to the list in
 * onCreate and removes itself in onActivityFinished or onDestroy; because the list is in creation
 * order, the closing helpers walk it from the end. Engine events arrive as Message codes on the
 * current page's UiHandler, and dealOsMsg routes them to overridable hooks. Search callbacks and
 * numbered requests are moved onto the main thread before pages see them.
 */
package com.uu.uunavi.uicommon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.solvevel.android.util.GeoPoint;
import com.umeng.analytics.MobclickAgent;
import com.uu.engine.common.util.IdGenerator;
import com.uu.engine.core.EngineCore;
import com.uu.engine.display.OrientationManager;
import com.uu.engine.route.manager.RouteManager;
import com.uu.engine.route.model.BusRoute;
import com.uu.engine.route.model.DriveRoute;
import com.uu.engine.route.model.WalkRoute;
import com.uu.engine.search.SearchEngine;
import com.uu.engine.search.SearchResultListener;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.bus.BusDetailRequest;
import com.uu.engine.search.bus.BusLineRequest;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.search.road.AreaRoadRequest;
import com.uu.engine.search.road.CrossRoadRequest;
import com.uu.engine.search.road.NationwideRoadDetailRequest;
import com.uu.engine.search.road.NationwideRoadRequest;
import com.uu.engine.state.AppStateManager;
import com.uu.engine.user.account.AccountListener;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.sync.UserSyncManager;
import com.uu.engine.user.cloud.store.UserDataStore;
import com.uu.engine.user.feedback.FeedBackListener;
import com.uu.engine.user.im.FollowLocationManager;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ShareLocationManager;
import com.uu.engine.user.info.UserInfoManager;
import com.uu.engine.user.notice.SystemNoticeManager;
import com.uu.engine.util.AppConfig;
import com.uu.lib.common.AccountSession;
import com.uu.lib.map.DriveController;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.base.Logger;
import com.uu.lib.location.model.GeoPosition;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.config.AnalyticsConfig;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.CellRouteBusView;
import com.uu.uunavi.uicell.CellRouteDriveRouteGuide;
import com.uu.uunavi.uicell.CellRouteEdit;
import com.uu.uunavi.uicell.CellRouteWalkView;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicell.im.share.LocalFollowCache;
import com.uu.uunavi.uicell.im.share.LocalShareCache;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class UIActivity extends Activity {
    /**
     * Pages in creation order with the bottom page at index 0. onCreate ends the process unless
     * index 0 is an MXNavi. Every helper casts the elements to UIActivity.
     */
    public static List activityList = new ArrayList();
    /**
     * Set to true in onUserLeaveHint and back to false when a window gains focus; while it is
     * true, dealOsMsg shows neither of the back-to-exit toasts.
     */
    public static boolean m_IsHomeExit = false;
    public static Map faceMap = new HashMap();
    /**
     * dispatchTouchEvent starts a TouchDelayTask only while this list is non-empty; being
     * copy-on-write, it can be iterated while listeners are being added or removed.
     */
    public static CopyOnWriteArrayList copyOnWriteTouchListener = new CopyOnWriteArrayList();//触摸监听集合

    protected static final String MXNAVI_LIB = "MXNavi";
    /**
     * The one loading dialog shared by all pages: showDialog replaces it, and closeDialog
     * dismisses it and sets it to null.
     */
    public static LoadingDialog pd;
    /**
     * Reassigned in onCreate, onStart and onResume, so it follows the page most recently started
     * or resumed; PostME, showToast and isScreenOn all go through it.
     */
    public static UIActivity gCurrentActivity;//全局的当前页面
    /**
     * Cases 1565 and 1566 in dealOsMsg toggle this flag, so each of their toasts appears only when
     * the state actually changes; a second 1565 in a row stays silent.
     */
    private static boolean exitToastPending = true;//监听返回键
    public static UfoLocationManage ufoLocationManage = null;

    /**
     * A single static instance, so the addStatusListener call made in every onCreate always passes
     * the same object.
     */
    protected static AccountListener accountListener = new UiAccountListener();
    public static FeedBackListener feedBackListener = new UiFeedBackListener();

    /**
     * Created in onCreate on the main looper; it is null before that, which is why PostME checks
     * it before sending.
     */
    public UiHandler mOsHandler;
    SyncTask deferredTask = null;

    /**
     * dispatchTouchEvent flips this from false to true with compareAndSet, so only one
     * TouchDelayTask is started while it stays true.
     */
    AtomicBoolean touchPending = new AtomicBoolean();

    /**
     * 搜索功能监听器
     */
    SearchResultListener searchResultListener = new PageSearchResultListener(
            this);


    /**
     * 静态工具方法　清除除指定页面外的其他所有页面（保留栈底的两个页面）
     *
     * @param pclass
     */
    public static void ClearActivityExceptClass(Class pclass) {

        // Walks from the top down to index 2, so indexes 0 and 1 are never finished. Going
        // downward keeps the remaining indexes valid while onActivityFinished removes entries.
        // Example: with the list [MXNavi, A, B, C] and pclass B, only C is finished.
        for (int i = activityList.size() - 1; i > 1; i--) {
            if (activityList.get(i) != null) {
                if (!pclass.equals(((UIActivity) activityList.get(i)).getClass())) {
                    ((UIActivity) activityList.get(i)).onActivityFinished();
                }
            }
        }
    }

    /**
     * 关闭指定页面
     */
    public static boolean CloseActivity(Class pclass) {
        // The loop stops above index 0, so the bottom page is never closed. Every instance of
        // pclass above it is finished, not only the topmost one. The return value says whether the
        // class was open at all.
        boolean isExistPage = IsActivityOpened(pclass).booleanValue();
        if (isExistPage) {
            for (int i = activityList.size() - 1; i > 0; i--) {
                if (activityList.get(i) != null) {
                    if (pclass.equals(((UIActivity) activityList.get(i)).getClass())) {
                        ((UIActivity) activityList.get(i)).onActivityFinished();
                    }
                }
            }
        }
        return isExistPage;
    }

    /**
     * 静态工具方法　退出所有页面
     */
    public static void ExitAllActivity() {
        // Unlike the other closing helpers, this loop includes index 0, so the bottom page is
        // finished as well.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i) != null) {
                ((UIActivity) activityList.get(i)).onActivityFinished();
            }
        }
    }

    /**
     * 静态工具方法:退出程序
     */
    public static void ExitProgram() {
        // Pending data is saved before anything is torn down. The report, the engine shutdown and
        // the page closing are each wrapped separately, so a failure in one still lets the later
        // steps run before the process exits.
        saveProData();
        if (UIActivity.gCurrentActivity != null) {
            try {
                LogReportAgent.onActive();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
        try {
            EngineCore.getInstance().shutdown();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            ExitAllActivity();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        GlobalApplication.isRunning = false;
        AppConfig.getInstance().release();
        ImManager.instance.disconnect();//断开连接;

        // Ends the JVM; nothing after this runs, including any caller code.
        System.exit(0);
    }

    /**
     * 静态工具方法:退出到指定页面
     */
    public static boolean ExitToActivity(Class pclass) {

        // Finishes pages from the top until it reaches the topmost instance of pclass, which is
        // left on top. Example: with [MXNavi, A, B, C] and pclass A, C and B are finished and true
        // is returned at A. If the class is not open, nothing is touched.
        boolean isExistPage = IsActivityOpened(pclass).booleanValue();
        if (isExistPage) {
            for (int i = activityList.size() - 1; i > 0; i--) {
                if (activityList.get(i) != null) {
                    if (pclass.equals(((UIActivity) activityList.get(i)).getClass())) {
                        return isExistPage;

                    }
                    ((UIActivity) activityList.get(i)).onActivityFinished();
                }
            }
        }
        return isExistPage;
    }

    /**
     * 静态工具方法:退出到指定页面及之前
     */
    public static void ExitToActivityBefore(Class pclass) {

        // Same walk as ExitToActivity, but the matched page is finished too. Example: with
        // [MXNavi, A, B, C] and pclass A, C, B and A are finished, leaving MXNavi.
        boolean isExistPage = IsActivityOpened(pclass).booleanValue();
        if (isExistPage) {
            for (int i = activityList.size() - 1; i > 0; i--) {
                if (activityList.get(i) != null) {
                    if (pclass.equals(((UIActivity) activityList.get(i)).getClass())) {
                        ((UIActivity) activityList.get(i)).onActivityFinished();
                        return;
                    }
                    ((UIActivity) activityList.get(i)).onActivityFinished();
                }
            }
        }

    }

    /**
     * 静态工具方法:退出到指定页面，指定页面也一并关闭
     */
    public static boolean ExitToActivityIncludeCurrent(Class pclass) {

        // Behaves like ExitToActivityBefore, closing the matched page along with everything above
        // it, but also returns whether that page was open.
        boolean isExistPage = IsActivityOpened(pclass).booleanValue();
        if (isExistPage == true) {
            for (int i = activityList.size() - 1; i > 0; i--) {
                if (activityList.get(i) != null) {
                    if (pclass.equals(((UIActivity) activityList.get(i)).getClass())) {
                        ((UIActivity) activityList.get(i)).onActivityFinished();
                        return isExistPage;

                    }
                    ((UIActivity) activityList.get(i)).onActivityFinished();

                }
            }
        }
        return isExistPage;
    }

    /**
     * 静态工具方法:判断某个界面是否已经打开 pclass 某个界面
     */
    public static Boolean IsActivityOpened(Class pclass) {

        // Scans the whole list including index 0 and skips null entries. The result is a boxed
        // Boolean, which callers unwrap with booleanValue.
        boolean isExistPage = false;
        if (activityList != null) {
            for (int i = activityList.size() - 1; i >= 0; i--) {
                if (activityList.get(i) != null) {
                    if (pclass.equals(((UIActivity) activityList.get(i))
                            .getClass())) {
                        isExistPage = true;
                        break;
                    }
                }
            }
        }
        return Boolean.valueOf(isExistPage);
    }

    /**
     * 判断指定界面是否位于栈顶
     */
    public static Boolean isCurrentActivity(Class pclass) {
        // Looks only at the last element, the page added most recently, which is not necessarily
        // the page that has focus.
        Boolean isCurrent = false;
        if (activityList != null && activityList.size() != 0) {
            int last = activityList.size() - 1;
            if (pclass.equals(((UIActivity) activityList.get(last)).getClass())) {
                isCurrent = true;
            }
        }
        return isCurrent;
    }

    /**
     * True once any page's onCreate has added it to the list, and until every page has been
     * removed again.
     */
    public static boolean isMainProcessStart() {
        return activityList != null && activityList.size() != 0;
    }

    public static boolean isScreenOn() {
        boolean screenOn;
        try {
            // Any exception, including one raised because gCurrentActivity is null, is reported as
            // the screen being off.
            screenOn = ((PowerManager) gCurrentActivity.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
            screenOn = false;
        }
        return screenOn;
    }


    /**
     * 注册监听器
     *
     * @param pobj
     * @param pListener
     * @return
     */
    public static boolean registListener(Object pobj, TouchListenerList pListener) {

        // Returns false only when the listener list is null. An object that is already registered
        // is not added twice, and an exception is printed but still reported as true.
        try {
            List listeners = pListener.getListeners();
            if (listeners == null) {
                return false;
            }
            if (listeners.contains(pobj)) {
                return true;
            }
            listeners.add(pobj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 注册移除监听器
     *
     * @param pobj
     * @param pListener
     * @return
     */
    public static boolean removeListener(Object pobj, TouchListenerList pListener) {

        // Passes on List.remove's result, so the return is true only if the object was registered.
        try {
            List listeners = pListener.getListeners();
            if (listeners != null) {
                return listeners.remove(pobj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 保存导航期间数据
     */
    public static void saveProData() {
        ProDataStore.save();
    }

    /**
     * 发送消息到对应的界面
     */
    public static void PostME(long pLparam) {
        // The long code is cast to int to become Message.what, and arg1 is set to 0. When no
        // current page or handler exists, the message is dropped after a warning.
        if (gCurrentActivity != null && gCurrentActivity.mOsHandler != null) {
            Message message = Message.obtain();
            message.what = ((int) pLparam);
            message.arg1 = 0;
            gCurrentActivity.mOsHandler.sendMessage(message);
        } else {
            Logger.warn("gCurrentActivity == null UIActivity.gCurrentActivity.mOsHandler == null!!!!!!!!!!!!!!!!!!!", "");
        }

    }

    /**
     * 发送请求的Message对象到对应的界面
     */
    public static void PostME(Message pMessage) {
        // The caller's Message is sent as it is, including any arg1 and arg2 it carries.
        if (gCurrentActivity != null && gCurrentActivity.mOsHandler != null) {
            gCurrentActivity.mOsHandler.sendMessage(pMessage);
        } else {
            Logger.warn("gCurrentActivity == null UIActivity.gCurrentActivity.mOsHandler == null!!!!!!!!!!!!!!!!!!!", "");
        }
    }

    /**
     * Builds a pooled Message with arg1 set to 0 and hands it to PostME, so it reaches whichever
     * page is current at send time.
     */
    public static void UIPostMe(int pLparam) {
        Message message = Message.obtain();
        message.what = pLparam;
        message.arg1 = 0;
        PostME(message);
    }

    /**
     * Like the single-argument form, but the second value travels in arg1, which is where
     * dealOsMsg reads data for codes such as 1574 and 17417.
     */
    public static void UIPostMe(int pLparam1, int pLparam2) {
        Message message = Message.obtain();
        message.what = pLparam1;
        message.arg1 = pLparam2;
        PostME(message);
    }

    /**
     * 关闭所有本地的位置共享
     */
    public static void closeAllLocalShareLocation() {
        // Local caches are emptied first; each remote closeAll runs only when that manager still
        // has sessions, and each gets its own completion callback.
        LocalShareCache.entries.clear();
        LocalFollowCache.entries.clear();
        if (ShareLocationManager.instance.getSessions().size() > 0) {
            ShareLocationManager.instance.closeAll(new ShareLocationCloseCallback());
        }
        if (FollowLocationManager.instance.getSessions().size() > 0) {
            FollowLocationManager.instance.closeAll(new FollowLocationCloseCallback());
        }
    }

    /**
     * 创建等待对话框
     *
     * @param context    上下文
     * @param title      标题
     * @param msg        内容
     * @param bCancel
     * @param bCancelAll 是否可以取消
     */

    @Deprecated
    public static LoadingDialog getDialog(Context context, CharSequence title, CharSequence msg, boolean bCancel, boolean bCancelAll, DialogInterface.OnCancelListener onCancelListener) {
        // Shows and returns mProgress, which is cancelable according to bCancelAll and never
        // cancels on an outside touch.
        LoadingDialog mProgress = new LoadingDialog(context, R.style.loading_dialog, null, msg.toString(), false);
        closeDialog();
        pd = new LoadingDialog(context, R.style.loading_dialog, null, msg.toString(), false);
        mProgress.setCancelable(bCancelAll);
        mProgress.setOnCancelListener(onCancelListener);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
        return mProgress;
    }

    public static void showDialog(Context context, CharSequence title, CharSequence msg, boolean bCancel, boolean bCancelAll, DialogInterface.OnCancelListener onCancelListener) {
        try {
            // Dismisses the previous dialog before replacing it, so only one shared dialog is
            // visible. Exceptions are swallowed, so a failure to show leaves no dialog and gives
            // no sign.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            pd = new LoadingDialog(context, R.style.loading_dialog, null, msg.toString(), false);
            pd.setCancelable(bCancelAll);
            pd.setOnCancelListener(onCancelListener);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        } catch (Exception e) {
        }
    }


    /**
     * 当前页面刚打开另一页时的切换动画：淡入淡出
     */
    public static void applyTransition() {
        // overridePendingTransition affects the transition that is already pending, so this must
        // be called right after the current page starts another one.
        if (gCurrentActivity != null) {
            gCurrentActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 隐藏等待对话框
     */
    public static void closeDialog() {
        // Setting pd to null after dismissing makes repeated calls do nothing; exceptions are
        // ignored.
        try {
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                pd = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取我的位置经纬度
     */
    public static synchronized GeoPoint getLocationPoint() {
        // Fallback order: the last location fix, then the user's configured point, then the
        // default point. Each of the first two is used only if isValid accepts it; a fix that
        // fails the check falls through to the configured point.
        GeoPoint geoPoint = new GeoPoint(0, 0);
        GeoPosition loc = LocationProvider.getLastPosition();
        //获取定位
        if (loc != null) {
            geoPoint.setLatitude(loc.getLatitude());
            geoPoint.setLongitude(loc.getLongitude());
            if (geoPoint.isValid()) {
                return geoPoint;
            }
        }
        //获取用户配置
        GeoPoint configPoint = AccountSession.getConfiguredPoint();
        if (configPoint != null && configPoint.isValid()) {
            geoPoint.setLatitude(configPoint.getLatitude());
            geoPoint.setLongitude(configPoint.getLongitude());
        } else {
            //默认
            geoPoint = AccountSession.getDefaultPoint();
        }
        return geoPoint;
    }

    /**
     * 呼出 text 显示方法
     */
    private static String lastToastMessage = "";
    private static long lastToastTime = 0;

    /**
     * The same text is ignored if it was shown less than 3000 ms ago. Example: "A" at 0 ms is
     * shown, "A" at 2000 ms is skipped, and "A" at 3500 ms is shown again. A different text such
     * as "B" at 100 ms is shown at once and becomes the text compared next. The time is updated
     * only when a toast is actually shown.
     */
    public static void showToast(String text) {

        //相同的文字显示的时间间隔为3秒
        if (text == null || "".equals(text) || (System.currentTimeMillis() - lastToastTime < 3000 && text.equals(lastToastMessage))) {
        } else {
            lastToastMessage = text;
            lastToastTime = System.currentTimeMillis();
            try {
                Toast.makeText(UIActivity.gCurrentActivity, text, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 呼出 ID 显示方法
     */
    public static void showToast(int l_resID) {
        // Calls getString on gCurrentActivity directly, so a current page must exist.
        showToast(UIActivity.gCurrentActivity.getString(l_resID));
    }

    /**
     * 位置改变处理
     */
    protected void dealLoactionChangeFun() {

        // Default handling for message 1554: the only location-change work here is the walk/bus
        // arrival check.
        judgeIsArriveDest();
    }

    public static boolean getIsHomeExit() {
        return m_IsHomeExit;
    }

    protected void goToLogin() {
        // Posting with a zero delay to a Handler on the calling thread's looper runs LoginRunnable
        // after the message currently being handled, not inside it.
        new Handler().postDelayed(new LoginRunnable(this), 0);
    }

    /**
     * 监听到账号过期和密码过期
     */
    protected void dealUserExpired() {
        // runOnUiThread runs the task at once when already on the UI thread, and queues it
        // otherwise.
        runOnUiThread(new UserExpiredRunnable(this));
    }

    /***
     * 被踢了
     */
    protected void dealUserKickedOut() {
        // Same pattern as dealUserExpired, with the kicked-out task run on the UI thread.
        runOnUiThread(new UserKickedOutRunnable(this));
    }

    /**
     * 点击了跳转到登录界面
     */
    protected void dealUserKickedOutBtnOnClick() {
        // An already open login page is reused by popping back to it; local location sharing is
        // closed only when a new login page is opened.
        if (UIActivity.IsActivityOpened(CellUserLogin.class).booleanValue()) {
            UIActivity.ExitToActivity(CellUserLogin.class);
        } else {
            closeAllLocalShareLocation();
            Intent intent = new Intent();
            intent.setClass(this, CellUserLogin.class);
            startActivity(intent);
        }
    }

    /**
     * 处理账户切换
     */
    protected void dealUUAccoutSwitch() {

    }

    /**
     * 通用的模块返回消息处理
     *
     * @param pMsg
     */
    protected void dealOsMsg(Message pMsg) {
        // Codes arrive through PostME/UIPostMe and extra data is carried in arg1/arg2. Some
        // handlers receive msgWhat itself, for example dealRGCalcSuccess gets it as resultCode and
        // dealSearchSuggest gets it as searchType. Unknown codes are ignored.
        if (pMsg != null) {
            int msgWhat = pMsg.what;
            switch (msgWhat) {

                case 1554:
                    dealLoactionChangeFun();
                    break;
                case 1576:
                    dealUUAccoutSwitch();
                    break;
                case 1557:
                    updateSpeedBoardInfo();
                    break;
                case 1567:
                    goToLogin();
                    break;
                case 1574:
                    dealGetUGCFinish(pMsg.arg1);
                    break;
                case 1585:
                    updateUserInfo();
                    break;
                case 1583://更新轨迹
                    updateCloudTrackInfo();
                    break;
                case 1580://更新标注
                    updateCloudMarkerInfo();
                    break;
                case 1582://更新目的地
                    updateCloudDestInfo();
                    break;
                case 1553:
                    dealSaveBattery();
                    break;
                case 1565:
                    // Together with 1566, this pair shows a toast only on a state change: after
                    // 1565 clears the flag, further 1565 messages stay silent until 1566 sets it
                    // again.
                    if (!getIsHomeExit() && exitToastPending) {
                        UIActivity.showToast(getResources().getString(R.string.back_to_closeppl));
                    }
                    exitToastPending = false;
                    break;
                case 1566:
                    if (!getIsHomeExit() && !exitToastPending) {
                        UIActivity.showToast(getResources().getString(R.string.back_cancel_closeppl));
                    }
                    exitToastPending = true;
                    break;

                case 17163:
                    clearMapViewData();
                    break;

                case 16640:
                    dealRGCalcSuccess(msgWhat, pMsg.arg1);
                    break;

                case 16641:
                    dealRGCalcErro(pMsg.arg1, pMsg.arg2);
                    break;

                case 16642:
                    dealRGRerouteSuccess(msgWhat);
                    break;

                case 16643:
                    dealRGRerouteFail(msgWhat);
                    break;

                case 16651:
                    dealDriveArrival();
                    break;

                case 16658:
                    dealLongDriveRCFail(msgWhat);
                    break;

                case 1543:
                    dealScreen(true);
                    break;
                case 1544:
                    dealScreen(false);
                    break;
                //搜索返回数据处理
                case 17408:
                    // This handler takes arg2, while dealSearchError and dealBusResult take arg1.
                    dealSearchSuccess(pMsg.arg2);
                    break;

                case 17416:
                    dealSearchSuggest(msgWhat);
                    break;

                case 17419:
                    dealSearchError(pMsg.arg1);
                    break;

                case 17417:
                    dealBusResult(pMsg.arg1);
                    break;

                case 17409:
                    dealSearchUpdateSuccess(msgWhat);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 地图页清除view数据
     */
    protected void clearMapViewData() {

    }

    /**
     * 在后台线程清除地图页数据
     */
    protected void dealClearMapViewData() {
        // ClearMapViewTask runs on a new background thread, so it must not touch views directly.
        new Thread(new ClearMapViewTask(this)).start();
    }

    /**
     * 处理引擎返回的选点的点的数据
     */
    protected void dealSelectPositionResult() {
        // Returns to the page that started location picking if it is still open; otherwise falls
        // back to the current route page, if any.
        if (null != LocationPicker.sourceActivity
                && UIActivity.IsActivityOpened(LocationPicker.sourceActivity)
                .booleanValue()) {
            UIActivity.ExitToActivity(LocationPicker.sourceActivity);
        } else {
            Class clazz = ActivityStack.getRouteActivity();
            if (null != clazz) {
                UIActivity.ExitToActivity(clazz);
            }
        }
    }

    /**
     * 执行屏幕唤醒，休眠
     */
    protected void dealScreen(boolean isTurnOn) {
        DriveController.setScreenOn(isTurnOn);
    }

    /**
     * 到达目的地的处理
     */
    protected void dealDriveArrival() {
        // Destination history and the arrival toast happen on every arrival; guidance is stopped,
        // and the state and flags reset, only when the guide mode is 0.
        setDestHistory();
        UIActivity.showToast((int) R.string.arrive_destination);
        if (RouteManager.getGuideMode() == 0) {
            DriveController.setState((short) 3);
            RouteManager.stopGuide();
            GuideStatus.setGuiding(false);
            DriveProgressStore.setArrived(true);
        }

    }

    /**
     * 步行或公交导航时，距目的地50米以内视为到达
     */
    public void judgeIsArriveDest() {
        // Runs only while ArrivalCheck is checking and the route page is the walk or bus view.
        if (ArrivalCheck.isChecking()) {
            Class clazz = ActivityStack.getRouteActivity();
            if (clazz != null && (clazz.equals(CellRouteWalkView.class) || clazz.equals(CellRouteBusView.class))) {
                PlaceInfo dest = RouteHistory.getDestination();
                GeoPoint point = CurrentLocation.getPoint();
                // Both points are passed to getDistance as longitude then latitude. Example: at
                // 49.9 the arrival is recorded and checking is switched off, so later location
                // updates do not save it again; at 50.1 nothing happens.
                if (dest != null && point != null
                        && DistanceUtil.getDistance(point.getLongitude(), point.getLatitude(),
                        dest.getPosition().longitude, dest.getPosition().latitude) <= 50.0) {
                    setDestHistory();
                    ArrivalCheck.setChecking(false);
                }
            }
        }
    }

    /**
     * Takes the destination point from the route that matches the current route page; any other
     * page returns without saving. Exceptions are printed and swallowed, so a failed save never
     * reaches the caller.
     */
    public void setDestHistory() {
        try {
            PlaceInfo history = RouteHistory.getDestination();
            Class clazz = ActivityStack.getRouteActivity();
            if (null == clazz || null == history) {
                return;
            }
            if (clazz.equals(CellRouteDriveRouteGuide.class)) {
                DriveRoute route = RouteManager.getDriveRoute();
                // If the route is invalid or has no destination point, the history entry keeps the
                // point it already had.
                if (route.isValid() && route.getDestPoint() != null) {
                    GeoPoint point = route.getDestPoint();
                    history.setPoint(point);
                }

            } else if (clazz.equals(CellRouteWalkView.class)) {
                //收集历史目的地数据
                WalkRoute route = RouteManager.getWalkRoute();
                if (route.isValid() && route.getDestPoint() != null) {
                    GeoPoint point = route.getDestPoint();
                    history.setPoint(point);
                }
            } else if (clazz.equals(CellRouteBusView.class)) {
                BusRoute route = RouteManager.getBusRoute();
                if (route.isValid() && route.getDestPoint() != null) {
                    GeoPoint point = route.getDestPoint();
                    history.setPoint(point);
                }
            } else {
                return;
            }
            // Null text fields are replaced with empty strings so the record passed to
            // UserDataStore has no null name, address, phone or district.
            if (history.getName() == null) {
                history.setName("");
            }
            if (history.getAddress() == null) {
                history.setAddress("");
            }
            if (history.getTel() == null) {
                history.setTel("");
            }
            if (history.getDistrict() == null) {
                history.setDistrict("");
            }
            // A new id on every call means each arrival is stored as its own record.
            history.setId(IdGenerator.newId());
            history.setUserId(UserInfoManager.getInstance().getUserId());
            history.setTime(new Date().getTime());
            history.setType(2);

            // The record is saved and a sync started only if UserDataStore accepts it for category
            // 8. A logged-in account id then replaces the user id set just above.
            if (UserDataStore.isSavable(history, 8)) {
                history.setType(2);
                if (!TextUtils.isEmpty(AccountManager.getInstance().getAccountId()) && AccountManager.getInstance().getLoginType() == AccountManager.LOGGED_IN) {
                    history.setUserId(AccountManager.getInstance().getAccountId());
                }
                UserDataStore.save(history);
                UserSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the calculation error and the success handlers reset the route page to CellFU1.
     */
    protected void dealRGCalcErro(int resultCode, int requestId) {
        ActivityStack.setRouteActivity(CellFU1.class);
    }

    protected void dealRGCalcSuccess(int resultCode, int requestId) {
        ActivityStack.setRouteActivity(CellFU1.class);
    }

    /**
     * falg set to true means destination and false means start, as setStartOrDestPoint reads it.
     */
    public void dealSetStartOrDestPoint(boolean falg, Boolean needNavigate, PlaceInfo poiInfo) {
        Class clazz = ActivityStack.getRouteActivity();
        // With no route page, or CellFU1 as the route page, the point is applied directly;
        // otherwise the choice goes to a StartOrDestDialog.
        if (clazz == null || clazz == CellFU1.class) {
            //直接返回数据
            setStartOrDestPoint(falg, poiInfo);
        } else {
            StartOrDestDialog dialog = new StartOrDestDialog(this, this, R.style.loading_dialog, falg, needNavigate, poiInfo);
            dialog.show();
        }
    }

    /**
     * 设置出发地或是目的地
     *
     * @param startOrDest
     * @param poiInfo
     */
    protected void setStartOrDestPoint(boolean startOrDest, PlaceInfo poiInfo) {
        // true selects the destination and false the start.
        if (startOrDest) {
            setDestPoint(poiInfo);
        } else {
            setStartPoint(poiInfo);
        }
    }

    /**
     * 设置目的地
     *
     * @param placeInfo
     */
    protected void setDestPoint(PlaceInfo placeInfo) {
        // A null placeInfo keeps the previous destination but still moves on to route editing.
        if (placeInfo != null) {
            RouteHistory.setDestination(placeInfo);
        }
        dealGotoRouteEdit();
    }

    /**
     * 设置起点
     *
     * @param placeInfo
     */
    protected void setStartPoint(PlaceInfo placeInfo) {
        if (placeInfo != null) {
            // Only a new start point triggers the re-set toast.
            RouteHistory.setStart(placeInfo);
            this.showToast(R.string.re_set_upload_path);
        }
        dealGotoRouteEdit();
    }


    /**
     * 跳转到路线编辑页面
     */
    protected void dealGotoRouteEdit() {

        // If the edit page is open, pops back to it. Otherwise pops back to the route page, if
        // any, then opens a new edit page on top of it.
        if (UIActivity.IsActivityOpened(CellRouteEdit.class).booleanValue()) {
            UIActivity.ExitToActivity(CellRouteEdit.class);
        } else {
            Class clazz = ActivityStack.getRouteActivity();
            if (null != clazz) {
                UIActivity.ExitToActivity(clazz);
            }
            Intent it = new Intent();
            it.setClass(this, CellRouteEdit.class);
            startActivity(it);
        }
    }

    /**
     * RG重新导航失败
     *
     * @param msgWhat
     */
    protected void dealRGRerouteFail(int msgWhat) {
        // Guidance is stopped and the route page reset to CellFU1; no destination history is
        // written, unlike on arrival.
        showToast(R.string.calc_reroute_fail);

        DriveController.setState((short) 3);
        RouteManager.stopGuide();

        ActivityStack.setRouteActivity(CellFU1.class);
        GuideStatus.setGuiding(false);
    }

    /***
     * RG重新导航成功
     *
     * @param msgWhat
     */
    protected void dealRGRerouteSuccess(int msgWhat) {
        // Guidance restarts only when the drive guide page is the route page; otherwise the new
        // route just stops guidance.
        if (CellRouteDriveRouteGuide.class.equals(ActivityStack.getRouteActivity())) {
            showToast(R.string.calc_reroute_success);
            RouteStateStore.setRerouted(true);
            AppConfig.getInstance().getVoicePlayer().speak("路线重新规划");
            RouteManager.startGuide(true);
        } else {
            RouteManager.stopGuide();
        }
    }

    /**
     * 长途驾车请求失败处理
     *
     * @param msgWhat
     */
    protected void dealLongDriveRCFail(int msgWhat) {
    }

    /**
     * 刷新速度面板信息
     */
    protected void updateSpeedBoardInfo() {
    }

    /**
     * 刷新用户信息
     */
    public void updateUserInfo() {
    }

    /**
     * 显示系统通告
     */
    public void dealSystemNoticeUpdate() {
        // Needs connection state 2 and at least one unread notice; it then posts 1561 to whichever
        // page is current.
        if (2 == OnGetConnectSts() && SystemNoticeManager.getInstance().getUnreadCount() > 0) {
            this.showToast(R.string.tab_system_Notice_info);
            //发送消息，当前Activity或者子Activity启用
            UIActivity.UIPostMe(1561);
        }
    }

    /**
     * 获取当前连接状态
     *
     * @return
     */
    protected int OnGetConnectSts() {
        // Reads the network manager's state on every call rather than caching it.
        return AppConfig.getInstance().getNetManager().getConnectState();
    }

    /**
     * 默认刷新标点
     */
    public void updateCloudMarkerInfo() {
    }

    /**
     * 默认刷新轨迹
     */
    public void updateCloudTrackInfo() {
    }

    /**
     * 默认都刷新到达目的地数据
     */
    public void updateCloudDestInfo() {
    }

    protected void dealGetUGCFinish(int arg1) {

    }

    public void closeInputMethod() {
        // getCurrentFocus can be null, which makes this throw; the exception is caught, so the
        // call then does nothing.
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void jugdyCurGPSstatus() {
        // Delegates the GPS status check to the network manager held by AppConfig.
        AppConfig.getInstance().getNetManager().checkGpsStatus();
    }

    protected void dealLoginStatusDisplay(int arg1) {

    }

    protected void dealFeedBackDataUpdate(int arg1, String arg2, int arg3) {
        // Only while feedback is open: marks new messages and resets the count to 0.
        if (FeedbackStatus.feedbackOpen) {
            FeedbackStatus.hasNewMessages = true;
            FeedbackStatus.newMessageCount = 0;
        }
    }

    /**
     * An empty list leaves the flags unchanged; otherwise the count becomes the list size.
     */
    protected void dealFeedBackGetData(ArrayList datalist) {
        if (FeedbackStatus.feedbackOpen) {
            if (datalist.size() > 0) {
                FeedbackStatus.hasNewMessages = true;
                FeedbackStatus.newMessageCount = datalist.size();
            }
        }
    }

    /**
     * 处理按键 重载OnkeyDown，音量键调节播报音量
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode 25 lowers and 24 raises the voice player volume; both are consumed by returning
        // true, as is the menu key. Every other key goes to the default handling.
        boolean flag = true;
        if (keyCode == 25) {
            AppConfig.getInstance().getVoicePlayer().adjustVolume(-1, 1);
        } else if (keyCode == 24) {
            AppConfig.getInstance().getVoicePlayer().adjustVolume(1, 1);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            //菜单键不做处理
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    protected void GotoBackGround() {
        // Holds the AppStateManager instance's lock while reading the mode and setting
        // isBackground. Mode 1 pauses the location service, mode 3 speaks only if the drive guide
        // page is open, and mode 2 always speaks.
        synchronized (AppStateManager.getInstance()) {
            DriveController.onEnterBackground();
            switch (AppStateManager.getInstance().getMode()) {
                case 1:
                    AppConfig.getInstance().getLocationService().pause();
                    break;
                case 3:
                    if (UIActivity.IsActivityOpened(CellRouteDriveRouteGuide.class)) {
                        AppConfig.getInstance().getVoicePlayer().speak("悠悠将持续为您播报");
                    }
                    break;
                case 2:
                    AppConfig.getInstance().getVoicePlayer().speak("悠悠将持续未您定位");
                    break;
                default:
                    break;
            }

            // Set last, inside the lock, so onWindowFocusChanged sees it only after the background
            // work is done.
            GlobalApplication.isBackground = true;
        }
    }


    protected void GotoFront() {

        /**
         * 切到前端
         */
        GlobalApplication.isBackground = false;
        // MXNavi skips foreground handling. Only mode 1 resumes the location service, matching the
        // pause done in GotoBackGround.
        if (!(this instanceof MXNavi)) {
            DriveController.onEnterForeground((Location) null);
            switch (AppStateManager.getInstance().getMode()) {
                case 1:
                    AppConfig.getInstance().getLocationService().resume();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Empty hook that onStop calls when no listed page has window focus.
     */
    protected void ExitWithHalf() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The handler exists before this page becomes gCurrentActivity, so PostME never finds this
        // page without one.
        mOsHandler = new UiHandler(this, Looper.getMainLooper());
        closeDialog();
        activityList.add(this);
        gCurrentActivity = this;
        // Only the first page to ask becomes the search listener, and the listener stays bound to
        // that page instance.
        if (!SearchEngine.hasListener()) {
            SearchEngine.setListener(searchResultListener);
        }
        // 账号状态变化交给当时在前面的页面（只加一次）
        AccountManager.getInstance().addStatusListener(accountListener);
        //栈底不是主页面时退出程序
        if (!((UIActivity) activityList.get(0)).getClass().equals(MXNavi.class)) {
            ExitProgram();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        //记录横竖屏方向
        if (getResources().getConfiguration().orientation == 2) {
            OrientationManager.setOrientation(2);
        } else if (getResources().getConfiguration().orientation == 1) {
            OrientationManager.setOrientation(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        for (int i = 0; i < activityList.size(); i++) {
            Logger.debug("UIActivity OnResume!!!", ":" + i + ":" + ((UIActivity) activityList.get(i)).getClass().toString());
        }
        // Analytics are reported only under that key and only when AnalyticsConfig.enabled is set.
        if (GlobalApplication.statisticsKey.equals("UMENG_APPKEY")) {
            //友盟自动统计
            if (AnalyticsConfig.enabled) {
                MobclickAgent.onResume(this);
            }
        } else if (GlobalApplication.statisticsKey.equals("TORDAVIK_APP_KEY")) {
        }
        // The keep-screen-on flag is applied again on every resume.
        dealSaveBattery();
        gCurrentActivity = this;
        PageNavigator.setShownPage(this);
        // Set from outside this method; it is used once on the next resume of any page and then
        // cleared.
        if (fuNeedshowLogin) {
            Logger.warn("dev_user1", "fu show Login");
            dealUserExpired();
            fuNeedshowLogin = false;
        }
    }

    /**
     * When true, the next page to resume shows the expired-account handling and then resets it.
     */
    protected static boolean fuNeedshowLogin = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus clears the home-exit flag and runs GotoFront only if GotoBackGround had
        // marked the app as in the background.
        if (hasFocus) {
            m_IsHomeExit = false;
            if (GlobalApplication.isBackground) {
                GotoFront();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面
        if (GlobalApplication.statisticsKey.equals("UMENG_APPKEY")) {
            //友盟自动统计
            if (AnalyticsConfig.enabled) {
                // Pairs with MobclickAgent.onResume in onResume under the same key and enabled
                // check.
                MobclickAgent.onPause(this);
            }
        }
    }

    /**
     * 系统回退了
     */
    protected void onActivityFinished() {
        // The page is removed before finish, so the downward loops in the static helpers do not
        // meet it again.
        activityList.remove(this);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        boolean isFront = false;
        // Checks every listed page for window focus; if none has it, ExitWithHalf runs.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            UIActivity l_uitivity = (UIActivity) activityList.get(i);
            if (l_uitivity.hasWindowFocus()) {
                isFront = true;
                break;
            }
        }
        if (!isFront) {
            ExitWithHalf();
        }
    }

    @Override
    protected void onDestroy() {

        // Removing an element that is already gone leaves the list unchanged, so this is harmless
        // after onActivityFinished.
        activityList.remove(this);
        finish();
        super.onDestroy();
    }

    @Override
    protected void onUserLeaveHint() {
        try {
            // Marks a home-style exit first; the background work runs only when a current page
            // exists, and its exceptions go to the log agent.
            m_IsHomeExit = true;
            if (UIActivity.gCurrentActivity != null) {
                GotoBackGround();
            }
        } catch (Exception e) {
            LogReportAgent.onExcept(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Updating the pointer here, as well as in onResume, points static helpers at this page as
        // soon as it starts.
        UIActivity.gCurrentActivity = this;

    }

    /** 每发出一个请求或处理完请求时加一，用来认出已被后来请求取代、或页面不再等的结果 */
    private int requestSerial = 0;

    /**
     * 发出一个请求：定位请求取我的位置，做完后在主线程交给 {@link #onRequestFinished(int)}
     * （0 为成功，1 为没有有效的位置）；页面在请求做完前又发出别的请求时，前一个的结果不再交出
     */
    protected void handleRequest(int request) {
        // Every request bumps the serial, and the posted result is delivered only if no request or
        // finishRequest came in between. Example: handleRequest takes serial 1, then finishRequest
        // raises it to 2 before the post runs, so the result is dropped. A request that is not a
        // locate request also bumps the serial and cancels a pending locate result.
        final int serial = ++requestSerial;
        if (request == ActivityStack.getLocateRequest()) {
            // The location is read at once on the calling thread; only delivering the result is
            // deferred to the handler.
            final int code = getLocationPoint().isValid() ? 0 : 1;
            mOsHandler.post(new Runnable() {
                public void run() {
                    if (serial == requestSerial) {
                        onRequestFinished(code);
                    }
                }
            });
        }
    }

    /** 请求做完：收起等待框 */
    protected void onRequestFinished(int errorCode) {
        // Default completion only closes the shared loading dialog.
        closeDialog();
    }

    /** 页面处理完请求的结果，不再等它 */
    public void finishRequest() {
        // Moving the serial past any posted result makes that result fail the equality check.
        requestSerial++;
    }

    /**
     * POI检索结果
     */
    public void onGetPoiResult(PoiSearchRequest request, PoiResult result, SearchStatus status) {
        // Each search callback hands only the status and a type constant to a PoiResultTask on the
        // UI thread; the request and result objects are not passed on.
        this.runOnUiThread(new PoiResultTask(this, status, PoiResultTask.TYPE_POI));
    }

    /**
     * 区域道路检索结果
     */
    public void onGetAreaRoadResult(AreaRoadRequest request,
                                    AreaRoadResult result, SearchStatus status) {
        this.runOnUiThread(new PoiResultTask(this, status, PoiResultTask.TYPE_AREA_ROAD));
    }

    /**
     * 公交线路检索结果
     */
    public void onGetBusLineResult(BusLineRequest request,
                                   BusLineResult result, SearchStatus status) {
        this.runOnUiThread(new PoiResultTask(this, status, PoiResultTask.TYPE_BUS_LINE));
    }

    /**
     * 公交线路详情检索结果
     */
    public void onGetBusDetailResult(BusDetailRequest callback,
                                     BusDetailResult result, SearchStatus status) {
        this.runOnUiThread(new PoiResultTask(this, status, PoiResultTask.TYPE_BUS_DETAIL));
    }

    /**
     * 交叉路口检索结果
     */
    public void onGetCrossRoadResult(CrossRoadRequest request,
                                     CrossRoadResult result, SearchStatus status) {
        this.runOnUiThread(new PoiResultTask(this, status, PoiResultTask.TYPE_CROSS_ROAD));
    }

    /**
     * 全国道路详情检索结果
     */
    public void onGetNationwideRoadDetailResult(
            NationwideRoadDetailRequest request,
            NationwideRoadDetailResult result, SearchStatus status) {
        this.runOnUiThread(new PoiResultTask(this, status, PoiResultTask.TYPE_NATIONWIDE_ROAD_DETAIL));
    }

    /**
     * 全国道路检索结果
     */
    public void onGetNationwideRoadResult(NationwideRoadRequest request,
                                          NationwideRoadResult result, SearchStatus status) {
        this.runOnUiThread(new PoiResultTask(this, status, PoiResultTask.TYPE_NATIONWIDE_ROAD));
    }

    /**
     * POI精确检索结果
     */
    public void onGetPoiExactlyResult(PoiExactlyRequire request,
                                      PoiResult result, SearchStatus status) {
        this.runOnUiThread(new PoiResultTask(this, status, PoiResultTask.TYPE_POI_EXACTLY));

    }

    /**
     * 拾取检索结果
     */
    public void onGetPickupResult(PickupRequire request, PoiResult result,
                                  SearchStatus status) {
        this.runOnUiThread(new PoiResultTask(this, status, PoiResultTask.TYPE_PICKUP));
    }

    /**
     * 按下时若有触摸监听，启动延时通知任务
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {

            // Only ACTION_DOWN with registered listeners counts. The event is always passed to
            // super, whatever happens here.
            if (ev.getAction() == MotionEvent.ACTION_DOWN
                    && copyOnWriteTouchListener.size() > 0) {
                if (touchPending.compareAndSet(false, true)) {
                    new TouchDelayTask(this).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 保持屏幕常亮
     */

    protected void dealSaveBattery() {
        // Every page except MXNavi keeps the screen on; runs on message 1553 and on each resume.
        if (!(this instanceof MXNavi)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }


    public void showToastInThis(int l_resID) {
        // Uses this page as the context and a long duration, and skips showToast's 3-second repeat
        // filter.
        Toast.makeText(this, l_resID, Toast.LENGTH_LONG).show();
    }

    /**
     * 跳转页面,增加标记
     */
    @Override
    public void startActivity(Intent intent) {
        try {
            // The flag is added to every intent started through this page. A failure to start is
            // printed and swallowed, so the caller is not told.
            intent.addFlags(0x00040000);
            super.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转页面,需要返回值,增加标记
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // Same flag and error handling as startActivity; on failure no result will come back.
            intent.addFlags(0x00040000);
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公交检索（线路、换乘、站点）的结果已取到：页面从 BusEngine 取结果
     */
    protected void dealBusResult(int type) {
    }

    /**
     * 处理错误信息
     *
     * @param pMsg
     */
    protected void dealSearchError(int pMsg) {
        // The dialog is closed before any toast. 17410, 17414 and 17415 show the same resource;
        // unknown codes show nothing.
        closeDialog();
        switch (pMsg) {
            case 17410:
                UIActivity.showToast(2131428375);
                break;
            case 17411:
                UIActivity.showToast(R.string.search_info_no_result);
                break;
            case 17412:
                UIActivity.showToast(R.string.search_info_network_exception);
                break;
            case 17413:
                UIActivity.showToast(2131428374);
                break;
            case 17414:
                UIActivity.showToast(2131428375);
                break;
            case 17415:
                UIActivity.showToast(2131428375);
                break;
            default:
                break;
        }

    }

    /**
     * @param searchType
     */
    protected void dealSearchSuccess(int searchType) {

    }

    /**
     * @param searchType
     */
    protected void dealSearchUpdateSuccess(int searchType) {

    }

    /**
     * @param searchType
     */
    public void dealSearchSuggest(int searchType) {

    }

}

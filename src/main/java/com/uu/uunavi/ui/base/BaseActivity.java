/*
 * Base screen for the app's activities, tying each screen's lifecycle to shared singletons for
 * account, location and audio. Creation, start and resume each check for a live session and exit
 * the app when there is none. Resume adds the location observer and pause removes it, so only a
 * resumed screen handles fixes. Account events come through a listener added in onCreate and
 * removed in onDestroy, and are forwarded to empty hooks that subclasses override. The screen and
 * phone-state receivers are opt-in, so a subclass must pair each register call with its unregister
 * call.
 */
package com.uu.uunavi.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.umeng.analytics.MobclickAgent;
import com.uu.common.hardware.audio.AudioProvider;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.account.AccountModule.AccountListener;
import com.uu.uunavi.biz.account.BindPhoneManager;
import com.uu.uunavi.biz.dao.DaoSession;
import com.uu.uunavi.biz.listener.LocationObserver;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.biz.location.CityChangeNotifier;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.biz.track.TrackRecorder;
import com.uu.uunavi.biz.vehicle.VehicleHolder;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.KickedOutActivity;
import com.uu.uunavi.ui.receiver.ActivityLifeCycleManagerReceiver;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.ValueUtil;

import java.util.List;

public class BaseActivity extends Activity {
     
    /**
     * Holds 0 before the first onResume, 1 after onResume and 2 after onPause; stop and destroy
     * leave it unchanged.
     */
    private int lifecycleState;

    private ActivityLifeCycleManagerReceiver exitReceiver = new ActivityLifeCycleManagerReceiver(this);
    /**
     * 接听电话服务界面广播接收器
     */
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An outgoing call pauses audio at once; every other action reads the current call
            // state from the telephony service instead of the intent extras.
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                // call out
                if (!AudioProvider.getInstance().isPaused()) {
                    AudioProvider.getInstance().setPaused(true);
                }
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int callState = telephonyManager.getCallState();
                switch (callState) {
                    // Only the idle state resumes audio; off-hook and ringing both pause it, and
                    // each branch checks the flag first so it is not set again.
                    case TelephonyManager.CALL_STATE_IDLE:
                        // ring off
                        if (AudioProvider.getInstance().isPaused()) {
                            AudioProvider.getInstance().setPaused(false);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // call in
                        if (!AudioProvider.getInstance().isPaused()) {
                            AudioProvider.getInstance().setPaused(true);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        // ring in
                        if (!AudioProvider.getInstance().isPaused()) {
                            AudioProvider.getInstance().setPaused(true);
                        }
                        break;
                }
                }

            }
    };

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                onScreenOn();
            }
        }
    };

    /**
     * 定位回调函数
     */
    private LocationObserver locationListener = new LocationObserver() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
             handleLocation(aMapLocation);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAccount();
        //不锁屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AccountModule.getInstance().addListener(accountListener);
        // 收到退出广播时关闭本界面
        IntentFilter exitFilter = new IntentFilter("com.uu.uunavi.action.EXIT_APP");
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps cannot close this screen.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(exitReceiver, exitFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, exitFilter);
        }
    }

    /**
     * 注册屏幕状态广播监听
     */
    protected void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        // Registered without an unregister elsewhere in this class, so a subclass that calls this
        // must call unregisterScreenReceiver before it is destroyed; unregistering a receiver that
        // was never registered throws.
        registerReceiver(screenReceiver, intentFilter);

    }

    protected void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
    }

    /**
     * 注册通话服务界面广播监听
     */
    protected void registerPhoneStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(phoneStateReceiver, filter);
    }

    /**
     * 解绑定通话服务界面广播
     */
    protected void unregisterPhoneStateReceiver() {
        unregisterReceiver(phoneStateReceiver);
    }

    /**
     * Empty hooks that the screen receiver calls on the main thread; subclasses override them.
     */
    protected void onScreenOn() {
    };

    protected void onScreenOff() {
    };

    public DaoSession getDaoSession() {
        return ((BaseApplication) getApplication()).getDaoSession();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The session is checked again here and in onResume, so a session lost while the screen
        // was in the background also ends the app.
        checkAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleState = 1;
        checkAccount();
        // 位置监听
        AMapLocationManager.getInstance().addListener(locationListener);

        MobclickAgent.onResume(this);

    }

    /**
     * @param aMapLocation 定位结果
     */
    protected void handleLocation(AMapLocation aMapLocation) {
        AMapLocationManager locationManager2 = AMapLocationManager.getInstance();

        // The ready flag lives on the shared manager, so the spoken and toast announcement plays
        // once, on the first GPS-type fix; network fixes never set it. Every fix, announced or
        // not, still goes on to the city notifier and the track recorder.
        if (!locationManager2.isReady() && aMapLocation.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
            locationManager2.setReady(true);

            AudioProvider.getInstance().speak("卫星定位成功");

            ToastUtils.show(this, "卫星定位成功");
        }

        CityChangeNotifier.update(aMapLocation);
        TrackRecorder.getInstance().onLocation(aMapLocation);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleState = 2;

        MobclickAgent.onPause(this);
        // 解除位置搜索监听
        AMapLocationManager.getInstance().removeListener(locationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountModule.getInstance().removeListener(accountListener);
        // Pairs with the registration in onCreate; the screen and phone receivers are not
        // unregistered here.
        unregisterReceiver(exitReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean retValue;
        switch (keyCode) {
            // Volume keys always adjust the music stream and show the system volume panel,
            // whatever stream is active; returning true consumes the key.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // 降低音量
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                retValue = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // 增大音量
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                retValue = true;
                break;
            // The menu key is swallowed with no action.
            case KeyEvent.KEYCODE_MENU:
                retValue = true;
                break;
            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }
        return retValue;
    }

    private void checkAccount() {
        // 账户状态检查
        SessionHolder sessionHolder = SessionHolder.getInstance();
        // A missing holder or a missing session makes the application exit instead of rebuilding
        // state.
        if (sessionHolder == null || sessionHolder.getSession() == null) {
            restoreSession();
        }

    }

    public void restoreSession() {
        ((BaseApplication) getApplication()).exitApp();
    }

    /**
     * Defaults to true, and subclasses may override it.
     */
    public boolean isLoginRequired() {
        return true;
    }

    /**
     * 是否屏蔽返回键
     */
    protected boolean isBackDisabled() {
        return false;
    }

    /**
     * 回到地图首页: the map hub is brought back on top of the stack and this screen closes.
     */
    public final void goHome() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.uu.uunavi.ui.MainActivity");
        // CLEAR_TOP finishes any activities above an existing main screen in the task, bringing it
        // to the front; finish then closes this screen too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void clearAppState() {
        ((BaseApplication) getApplication()).finishSafeActivities();
    }

    public void addExemptActivities(Class<?>... exemptClazz) {
        ((BaseApplication) getApplication()).finishActivitiesByClass(exemptClazz);
    }

    public void addExemptActivitiesWithResult(List<ActivityResultHolder> list, Class<?>... exemptClazz) {
        ((BaseApplication) getApplication()).finishActivitiesWithResult(list, exemptClazz);
    }

    public boolean isSessionValid() {
        // Reports whether the application has an active base activity, not whether the account
        // session holds a token.
        return ((BaseApplication) getApplication()).hasActiveBaseActivity();
    }

    /**
     * 获取当前生命周期
     */
    public int getLifecycleState() {

        return lifecycleState;
    }

    private AccountListener accountListener = new AccountListener() {

        // Per-vehicle session state is rebuilt whenever either token is null or the tokens differ.
        // For example, "a" to "a" keeps it, "a" to "b" resets it, and null to null also resets it.
        @Override
        public void onTokenChanged(String lastToken, String currentToken) {
            if (lastToken == null || currentToken == null || !currentToken.equals(lastToken)) {
                AppGlobals.session = new VehicleHolder();
            }

            // Any non-blank new token marks phone binding as done, even when the token did not
            // change.
            if (ValueUtil.isNotBlank(currentToken)) {
                BindPhoneManager.getInstance().markBindPhoneDone();
            }

            onAccountSwitched(lastToken, currentToken);
        }

        @Override
        public void onStateChanged(String currentUserId, int state) {
            onAccountStatus(currentUserId, state);
        }

        @Override
        public void onModeChanged(String currentUserId, int mode) {
            // The kicked-out screen opens only when the mode equals the module's initial state;
            // this screen is not finished.
            if (AccountModule.STATE_INIT == mode) {
                Intent intent = new Intent();
                intent.setClass(BaseActivity.this, KickedOutActivity.class);
                startActivity(intent);

            }
        }

        @Override
        public void onUserChanged(String currentUserId) {
            onAccountRemoved(currentUserId);
        }

    };

    /**
     * Empty hooks that the account listener calls; subclasses override them to react to user,
     * status or token changes.
     */
    protected void onAccountRemoved(String currentUserId) {
    };

    protected void onAccountStatus(String currentUserId, int state) {
    }

    protected void onAccountSwitched(String lastToken, String currentToken) {
    };

}

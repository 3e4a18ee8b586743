package com.uu.uunavi.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.uu.common.CommonModule;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.cache.FavoriteCache;
import com.uu.uunavi.biz.favorite.SyncDao;
import com.uu.uunavi.biz.mine.dest.CloudHistoryDestService;
import com.uu.uunavi.biz.mine.mark.CloudMarkPointService;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;
import com.uu.uunavi.network.RequestQueueManager;

import localserver.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app as a user starts it: the launcher, its start-up tasks, the hub; and a password login from the hub's vehicle
 * button (verification-code page, then its password login link). The test plays only the host: the device's storage is
 * mounted, as a phone's is, and has room (Robolectric's StatFs reports none) and the app's server is the local stand-in.
 */
final class FromLauncher {

    private FromLauncher() {
    }

    static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Waits for the screen to start the given one, and opens it as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Waits for the screen to start the given one: what it started it with. */
    static Intent started(Activity from, Class<?> type) throws Exception {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        if (started[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not start " + type.getSimpleName());
        }
        return started[0];
    }

    /** Hands the result that a screen finished with back to the screen that started it for one. */
    static void returnResult(Activity caller, Activity child) {
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The device's GPS receiver gives a fix, a second after the last (the app asks for one a second). */
    static void fixAt(Activity screen, double lat, double lon) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    static MainActivity hub() throws Exception {
        TestServer.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        FileConfig.getInstance().prepareStorage();
        ExStorageFileConfig.init(app, CommonModule.getInstance().getModuleName());
        // a new install: no session and nobody logged in (the app's statics outlive Robolectric's application between tests)
        SessionHolder.getInstance().setSession(null);
        newRequestQueue();
        AccountModule.getInstance().logout();
        // nor the history destinations' and marks' stores, kept open in the last test's storage
        SyncDao.markSynced("");
        CloudHistoryDestService.removeKey("");
        FavoriteCache.addUser("");
        CloudMarkPointService.clearCloudUuid("");
        return hubPage().get();
    }

    /** A new install's request queue: an answer the last test's app never took (its looper is gone) holds back, in Volley, every later request of that method and address. */
    static void newRequestQueue() throws Exception {
        Field queue = RequestQueueManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueueManager) queue.get(null)).getRequestQueue().stop();
            queue.set(null, null);
        }
    }

    /** The launcher's start-up tasks open the hub, as they find the app; the caller closes the hub when done. */
    static ActivityController<MainActivity> hubPage() throws Exception {
        TestServer.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        return Robolectric.buildActivity(MainActivity.class, started(start, MainActivity.class)).setup();
    }

    /** From the launcher start, logs in with a UU number and password; back on the hub. */
    static MainActivity login(String uucode, String password) throws Exception {
        MainActivity hub = hub();
        hub.findViewById(R.id.main_vehicle_btn).performClick();
        VerificationCodeLoginActivity code = next(hub, VerificationCodeLoginActivity.class);
        code.findViewById(R.id.verification_code_login).performClick();
        LoginActivity login = next(code, LoginActivity.class);
        ((EditText) login.findViewById(R.id.uuNumberEditText)).setText(uucode);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        idleUntil(() -> AccountModule.getInstance().getState() == AccountModule.STATE_ONLINE);
        if (AccountModule.getInstance().getState() != AccountModule.STATE_ONLINE) {
            throw new AssertionError("not logged in: " + ShadowToast.getTextOfLatestToast());
        }
        return hub;
    }

    static MyUUActivity openMy(MainActivity hub) throws Exception {
        hub.findViewById(R.id.main_my_btn).performClick();
        return next(hub, MyUUActivity.class);
    }
}

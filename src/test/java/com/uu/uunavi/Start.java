package com.uu.uunavi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric hosts the app as Android would. It starts the local stand-in of the app's
 * server (stubs/localserver) on a free port and points the app at it, creates the application that the
 * manifest names, starts the launcher activity (or -Dactivity=class with -Dextras=key=value,...), runs the main
 * looper and follows the activities that are started, then prints the activity in front with its view tree and
 * writes a PNG of its window to target/start-<activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("== local server: " + localserver.TestServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The host's storage is mounted, as a phone's is, and has room (Robolectric's has neither, so the application
        // found no storage root): give the app's storage its space and prepare it again, as the application does on a device.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(app.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        com.uu.uunavi.config.FileConfig.getInstance().prepareStorage();
        com.uu.common.util.ExStorageFileConfig.init(app, com.uu.common.CommonModule.getInstance().getModuleName());
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        if (!name.isEmpty()) {
            // A screen started by name comes after start-up, which makes the session (biz.startup.ServiceInitTask)
            com.uu.uunavi.biz.session.SessionHolder.getInstance().setSession(new com.uu.uunavi.biz.session.Session());
            com.uu.uunavi.biz.account.AccountModule.getInstance().restoreSession();
            // and loads the user's settings (biz.startup.ConfigLoadTask).
            new com.uu.uunavi.biz.startup.ConfigLoadTask().call();
            // and sets up the map module (ui.helper.StartupHelper's initializing task).
            com.uu.view.ViewModule.getInstance().setMapReady();
            com.uu.view.ViewModule.getInstance().setDataReady();
            com.uu.view.ViewModule.getInstance().init(false);
            com.uu.uunavi.biz.map.offline.OfflineManager.getInstance().initDataManager();
            com.uu.uunavi.biz.map.offline.OfflineManager.getInstance().ensureLoaded();
            uu.com.area.AreaModule.getInstance().init();
            com.uu.search.SearchModule.init();
            // and starts guidance (the same task's last step), whose area and e-eye businesses screens read.
            com.uu.uunavi.biz.guide.GuideManager.getInstance().startGuide();
        }
        if (!name.isEmpty() && !name.equals(MXNavi.class.getName())
                && com.uu.uunavi.uicommon.UIActivity.class.isAssignableFrom(Class.forName(name))) {
            // A cell screen runs over the cell program's root page (UIActivity ends the program
            // when another page is at the bottom of its stack): open MXNavi first, without its hub.
            launch(new Intent(app, MXNavi.class));
            shadowOf(Looper.getMainLooper()).idle();
            while (shadowOf(app).getNextStartedActivity() != null) {
            }
        }
        if (!System.getProperty("setup", "").isEmpty()) {
            // -Dsetup=class: a Runnable under src/test that makes the state a screen reads and no extra carries
            // (a calculated route, say), as the screens before it would have.
            ((Runnable) Class.forName(System.getProperty("setup")).getDeclaredConstructor().newInstance()).run();
        }
        // The device: -Dlocation=lat,lon is the fix its GPS receiver gives, again each half second as a receiver does.
        android.location.LocationManager gps = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        String[] at = System.getProperty("location", "").split(",");
        Activity activity = launch(intent);
        long end = System.currentTimeMillis() + Long.getLong("seconds", 20) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            if (at.length == 2) {
                android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(at[0]));
                fix.setLongitude(Double.parseDouble(at[1]));
                fix.setAccuracy(10);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                shadowOf(gps).simulateLocation(fix);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) activity = launch(next);
        }
        System.out.println("== in front: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root, "");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== window: " + png.getAbsolutePath());
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("== start " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        String id = "";
        if (view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = " #0x" + Integer.toHexString(view.getId());
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible";
        System.out.println(indent + view.getClass().getName() + id + text + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}

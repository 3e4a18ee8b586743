package com.uu.uunavi.ui;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.common.hardware.ProviderFactory;
import com.uu.uunavi.R;
import com.uu.uunavi.ShadowTtsEngine;
import com.uu.uunavi.biz.MainBusiness;
import com.uu.uunavi.biz.mine.update.VersionManager;
import com.uu.uunavi.biz.session.SessionHolder;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ConcurrentModificationException;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /** Runs the main looper until the start-up tasks hand over to the next screen (or 30 s pass). */
    static Intent nextScreen(StartupActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && !next.getComponent().getClassName().equals(StartupActivity.class.getName())) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void theLauncherStartsUpAndOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartupActivity.class.getName(), launch.getComponent().getClassName());

        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();

        Intent next = nextScreen(activity);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The update prompts shown over the given hub. */
    private static Dialog[] updatePrompts(Activity hub) {
        while (true) {
            try {
                return ShadowDialog.getShownDialogs().stream()
                        .filter(d -> d instanceof SoftWareUpdateDialog && ((ContextWrapper) d.getContext()).getBaseContext() == hub)
                        .toArray(Dialog[]::new);
            } catch (ConcurrentModificationException e) {
                // the hub shows its prompt from a thread of its own (MainHelper.showUpdateDialog): read the list again
            }
        }
    }

    /** The prompt's title, once its thread has set its content. */
    private static String title(Dialog prompt) {
        TextView title = prompt.getWindow().peekDecorView() == null ? null : prompt.findViewById(R.id.title);
        return title == null ? "" : title.getText().toString();
    }

    /** Whether a hub's start-up work (MainBusiness's thread, after its delay), which opens windows from its thread, has ended. */
    private static boolean startUpEnded() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getEnclosingClass() == MainBusiness.class);
    }

    /** The hub of a new install: no reminder stored (the app's update checker, made by an earlier test's app, keeps its files). */
    private static ActivityController<MainActivity> newInstallsHub() throws Exception {
        Field files = VersionManager.class.getDeclaredField("context");
        files.setAccessible(true);
        ((Context) files.get(VersionManager.getInstance())).deleteFile("tip_message");
        return FromLauncher.hubPage();
    }

    /** The hub tells of the newer release that the server offers, once: started again in the same run, it does not. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHubTellsOnceOfANewerVersion() throws Exception {
        ActivityController<MainActivity> first = newInstallsHub();
        FromLauncher.idleUntil(() -> updatePrompts(first.get()).length > 0 && !title(updatePrompts(first.get())[0]).isEmpty());
        assertEquals(1, updatePrompts(first.get()).length);
        assertEquals("发现新版本", title(updatePrompts(first.get())[0]));
        FromLauncher.idleUntil(StartupActivityTest::startUpEnded);
        first.pause().stop().destroy();
        MainActivity again = FromLauncher.hubPage().get();
        FromLauncher.idleUntil(StartupActivityTest::startUpEnded);
        assertEquals(0, updatePrompts(again).length);
    }

    /** 发现新版本 → 立即更新 with no store installed: 2 s later the release's address opens, and the server hands its file there. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void updatingWithNoStoreOpensTheReleasesDownload() throws Exception {
        ActivityController<MainActivity> hub = newInstallsHub();
        tapUpdate(hub.get());
        Intent[] view = new Intent[1];
        FromLauncher.idleUntil(() -> (view[0] = shadowOf(hub.get()).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(view[0].getAction()));
        assertNotNull("立即更新 opens an address", view[0]);
        assertEquals(TestServer.baseUrl() + "/products/downloads/uunavi-3.3.14.apk", view[0].getDataString());
        HttpURLConnection download = (HttpURLConnection) new URL(view[0].getDataString()).openConnection();
        assertEquals(200, download.getResponseCode());
        try (InputStream got = download.getInputStream(); InputStream file = TestServer.class.getResourceAsStream("data/uunavi-3.3.14.apk")) {
            assertArrayEquals(file.readAllBytes(), got.readAllBytes());
        }
        FromLauncher.idleUntil(StartupActivityTest::startUpEnded);
        hub.pause().stop().destroy();
    }

    /** 发现新版本 → 立即更新 with the store that the server lists installed (its icon an adaptive one): the tip lists it and its row opens the app's page there; in a new run the tip's 取消 closes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void updatingNowOffersTheInstalledStore() throws Exception {
        Drawable icon = SettingVolumeActivityTest.installStore();
        ActivityController<MainActivity> first = newInstallsHub();
        ListView stores = updateNow(first.get()).findViewById(R.id.listView);
        assertEquals(1, stores.getCount());
        assertEquals("应用商店", ((TextView) stores.getChildAt(0).findViewById(R.id.listview_item_textview)).getText().toString());
        assertEquals(icon, ((ImageView) stores.getChildAt(0).findViewById(R.id.listview_item_imageview)).getDrawable());
        tapShown(stores.getChildAt(0));
        Intent[] opened = new Intent[1];
        FromLauncher.idleUntil(() -> (opened[0] = shadowOf(first.get()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals("market://details?id=com.uu.uunavi", opened[0].getDataString());
        assertEquals(SettingVolumeActivityTest.STORE, opened[0].getComponent());
        FromLauncher.idleUntil(StartupActivityTest::startUpEnded);
        first.pause().stop().destroy();

        ActivityController<MainActivity> again = newInstallsHub();
        Dialog tip = updateNow(again.get());
        tapShown(tip.findViewById(R.id.cancelBtn));
        FromLauncher.idleUntil(() -> !tip.isShowing());
        assertFalse(tip.isShowing());
        FromLauncher.idleUntil(StartupActivityTest::startUpEnded);
        again.pause().stop().destroy();
    }

    /** Taps 立即更新 on the hub's update prompt of a new install: the tip that follows. */
    private static Dialog updateNow(Activity hub) throws Exception {
        tapUpdate(hub);
        FromLauncher.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AboutUUTipMessageDialog && laidOut(ShadowDialog.getLatestDialog(), R.id.cancelBtn));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutUUTipMessageDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps 立即更新 on the hub's update prompt, once it is laid out. */
    private static void tapUpdate(Activity hub) throws Exception {
        Dialog[] prompt = new Dialog[1];
        FromLauncher.idleUntil(() -> updatePrompts(hub).length > 0 && laidOut(prompt[0] = updatePrompts(hub)[0], R.id.sureBtn));
        tapShown(prompt[0].findViewById(R.id.sureBtn));
    }

    /** Whether the dialog's view is laid out: the hub's thread for the update dialogs sets their content, then lays out their windows (looked for only once that thread has made the window's decor). */
    private static boolean laidOut(Dialog dialog, int id) {
        return dialog.getWindow().peekDecorView() != null && dialog.findViewById(id) != null && dialog.findViewById(id).getWidth() > 0;
    }

    /** Back twice on the hub leaves the app: the voice's thread ends and lets go of the speech engine, which the next start takes again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leavingByBackTwiceLetsGoOfTheVoiceAndTheNextStartTakesItAgain() throws Exception {
        // a new process's providers: the app's statics outlive Robolectric's application, whose receivers the last test's hold
        ProviderFactory.instance = null;
        ActivityController<MainActivity> hub = FromLauncher.hubPage();
        FromLauncher.idleUntil(() -> ShadowTtsEngine.voice != null && startUpEnded());
        assertNotNull(ShadowTtsEngine.voice);
        for (int i = 0; i < 2; i++) {
            hub.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        FromLauncher.idleUntil(() -> ShadowTtsEngine.voice == null);
        assertNull(ShadowTtsEngine.voice);
        hub.pause().stop().destroy();
        ActivityController<MainActivity> again = FromLauncher.hubPage();
        FromLauncher.idleUntil(() -> ShadowTtsEngine.voice != null && startUpEnded());
        assertNotNull(ShadowTtsEngine.voice);
        again.pause().stop().destroy();
    }

    @Test
    public void startingWithoutASessionMakesOneInsteadOfEndingTheApp() {
        SessionHolder.getInstance().setSession(null);

        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).create();

        assertNotNull(SessionHolder.getInstance().getSession());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void withoutADataUpdateNoGuidePageIsShown() {
        VersionManager.setDataUpdateEnabled(false);
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).create().get();

        assertFalse(activity.showThemePages());
    }

    @Test
    public void aDataUpdateWithoutGuideImagesShowsNoGuidePage() {
        VersionManager.setDataUpdateEnabled(true);
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).create().get();

        assertFalse(activity.showThemePages());
        VersionManager.setDataUpdateEnabled(false);
    }
}

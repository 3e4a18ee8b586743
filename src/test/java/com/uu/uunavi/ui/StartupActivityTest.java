package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.MainBusiness;
import com.uu.uunavi.biz.mine.update.VersionManager;
import com.uu.uunavi.biz.session.SessionHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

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
        TextView title = prompt.findViewById(R.id.title);
        return title == null ? "" : title.getText().toString();
    }

    /** The hub tells of the newer release that the server offers, once: started again in the same run, it does not. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHubTellsOnceOfANewerVersion() throws Exception {
        // a new install: no reminder stored (the app's update checker, made by an earlier test's app, keeps its files)
        Field files = VersionManager.class.getDeclaredField("context");
        files.setAccessible(true);
        ((Context) files.get(VersionManager.getInstance())).deleteFile("tip_message");
        ActivityController<MainActivity> first = FromLauncher.hubPage();
        FromLauncher.idleUntil(() -> updatePrompts(first.get()).length > 0 && !title(updatePrompts(first.get())[0]).isEmpty());
        assertEquals(1, updatePrompts(first.get()).length);
        assertEquals("发现新版本", title(updatePrompts(first.get())[0]));
        // until a hub's start-up work (MainBusiness's thread, after its delay), which opens windows from its thread, has ended
        BooleanSupplier startUpEnded = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getEnclosingClass() == MainBusiness.class);
        FromLauncher.idleUntil(startUpEnded);
        first.pause().stop().destroy();
        MainActivity again = FromLauncher.hubPage().get();
        FromLauncher.idleUntil(startUpEnded);
        assertEquals(0, updatePrompts(again).length);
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

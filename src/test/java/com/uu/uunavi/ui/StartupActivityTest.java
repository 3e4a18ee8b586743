package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.uu.uunavi.biz.mine.update.VersionManager;
import com.uu.uunavi.biz.session.SessionHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

package com.uu.uunavi.ui;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.RadioButton;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;

import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingVolumeActivityTest {

    /** What start-up does before any screen: biz.startup.ConfigLoadTask (package-private) loads the stored settings. */
    private static void loadSettings() throws Exception {
        Constructor<?> task = Class.forName("com.uu.uunavi.biz.startup.ConfigLoadTask").getDeclaredConstructor();
        task.setAccessible(true);
        ((Callable<?>) task.newInstance()).call();
    }

    @Test
    public void theChosenVoiceIsStoredAndShownAfterTheNextStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SessionHolder.getInstance().setSession(new Session());
        AccountModule.getInstance().restoreSession();
        loadSettings();
        ActivityController<SettingVolumeActivity> screen = Robolectric.buildActivity(SettingVolumeActivity.class).setup();
        screen.get().findViewById(R.id.voice_mute_sound_type_yueyu).performClick();
        screen.get().findViewById(R.id.common_title_back).performClick();
        screen.pause();
        // the screen stores the choice on a worker thread: start up again until the stored file has it
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            UserConfigManager.getInstance().setUserPreferences(null);
            loadSettings();
            if ("voice_yueyu".equals(UserConfigManager.getInstance().getUserPreferences().getCalcMode())) break;
        }
        SettingVolumeActivity again = Robolectric.buildActivity(SettingVolumeActivity.class).setup().get();

        assertTrue(((RadioButton) again.findViewById(R.id.voice_mute_sound_yueyu)).isChecked());
    }
}

package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.biz.storage.AppFileStorage;

import java.lang.reflect.Constructor;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        String stored = new AppFileStorage().readUserSetting();
        screen.pause();
        // the screen stores the choice on a worker thread: let it write (a start-up before that would replace the choice it
        // stores), then start up again until the stored file has it
        FromLauncher.idleUntil(() -> !Objects.equals(stored, new AppFileStorage().readUserSetting()));
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            UserConfigManager.getInstance().setUserPreferences(null);
            loadSettings();
            if ("voice_yueyu".equals(UserConfigManager.getInstance().getUserPreferences().getCalcMode())) break;
        }
        SettingVolumeActivity again = Robolectric.buildActivity(SettingVolumeActivity.class).setup().get();

        assertTrue(((RadioButton) again.findViewById(R.id.voice_mute_sound_yueyu)).isChecked());
    }

    @Test
    public void sonorousThenBackKeepsTheAppRunningAndTheChoice() throws Exception {
        MyUUActivity my = FromLauncher.openMy(FromLauncher.hub());
        tapShown(my.findViewById(R.id.setting_btn));
        SettingActivity settings = FromLauncher.next(my, SettingActivity.class);
        tapShown(settings.findViewById(R.id.app_setting_volume_layout));
        SettingVolumeActivity voice = FromLauncher.next(settings, SettingVolumeActivity.class);
        tapShown(voice.findViewById(R.id.voice_sonority_sound_layout));
        // 返回 sets the speech engine's loudness (before: the engine's library was missing, and the app ended)
        tapShown(voice.findViewById(R.id.common_title_back));
        assertTrue(voice.isFinishing());
        assertEquals(2, UserConfigManager.getInstance().getUserPreferences().getMediaVolume());

        tapShown(settings.findViewById(R.id.app_setting_volume_layout));
        SettingVolumeActivity again = FromLauncher.next(settings, SettingVolumeActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.voice_sonority_sound)).isChecked());
    }

    /** 关于 → 评价 asks first, with no 取消 under its choices: its 不够好 opens the feedback board. */
    @Test
    public void theAppraisalsComplaintOpensTheFeedbackBoard() throws Exception {
        MyUUActivity my = FromLauncher.openMy(FromLauncher.hub());
        tapShown(my.findViewById(R.id.setting_btn));
        SettingActivity settings = FromLauncher.next(my, SettingActivity.class);
        tapShown(settings.findViewById(R.id.app_setting_help_layout));
        AboutUUActivity about = FromLauncher.next(settings, AboutUUActivity.class);
        tapShown(about.findViewById(R.id.about_uu_appraise_btn));
        View root = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_root_layout);
        assertFalse(root.findViewById(R.id.cancelBtn).isShown());
        assertEquals(root.getHeight() - root.getPaddingBottom(), root.findViewById(R.id.listView).getBottom());
        tapShown(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getChildAt(1));
        FromLauncher.started(about, FeedbackActivity.class);
    }
}

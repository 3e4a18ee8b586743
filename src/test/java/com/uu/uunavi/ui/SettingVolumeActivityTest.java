/*
 * Drives the voice settings screen and the about screen's appraisal and share dialogs under
 * Robolectric, checking what gets stored, which dialogs appear and which intents leave the app.
 * Four of the five tests reach their screens through FromLauncher, which steps from one started
 * activity to the next and idles the looper until a condition holds. The package manager shadow is
 * given registered activities and intent filters, so the store and share choosers have rows to
 * list. STORE and installStore are also used by StartupActivityTest, which compares against the
 * same component and icon.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.biz.storage.AppFileStorage;
import com.uu.uunavi.ui.widget.AppChooserDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingVolumeActivityTest {

    /** What start-up does before any screen: biz.startup.ConfigLoadTask (package-private) loads the stored settings. */
    private static void loadSettings() throws Exception {
        // Reflection reaches the no-argument constructor across the package boundary. The instance
        // is cast to Callable and run synchronously on the test thread, so the settings are loaded
        // when this method returns.
        Constructor<?> task = Class.forName("com.uu.uunavi.biz.startup.ConfigLoadTask").getDeclaredConstructor();
        task.setAccessible(true);
        ((Callable<?>) task.newInstance()).call();
    }

    @Test
    public void theChosenVoiceIsStoredAndShownAfterTheNextStart() throws Exception {
        // Mounted storage, a session and a restored account are set up in this order before the
        // settings load, so the screen starts from the stored preferences.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SessionHolder.getInstance().setSession(new Session());
        AccountModule.getInstance().restoreSession();
        loadSettings();
        // setup() takes the screen through create, start and resume, so its radio buttons reflect
        // the loaded preferences.
        ActivityController<SettingVolumeActivity> screen = Robolectric.buildActivity(SettingVolumeActivity.class).setup();
        screen.get().findViewById(R.id.voice_mute_sound_type_yueyu).performClick();
        screen.get().findViewById(R.id.common_title_back).performClick();
        // The file is read right after back, before the worker thread has written. This gives the
        // wait below a value to compare against.
        String stored = new AppFileStorage().readUserSetting();
        screen.pause();
        // the screen stores the choice on a worker thread: let it write (a start-up before that would replace the choice it
        // stores), then start up again until the stored file has it
        FromLauncher.idleUntil(() -> !Objects.equals(stored, new AppFileStorage().readUserSetting()));
        // At most 200 tries with 50 ms sleeps bound the wait to about 10 s. Each try clears the
        // preferences held by UserConfigManager before reloading, and the loop stops once the
        // language reads voice_yueyu. If the tries run out, nothing fails here; the assertion
        // below does.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            UserConfigManager.getInstance().setUserPreferences(null);
            loadSettings();
            if ("voice_yueyu".equals(UserConfigManager.getInstance().getUserPreferences().getVoiceLanguage())) break;
        }
        // A new screen is built only after the reload, so its checked button comes from what was
        // stored, not from the first screen's state.
        SettingVolumeActivity again = Robolectric.buildActivity(SettingVolumeActivity.class).setup().get();

        assertTrue(((RadioButton) again.findViewById(R.id.voice_mute_sound_yueyu)).isChecked());
    }

    @Test
    public void sonorousThenBackKeepsTheAppRunningAndTheChoice() throws Exception {
        // This path goes through the hub and the settings screen, so the voice screen is started
        // the way a user reaches it.
        MyUUActivity my = FromLauncher.openMy(FromLauncher.hub());
        tapShown(my.findViewById(R.id.setting_btn));
        SettingActivity settings = FromLauncher.next(my, SettingActivity.class);
        tapShown(settings.findViewById(R.id.app_setting_volume_layout));
        SettingVolumeActivity voice = FromLauncher.next(settings, SettingVolumeActivity.class);
        tapShown(voice.findViewById(R.id.voice_sonority_sound_layout));
        // 返回 sets the speech engine's loudness (before: the engine's library was missing, and the app ended)
        tapShown(voice.findViewById(R.id.common_title_back));
        assertTrue(voice.isFinishing());
        // Back both finishes the screen and stores the loudness; 2 is the media volume expected
        // for the sonorous choice.
        assertEquals(2, UserConfigManager.getInstance().getUserPreferences().getMediaVolume());

        // The settings screen is still alive, so tapping its row again opens a new voice screen
        // whose checked button must come from the kept choice.
        tapShown(settings.findViewById(R.id.app_setting_volume_layout));
        SettingVolumeActivity again = FromLauncher.next(settings, SettingVolumeActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.voice_sonority_sound)).isChecked());
    }

    /** 关于 → 评价 asks first, with no 取消 under its choices: its 不够好 opens the feedback board. */
    @Test
    public void theAppraisalsComplaintOpensTheFeedbackBoard() throws Exception {
        AboutUUActivity about = about();
        tapShown(about.findViewById(R.id.about_uu_appraise_btn));
        // The list must end exactly at the root's inner bottom edge, leaving no room where the
        // hidden button would sit. For example, a root 400 px high with 20 px of bottom padding
        // needs the list's bottom at 380.
        View root = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_root_layout);
        assertFalse(root.findViewById(R.id.cancelBtn).isShown());
        assertEquals(root.getHeight() - root.getPaddingBottom(), root.findViewById(R.id.listView).getBottom());
        // Row 1 is the complaint choice; row 0, praise, is the one that praise() taps.
        tapShown(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getChildAt(1));
        FromLauncher.started(about, FeedbackActivity.class);
    }

    /** 关于 → 评价 → 好评 lists the installed store that the server names (its icon an adaptive one): its row opens the app's page there, its 取消 closes it. */
    @Test
    public void theAppraisalsPraiseOpensTheStoreAtTheAppsPage() throws Exception {
        // The store must be registered before the about screen is reached, so the chooser built
        // after the server's answer finds it among the installed activities.
        installStore();
        AboutUUActivity about = about();

        tapShown(((ListView) praise(about).findViewById(R.id.listView)).getChildAt(0));
        Intent opened = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The address uses the market scheme with the app's package as id, which the filter from
        // installStore accepts.
        assertEquals("market://details?id=com.uu.uunavi", opened.getDataString());
        assertEquals(STORE, opened.getComponent());

        // A second chooser is opened so that its cancel button can be checked separately from the
        // row tap above.
        Dialog chooser = praise(about);
        tapShown(chooser.findViewById(R.id.cancelBtn));
        assertFalse(chooser.isShowing());
    }

    /** 关于 → 分享给好友 lists both installed share apps (adaptive icons) with icon and label: a row sends the share text to its app. */
    @Test
    public void shareWithFriendsSendsTheTextToTheChosenApp() throws Exception {
        // Two share targets are registered, each with a default-category SEND filter for
        // text/plain, which a share intent must match for the app to be listed.
        ComponentName[] apps = {new ComponentName("com.example.notes", "com.example.notes.Share"), new ComponentName("com.example.mail", "com.example.mail.Compose")};
        String[] labels = {"便签", "邮件"};
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (int i = 0; i < 2; i++) {
            packages.addActivityIfNotPresent(apps[i]).nonLocalizedLabel = labels[i];
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
            send.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(apps[i], send);
        }
        // Only the first app gets an adaptive icon. The loop below still requires every row,
        // including the second, to show some drawable.
        packages.setUnbadgedApplicationIcon(apps[0].getPackageName(), new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE)));
        AboutUUActivity about = about();

        tapShown(about.findViewById(R.id.about_uu_share_btn));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.listview_item_textview)).getText().toString());
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.listview_item_imageview)).getDrawable());
        }
        // Row order is not fixed, so size and containsAll are checked rather than a sequence, and
        // the row to tap is found by its label.
        assertTrue(shown.size() == 2 && shown.containsAll(Arrays.asList(labels)));
        tapShown(list.getChildAt(shown.indexOf(labels[1])));
        Intent sent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(apps[1], sent.getComponent());
        assertEquals(about.getString(R.string.share_freind_content), sent.getStringExtra(Intent.EXTRA_TEXT));
        // Choosing a row is expected to dismiss the share dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The store that the server names (CheckUpdate2's com.android.vending), with an activity for market: addresses. */
    static final ComponentName STORE = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");

    /** Installs {@link #STORE}, labelled 应用商店: its icon, an adaptive one. */
    static Drawable installStore() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The returned activity info's nonLocalizedLabel is the text the chooser rows show.
        packages.addActivityIfNotPresent(STORE).nonLocalizedLabel = "应用商店";
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches VIEW intents with a market: data scheme in the default category,
        // which resolving an implicit intent requires.
        market.addDataScheme("market");
        packages.addIntentFilterForActivity(STORE, market);
        Drawable icon = new AdaptiveIconDrawable(new ColorDrawable(Color.GREEN), new ColorDrawable(Color.WHITE));
        // The same drawable is returned so that callers can compare a chooser row's icon against
        // it directly.
        packages.setUnbadgedApplicationIcon(STORE.getPackageName(), icon);
        return icon;
    }

    /** 我的 → 设置 → 关于, from the launcher. */
    private static AboutUUActivity about() throws Exception {
        // Each tap starts the next screen, and FromLauncher.next returns it: hub, my page,
        // settings, about.
        MyUUActivity my = FromLauncher.openMy(FromLauncher.hub());
        tapShown(my.findViewById(R.id.setting_btn));
        SettingActivity settings = FromLauncher.next(my, SettingActivity.class);
        tapShown(settings.findViewById(R.id.app_setting_help_layout));
        return FromLauncher.next(settings, AboutUUActivity.class);
    }

    /** Taps 评价, then 好评: the store chooser, once the server has listed the stores. */
    private static Dialog praise(AboutUUActivity about) throws Exception {
        // The first tap opens the appraisal choices; their row 0 is praise.
        tapShown(about.findViewById(R.id.about_uu_appraise_btn));
        tapShown(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getChildAt(0));
        // The store chooser appears only after a server round trip, so the looper is idled until
        // the newest dialog is an AppChooserDialog. The assertion then fails if the wait ended
        // without one or it is not showing.
        FromLauncher.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppChooserDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppChooserDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}

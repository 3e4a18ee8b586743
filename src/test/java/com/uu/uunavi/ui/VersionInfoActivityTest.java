package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;

import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The version page (which nothing starts, opened by name after the launcher): Log1/Log2 tapped 121212 ask for the log password the server holds. */
@RunWith(RobolectricTestRunner.class)
public class VersionInfoActivityTest {

    private static void enter(VersionInfoActivity page, String password) throws Exception {
        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.Log1).performClick();
            page.findViewById(R.id.Log2).performClick();
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.log_password_edit)).setText(password);
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DesignatedDriverDetialActivityTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || shadowOf(page).peekNextStartedActivity() != null);
    }

    @Test
    public void aWrongLogPasswordIsRefusedAndTheRightOneOpensTheLogPage() throws Exception {
        TestServer.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        StartupActivityTest.nextScreen(start);
        VersionInfoActivity page = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();

        enter(page, "uulog12");
        assertTrue(ShadowToast.showedToast("密码错误"));
        enter(page, "uulog123");
        assertEquals(DoLogActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

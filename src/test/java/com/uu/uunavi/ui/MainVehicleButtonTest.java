/*
 * Drives the hub's vehicle button through logged-out, failed-login and logged-in states. Each tap
 * is followed by reading the intent the hub started, through Robolectric's record of started
 * activities. One LoginActivity instance takes both the wrong and the right password, and the hub
 * is reused between attempts.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** From the launcher: the hub's vehicle button asks a logged-out user to log in, and once logged in opens the vehicle page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainVehicleButtonTest {

    /**
     * Types the fixed user number and the given password, taps login, and waits until the latest
     * toast shows the expected text.
     */
    private static void login(LoginActivity screen, String password, String toast) throws Exception {
        ((EditText) screen.findViewById(R.id.uuNumberEditText)).setText("80000001");
        ((EditText) screen.findViewById(R.id.passwordEditText)).setText(password);
        // The toast record is cleared first, so the wait below can only be satisfied by a toast
        // raised by this tap and not by one left from an earlier step.
        ShadowToast.reset();
        screen.findViewById(R.id.loginBtn).performClick();
        // Polls until the latest toast matches; the assertion below then fails the test if the
        // wait ended without it.
        DesignatedDriverDetialActivityTest.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterLoginTheVehicleButtonOpensTheVehiclePage() throws Exception {
        TestServer.baseUrl();
        // The test starts logged out so that the first vehicle tap is sent to the login flow.
        AccountModule.getInstance().logout();
        ActivityController<MainActivity> hubPage = FromLauncher.hubPage();
        MainActivity hub = hubPage.get();

        hub.findViewById(R.id.main_vehicle_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after this one.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(VerificationCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        VerificationCodeLoginActivity byCode = Robolectric.buildActivity(VerificationCodeLoginActivity.class, next).setup().get();
        // The code-login page's link to password login starts LoginActivity, which is built from
        // that intent below.
        byCode.findViewById(R.id.verification_code_login).performClick();
        next = shadowOf(byCode).getNextStartedActivity();
        LoginActivity byPassword = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        // A wrong password must leave the user logged out: the next vehicle tap still goes to the
        // code-login page.
        login(byPassword, "wrong99", "账号或密码错误");
        hub.findViewById(R.id.main_vehicle_btn).performClick();
        assertEquals(VerificationCodeLoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // The same login page is used again, this time with the right password.
        login(byPassword, "uu123456", "登录成功");
        hub.findViewById(R.id.main_vehicle_btn).performClick();
        next = shadowOf(hub).getNextStartedActivity();
        assertEquals(EditVehilceInfoActivity.class.getName(), next.getComponent().getClassName());
        // The vehicle page is built from the intent to check that it starts without error.
        Robolectric.buildActivity(EditVehilceInfoActivity.class, next).setup();
        // the closed hub's map leaves the running map views (the map's data loader reads the one running view's level)
        hubPage.pause().stop().destroy();
    }
}

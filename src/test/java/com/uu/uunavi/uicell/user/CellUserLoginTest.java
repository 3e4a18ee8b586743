/*
 * Drives the login page in Robolectric against a local test server. A mobile and password log in,
 * and the login page's register and quick-login pages are reached by taps through the hub with the
 * shared helpers hubOf, tapShown, opened and waitFor. Each page is built by hand from the intent
 * the last tap started. A child page's result is passed back to the login page with receiveResult.
 * Tests that open the register or quick-login page log out the main program's session, stop the
 * code countdown and destroy the pages and hub at the end.
 */
package com.uu.uunavi.uicell.user;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.hubOf;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.ui.RegisterActivity;
import com.uu.uunavi.ui.VerificationCodeLoginActivity;
import com.uu.uunavi.uicell.CellFU1;

import java.lang.reflect.Field;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cell program's login screen: a mobile number and password log the user in through the stand-in; its 注册 and 快速登录 pages run in the program and hand their result back. */
@RunWith(RobolectricTestRunner.class)
public class CellUserLoginTest {

    @Test
    public void aMobileAndPasswordLogInUnderTheUucode() throws Exception {
        TestServer.baseUrl();
        // Logs out first so the wait below ends only on this login.
        AccountManager.getInstance().logout();
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        // MXNavi is started first so the login page opens above the root page.
        Robolectric.buildActivity(MXNavi.class).setup();
        CellUserLogin screen = Robolectric.buildActivity(CellUserLogin.class).setup().get();
        ((EditText) screen.findViewById(R.id.exampleInput)).setText("13800000002");
        ((EditText) screen.findViewById(R.id.exampleInput_pw)).setText("uu123456");
        screen.findViewById(R.id.btn_login).performClick();
        // Polls up to 200 rounds of idling and 50 ms sleeps, about 10 seconds, until logged in.
        for (int i = 0; i < 200 && !AccountManager.getInstance().isLoggedIn(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Mobile 13800000002 belongs to uucode 80000002, so the session reports that uucode.
        assertEquals("80000002", AccountManager.getInstance().getUucode());
    }

    /** Logged out, the hub's 发现 → 我的UU → 点击登录 opens the login page. */
    private static CellUserLogin loginPageFrom(ActivityController<CellFU1> hub) {
        // Logged out, My UU shows the login entry that the last tap uses.
        AccountManager.getInstance().logout();
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_myuu));
        // Each page is built from the intent the previous tap started, read with opened.
        CellUserMyUU myUU = Robolectric.buildActivity(CellUserMyUU.class, opened(CellUserMyUU.class)).setup().get();
        tapShown(myUU.findViewById(R.id.cell_user_uu_login));
        return Robolectric.buildActivity(CellUserLogin.class, opened(CellUserLogin.class)).setup().get();
    }

    /** 登录页的“注册”打开的注册页在程序里运行：用发到手机的验证码注册，新的UU号回到登录页的帐号框 */
    @Test
    public void registeringFromTheLoginPageFillsInTheNewUucode() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000002");
        CellUserLogin login = loginPageFrom(hub);
        // The login page's register button.
        tapShown(login.findViewById(R.id.btn_set));
        Intent toRegister = opened(RegisterActivity.class);
        ActivityController<RegisterActivity> registerPage = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup();
        RegisterActivity register = registerPage.get();
        ((EditText) register.findViewById(R.id.phonenum_EditText)).setText("13500000001");
        // Requests a texted code for the new mobile.
        tapShown(register.findViewById(R.id.phone_codeButton));
        waitFor(() -> !register.findViewById(R.id.phone_codeButton).isEnabled()); // the code is sent: its countdown runs
        ((EditText) register.findViewById(R.id.phone_code_edit)).setText(TestServer.smsCode("13500000001"));
        tapShown(register.findViewById(R.id.phoneRegisterFinishBtn));
        waitFor(register::isFinishing);
        // The register page's result goes to the login page, which fills its account field with
        // the new uucode.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        String uucode = login.accountInput.getText().toString();
        // A new uucode is 8 followed by seven digits and differs from 80000002, the hub's account;
        // the number itself is whatever the server assigns.
        assertTrue(uucode, uucode.matches("8\\d{7}") && !uucode.equals("80000002"));
        AccountModule.getInstance().logout(); // the main program's session that the page logged in
        // the page's code countdown counts on after the page closes (an interrupt cuts only one second short): count it out
        Field countdown = RegisterActivity.class.getDeclaredField("thread");
        countdown.setAccessible(true);
        // Interrupts the private thread field and waits up to 10 ms, repeating until the thread is
        // dead, so it no longer runs after the page closes.
        for (Thread thread = (Thread) countdown.get(register); thread.isAlive(); thread.join(10)) {
            thread.interrupt();
        }
        // Idles the looper so anything the ending thread posted runs before the pages are torn
        // down.
        shadowOf(Looper.getMainLooper()).idle();
        registerPage.pause().stop().destroy();
        hub.pause().stop().destroy();
    }

    /** 注册一个已注册的手机号，提示框里仍点“注册”：服务端拒绝后等待框关闭 */
    @Test
    public void registeringARegisteredNumberAnywayClosesTheWaitWhenRefused() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000002");
        tapShown(loginPageFrom(hub).findViewById(R.id.btn_set));
        ActivityController<RegisterActivity> registerPage = Robolectric.buildActivity(RegisterActivity.class, opened(RegisterActivity.class)).setup();
        RegisterActivity register = registerPage.get();
        ((EditText) register.findViewById(R.id.phonenum_EditText)).setText("13800000003");
        // 13800000003 is already registered, so the finish step asks in a dialog before
        // registering anyway.
        tapShown(register.findViewById(R.id.phone_codeButton));
        waitFor(() -> !register.findViewById(R.id.phone_codeButton).isEnabled());
        ((EditText) register.findViewById(R.id.phone_code_edit)).setText(TestServer.smsCode("13800000003"));
        tapShown(register.findViewById(R.id.phoneRegisterFinishBtn));
        // Waits until the latest dialog holds the gotoRegirest button, then taps it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gotoRegirest) != null);
        tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.gotoRegirest));
        // The dialog shown after that tap is the wait dialog, kept to check that it closes.
        Dialog wait = ShadowDialog.getLatestDialog();
        // The server refuses the number and the page shows the toast 网络错误.
        waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        // The wait dialog is no longer showing after the refusal.
        assertFalse(wait.isShowing());
        // The countdown thread is stopped the same way as in the register test.
        Field countdown = RegisterActivity.class.getDeclaredField("thread");
        countdown.setAccessible(true);
        for (Thread thread = (Thread) countdown.get(register); thread.isAlive(); thread.join(10)) {
            thread.interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        registerPage.pause().stop().destroy();
        hub.pause().stop().destroy();
    }

    /** 登录页的“快速登录”：用发到手机的验证码登录后，程序的帐号也登录了，登录页关闭 */
    @Test
    public void quickLoginWithATextedCodeLogsTheAccountIn() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000002");
        CellUserLogin login = loginPageFrom(hub);
        // Opens the quick-login page.
        tapShown(login.findViewById(R.id.quick_login_btn));
        Intent toQuickLogin = opened(VerificationCodeLoginActivity.class);
        ActivityController<VerificationCodeLoginActivity> quickPage = Robolectric.buildActivity(VerificationCodeLoginActivity.class, toQuickLogin).setup();
        VerificationCodeLoginActivity quick = quickPage.get();
        ((EditText) quick.findViewById(R.id.verification_phone_num)).setText("13800000008");
        tapShown(quick.findViewById(R.id.verification_get_code));
        // The code button is disabled once the code has been sent.
        waitFor(() -> !quick.findViewById(R.id.verification_get_code).isEnabled());
        ((EditText) quick.findViewById(R.id.verification_code_num)).setText(TestServer.smsCode("13800000008"));
        tapShown(quick.findViewById(R.id.verification_loginBtn));
        waitFor(quick::isFinishing);
        // The quick-login result is passed to the login page, which then finishes.
        shadowOf(login).receiveResult(toQuickLogin, shadowOf(quick).getResultCode(), shadowOf(quick).getResultIntent());
        waitFor(login::isFinishing);
        // Mobile 13800000008 logs the account in as uucode 80000008.
        assertEquals("80000008", AccountManager.getInstance().getUucode());
        assertTrue(login.isFinishing());
        AccountModule.getInstance().logout(); // the main program's session that the page logged in
        quickPage.pause().stop().destroy(); // which stops its code countdown
        hub.pause().stop().destroy();
    }
}

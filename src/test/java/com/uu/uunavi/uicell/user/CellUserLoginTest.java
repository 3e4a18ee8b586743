package com.uu.uunavi.uicell.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cell program's login screen: a mobile number and password typed in log the user in through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CellUserLoginTest {

    @Test
    public void aMobileAndPasswordLogInUnderTheUucode() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellUserLogin screen = Robolectric.buildActivity(CellUserLogin.class).setup().get();
        ((EditText) screen.findViewById(R.id.exampleInput)).setText("13800000002");
        ((EditText) screen.findViewById(R.id.exampleInput_pw)).setText("uu123456");
        screen.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 200 && !AccountManager.getInstance().isLoggedIn(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("80000002", AccountManager.getInstance().getUucode());
    }
}

/*
 * Drives the report screen against the local test server. Logged in as 80000001, it opens the
 * screen for another uucode, picks an option row, types a reason and saves. It then waits for the
 * screen to close with a toast. The static activity list is cleared and the main activity is set
 * up before the report screen is built.
 */
package com.uu.uunavi.uicell.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A report with its own reason written is sent to the server and the screen closes with its answer. */
@RunWith(RobolectricTestRunner.class)
public class CellIMLiftActivityTest {

    @Test
    public void aWrittenReasonIsReported() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000001");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();

        // The uucode extra names the account being reported.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CellIMLiftActivity.class).putExtra("uucode", "80000002");
        CellIMLiftActivity screen = Robolectric.buildActivity(CellIMLiftActivity.class, intent).setup().get();
        screen.findViewById(R.id.option_row_5).performClick();
        ((EditText) screen.findViewById(R.id.input_edit_footer)).setText("发广告");
        screen.findViewById(R.id.btn_save).performClick();
        // Each of up to 200 rounds runs queued main-looper work and then sleeps 50 ms, about 10
        // seconds in all. This lets a reply posted back to the main thread be handled.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(screen.isFinishing());
        // Only the most recent toast is compared, so earlier toasts do not matter.
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}

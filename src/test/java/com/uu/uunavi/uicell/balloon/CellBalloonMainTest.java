/*
 * Checks the publish flow of CellBalloonMain. Opening the publish page marks the page busy, and a
 * RESULT_OK from CellBalloonPublish carrying type and text extras makes it send the balloon. Busy
 * must then clear, after which a second account catches the balloon through BalloonManager and
 * reads its text back. The login helper also calls TestServer.baseUrl on every call.
 */
package com.uu.uunavi.uicell.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.bean.BalloonContextEntityText;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicommon.UIActivity;
import localserver.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The balloon page (opened over the cell program's home) puts out the balloon written on the publish page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CellBalloonMainTest {

    /**
     * Logging out first lets the same helper switch to the second account later in the test.
     */
    private static void login(String uucode) throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    @Test
    public void theWrittenBalloonIsPutOutAndAnotherUserCatchesIt() throws Exception {
        GlobalApplication.appContext = RuntimeEnvironment.getApplication();
        GlobalApplication.context = RuntimeEnvironment.getApplication();
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            login("80000002");
            CellBalloonMain page = Robolectric.buildActivity(CellBalloonMain.class).setup().get();
            page.openPublish();
            // openPublish must set busy before any result comes back.
            assertTrue(page.busy);

            Intent result = new Intent().putExtra("type", "text").putExtra("text", "你好，远方");
            // Delivers the result as if CellBalloonPublish had finished with RESULT_OK; the text
            // extra is what the second user must later read back.
            shadowOf(page).receiveResult(new Intent(page, CellBalloonPublish.class), Activity.RESULT_OK, result);
            // Up to 100 rounds of a 50 ms sleep followed by a main-looper idle, so work posted
            // back from the sending thread can run and clear busy.
            for (int i = 0; i < 100 && page.busy; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(page.busy);

            login("80000003");
            // Catches at coordinates 0, 0. The caught balloon's first entity is cast to the text
            // type and must hold the text sent above.
            BalloonGettingData caught = BalloonManager.getInstance().catchBalloon(0, 0);
            assertEquals("你好，远方", ((BalloonContextEntityText) caught.getBalloonContextEntityBaseList().get(0)).getContent());
        } finally {
            UIActivity.activityList.clear();
        }
    }
}

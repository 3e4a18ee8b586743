package com.uu.uunavi.uicell.aroundThing.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.uunavi.MXNavi;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mood publish screen: a mood typed in and sent is saved, sent to the stand-in, and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class CellMoodPublishTest {

    private static MoodPublishBaseInfo findSent(String text) {
        MoodPublishBaseInfo mood = MoodManager.getInstance().getLatestPublished();
        if (mood != null) {
            for (Object e : mood.getMoodContextEntitys()) {
                if (e instanceof MoodTextContextEntity && text.equals(((MoodTextContextEntity) e).getContent())
                        && mood.getSend_status() == MoodPublishBaseInfo.EDB_USER_DATA_STATUS_NORMAL) {
                    return mood;
                }
            }
        }
        return null;
    }

    @Test
    public void aTypedMoodIsSentUnderTheUser() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000002");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellMoodPublish screen = Robolectric.buildActivity(CellMoodPublish.class).setup().get();

        String text = "今天堵车了 " + System.nanoTime();
        screen.inputText.setText(text);
        screen.findViewById(2131559938).performClick();
        MoodPublishBaseInfo sent = null;
        // the page sends on a thread of its own, then closes
        for (int i = 0; i < 200 && ((sent = findSent(text)) == null || !screen.isFinishing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue(screen.isFinishing());
        assertEquals("80000002", sent.getUser().getUucode());
        assertTrue(!sent.getMood_id().isEmpty());
    }
}

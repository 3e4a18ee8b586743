package com.uu.uunavi.uicell.aroundThing.mood;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;

import java.util.ArrayList;
import java.util.List;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older mood list page lists the moods the server holds, another user's among them. */
@RunWith(RobolectricTestRunner.class)
public class CellMoodMainTest {

    private static void logIn(String uucode) throws Exception {
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode(uucode);
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
    }

    private static boolean listed(CellMoodMain page, String moodId) {
        synchronized ("sns_lock") {
            for (Object item : page.displayItems) {
                if (moodId.equals(((MoodItem) item).getMoodId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anotherUsersMoodIsListed() throws Exception {
        TestServer.baseUrl();
        logIn("80000002");
        MoodTextContextEntity text = new MoodTextContextEntity();
        text.setCode(2);
        text.setContent("起风了" + System.nanoTime());
        List entities = new ArrayList();
        entities.add(text);
        MoodPublishBaseInfo mood = new MoodPublishBaseInfo();
        mood.setSnsContextEntitys(entities);
        mood.setLat(39.9);
        mood.setLon(116.4);
        mood.setStatus(MoodPublishBaseInfo.MOOD_STATUS_HAPPY);
        MoodManager.getInstance().saveLocal(mood);
        MoodManager.getInstance().send(mood, false);

        logIn("80000001");
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellMoodMain page = Robolectric.buildActivity(CellMoodMain.class).setup().get();
        for (int i = 0; i < 200 && !(listed(page, mood.getMood_id()) && page.moodListView.getAdapter() != null); i++) {
            if (i % 40 == 39) {
                page.reloadMoods();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(listed(page, mood.getMood_id()));
        assertTrue(page.moodListView.getAdapter().getCount() >= page.displayItems.size());
    }
}

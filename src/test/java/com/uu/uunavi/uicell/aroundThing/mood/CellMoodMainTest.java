package com.uu.uunavi.uicell.aroundThing.mood;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.signIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.startCell;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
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
        signIn("80000002");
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

        signIn("80000001");
        startCell();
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

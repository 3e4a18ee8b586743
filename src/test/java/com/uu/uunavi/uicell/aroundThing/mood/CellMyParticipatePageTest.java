/*
 * Checks that the participation page lists a mood only when the signed-in user commented on it,
 * and that the row shows the mood's distance from the current location. 80000002 publishes two
 * text moods, and 80000001 comments on just one of them. The location is set and the page opened.
 * The test then polls the page's moodItems, reloading the first page now and then, until the
 * commented mood appears or about 10 s pass.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.signIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.startCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.aroundthing.mood.bean.MoodComment;
import com.uu.engine.user.aroundthing.mood.bean.MoodContextEntityStruts.MoodContextEntity;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.engine.user.aroundthing.mood.bean.MoodReplyUser;
import com.uu.engine.user.aroundthing.mood.bean.MoodTextContextEntity;
import com.uu.lib.location.LocationProvider;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;

import java.util.ArrayList;
import java.util.List;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "My participation" lists the moods the user commented on, and not the others. */
@RunWith(RobolectricTestRunner.class)
public class CellMyParticipatePageTest {

    /**
     * A text part with code 2. The moods and the comment all build their text this way.
     */
    private static MoodTextContextEntity text(String content) {
        MoodTextContextEntity entity = new MoodTextContextEntity();
        entity.setCode(2);
        entity.setContent(content);
        return entity;
    }

    /** The signed-in user's mood with this text, sent. */
    static MoodPublishBaseInfo publish(String content) {
        // The mood is saved locally and then sent with send(mood, false). The caller reads
        // getMood_id() from this same object, so the id is expected on it once send returns.
        MoodPublishBaseInfo mood = new MoodPublishBaseInfo();
        List entities = new ArrayList();
        entities.add(text(content));
        mood.setSnsContextEntitys(entities);
        // The mood is published at 39.9, 116.4. The distance the test asserts is measured from
        // this spot.
        mood.setLat(39.9);
        mood.setLon(116.4);
        mood.setStatus(MoodPublishBaseInfo.MOOD_STATUS_HAPPY);
        MoodManager.getInstance().saveLocal(mood);
        MoodManager.getInstance().send(mood, false);
        return mood;
    }

    private static boolean listed(CellMyParticipatePage page, String moodId) {
        // Scans moodItems while holding page.lock, so the scan never overlaps code that changes
        // the list under the same lock.
        synchronized (page.lock) {
            for (MoodItem item : page.moodItems) {
                if (moodId.equals(item.getMoodId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The distance that the row of the mood with this id shows. */
    private static String distanceShown(CellMyParticipatePage page, String moodId) {
        // Builds the row fresh from the adapter at the mood's index in moodItems, so the row need
        // not be on screen. This relies on moodItems and the adapter sharing indices. Returns null
        // if the mood isn't listed.
        for (int i = 0; i < page.moodItems.size(); i++) {
            if (moodId.equals(page.moodItems.get(i).getMoodId())) {
                return ((TextView) page.adapter.getView(i, null, page.listView).findViewById(R.id.mood_history_distance)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aMoodTheUserCommentedOnIsListed() throws Exception {
        TestServer.baseUrl();
        signIn("80000002");
        MoodPublishBaseInfo commented = publish("下雨了" + System.nanoTime());
        MoodPublishBaseInfo other = publish("天晴了" + System.nanoTime());

        signIn("80000001");
        MoodReplyUser me = new MoodReplyUser();
        me.setUucode("80000001");
        MoodComment comment = new MoodComment();
        comment.setMood_id(commented.getMood_id());
        comment.setUser(me);
        comment.setContextEntity(new MoodContextEntity[] { text("带伞") });
        MoodManager.getInstance().sendComment(comment, "80000002");

        startCell();
        Location here = new Location("gps");
        here.setLatitude(39.9035);
        here.setLongitude(116.4300);
        // The user is 0.0035° north and 0.03° east of the mood. That is about 0.39 km north and
        // 0.03 × 111.3 × cos 39.9° ≈ 2.56 km east, which combine to about 2.59 km, shown as
        // "2.6km".
        LocationProvider.update(here);
        CellMyParticipatePage page = Robolectric.buildActivity(CellMyParticipatePage.class).setup().get();
        for (int i = 0; i < 200 && !listed(page, commented.getMood_id()); i++) {
            // Every 20th try (i = 19, 39, …, 199) calls loadFirstPage again instead of relying on
            // the first load alone.
            if (i % 20 == 19) {
                page.loadFirstPage();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(listed(page, commented.getMood_id()));
        assertFalse(listed(page, other.getMood_id()));
        // The adapter may count more rows than moodItems holds, but never fewer.
        assertTrue(page.listView.getAdapter().getCount() >= page.moodItems.size());
        // the mood was sent 2.6 km from here
        assertEquals("2.6km", distanceShown(page, commented.getMood_id()));
    }
}

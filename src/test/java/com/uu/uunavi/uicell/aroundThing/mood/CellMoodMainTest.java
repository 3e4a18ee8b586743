package com.uu.uunavi.uicell.aroundThing.mood;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.openHub;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.row;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.shownRow;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.signIn;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.startCell;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static com.uu.uunavi.uicell.aroundThing.mood.CellMoodMyPublishPageTest.pullDown;
import static com.uu.uunavi.uicell.aroundThing.mood.CellMyParticipatePageTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The mood lists list the moods the server holds, another user's among them, with their comment counts. */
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
        MoodPublishBaseInfo mood = publish("起风了" + System.nanoTime());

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

    /** Two comments given on a mood's detail page, opened from the hub's mood list, are counted on its row back in the list, and after the list is pulled again. */
    @Test
    public void theRowCountsCommentsGivenOnTheDetail() throws Exception {
        TestServer.baseUrl();
        signIn("80000002");
        String words = "下雨了" + System.nanoTime();
        publish(words);
        CellFU1 hub = openHub("80000001");
        tapShown(hub.findViewById(R.id.map_locate_panel));
        tapShown((View) hub.findViewById(R.id.mood_tab_text).getParent());
        // the pager slides to 心情 (when the hub opened on 问生活) as frames are drawn, which Robolectric does not do
        hub.findViewById(R.id.view_pager).computeScroll();
        ListView list = (ListView) hub.findViewById(R.id.aroundthing_actor).findViewById(R.id.lv_sns);
        waitFor(() -> shownRow(list, words) != null);
        tapShown(shownRow(list, words).findViewById(R.id.comment_icon));
        Intent opening = opened(CellMoodDetial.class);
        CellMoodDetial detail = Robolectric.buildActivity(CellMoodDetial.class, opening).setup().get();
        waitFor(() -> detail.publishInfo != null && !detail.isSending);
        for (String comment : new String[] { "好天气", "同感" }) {
            detail.bottomPanel.inputEdit.setText(comment);
            tapShown(detail.bottomPanel.postButton);
        }
        tapShown(detail.findViewById(R.id.cell_view_0195));
        // the hub hands the detail's result back to the list
        shadowOf(hub).receiveResult(opening, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("2", ((TextView) shownRow(list, words).findViewById(R.id.comment_count)).getText().toString());
        // pulled down once the comments are sent, the list's rows show the server's counts (here the
        // pulled header, which springs back as the list draws, still covers them)
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "mood-comment".equals(t.getName())));
        pullDown(list);
        assertEquals("2", ((TextView) row(list, words).findViewById(R.id.comment_count)).getText().toString());
    }

    /** The detail of the user's own new mood, opened from its row of the hub's 心情 list. */
    private static CellMoodDetial ownMoodsDetail(String uucode) throws Exception {
        TestServer.baseUrl();
        signIn(uucode);
        String words = "晴天" + System.nanoTime();
        publish(words);
        CellFU1 hub = openHub(uucode);
        tapShown(hub.findViewById(R.id.map_locate_panel));
        tapShown((View) hub.findViewById(R.id.mood_tab_text).getParent());
        hub.findViewById(R.id.view_pager).computeScroll();
        ListView list = (ListView) hub.findViewById(R.id.aroundthing_actor).findViewById(R.id.lv_sns);
        waitFor(() -> shownRow(list, words) != null);
        tapShown(shownRow(list, words).findViewById(R.id.comment_icon));
        CellMoodDetial detail = Robolectric.buildActivity(CellMoodDetial.class, opened(CellMoodDetial.class)).setup().get();
        waitFor(() -> detail.publishInfo != null && !detail.isSending);
        return detail;
    }

    /** On a mood's detail, 表情 tapped while its pages show closes them and brings the keyboard back for typing. */
    @Test
    public void theEmojiButtonTappedAgainBringsTheKeyboardBack() throws Exception {
        CellMoodDetial detail = ownMoodsDetail("80000003");
        tapShown(detail.findViewById(R.id.cell_view_08e2));
        tapShown(detail.findViewById(R.id.sns_emoji_toggle));
        tapShown(detail.findViewById(R.id.sns_emoji_toggle));
        InputMethodManager keyboard = (InputMethodManager) detail.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(!detail.bottomPanel.emojiPanel.isShown() && shadowOf(keyboard).isSoftInputVisible());
    }

    /** The praise list opened from one's praised mood, made anew as the phone turns (with no list handed over), lists the praise from the server. */
    @Test
    public void thePraiseListMadeAnewListsThePraiseFromTheServer() throws Exception {
        CellMoodDetial detail = ownMoodsDetail("80000004");
        tapShown(detail.findViewById(R.id.cell_view_08df));
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "mood-praise".equals(t.getName())));
        tapShown(detail.findViewById(R.id.cell_view_06a2));
        ActivityController<CellMoodPraiseMeList> praises = Robolectric.buildActivity(CellMoodPraiseMeList.class, opened(CellMoodPraiseMeList.class)).setup();
        praises.recreate();
        waitFor(() -> praises.get().praiseList.size() == 1);
        assertEquals(1, praises.get().listView.getAdapter().getCount() - praises.get().listView.getHeaderViewsCount() - praises.get().listView.getFooterViewsCount());
    }
}

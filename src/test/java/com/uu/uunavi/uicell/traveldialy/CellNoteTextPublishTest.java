package com.uu.uunavi.uicell.traveldialy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteTextContextEntity;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.*;

/** The travel diary: a text note written in its panel is kept as the newest note and the panel closes. */
@RunWith(RobolectricTestRunner.class)
public class CellNoteTextPublishTest {

    @Test
    public void aWrittenTextNoteBecomesTheNewestNote() throws Exception {
        TestServer.baseUrl();
        AccountManager.getInstance().logout();
        AccountLoginReq req = new AccountLoginReq();
        req.setUucode("80000003");
        req.setPassword("uu123456");
        assertTrue(AccountManager.getInstance().login(req).isSuccess());
        com.uu.uunavi.uicommon.UIActivity.activityList.clear();
        Robolectric.buildActivity(MXNavi.class).setup();
        CellNoteMain screen = Robolectric.buildActivity(CellNoteMain.class).setup().get();

        screen.findViewById(2131560507).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.textPublishView.getVisibility());
        String text = "在长城 " + System.nanoTime();
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText(text);
        screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NoteInfo newest = (NoteInfo) NoteManager.getInstance().getNotes().get(0);
        assertEquals(text, ((NoteTextContextEntity) newest.getContext()[0]).getContent());
        assertEquals(View.GONE, screen.textPublishView.getVisibility());
    }

    /** 地图主页“发现”里的旅游图：用文字面板记下一条游记，它列在游记列表里，点它打开游记详情 */
    @Test
    public void aKeptNoteIsListedAndOpens() throws Exception {
        TestServer.baseUrl();
        ActivityController<CellFU1> hub = hubOf("80000003");
        tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
        tapShown(hub.get().findViewById(R.id.item_note));
        CellNoteMain screen = Robolectric.buildActivity(CellNoteMain.class, opened(CellNoteMain.class)).setup().get();
        tapShown(screen.findViewById(2131560507));
        String text = "西湖" + System.nanoTime() % 100000;
        ((EditText) screen.textPublishView.findViewById(R.id.dialy_publish_text_content)).setText(text);
        tapShown(screen.textPublishView.findViewById(R.id.calendar_dialy_text_publish));
        waitFor(() -> shownRow(screen.noteList, text) != null);
        ViewGroup row = (ViewGroup) shownRow(screen.noteList, text);
        for (int i = 1; i < row.getChildCount(); i++) {
            for (int j = 0; j < ((ViewGroup) row.getChildAt(i)).getChildCount(); j++) {
                View cell = ((ViewGroup) row.getChildAt(i)).getChildAt(j);
                if (texts(cell).contains(text)) {
                    tapShown(cell);
                }
            }
        }
        opened(CellLookNoteViewPager.class);
        // the hub closes: left open on 发现, it would set the return page of a later login (its account listener)
        hub.pause().stop().destroy();
    }
}

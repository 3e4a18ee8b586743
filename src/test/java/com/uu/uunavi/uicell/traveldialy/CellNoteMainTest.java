/*
 * Saves one text note straight through NoteManager and opens the diary list page over an MXNavi
 * added to the static list. It checks that the adapter's first day row holds that note's id and
 * text. The finally empties the activity list and deletes the note even if an assertion fails.
 */
package com.uu.uunavi.uicell.traveldialy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteTextContextEntity;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicell.traveldialy.util.NoteDateItem;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;
import com.uu.uunavi.uicommon.UIActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The travel diary's list page (opened over the cell program's home) shows the stored notes by day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CellNoteMainTest {

    @Test
    public void aStoredNoteIsShownInTheRowOfItsDay() {
        // The test runs under a plain Application, so the app's static context is set by hand.
        GlobalApplication.appContext = RuntimeEnvironment.getApplication();
        UIActivity.activityList.clear();
        // MXNavi is only built and added to the static list, not set up.
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        NoteInfo note = new NoteInfo();
        NoteTextContextEntity text = new NoteTextContextEntity();
        text.setCode(2);
        text.setContent("晴天");
        note.setContext(new NoteContextEntity[] {text});
        NoteManager.getInstance().saveNote(note);

        try {
            CellNoteMain page = Robolectric.buildActivity(CellNoteMain.class).setup().get();
            // Idling lets the page's posted loading finish before the adapter is read.
            shadowOf(Looper.getMainLooper()).idle();

            // The first adapter item is expected to be the day row holding the just-saved note,
            // with that note as its first item.
            NoteDateItem today = (NoteDateItem) page.noteAdapter.getItem(0);
            assertEquals(note.getInfoid(), ((NoteItemData) today.getItems().get(0)).getNoteId());
            assertEquals("晴天", ((NoteItemData) today.getItems().get(0)).getTitle());
        } finally {
            UIActivity.activityList.clear();
            // the note has no place (the app's notes all have one): it would stop a later test's notes map
            NoteManager.getInstance().deleteNote(note);
        }
    }
}

/*
 * Three tests exercise the NoteManager singleton: saving a note and reading it back, storing a
 * picture file, and deleting a note. Each read-back check first calls setDestroyed(true) and then
 * looks the note up by its info ID. The manager is shared by every test, so the first test deletes
 * its note at the end. The checks look for specific IDs rather than counting all notes.
 */
package com.uu.engine.user.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.uu.engine.user.note.bean.NoteContextEntityStruts.NoteContextEntity;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.engine.user.note.bean.NoteTextContextEntity;
import com.uu.engine.user.note.event.listener.NoteChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The travel diary's note store: writing a note and reading it back from its file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoteManagerTest {

    @Test
    public void aSavedNoteIsListedAndSurvivesAReloadFromItsFile() {
        NoteManager manager = NoteManager.getInstance();
        // A one-element array lets the anonymous listener increment a counter captured from the
        // enclosing method.
        final int[] changes = {0};
        NoteChangeListener listener = new NoteChangeListener() {
            @Override
            public void onNotesChanged() {
                changes[0]++;
            }
        };
        manager.addListener(listener);
        NoteInfo note = new NoteInfo();
        note.setName("West Lake");
        NoteTextContextEntity text = new NoteTextContextEntity();
        text.setCode(NoteContextEntity.CODE_TEXT);
        text.setContent("sunny");
        note.setContext(new NoteContextEntity[] {text});

        assertTrue(manager.saveNote(note));
        // The listener is removed before the count is checked, so exactly one change from the
        // single saveNote is expected.
        manager.removeListener(listener);
        assertEquals(1, changes[0]);
        // saveNote is expected to set the info ID on the passed note object itself. That ID is the
        // key for every later lookup.
        String id = note.getInfoid();
        assertNotNull(id);

        manager.setDestroyed(true);
        NoteInfo read = manager.getNoteInfo(id);
        assertNotNull(read);
        assertEquals("West Lake", read.getName());
        assertEquals("sunny", ((NoteTextContextEntity) read.getContext()[0]).getContent());
        List notes = manager.getNotes();
        assertEquals(id, ((NoteInfo) notes.get(0)).getInfoid());
        // The note read back is expected to report isFavorite as true.
        assertTrue(manager.isFavorite(read));
        // the note has no place (the app's notes all have one): it would stop a later test's notes map
        manager.deleteNote(read);
    }

    @Test
    public void savingAPictureTwiceIsRefusedAndAMissingOneFails() throws Exception {
        NoteManager manager = NoteManager.getInstance();
        // A name built from nanoTime is new on each run. This matters because only the first
        // savePicture of a given name is expected to succeed.
        File big = new File(manager.getBigPictureDir(), "p" + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(big);
        out.write(new byte[] {1, 2, 3});
        out.close();

        // savePicture takes only a file name, looked up in the big-picture directory. It is
        // expected to return a path on success, PICTURE_ALREADY_EXIST for a repeat, and
        // SAVE_PICTURE_FAILED for a name with no file.
        String saved = manager.savePicture(big.getName());
        assertTrue(new File(saved).isFile());
        assertEquals(NoteManager.PICTURE_ALREADY_EXIST, manager.savePicture(big.getName()));
        assertEquals(NoteManager.SAVE_PICTURE_FAILED, manager.savePicture("missing.jpg"));
        // A NoteInfo that was never saved is expected to be refused by updateNote.
        assertFalse(manager.updateNote(new NoteInfo()));
    }

    @Test
    public void aDeletedNoteLeavesTheListButStaysMarkedForTheServer() {
        NoteManager manager = NoteManager.getInstance();
        NoteInfo note = new NoteInfo();
        note.setName("Old Town");
        assertTrue(manager.saveNote(note));

        assertTrue(manager.deleteNote(note));

        manager.setDestroyed(true);
        for (Object o : manager.getNotes()) {
            assertFalse(note.getInfoid().equals(((NoteInfo) o).getInfoid()));
        }
        // The deleted note is gone from getNotes, but getNoteInfo still finds it by ID with send
        // status DATA_STATUS_DELETE. This keeps the deletion recorded for sending.
        assertEquals(NoteInfo.DATA_STATUS_DELETE, manager.getNoteInfo(note.getInfoid()).getSend_status());
        // Deleting a note that was never saved is expected to fail.
        assertFalse(manager.deleteNote(new NoteInfo()));
    }
}

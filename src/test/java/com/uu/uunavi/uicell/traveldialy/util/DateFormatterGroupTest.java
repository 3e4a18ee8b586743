/*
 * Checks DateFormatter on four notes given newest first. buildDisplayList makes one NoteDateItem
 * per day, holding that day's NoteItemData rows and a time range. groupByDate makes one
 * NoteDateItem per month, holding its day items.
 */
package com.uu.uunavi.uicell.traveldialy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uu.engine.user.note.bean.NoteInfo;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;

/** The note list's rows (one a day) and the calendar's groups (one a month) built from the notes, newest first. */
public class DateFormatterGroupTest {

    /**
     * Creation time is stored in seconds as a double. clear() zeroes seconds and milliseconds, and
     * the month is given 1-based and turned into Calendar's 0-based month, in the default time
     * zone.
     */
    private static NoteInfo note(String id, int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        NoteInfo note = new NoteInfo();
        note.setInfoid(id);
        note.setCreated_time(c.getTimeInMillis() / 1000.0);
        return note;
    }

    /**
     * Three days over two months: March 2 (c), two notes on March 1 at 20:00 (b) and 8:00 (a), and
     * February 28 (z).
     */
    private final List notes = Arrays.asList(note("c", 2026, 3, 2, 9), note("b", 2026, 3, 1, 20),
            note("a", 2026, 3, 1, 8), note("z", 2026, 2, 28, 12));

    @Test
    public void notesOfOneDayShareARowWhoseRangeHoldsThem() {
        List rows = DateFormatter.buildDisplayList(notes);

        assertEquals(3, rows.size());
        // Row 1 is March 1 because the rows follow the newest-first order: March 2, March 1,
        // February 28.
        NoteDateItem march1 = (NoteDateItem) rows.get(1);
        assertEquals("2026-03-01", march1.getTitle());
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(((NoteItemData) march1.getItems().get(0)).getNoteId(),
                ((NoteItemData) march1.getItems().get(1)).getNoteId()));
        double t = ((NoteInfo) notes.get(1)).getCreated_time();
        // Index 0 of the range is its upper end and index 1 its lower, and note b at 20:00 must
        // fall between them.
        assertTrue(march1.getRange()[1] <= t && t <= march1.getRange()[0]);
        double nextDay = ((NoteInfo) notes.get(0)).getCreated_time();
        // The upper end must stay below note c at 9:00 on March 2, so the range does not spill
        // into the next day.
        assertTrue(nextDay > march1.getRange()[0]);
    }

    @Test
    public void theCalendarGroupsTheDaysByMonth() {
        List months = DateFormatter.groupByDate(notes);

        assertEquals(2, months.size());
        NoteDateItem march = (NoteDateItem) months.get(0);
        assertEquals("2026-03", march.getTitle());
        assertEquals(2, march.getItems().size());
        assertEquals("2026-03-02", ((NoteDateItem) march.getItems().get(0)).getTitle());
        // February holds only the day February 28.
        assertEquals(1, ((NoteDateItem) months.get(1)).getItems().size());
    }
}

/*
 * Tests three helpers the chat lists use. They are the list timestamp, the turning of known face
 * tokens into image spans, and the check that drops picture paths whose files are absent. The
 * config runs them under the plain Application.
 */
package com.uu.uunavi.uicell.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The list time, face pictures in text and the picture check that the cell lists rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatUtilsTest {

    @Test
    public void listTimeShowsTheClockTodayYesterdayAndTheDateBefore() {
        // Only hour and minute change, so the date stays today and the bare clock is expected.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        assertEquals("09:05", ChatUtils.formatTime((double) c.getTimeInMillis()));
        // On the first day of the year, one day back crosses into the previous year, so the
        // yesterday check is skipped there.
        if (c.get(Calendar.DAY_OF_YEAR) > 1) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            assertEquals("昨天 09:05", ChatUtils.formatTime(c.getTimeInMillis()));
        }
        // A year back, with or without the extra day, the full yyyy-MM-dd date plus the clock is
        // expected.
        c.add(Calendar.YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()) + " 09:05",
                ChatUtils.formatTime(c.getTimeInMillis()));
    }

    @Test
    public void onlyKnownFacesBecomePictures() {
        Map faces = new HashMap();
        faces.put("[smile]", "face000");
        // The pattern matches both bracketed tokens, but only [smile] is in the face map.
        SpannableString text = ChatUtils.parseFaceText(RuntimeEnvironment.getApplication(), "hi[smile][nope]",
                "\\[[^\\]]+\\]", faces);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // "hi" takes offsets 0 and 1 and "[smile]" is 7 characters, so the span runs from 2 up to
        // 9.
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(9, text.getSpanEnd(spans[0]));
    }

    @Test
    public void missingPicturesAreDropped() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File good = new File(dir, "good.png");
        FileOutputStream out = new FileOutputStream(good);
        // A real 4 × 4 PNG is written so the good path points at a decodable picture.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        List paths = new ArrayList();
        paths.add(good.getPath());
        assertTrue(ChatUtils.checkPictures(paths));
        paths.add(new File(dir, "gone.jpg").getPath());
        // With the absent file added the check fails, and that path is removed, leaving only the
        // good one.
        assertFalse(ChatUtils.checkPictures(paths));
        assertEquals(1, paths.size());
        assertEquals(good.getPath(), paths.get(0));
    }
}

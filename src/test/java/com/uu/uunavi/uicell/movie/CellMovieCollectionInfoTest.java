/*
 * Signs in with EngineUserOrderTest.login(), puts a built MXNavi at the bottom of
 * UIActivity.activityList, then builds the collection screen and idles the main looper so its load
 * can finish. It checks that the page holds four orders and that the list shows them as two rows.
 * Clicking a view in the first row must start CellMovieSelectCinema with the film's id. The static
 * page list is cleared in finally so the next test starts from an empty stack.
 */
package com.uu.uunavi.uicell.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.movie.EngineUserOrderTest;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's collected films are listed three to a row; one of them opens the cinema choice for it. */
@RunWith(RobolectricTestRunner.class)
public class CellMovieCollectionInfoTest {

    @Test
    public void collectedFilmsAreListedAndOpenTheirCinemas() throws Exception {
        EngineUserOrderTest.login();
        UIActivity.activityList.clear();
        // MXNavi is only built, not set up; it has to be in the list before the cell page is
        // created.
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            CellMovieCollectionInfo page = Robolectric.buildActivity(CellMovieCollectionInfo.class).setup().get();
            // Idling runs the work the page posted during setup, so orders and rows are filled
            // before the assertions read them.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(4, page.orders.size());
            assertEquals(View.GONE, page.findViewById(0x7f0d0703).getVisibility());
            ListView list = (ListView) page.findViewById(0x7f0d0702);
            // Two rows: three films, then one; the list's header comes first.
            assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
            // Position 0 is the header, so position 1 is the first row; with four films at three
            // per row it holds films one to three.
            View row = list.getAdapter().getView(1, null, list);
            assertEquals("长江往事", ((TextView) row.findViewById(0x7f0d06b1)).getText().toString());
            // The click starts the next activity at once, so one getNextStartedActivity call is
            // enough here.
            row.findViewById(0x7f0d06af).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(CellMovieSelectCinema.class.getName(), next.getComponent().getClassName());
            assertEquals("f101", next.getStringExtra("filmID"));
        } finally {
            UIActivity.activityList.clear();
        }
    }
}

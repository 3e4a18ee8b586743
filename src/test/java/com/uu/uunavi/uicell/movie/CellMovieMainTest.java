/*
 * Walks from the hot-film list through cinema selection to the seat page for one film in 北京市.
 * CellMain's buy button starts CellMovieSelectCinema with the film id, and that screen is built
 * from the started intent. The cinema screen first lists three cinemas. searchCinemas then narrows
 * the list to one match, and clicking that match starts CellMovieSelectSeat after a request.
 * nextStarted is shared with the other movie tests for any screen that starts only after a
 * background request. The chosen show is read back from CityManager.
 */
package com.uu.uunavi.uicell.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.movie.model.SeatOrder;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A hot film's "buy" opens the cinema screen for it; a cinema found there by name opens its seat page with a show of that film. */
@RunWith(RobolectricTestRunner.class)
public class CellMovieMainTest {

    /** The next screen the page starts, waiting up to 15 s for its request. */
    static Intent nextStarted(Activity page) throws Exception {
        // Returns null if nothing has started after all rounds, so callers check the result with
        // assertNotNull.
        Intent next = null;
        // Runs at most 150 rounds, each advancing the looper clock by 100 ms: 150 × 100 ms = 15 s
        // of looper time.
        for (int i = 0; i < 150 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives request threads time to post their results; idling alone runs
            // only what is already queued on the main looper.
            Thread.sleep(50);
            next = shadowOf(page).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void buyingAHotFilmLeadsThroughACinemaToItsSeatPage() throws Exception {
        // Called before any screen is built, so every page created afterwards uses the same base
        // URL.
        TestServer.baseUrl();
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), CellMovieMain.class).putExtra("cityName", "北京市");
            CellMovieMain main = Robolectric.buildActivity(CellMovieMain.class, start).setup().get();
            ListView films = (ListView) main.findViewById(R.id.list_hot_show);
            // Idled after setup so the hot list is filled before row 1 is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The first film row (after the list's header) and its buy button.
            android.view.View row = films.getAdapter().getView(1, null, films);
            assertEquals("长江往事", ((TextView) row.findViewById(R.id.list_cell_4)).getText().toString());
            row.findViewById(R.id.list_cell_8).performClick();
            Intent cinemaIntent = shadowOf(main).getNextStartedActivity();
            assertEquals(CellMovieSelectCinema.class.getName(), cinemaIntent.getComponent().getClassName());
            assertEquals("f101", cinemaIntent.getStringExtra("filmID"));

            CellMovieSelectCinema cinemas = Robolectric.buildActivity(CellMovieSelectCinema.class, cinemaIntent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Today's cinemas showing the film are listed; a search by name lists the matching one.
            assertEquals(3, ((ListView) cinemas.findViewById(0x7f0d0730)).getAdapter().getCount());
            // Calls the screen's search method directly instead of typing into a field.
            cinemas.searchCinemas("国贸");
            shadowOf(Looper.getMainLooper()).idle();
            ListView found = (ListView) cinemas.findViewById(0x7f0d06f8);
            assertEquals(1, found.getAdapter().getCount());
            // Only position 0 is given; there is exactly one match to click.
            found.performItemClick(null, 0, 0);
            Intent seat = nextStarted(cinemas);
            assertNotNull(seat);
            assertEquals(CellMovieSelectSeat.class.getName(), seat.getComponent().getClassName());
            assertEquals("长江往事", seat.getStringExtra("filmName"));
            // The show the cinema screen picked is kept in CityManager, and the seat page reads it
            // from there, not from the intent.
            SeatOrder show = CityManager.getSeatOrder();
            assertEquals("c11", show.getCinemaId());
            assertEquals("f101", show.getFilmId());
        } finally {
            UIActivity.activityList.clear();
        }
    }
}

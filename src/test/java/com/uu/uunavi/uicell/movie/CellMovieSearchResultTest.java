/*
 * Checks the film and cinema search result screens against names searched in 北京市. Before each test
 * the base URL is set and a built MXNavi is put at the bottom of the page stack. After each test
 * the static stack is cleared. Each screen is started with searchName and cityName, and the film
 * screen also gets searchType TYPE_HOT. After the looper idles, searchResult must hold exactly one
 * match, and list row 1 shows its name.
 */
package com.uu.uunavi.uicell.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.engine.user.movie.model.FilmSearchRequest;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The film and cinema search result screens list what the stand-in finds by name. */
@RunWith(RobolectricTestRunner.class)
public class CellMovieSearchResultTest {

    @Before
    public void mapAtTheBottom() throws Exception {
        TestServer.baseUrl();
        UIActivity.activityList.clear();
        // The root page is built but not set up, which is enough for it to sit in the list.
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
    }

    @After
    public void clear() {
        // UIActivity.activityList is static, so without this step pages would carry over into the
        // next test.
        UIActivity.activityList.clear();
    }

    @Test
    public void hotFilmsFoundByNameAreListed() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CellMovieFilmSearchResult.class)
                .putExtra("searchName", "星河").putExtra("cityName", "北京市").putExtra("searchType", FilmSearchRequest.TYPE_HOT);
        CellMovieFilmSearchResult page = Robolectric.buildActivity(CellMovieFilmSearchResult.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the page's searchResult field directly; exactly one hot film matches 星河.
        assertEquals(1, page.searchResult.getFilms().size());
        ListView list = (ListView) page.findViewById(R.id.movie_search_result_list_view);
        // getView(1) skips the header at position 0.
        assertEquals("星河远航", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.movie_film_title_layout_film_name_text_view)).getText().toString());
    }

    @Test
    public void cinemasFoundByNameAreListed() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CellMovieCinemaSearchResult.class)
                .putExtra("searchName", "国贸").putExtra("cityName", "北京市");
        CellMovieCinemaSearchResult page = Robolectric.buildActivity(CellMovieCinemaSearchResult.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one cinema matches 国贸.
        assertEquals(1, page.searchResult.getCinemas().size());
        ListView list = (ListView) page.findViewById(R.id.cinema_searchresult);
        assertEquals("国贸星光影城", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.cell_cinema_name)).getText().toString());
    }
}

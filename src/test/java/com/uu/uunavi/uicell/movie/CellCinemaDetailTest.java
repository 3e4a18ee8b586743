/*
 * Runs the movie page against the local test server, clicks the view with id 2, picks the first
 * cinema and follows the started intent to the detail page. It reads the URL the detail page's web
 * view loaded and fetches it over HTTP. It then checks the HTML for the cinema's name, address and
 * two showings. The static activity list holds a built but not set-up main activity, and finally
 * clears it.
 */
package com.uu.uunavi.uicell.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A cinema picked on the movie page's cinema tab opens its detail page, which the server serves with its address and shows. */
@RunWith(RobolectricTestRunner.class)
public class CellCinemaDetailTest {

    @Test
    public void aPickedCinemasPageShowsItsAddressAndShows() throws Exception {
        String base = TestServer.baseUrl();
        UIActivity.activityList.clear();
        UIActivity.activityList.add(Robolectric.buildActivity(MXNavi.class).get());
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), CellMovieMain.class).putExtra("cityName", "北京市");
            CellMovieMain main = Robolectric.buildActivity(CellMovieMain.class, start).setup().get();
            main.findViewById(2).performClick();
            // Idling after the click runs the posted work before the cinema list is read.
            shadowOf(Looper.getMainLooper()).idle();
            ListView cinemas = (ListView) main.findViewById(com.uu.uunavi.R.id.list_movie_cinemas);
            // A position equal to the header count is the first data row.
            cinemas.performItemClick(null, cinemas.getHeaderViewsCount(), 0);
            // The click only records the intent; the detail activity is then built from that same
            // intent.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(CellCinemaDetail.class.getName(), next.getComponent().getClassName());

            CellCinemaDetail detail = Robolectric.buildActivity(CellCinemaDetail.class, next).setup().get();
            // The web view is taken as the first child of the content root, and the shadow gives
            // its last loaded URL.
            String url = shadowOf((WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
            assertTrue(url.startsWith(base + "/cinema_ticket/cinemaDetails/index.html?"));
            // The web view fetches the page.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                // transferTo copies the whole body, and try-with-resources closes the stream.
                in.transferTo(page);
            }
            // The bytes are decoded as UTF-8 so the Chinese text can be matched.
            String html = page.toString("UTF-8");
            assertTrue(html, html.contains("<h2>国贸星光影城</h2>") && html.contains("建国门外大街1号国贸商城3层"));
            assertTrue(html, html.contains("长江往事 19:30 1号厅") && html.contains("星河远航 20:10 IMAX厅"));
            // This text must be absent from the page.
            assertTrue(!html.contains("西单"));
        } finally {
            UIActivity.activityList.clear();
        }
    }
}

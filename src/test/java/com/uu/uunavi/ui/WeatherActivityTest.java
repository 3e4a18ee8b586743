package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.guide.AreaGuideBusiness;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.config.FileConfig;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The weather screen (nothing in the app starts it) shows, as the stand-in answers them, the forecast of the city of the
 * device's fix and its living indexes, and the forecast of a city picked by name on the city picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeatherActivityTest {

    /**
     * Runs at most 100 rounds, each advancing the main looper by 100 ms and sleeping 50 ms. It
     * returns quietly on timeout, so any failure shows up in the caller's next assertion.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void aPickedCitysForecastIsShown() throws Exception {
        TestServer.baseUrl();
        SessionHolder.getInstance().setSession(new Session());
        FileConfig.appPath = RuntimeEnvironment.getApplication().getFilesDir().getPath(); // the storage root the application finds on a device
        // The guide is started only if no area guide business exists yet, so a guide left by an
        // earlier test is reused.
        if (GuideManager.getInstance().getAreaGuideBusiness() == null) {
            GuideManager.getInstance().startGuide(); // as the start-up (StartupHelper) does
        }
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // Tapping the city header starts the picker for a result.
        weather.findViewById(R.id.weather_details_city_layout).performClick();
        // The intent is kept in a one-element array because the lambda can only capture
        // effectively final variables. getNextStartedActivityForResult also removes what it
        // returns, so a later poll would get null.
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            ShadowActivity.IntentForResult started = shadowOf(weather).getNextStartedActivityForResult();
            if (started != null) next[0] = started.intent;
            return next[0] != null;
        });
        assertEquals(WeatherChangeCityActivity.class.getName(), next[0].getComponent().getClassName());

        WeatherChangeCityActivity picker = Robolectric.buildActivity(WeatherChangeCityActivity.class, next[0]).setup().get();
        ((EditText) picker.findViewById(R.id.search_city_search_input_edit)).setText("上海");
        ListView found = picker.findViewById(R.id.search_city_search_list);
        assertEquals(1, found.getAdapter().getCount());
        // The item click is made with a null view at position 0, the only match for the search.
        found.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The result is delivered with null data, so the weather page must find the picked city on
        // its own. The test then waits for the new forecast text.
        shadowOf(weather).receiveResult(next[0], Activity.RESULT_OK, null);
        TextView today = weather.findViewById(R.id.weather_details1_text2);
        idleUntil(() -> "多云".equals(today.getText().toString()));
        assertEquals("上海市", ((TextView) weather.findViewById(R.id.weather_details_city_name)).getText().toString());
        assertEquals("多云", today.getText().toString());
    }

    /** Opens the weather screen by name (nothing in the app starts it) once the fix's city is known. */
    private static WeatherActivity weatherAt(MainActivity hub, double lat, double lon, String city) throws Exception {
        // Moves the fix and waits until the area guide reports the expected city. Only then is the
        // screen built, so it starts with that city.
        FromLauncher.fixAt(hub, lat, lon);
        AreaGuideBusiness area = GuideManager.getInstance().getAreaGuideBusiness();
        FromLauncher.idleUntil(() -> area.getAreaInfo() != null && city.equals(area.getAreaInfo().getCityName()));
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TextView today = weather.findViewById(R.id.weather_details1_text4);
        // The screen counts as loaded once the day's temperature field ends with the degree sign.
        FromLauncher.idleUntil(() -> today.getText().toString().endsWith("℃"));
        return weather;
    }

    @Test
    public void theForecastAndIndexesOfTheFixsCityAreShown() throws Exception {
        MainActivity hub = FromLauncher.login("80000006", "uu123456");
        WeatherActivity weather = weatherAt(hub, 39.9087, 116.3975, "北京市");
        assertEquals("北京市", ((TextView) weather.findViewById(R.id.weather_details_city_name)).getText().toString());
        assertEquals("晴", ((TextView) weather.findViewById(R.id.weather_details1_text2)).getText().toString());
        assertEquals("-5~3℃", ((TextView) weather.findViewById(R.id.weather_details2_text4)).getText().toString());
        assertEquals("阴", ((TextView) weather.findViewById(R.id.weather_details3_text2)).getText().toString());

        // The second tab shows the living indexes, which load asynchronously into their own list.
        weather.findViewById(R.id.second_text).performClick();
        ListView indexes = weather.findViewById(R.id.health_living_index_result_list);
        FromLauncher.idleUntil(() -> indexes.getAdapter() != null && indexes.getAdapter().getCount() > 0);
        View first = indexes.getAdapter().getView(0, null, indexes);
        // Each index label ends with a full-width colon, and the value next to it is not empty.
        assertTrue(((TextView) first.findViewById(R.id.health_living_index_list_item_text1)).getText().toString().endsWith("："));
        assertTrue(((TextView) first.findViewById(R.id.health_living_index_list_item_text2)).getText().length() > 0);
        // The first screen is finished before a second one is built for the new fix.
        weather.finish();

        weather = weatherAt(hub, 31.2304, 121.4737, "上海市");
        assertEquals("上海市", ((TextView) weather.findViewById(R.id.weather_details_city_name)).getText().toString());
        assertEquals("多云", ((TextView) weather.findViewById(R.id.weather_details1_text2)).getText().toString());
    }
}

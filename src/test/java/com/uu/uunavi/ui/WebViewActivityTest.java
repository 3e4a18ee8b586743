/*
 * Opens the hub's tool box, taps two tools in turn and checks that the page each opened screen's
 * web view loads contains the expected heading. The web view's last loaded URL is fetched directly
 * by the test.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** From the hub's tool box: 车价查询 and 代驾 open their web pages, which the stand-in answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewActivityTest {

    /**
     * Opens the tool box, then waits until the tool's view is present and shown before tapping it,
     * since the box does not appear at once.
     */
    private static void tapTool(MainActivity hub, int tool) throws Exception {
        CellAskLifeQuestionTest.tapShown(hub.findViewById(R.id.main_tool_btn));
        CellAskLifeQuestionTest.waitFor(() -> hub.findViewById(tool) != null && hub.findViewById(tool).isShown());
        CellAskLifeQuestionTest.tapShown(hub.findViewById(tool));
    }

    /** The page the screen's web view loads, as the web view fetches it. */
    private static String page(Activity screen) throws Exception {
        // Robolectric's WebView only records the URL, so the test opens a stream to it itself and
        // decodes the body as UTF-8.
        try (InputStream in = new URL(shadowOf((WebView) screen.findViewById(R.id.wv)).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theToolBoxsCarPriceAndDesignatedDrivingPagesLoad() throws Exception {
        MainActivity hub = FromLauncher.hub();
        tapTool(hub, R.id.main_tool_vehicle_price_image);
        // Each tool starts its own screen class, which FromLauncher.next picks up from the hub.
        assertTrue(page(FromLauncher.next(hub, WebViewActivity.class)).contains("<h2>车价查询</h2>"));
        tapTool(hub, R.id.main_tool_designated_driving_image);
        assertTrue(page(FromLauncher.next(hub, DesignatedDrivingActivity.class)).contains("<h2>代驾</h2>"));
    }
}

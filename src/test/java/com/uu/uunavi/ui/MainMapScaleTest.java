package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.widget.CommonMapView;
import com.uu.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** From the launcher: the hub's zoom buttons change the map's scale, and the scale text follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMapScaleTest {

    /** The host's GL thread draws the map's frames (Robolectric runs none) until the scale text is no longer the given one. */
    private static String drawFrames(GLView view, TextView scale, String from) throws Exception {
        for (int i = 0; i < 100 && scale.getText().toString().equals(from); i++) {
            view.renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        return scale.getText().toString();
    }

    @Test
    public void zoomingChangesTheScaleText() throws Exception {
        ActivityController<MainActivity> hubPage = FromLauncher.hubPage();
        MainActivity hub = hubPage.get();
        TextView scale = (TextView) hub.findViewById(R.id.scale_num_text);
        GLView map = hub.getMapView().glView;
        assertEquals("200m", scale.getText().toString());

        hub.findViewById(R.id.scale_add_btn).performClick();
        assertEquals("100m", drawFrames(map, scale, "200m"));
        hub.findViewById(R.id.scale_sub_btn).performClick();
        assertEquals("200m", drawFrames(map, scale, "100m"));
        hub.findViewById(R.id.scale_sub_btn).performClick();
        assertEquals("500m", drawFrames(map, scale, "200m"));

        // zoomed in as far as the map goes, the zoom-in button turns off
        View zoomIn = hub.findViewById(R.id.scale_add_btn);
        for (int i = 0; i < 10 && zoomIn.isEnabled(); i++) {
            zoomIn.performClick();
            drawFrames(map, scale, scale.getText().toString());
        }
        assertFalse(zoomIn.isEnabled());
        assertEquals((int) CommonMapView.getMinZoomLevel() + "m", scale.getText().toString());
        // the closed hub's map leaves the running map views (the map's data loader reads the one running view's level)
        hubPage.pause().stop().destroy();
    }
}

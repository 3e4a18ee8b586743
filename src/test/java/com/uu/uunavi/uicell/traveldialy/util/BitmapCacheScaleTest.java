/*
 * Checks BitmapCache.loadScaledBitmap in two cases. An 800 by 600 picture asked to fit a 400 by
 * 400 box comes back 400 by 300, and it is still usable after its source is recycled. A picture
 * already of the target size still comes back as a different Bitmap object.
 */
package com.uu.uunavi.uicell.traveldialy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The photo page's big picture, scaled to the screen from the picture it had (which it then recycles). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapCacheScaleTest {

    @Test
    public void theScaledPictureFitsTheScreenAndOutlivesTheSource() {
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);

        Bitmap scaled = BitmapCache.getInstance().loadScaledBitmap("p1.jpg", source, 400, 400);
        // Recycling the source before the checks shows the result does not depend on the source's
        // pixels staying alive.
        source.recycle();

        assertEquals(400, scaled.getWidth());
        // 800 by 600 halved is 400 by 300, which keeps the 4:3 shape and fits the 400 by 400 box;
        // filling the box's height instead would need a width of about 533.
        assertEquals(300, scaled.getHeight());
        assertFalse(scaled.isRecycled());
    }

    @Test
    public void aPictureAlreadyOfScreenSizeIsCopiedNotShared() {
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);

        Bitmap scaled = BitmapCache.getInstance().loadScaledBitmap("p2.jpg", source, 400, 300);

        // assertNotSame checks object identity only, not pixel content.
        assertNotSame(source, scaled);
    }
}

/*
 * Opens the PhotoRequestCodes dialog on a bare activity and checks its title and its two-row list,
 * whose second row is the photograph string.
 */
package com.uu.uunavi.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The head photo dialog lists its two sources. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRequestCodesTest {

    @Test
    public void showsTheAlbumAndCameraRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoRequestCodes dialog = new PhotoRequestCodes(activity);
        dialog.show();
        // Idles the main looper so the dialog's views are built and filled before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.headPhoto), ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is checked, so the photograph row must be the second of the two.
        assertEquals(activity.getString(R.string.photograph), list.getAdapter().getItem(1));
        dialog.dismiss();
    }
}

/*
 * Shows a SelectPictureDialog over a bare Robolectric activity, taps its first row, and checks
 * that a chooser was started for a result and that the dialog closed.
 */
package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectPictureDialogTest {

	/** Tapping the album row opens the picture chooser for the screen's result and closes the dialog. */
	@Test
	public void theAlbumRowOpensThePictureChooser() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SelectPictureDialog dialog = new SelectPictureDialog(activity);
		dialog.show();
		// Idling the main looper runs the work that show() queued, so the dialog's views exist
		// before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		// The expected request code is the enum constant's ordinal, so reordering RequestCode
		// changes this value.
		assertEquals(SelectPictureDialog.RequestCode.PHOTO_PICKED_WITH_DATA.ordinal(), chooser.requestCode);
		assertFalse(dialog.isShowing());
	}
}

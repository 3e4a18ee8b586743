/*
 * Shows NotLoggedInDialog over a bare activity and checks that its message is the
 * not_logged_in_no_network string. It then checks that a click on the confirm view dismisses it.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.uu.uunavi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotLoggedInDialogTest {

	/** Offline, the hub shows why the page can't open, and the button closes the notice. */
	@Test
	public void showsTheReasonAndClosesOnConfirm() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The dialog is built directly over a plain Activity, so only its own layout, style and
		// strings are involved.
		NotLoggedInDialog dialog = new NotLoggedInDialog(activity, R.style.deleteline);
		dialog.show();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.not_logged_in_no_network),
				((TextView) dialog.findViewById(R.id.not_logged_in_message)).getText().toString());

		dialog.findViewById(R.id.not_logged_in_confirm).performClick();

		assertFalse(dialog.isShowing());
	}
}

/*
 * Shows NetworkTipDialog over a plain activity with no active network and reads its message view.
 * The two-argument constructor must show the cell_network_tip string, and the four-argument one
 * the text it is given.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTipDialogTest {

	/** With no network the tip asks to check the network settings; a given text is shown as given */
	@Test
	public void tipSaysWhatIsWrongWithTheNetwork() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network info set to null, the connectivity service reports no network.
		shadowOf(cm).setActiveNetworkInfo(null);

		NetworkTipDialog none = new NetworkTipDialog(activity, R.style.loading_dialog);
		none.show();
		assertEquals(activity.getString(R.string.cell_network_tip),
				((TextView) none.findViewById(R.id.cell_tip_message)).getText().toString());

		// The given text must appear unchanged; the boolean argument's effect is not checked here.
		NetworkTipDialog given = new NetworkTipDialog(activity, R.style.loading_dialog, "no chat now", true);
		given.show();
		assertEquals("no chat now", ((TextView) given.findViewById(R.id.cell_tip_message)).getText().toString());
	}
}

/*
 * Builds a pull-to-refresh header and checks that its visible height is kept as given and clamped
 * at zero. It also checks that states 1, 2 and 0 each put the matching string resource into the
 * status text.
 */
package com.uu.uunavi.uicell.im.actor;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.uu.uunavi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMRereshListViewHeaderTest {

	/** Pulling a list down opens its header and tells when to release, then that it refreshes. */
	@Test
	public void headerFollowsThePullAndShowsTheState() {
		IMRereshListViewHeader header = new IMRereshListViewHeader(RuntimeEnvironment.getApplication());
		TextView status = (TextView) header.findViewById(R.id.refresh_header_status);

		header.setVisiableHeight(120);
		assertEquals(120, header.getVisiableHeight());
		// A negative height such as -5 is read back as 0.
		header.setVisiableHeight(-5);
		assertEquals(0, header.getVisiableHeight());

		header.setSnsDetailState(1);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.im_refresh_release), status.getText().toString());
		header.setSnsDetailState(2);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.im_refresh_loading), status.getText().toString());
		// Returning to state 0 after state 2 brings the pull text back instead of leaving the
		// loading text.
		header.setSnsDetailState(0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.im_refresh_pull), status.getText().toString());
	}
}

/*
 * Checks the static page list in UIActivity. Each page built with setup is added to the list, and
 * ExitToActivity finishes the pages above a target page. It returns false and closes nothing when
 * the target is not in the list. Once the root page is the only one left, restarting it finishes
 * it.
 */
package com.uu.uunavi.uicommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicell.balloon.CellBalloonMain;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicell.user.CellUserMyAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The cell program's page stack: going back to a page closes the pages above it, never the root. */
@RunWith(RobolectricTestRunner.class)
public class UIActivityStackTest {

	@Test
	public void exitToAPageClosesThePagesAboveIt() {
		AccountManager.getInstance().logout();
		// The static list is cleared so that it holds only the pages this test builds.
		UIActivity.activityList.clear();
		MXNavi root = Robolectric.buildActivity(MXNavi.class).setup().get();
		CellUserLogin login = Robolectric.buildActivity(CellUserLogin.class).setup().get();
		CellUserMyAccount top = Robolectric.buildActivity(CellUserMyAccount.class).setup().get();
		assertTrue(UIActivity.isCurrentActivity(CellUserMyAccount.class));
		// getLastActivityClass gives the page just below the current one, here the login page.
		assertEquals(CellUserLogin.class, ActivityStack.getLastActivityClass());

		// CellBalloonMain is not in the list, so the call returns false and all three pages stay.
		assertFalse(UIActivity.ExitToActivity(CellBalloonMain.class));
		assertEquals(3, UIActivity.activityList.size());

		// The target page itself stays open; only the page above it finishes and leaves the list.
		assertTrue(UIActivity.ExitToActivity(CellUserLogin.class));
		assertTrue(top.isFinishing());
		assertFalse(login.isFinishing());
		assertEquals(2, UIActivity.activityList.size());

		// Exiting to the root leaves it as the only page, and it is not finished by the exit
		// itself.
		UIActivity.ExitToActivity(MXNavi.class);
		assertEquals(1, UIActivity.activityList.size());
		assertFalse(root.isFinishing());
	}

	/** Once the pages above it are closed, the root closes too when it comes back (the program ends). */
	@Test
	public void theRootClosesWhenItIsTheLastPage() {
		AccountManager.getInstance().logout();
		UIActivity.activityList.clear();
		ActivityController<MXNavi> root = Robolectric.buildActivity(MXNavi.class).setup();
		Robolectric.buildActivity(CellUserLogin.class).setup();
		// With the login page still above the root, stopping and restarting the root keeps it
		// open.
		root.pause().stop();
		root.restart();
		assertFalse(root.get().isFinishing());

		// With the pages above it closed, the root's next restart finishes it.
		UIActivity.ExitToActivity(MXNavi.class);
		root.pause().stop();
		root.restart();
		assertTrue(root.get().isFinishing());
	}
}

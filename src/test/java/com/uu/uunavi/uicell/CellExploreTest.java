/*
 * Tests the explore page for a guest. After logout, the nearby-people button must open the login
 * page and the tools button must open CellTools. getNextStartedActivity takes each intent off the
 * queue, so the second check sees only the tools click.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.user.CellUserLogin;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 探索页：游客点“附近的人”去登录，“工具”打开工具箱 */
@RunWith(RobolectricTestRunner.class)
public class CellExploreTest {

	@Test
	public void entriesOpenTheirPages() throws Exception {
		// Starts the local test server before the app starts.
		TestServer.baseUrl();
		AccountManager.getInstance().logout();
		Robolectric.buildActivity(MXNavi.class).setup();
		CellExplore screen = Robolectric.buildActivity(CellExplore.class).setup().get();
		screen.findViewById(R.id.btn_people).performClick();
		assertEquals(CellUserLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.btn_tools).performClick();
		assertEquals(CellTools.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}

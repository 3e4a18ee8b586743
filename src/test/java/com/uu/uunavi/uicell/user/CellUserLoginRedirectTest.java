package com.uu.uunavi.uicell.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.CellMall;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest;
import com.uu.uunavi.uicell.balloon.CellBalloonMain;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The cell program's page stack and the page a login sends the user on to. */
@RunWith(RobolectricTestRunner.class)
public class CellUserLoginRedirectTest {

	private static MXNavi openRoot() {
		UIActivity.activityList.clear();
		MXNavi root = Robolectric.buildActivity(MXNavi.class,
				new Intent().putExtra("uucode", "80000002")).setup().get();
		return root;
	}

	/** Logs in as 80000001 on the login page and waits for the page it opens. */
	private static void logIn(CellUserLogin login) throws InterruptedException {
		login.accountInput.setText("80000001");
		login.passwordInput.setText("uu123456");
		login.findViewById(R.id.btn_login).performClick();
		for (int i = 0; i < 200 && shadowOf(login).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** MXNavi is the stack's bottom page and opens the map hub, handing on what it was started with. */
	@Test
	public void mxNaviIsTheRootAndOpensTheMapHub() {
		MXNavi root = openRoot();
		assertSame(root, UIActivity.activityList.get(0));
		Intent next = shadowOf(root).getNextStartedActivity();
		assertEquals(CellFU1.class.getName(), next.getComponent().getClassName());
		assertEquals("80000002", next.getStringExtra("uucode"));
	}

	/**
	 * After a logout the login page stays open with the last account filled in; a page that asked for login is opened
	 * once the user logs in, and the login page closes.
	 */
	@Test
	public void loginOpensThePageThatAskedForIt() throws Exception {
		TestServer.baseUrl();
		AccountLoginReq before = new AccountLoginReq();
		before.setUucode("80000002");
		before.setPassword("uu123456");
		AccountManager.getInstance().login(before);
		AccountManager.getInstance().logout();
		shadowOf(openRoot()).getNextStartedActivity();
		CellUserLogin login = Robolectric.buildActivity(CellUserLogin.class).setup().get();
		assertFalse(login.isFinishing());
		assertEquals("80000002", login.accountInput.getText().toString());
		PageNavigator.setPendingPage(CellBalloonMain.class.getName());
		logIn(login);
		assertEquals("80000001", AccountManager.getInstance().getAccount());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(CellBalloonMain.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(CellUserMyUU.class.getName(), PageNavigator.getCurrentPage());
	}

	/** 没有登录时商城先打开登录页；登录后登录页打开商城 */
	@Test
	public void mallOpensAfterLogin() throws Exception {
		TestServer.baseUrl();
		AccountManager.getInstance().logout();
		shadowOf(openRoot()).getNextStartedActivity();
		CellMall mall = Robolectric.buildActivity(CellMall.class).setup().get();
		assertTrue(mall.isFinishing());
		Intent toLogin = shadowOf(mall).getNextStartedActivity();
		assertEquals(CellUserLogin.class.getName(), toLogin.getComponent().getClassName());
		CellUserLogin login = Robolectric.buildActivity(CellUserLogin.class, toLogin).setup().get();
		logIn(login);
		assertEquals(CellMall.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(CellMall.class).setup().get().isFinishing());
	}

	/** Logged out, the hub's 发现 → 气球 opens the login page; once logged in by taps, the balloon page opens. */
	@Test
	public void theBalloonAskedForFromTheHubOpensAfterTheLogin() throws Exception {
		TestServer.baseUrl();
		ActivityController<CellFU1> hub = CellAskLifeQuestionTest.hubOf("80000002");
		AccountManager.getInstance().logout();
		CellAskLifeQuestionTest.tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
		CellAskLifeQuestionTest.tapShown(hub.get().findViewById(R.id.item_balloon));
		CellUserLogin login = Robolectric.buildActivity(CellUserLogin.class,
				CellAskLifeQuestionTest.opened(CellUserLogin.class)).setup().get();
		login.accountInput.setText("80000001");
		login.passwordInput.setText("uu123456");
		CellAskLifeQuestionTest.tapShown(login.findViewById(R.id.btn_login));
		CellAskLifeQuestionTest.waitFor(() -> login.isFinishing());
		CellAskLifeQuestionTest.opened(CellBalloonMain.class);
		hub.pause().stop().destroy();
	}
}

/*
 * Tests the ask-life entry of CellAroundThingPublish in both login states. It starts the local
 * test server and the main activity, then feeds in a fixed GPS fix. Logged out, the button must
 * open the login page and leave the ask page recorded in PageNavigator as the next page. After a
 * test account logs in, the same button must open the ask page with the current latitude as an int
 * extra.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.lib.location.LocationProvider;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifePublish;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CellAroundThingPublishTest {

	/** 发布入口点“问生活”：登录了就带着当前位置打开提问页；没登录先去登录页，登录后再去提问页 */
	@Test
	public void askLifeOpensWithThePositionOrAsksForLogin() throws Exception {
		localserver.TestServer.baseUrl();
		// Clears the static activity list so activities left from earlier tests in the process are
		// not in it.
		UIActivity.activityList.clear();
		Robolectric.buildActivity(MXNavi.class).setup();
		Location here = new Location("gps");
		here.setLatitude(39.9035);
		here.setLongitude(116.4300);
		// Gives UIActivity.getLocationPoint a real position, which the extra checked at the end is
		// compared against.
		LocationProvider.update(here);

		AccountManager.getInstance().logout();
		CellAroundThingPublish screen = Robolectric.buildActivity(CellAroundThingPublish.class).setup().get();
		screen.findViewById(R.id.btn_ask_life).performClick();
		assertEquals(CellUserLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The page to open after login is remembered.
		assertEquals(CellAskLifePublish.class.getName(), PageNavigator.getCurrentPage());

		AccountLoginReq req = new AccountLoginReq();
		req.setUucode("80000002");
		req.setPassword("uu123456");
		assertTrue(AccountManager.getInstance().login(req).isSuccess());
		screen.findViewById(R.id.btn_ask_life).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(CellAskLifePublish.class.getName(), next.getComponent().getClassName());
		assertEquals(UIActivity.getLocationPoint().getLatitude(), next.getIntExtra("latitude", 0));
		// getIntExtra falls back to 0 when the extra is absent, so a nonzero value rules out a
		// missing extra matching a zero location.
		assertTrue(next.getIntExtra("latitude", 0) != 0);
	}
}

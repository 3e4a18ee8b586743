/*
 * Drives the "my UU" screen and the pages it opens under Robolectric, one activity at a time. Most
 * tests call localserver.TestServer.baseUrl() and open the map hub for a given account id with
 * openHub or hubOf. They then tap rows with tapShown, read the intent each tap started with
 * `opened`, and build the next page from that intent, so every page gets the extras a real tap
 * would pass. The logged-out test skips the server and calls AccountManager's logout instead.
 * Account state lives behind AccountManager.getInstance(), so each test sets up its own login
 * before building any page.
 */
package com.uu.uunavi.uicell.user;

import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.hubOf;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.openHub;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.opened;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.tapShown;
import static com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeQuestionTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.business.IMService;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.CellCollectionViewPager;
import com.uu.uunavi.uicell.CellFU1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 我的悠悠：没有登录时显示登录提示，点它打开登录页 */
@RunWith(RobolectricTestRunner.class)
public class CellUserMyUUTest {

	@Test
	public void loggedOutPromptOpensLogin() {
		// Logging out first puts the screen in its logged-out branch, where only the login prompt
		// is shown.
		AccountManager.getInstance().logout();
		// The MXNavi instance is thrown away; only the effects of its setup are needed before the
		// screen is built.
		Robolectric.buildActivity(MXNavi.class).setup();
		CellUserMyUU screen = Robolectric.buildActivity(CellUserMyUU.class).setup().get();
		TextView prompt = (TextView) screen.findViewById(R.id.cell_user_uu_login);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals("点击登录", prompt.getText().toString());
		prompt.performClick();
		// getNextStartedActivity takes the intent the click started, so the check reads what the
		// prompt itself launched.
		assertEquals(CellUserLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** 从地图主页的“发现”打开我的悠悠：头像、我的订单、我的服务、我的收藏几行看得见，点它们打开各自的页面 */
	@Test
	public void rowsShowAndOpenTheirPages() throws Exception {
		// The returned URL is not used here; the call is made for its effect, before the hub is
		// opened.
		localserver.TestServer.baseUrl();
		CellFU1 hub = openHub("80000001");
		// The fourth tab and then the my-UU item are tapped on the hub, and the intent this starts
		// is what opened() hands to the screen below.
		hub.findViewById(R.id.map_fourth_tab_holder).performClick();
		hub.findViewById(R.id.item_myuu).performClick();
		CellUserMyUU screen = Robolectric.buildActivity(CellUserMyUU.class, opened(CellUserMyUU.class)).setup().get();
		// Idling the main looper runs the work the screen posted, such as layout, so that the row
		// heights below are real values and not 0.
		shadowOf(Looper.getMainLooper()).idle();
		// rows and pages are parallel arrays: tapping rows[i] must start pages[i], so the two
		// arrays must stay the same length and order.
		int[] rows = { R.id.cell_user_my_uu_avatar_layout, R.id.layout_cell_user_my_order, R.id.layout_cell_user_my_service,
				R.id.layout_cell_user_my_favorite };
		Class<?>[] pages = { CellUserMyAccount.class, CellUserMyOrder.class, CellUserMyService.class, CellCollectionViewPager.class };
		for (int i = 0; i < rows.length; i++) {
			View row = screen.findViewById(rows[i]);
			// A height above 0 shows that the row was laid out and takes space, not just that it
			// exists.
			assertTrue(row.getHeight() > 0);
			row.performClick();
			// Each getNextStartedActivity call removes that intent from the queue, so every loop
			// pass reads only the activity its own click started.
			assertEquals(pages[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** 我的账号的“手机号”一行打开本程序的手机页（带着帐号绑定的手机），程序不结束 */
	@Test
	public void myAccountsPhoneRowOpensTheCellPhonePage() throws Exception {
		localserver.TestServer.baseUrl();
		CellFU1 hub = openHub("80000003");
		tapShown(hub.findViewById(R.id.map_fourth_tab_holder));
		tapShown(hub.findViewById(R.id.item_myuu));
		CellUserMyUU myUU = Robolectric.buildActivity(CellUserMyUU.class, opened(CellUserMyUU.class)).setup().get();
		tapShown(myUU.findViewById(R.id.cell_user_my_uu_avatar_layout));
		CellUserMyAccount account = Robolectric.buildActivity(CellUserMyAccount.class, opened(CellUserMyAccount.class)).setup().get();
		tapShown(account.findViewById(R.id.cell_user_my_account_phone_layout));
		CellUserUnbindPhone phone = Robolectric.buildActivity(CellUserUnbindPhone.class, opened(CellUserUnbindPhone.class)).setup().get();
		// The bound phone number is shown with its middle digits replaced by stars.
		assertEquals("138****0003", ((TextView) phone.findViewById(R.id.unbind_phone_tips_text_mask)).getText().toString());
		// The unbind page stays open after it is built, so opening it does not end the program.
		assertFalse(phone.isFinishing());
	}

	/** 我的账号的“昵称”一行打开改昵称页；存好的昵称回到我的账号时显示出来（改了，再改回） */
	@Test
	public void myAccountShowsTheNicknameSavedOnItsNicknamePage() throws Exception {
		localserver.TestServer.baseUrl();
		CellFU1 hub = openHub("80000003");
		tapShown(hub.findViewById(R.id.map_fourth_tab_holder));
		tapShown(hub.findViewById(R.id.item_myuu));
		CellUserMyUU myUU = Robolectric.buildActivity(CellUserMyUU.class, opened(CellUserMyUU.class)).setup().get();
		tapShown(myUU.findViewById(R.id.cell_user_my_uu_avatar_layout));
		// The controller is kept so the account page can be paused, stopped and restarted around
		// each visit to the editor.
		ActivityController<CellUserMyAccount> account = Robolectric.buildActivity(CellUserMyAccount.class, opened(CellUserMyAccount.class)).setup();
		// Two names are used, so the second pass proves that the shown nickname changes again and
		// does not just keep the first value.
		for (String name : new String[] { "刚子", "小刚" }) {
			tapShown(account.get().findViewById(R.id.cell_user_my_account_nickname_layout));
			// The started-for-result intent is kept, because receiveResult must be given the same
			// intent to match the pending request.
			Intent editing = shadowOf(account.get()).getNextStartedActivityForResult().intent;
			// The account page goes to the background while the editor is in front, as it would on
			// a device.
			account.pause().stop();
			ActivityController<CellUserModifyNickname> editor = Robolectric.buildActivity(CellUserModifyNickname.class, editing).setup();
			((EditText) editor.get().findViewById(R.id.modify_nickname_input)).setText(name);
			tapShown(editor.get().findViewById(R.id.modify_nickname_save));
			// The editor finishes some time after the save tap, not during it, so the test polls
			// until it does.
			waitFor(editor.get()::isFinishing);
			// Restart, then the result, then resume: this is the order in which Android calls
			// onActivityResult before onResume.
			account.restart();
			shadowOf(account.get()).receiveResult(editing, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
			account.resume();
			editor.pause().stop().destroy();
			assertEquals(name, ((TextView) account.get().findViewById(R.id.cell_user_my_account_nickname_text)).getText().toString());
		}
		// The account page is torn down only after both names are checked.
		account.pause().stop().destroy();
	}

	/** 小文的账号在另一台设备上登录：下一个请求（即时消息的定时取）被拒，我的悠悠当即显示未登录，提示框的按钮打开登录页 */
	@Test
	public void aLoginElsewhereIsToldAndMyUUShowsLoggedOut() throws Exception {
		String server = localserver.TestServer.baseUrl();
		ActivityController<CellFU1> hub = hubOf("80000006");
		tapShown(hub.get().findViewById(R.id.map_fourth_tab_holder));
		tapShown(hub.get().findViewById(R.id.item_myuu));
		CellUserMyUU myUU = Robolectric.buildActivity(CellUserMyUU.class, opened(CellUserMyUU.class)).setup().get();
		// A password grant for the same account, made from outside the app, is the login elsewhere
		// that makes the server refuse the app's next request.
		assertEquals(200, HttpExecutor.execute("POST", server + "/oauth/2.0/token?grant_type=password&userid=80000006&password=uu123456",
				null, null).getStatusCode());
		// The number of dialogs already shown is recorded so the check at the end can count only
		// the ones this test adds.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildService(IMService.class).create().destroy(); // the IM poll's next tick: its thread asks the server
		// The refusal is handled on another thread, so the test polls until an alert dialog
		// exists.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的账号已在其他设备登录", shadowOf(told).getMessage().toString());
		// The screen has switched to logged-out: the login prompt is visible and the nickname is
		// gone.
		assertEquals(View.VISIBLE, myUU.findViewById(R.id.cell_user_uu_login).getVisibility());
		assertEquals(View.GONE, myUU.findViewById(R.id.cell_user_profile_nickname).getVisibility());
		tapShown(told.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(CellUserLogin.class.getName(), shadowOf(myUU).getNextStartedActivity().getComponent().getClassName());
		// Exactly one more dialog was shown, so the notice appeared only once.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		hub.pause().stop().destroy();
	}
}

/*
 * Signs in to a fixed account against the local test server, fakes the device phone book with two
 * contacts through Robolectric's shadow content resolver, and clicks through from the
 * phone-contacts screen to the matching screen. The test then waits for the match list to show two
 * rows. It checks that the first contact matched an account code and the second did not. Finally
 * it clicks the first row and polls the contact manager's friend list until that account appears.
 * Each wait loops at most 200 times, idling the main looper and sleeping 50 ms, so it allows about
 * 10 seconds before the asserts run.
 */
package com.uu.uunavi.uicell.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountLoginReq;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.ContactMatchResult;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import java.util.List;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;

/** 通讯录加邻友：读了通讯录打开匹配页，通讯录里有账号的人带上UU号，点“加邻友”后他成了邻友；没账号的只能邀请 */
@RunWith(RobolectricTestRunner.class)
public class CellIMAddFriendFromPhoneBookTest {

	@Test
	public void aContactWithAnAccountIsFoundAndBefriended() throws Exception {
		TestServer.baseUrl();
		// Logging out first means the login below starts without an account still signed in from
		// earlier in the process.
		AccountManager.getInstance().logout();
		AccountLoginReq req = new AccountLoginReq();
		req.setUucode("80000001");
		req.setPassword("uu123456");
		assertTrue(AccountManager.getInstance().login(req).isSuccess());
		// The fake phone book must be in place before the screens that read it are set up.
		fillPhoneBook();

		Robolectric.buildActivity(MXNavi.class).setup();
		CellIMAddPhoneContacts start = Robolectric.buildActivity(CellIMAddPhoneContacts.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing the queue of started activities means the loop below can only find the activity
		// that the click starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		start.findViewById(2131559904).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
		// still read it.
		for (int i = 0; i < 200 && shadowOf(start).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(CellIMAddFriendFromPhoneBook.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		fillPhoneBook();
		CellIMAddFriendFromPhoneBook screen = Robolectric.buildActivity(CellIMAddFriendFromPhoneBook.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_interestedpersons);
		// At least two rows are needed, one for each contact in the phone book.
		for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		List results = screen.matchResults;
		assertEquals("80000002", ((ContactMatchResult) results.get(0)).getUucode());
		assertEquals(null, ((ContactMatchResult) results.get(1)).getUucode());

		// Position 0 is the row whose result has an account code; the view argument is not used by
		// the test and is passed as null.
		screen.onItemClick(null, 0);
		for (int i = 0; i < 200 && !friendOf("80000002"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(friendOf("80000002"));
	}

	/** 每次读通讯录要一个新的游标 */
	private static void fillPhoneBook() {
		RoboCursor phones = new RoboCursor();
		phones.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER));
		// Only the first contact is expected to match an account. Its number has a country prefix,
		// spaces and dashes, while the second number is plain digits.
		phones.setResults(new Object[][] { { "小红", "+86 138-0000-0002" }, { "老王", "13911112222" } });
		ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		// Any query on Phone.CONTENT_URI now returns this cursor.
		resolver.setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
	}

	/**
	 * Scans the contact manager's friends one by one, casting each to User, and returns false when
	 * none has the code or the list is empty.
	 */
	private static boolean friendOf(String uucode) {
		for (Object u : ImContactManager.getInstance().getFriends()) {
			if (uucode.equals(((User) u).getUucode())) {
				return true;
			}
		}
		return false;
	}
}

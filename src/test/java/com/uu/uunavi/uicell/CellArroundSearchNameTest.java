/*
 * Two tests of CellArroundSearchName against the local server. The first sets a search centre and
 * one history keyword, taps that history row and polls until the result list gets an adapter with
 * rows. The second presses back while the input has focus and checks that the page finishes
 * without showing a toast.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.solvevel.android.util.GeoPoint;
import com.uu.store.NameHistoryManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.SearchCenterCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CellArroundSearchNameTest {

	/** 点周边检索记录里的关键字：本地服务在检索中心附近找到的地点列在页内 */
	@Test
	public void historyKeywordSearchListsResults() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		// 检索中心：北京站附近（SDK 坐标单位 1/2560 角秒）
		SearchCenterCache.set(new GeoPoint((int) (39.9029 * 9216000), (int) (116.4270 * 9216000)));
		// Puts the keyword into the name history, so it becomes row 0 of the history list.
		NameHistoryManager.add(2, "北京站");
		CellArroundSearchName screen = Robolectric.buildActivity(CellArroundSearchName.class).setup().get();
		ListView history = (ListView) screen.findViewById(R.id.lv_history);
		assertEquals("北京站", history.getAdapter().getItem(0));
		// The click passes a null view with position 0 and id 0, so it counts on the page's
		// listener using only the position.
		history.performItemClick(null, 0, 0);

		ListView results = (ListView) screen.findViewById(R.id.lv_result);
		// Each round advances virtual time 100 ms and sleeps 50 ms of real time so the request can
		// return; 100 rounds cap the wait at about 5 s of real time.
		for (int i = 0; i < 100 && results.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertNotNull(results.getAdapter());
		assertTrue(results.getAdapter().getCount() > 0);
	}

	/** 输入框有焦点时按返回键：离开页面，不当作检索（不提示输入为空） */
	@Test
	public void backKeyInTheInputIsNotTakenForASearch() throws Exception {
		localserver.TestServer.baseUrl();
		Robolectric.buildActivity(MXNavi.class).setup();
		CellArroundSearchName screen = Robolectric.buildActivity(CellArroundSearchName.class).setup().get();
		assertTrue(screen.findViewById(R.id.tv_search_bar).hasFocus());
		// Drops toasts from earlier steps, so a null below means this key press showed none.
		ShadowToast.reset();
		// Sends a full press, a down then an up, as the platform delivers it.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}

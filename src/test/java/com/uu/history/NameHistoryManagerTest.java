/*
 * Checks the name histories through SearchHistory, NameHistoryManager and DataManager. Repeated
 * inputs are kept once with the newest first and blank input is dropped. Other types stay
 * untouched, and a type holds at most MAX_ITEMS entries.
 */
package com.uu.history;

import static org.junit.Assert.assertEquals;

import com.uu.data.DataManager;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicommon.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NameHistoryManagerTest {

	@Before
	public void setUp() {
		GlobalApplication.init(RuntimeEnvironment.getApplication());
	}

	/** A search input is kept once, most recent first, and survives a reload. */
	@Test
	public void searchInputIsRememberedOnceMostRecentFirst() {
		SearchHistory.addRoute("1路");
		SearchHistory.addRoute("2路");
		SearchHistory.addRoute("1路");
		// Trace: "1路" is added, then "2路", then "1路" again, which moves it back to the front. The
		// whitespace-only input adds nothing, which leaves ["1路", "2路"].
		SearchHistory.addRoute("   ");
		NameHistoryItem[] items = NameHistoryManager.getHistory(NameHistoryManager.TYPE_BUS_LINE).getItems();
		assertEquals(2, items.length);
		assertEquals("1路", items[0].getName());
		assertEquals("2路", items[1].getName());
		assertEquals(0, NameHistoryManager.load(NameHistoryManager.TYPE_BUS_STATION).getCount());
		// the bus search pages read the same history through DataManager
		assertEquals("1路", DataManager.getHistory(8).getItems()[0].getName());
	}

	/** Only the newest entries are kept. */
	@Test
	public void historyIsCapped() {
		// Five names more than the cap are added. After the load, the newest, "p" + (MAX_ITEMS +
		// 4), must come first.
		for (int i = 0; i < NameHistoryManager.MAX_ITEMS + 5; i++) {
			NameHistoryManager.add(NameHistoryManager.TYPE_PLACE_NAME, "p" + i);
		}
		NameHistory history = NameHistoryManager.load(NameHistoryManager.TYPE_PLACE_NAME);
		assertEquals(NameHistoryManager.MAX_ITEMS, history.size());
		assertEquals("p" + (NameHistoryManager.MAX_ITEMS + 4), history.getItems()[0].getName());
	}
}

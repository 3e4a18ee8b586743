/*
 * Adds one name under each of two history types, clears the route-place type, and checks that only
 * that type ends up empty.
 */
package com.uu.history;

import static org.junit.Assert.assertEquals;

import com.uu.uunavi.uicell.base.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NameHistoryClearTest {

	@Test
	public void clearEmptiesOnlyThatTypesHistory() {
		// The static application context is set before the first history call.
		GlobalApplication.appContext = RuntimeEnvironment.getApplication();
		NameHistoryManager.add(NameHistoryManager.TYPE_ROUTE_PLACE, "Home");
		NameHistoryManager.add(NameHistoryManager.TYPE_PLACE_NAME, "Park");

		NameHistoryManager.clear(NameHistoryManager.TYPE_ROUTE_PLACE);

		assertEquals(0, NameHistoryManager.getInstance(NameHistoryManager.TYPE_ROUTE_PLACE).getItems().length);
		assertEquals(1, NameHistoryManager.getInstance(NameHistoryManager.TYPE_PLACE_NAME).getItems().length);
	}
}

/*
 * Checks that DragListViewListener subclasses overriding only their own pull methods still receive
 * onRefresh and onLoadMore.
 */
package com.uu.lib.uiactor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DragListViewListenerTest {

	/** A page that names its pulls onPullRefresh/onNextPage (or onPrevPage) still gets the list's refresh and load-more */
	@Test
	public void pullsReachThePageUnderItsOwnNames() {
		final List<String> calls = new ArrayList<String>();
		// Overrides onPullRefresh and onLoadMore, so onRefresh must reach onPullRefresh.
		DragListViewListener hotelOrders = new DragListViewListener() {
			@Override
			public void onPullRefresh() { calls.add("pull"); }
			@Override
			public void onLoadMore() { calls.add("more"); }
		};
		// Overrides only the page hooks: onRefresh must reach onPrevPage, and onLoadMore must
		// reach onNextPage.
		DragListViewListener moviePages = new DragListViewListener() {
			@Override
			public void onPrevPage() { calls.add("prev"); }
			@Override
			public void onNextPage() { calls.add("next"); }
		};
		hotelOrders.onRefresh();
		hotelOrders.onLoadMore();
		moviePages.onRefresh();
		moviePages.onLoadMore();
		assertEquals("[pull, more, prev, next]", calls.toString());
	}
}

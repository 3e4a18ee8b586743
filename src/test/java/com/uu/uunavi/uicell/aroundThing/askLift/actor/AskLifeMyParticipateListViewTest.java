/*
 * Builds the list with a one-row adapter and lays it out at 480 by 800, so that row is the last
 * one shown. The test then calls onScrollStateChanged directly with SCROLL_STATE_IDLE and counts
 * the listener's callbacks.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AskLifeMyParticipateListViewTest {

	/**
	 * Counts onRefresh calls as loads and onScrollStop calls as stops.
	 */
	static class Counter implements DragListViewListener {
		int loads;
		int stops;
		public void onRefresh() { loads++; }
		public void onScrollStart() { }
		public void onScrollStop() { stops++; }
	}

	/** Coming to rest on the last row asks for the next page once, until the load finishes. */
	@Test
	public void idleAtLastRowLoadsOncePerFinishedLoad() {
		AskLifeMyParticipateListView list = new AskLifeMyParticipateListView(
				RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, Arrays.asList("a")));
		// Measure and layout give the list its laid-out row; without them it has no visible last
		// position to come to rest on.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		Counter counter = new Counter();
		list.setDragListViewListener(counter);

		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second idle still counts as a stop, but it gives no new load while the first one is
		// unfinished.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, counter.loads);
		assertEquals(2, counter.stops);

		// Ends the load under way, so the next idle at the last row asks again.
		list.finishLoading();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, counter.loads);
	}
}

package com.uu.uunavi.uicell.aroundThing.mood.actor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoodMyHistoryListViewTest {

	static class Counter implements MoodHistoryDragListener {
		int loads;
		int idles;
		public void onLoadMore() { loads++; }
		public void onScrollStarted() { }
		public void onScrollStopped() { }
		public void onIdleStateChanged(boolean idle, boolean scrolled) { if (idle) idles++; }
	}

	/** A laid-out list of one row, telling the counter of its loads. */
	private static MoodMyHistoryListView oneRowList(Counter counter) {
		MoodMyHistoryListView list = new MoodMyHistoryListView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, Arrays.asList("a")));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		list.setDragListViewListener(counter);
		return list;
	}

	/** My moods' list asks for the next page when it rests on its last row, once per load. */
	@Test
	public void restingOnTheLastRowLoadsOncePerLoad() {
		Counter counter = new Counter();
		MoodMyHistoryListView list = oneRowList(counter);

		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, counter.loads);
		assertEquals(2, counter.idles);

		list.loadComplete();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, counter.loads);
	}

	/** Switched off, the list asks for no page at its last row; switched on, it asks for the next. */
	@Test
	public void switchingPullLoadingOffAndOnIsHeeded() {
		Counter counter = new Counter();
		MoodMyHistoryListView list = oneRowList(counter);

		list.setPullLoadEnable(false);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, counter.loads);

		list.setPullLoadEnable(true);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, counter.loads);
	}
}

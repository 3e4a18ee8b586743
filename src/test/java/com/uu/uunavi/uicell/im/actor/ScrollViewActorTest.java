/*
 * Lays out a scroll view around tall content, scrolls it, and checks that the listener receives
 * the new and old vertical offsets.
 */
package com.uu.uunavi.uicell.im.actor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollViewActorTest {

	/** A profile page hears where its scroll view moved to and from. */
	@Test
	public void scrollIsReportedToTheListener() {
		ScrollViewActor scrollView = new ScrollViewActor(RuntimeEnvironment.getApplication());
		LinearLayout content = new LinearLayout(RuntimeEnvironment.getApplication());
		// With 2000 px of content in an 800 px view, scrolling can reach 1200, so 300 lies in
		// range.
		content.setMinimumHeight(2000);
		scrollView.addView(content);
		scrollView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		// ScrollView.scrollTo clamps to the child's extent, so without measure and layout the
		// scroll would stay at 0.
		scrollView.layout(0, 0, 480, 800);
		// An array lets the anonymous listener store values the test reads afterwards.
		final int[] seen = new int[2];
		scrollView.setScrollViewListener(new ScrollViewListener() {
			public void onScrollChanged(ScrollViewActor view, int x, int y, int oldx, int oldy) {
				seen[0] = y;
				seen[1] = oldy;
			}
		});

		scrollView.scrollTo(0, 300);

		assertEquals(300, seen[0]);
		assertEquals(0, seen[1]);
	}
}

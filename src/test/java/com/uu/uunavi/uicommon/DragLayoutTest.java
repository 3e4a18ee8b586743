/*
 * Checks that DragLayout stretches its dragged header and drives the effects added to it in
 * proportion to how far the header is pulled. The stretch is capped at half the header's original
 * height.
 */
package com.uu.uunavi.uicommon;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragLayoutTest {

	/** 下拉头部时联动视图变高、效果按比例变化（最多拉出原高的一半）；松手弹回 */
	@Test
	public void dragStretchesHeaderAndDrivesEffects() {
		DragLayout layout = new DragLayout(RuntimeEnvironment.getApplication());
		View header = new View(RuntimeEnvironment.getApplication());
		header.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
		// The header is laid out at 100 by 100, so 100 is the base height the drag adds to and 50
		// is the most it can stretch.
		header.layout(0, 0, 100, 100);
		View title = new View(RuntimeEnvironment.getApplication());
		View avatar = new View(RuntimeEnvironment.getApplication());
		layout.setDragEffectedView(header);
		layout.addEffect(new DragLayoutAlphaEffect(title, 0f, 1f));
		layout.addEffect(new DragLayoutScaleEffect(avatar, 1f, 1.2f));
		// Before any drag, the alpha effect sits at its start value of 0.
		assertEquals(0f, title.getAlpha(), 0.001f);

		// Dragging 25 gives a height of 125 and a progress of 25 / 50 = 0.5, so alpha is 0 + 0.5 ×
		// 1 = 0.5 and scale is 1 + 0.5 × 0.2 = 1.1.
		layout.dragTo(25);
		assertEquals(125, header.getLayoutParams().height);
		assertEquals(0.5f, title.getAlpha(), 0.001f);
		assertEquals(1.1f, avatar.getScaleX(), 0.001f);

		// A drag of 500 is capped at 50, so the height is 150 and the scale reaches its end value
		// of 1.2.
		layout.dragTo(500);
		assertEquals(150, header.getLayoutParams().height);
		assertEquals(1.2f, avatar.getScaleY(), 0.001f);

		// Dragging back to 0 restores the original height and the start values of the effects.
		layout.dragTo(0);
		assertEquals(100, header.getLayoutParams().height);
		assertEquals(0f, title.getAlpha(), 0.001f);
	}
}

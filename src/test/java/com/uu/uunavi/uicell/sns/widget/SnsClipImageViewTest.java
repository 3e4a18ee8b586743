/*
 * Drives a GestureHelper bound to a fresh SnsClipImageView, then reads the view's suppMatrix
 * translation and getScale to check drags and pinches.
 */
package com.uu.uunavi.uicell.sns.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnsClipImageViewTest {

	/** The new background picture moves with a drag and zooms with a pinch, up to maxScale. */
	@Test
	public void dragMovesAndPinchZoomsWithinTheLimits() {
		SnsClipImageView view = new SnsClipImageView(RuntimeEnvironment.getApplication());
		GestureHelper helper = new GestureHelper(view, RuntimeEnvironment.getApplication());
		float[] values = new float[9];

		// A drag of (30, -20) is expected to land unchanged in the matrix's translation, within
		// 0.01.
		helper.onDrag(30f, -20f);
		view.suppMatrix.getValues(values);
		assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
		assertEquals(-20f, values[Matrix.MTRANS_Y], 0.01f);

		helper.onScale(2f, 0f, 0f);
		assertEquals(2f, view.getScale(), 0.01f);
		// Once the scale is 2, a factor of 3 (which would make 6) and a factor of 0.2 (which would
		// make 0.4) both leave it at 2.
		helper.onScale(3f, 0f, 0f);
		assertEquals(2f, view.getScale(), 0.01f);
		helper.onScale(0.2f, 0f, 0f);
		assertEquals(2f, view.getScale(), 0.01f);
	}
}

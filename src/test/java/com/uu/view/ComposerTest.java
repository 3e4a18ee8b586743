/*
 * Runs Composer's label layout on one feature whose three segments have labels at the same screen
 * spot. It checks that the lower order wins an overlap and that a segment in a hidden group is
 * never shown and does not block others.
 */
package com.uu.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.FeatureGroup;
import com.uu.view.datamanage.feature.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ComposerTest {
	/**
	 * The view is centred on the same map point that DrawParamsTest uses.
	 */
	static final int X = 1072742400, Y = 367718400;

	/**
	 * Each segment is shown at all three levels and carries one 40 by 20 label at the given screen
	 * point; it is added to the feature in call order.
	 */
	private static Feature.FeatureSegment segment(Feature f, int order, PointF at) {
		Feature.FeatureSegment seg = new Feature.FeatureSegment();
		seg.order = (short) order;
		seg.shownAt1 = seg.shownAt2 = seg.shownAt3 = true;
		Feature.Label label = new Feature.Label();
		label.x = at.x;
		label.y = at.y;
		label.width = 40;
		label.height = 20;
		seg.labels.add(label);
		f.segments.add(seg);
		return seg;
	}

	@Test
	public void lowerOrderWinsAnOverlapAndHiddenGroupsNeverShow() {
		DataManager.dpi = 160;
		DrawParams p = new DrawParams();
		p.center = new GeoPoint(Y, X);
		p.viewWidth = 480;
		p.viewHeight = 800;
		p.scaleLevel = 1000;
		p.updateScale();
		Feature f = new Feature();
		// The feature's data item is the tile that holds the centre, so toScreen places c at the
		// centre of the view.
		f.dataItem = DataItem.fromPoint(p, p.center);
		PointF c = f.dataItem.toScreen(p.center);
		Feature.FeatureSegment late = segment(f, 5, c);
		// This label is only 0.01 px from late's label, so the two overlap, and order 2 beats
		// order 5.
		Feature.FeatureSegment early = segment(f, 2, new PointF(c.x + 0.01f, c.y));
		// The hidden segment has the lowest order, 1, but its group is hidden; since early is
		// still shown, a hidden label does not block the ones it overlaps.
		Feature.FeatureSegment hidden = segment(f, 1, c);
		hidden.group = new FeatureGroup();
		hidden.group.hidden = true;

		new Composer(p).composeLayout(Arrays.asList(f));

		assertTrue(early.shown);
		assertFalse(late.shown);
		assertFalse(hidden.shown);
		assertTrue(f.composed);
	}
}

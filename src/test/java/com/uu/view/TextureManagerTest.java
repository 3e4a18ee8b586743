/*
 * Checks that the shared TextureManager makes textures only for features whose data item was given
 * to setItems. After the listener reports one, the listed feature can no longer load, the unlisted
 * one still can, and tryRecycle frees it again.
 */
package com.uu.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.feature.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest {

	/**
	 * The features differ only in column; one labelled segment gives each something to draw.
	 */
	private static Feature feature(int col) {
		Feature f = new Feature();
		f.dataItem = new DataItem();
		f.dataItem.level = 1;
		f.dataItem.col = col;
		Feature.FeatureSegment seg = new Feature.FeatureSegment();
		Feature.Label label = new Feature.Label();
		label.text = "Road";
		seg.labels.add(label);
		f.segments.add(seg);
		return f;
	}

	@Test
	public void texturesAreMadeOnlyForFeaturesOfTheListedTiles() throws Exception {
		Feature shown = feature(1), gone = feature(2);
		TextureManager tm = TextureManager.getInstance();
		tm.setItems(Arrays.asList(shown.dataItem));
		final CountDownLatch made = new CountDownLatch(1);
		tm.setListener(new TextureManager.ITextureListener() {
			@Override
			public void onTextureChanged() {
				made.countDown();
			}
		});
		// Although it is asked for first, the unlisted feature must still be skipped.
		tm.requestTexture(gone);
		tm.requestTexture(shown);
		assertTrue(made.await(5, TimeUnit.SECONDS));
		assertFalse(shown.canLoad());
		assertTrue(gone.canLoad());
		// a made texture is let go of and may be made again
		assertTrue(shown.tryRecycle());
		assertTrue(shown.canLoad());
	}
}

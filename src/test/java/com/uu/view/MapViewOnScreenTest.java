/*
 * Runs the map view and its overlays under Robolectric. The first test lays a MapView out in an
 * activity and follows it from resume to destroy. The other two drive an overlay through a
 * DrawParams filled in by hand, whose scale must be updated before the overlay's update.
 */
package com.uu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;

import com.uu.common.CommonModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.datamanage.DataManager;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The map view in a screen: laid out, centred and zoomed, and an overlay's item found under a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewOnScreenTest {
	/**
	 * Degrees times 9216000, truncated to int, latitude first; 9216000 is 3600 arc-seconds of 2560
	 * units each, the unit LineGraphicTest uses.
	 */
	static final GeoPoint CHANGAN = new GeoPoint((int) (39.9078 * 9216000), (int) (116.4000 * 9216000));

	@Test
	public void theMapViewIsLaidOutInAScreenAndTurnsPixelsIntoPlaces() throws Exception {
		// Comes before the module inits, so the config they read points at the local server.
		TestServer.baseUrl();
		CommonModule.getInstance().init(RuntimeEnvironment.getApplication(), "uunavi", "UU", "1.0", "uuid");
		ViewModule.getInstance().init(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView view = new MapView(activity, (AttributeSet) null);
		activity.setContentView(view);
		// Runs the posted layout; until then the view has no size to check.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// resume adds the GL view to DataManager.views, and pause takes it out again below.
		view.resume();
		assertTrue(DataManager.views.contains(view.glView));
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		assertEquals(view.getWidth(), view.drawParams.viewWidth);

		view.getController().centerOn(CHANGAN, true);
		view.getController().setZoom(500);
		assertEquals(500, view.getController().getZoom(), 0);
		// The middle pixel, turned back into a place, must be the centred point within one scaleX
		// of longitude and one scaleY of latitude.
		GeoPoint middle = view.getProjection().fromPixel(view.getWidth() / 2f, view.getHeight() / 2f);
		assertEquals(CHANGAN.longitude, middle.longitude, view.drawParams.scaleX);
		assertEquals(CHANGAN.latitude, middle.latitude, view.drawParams.scaleY);
		// 500 m a centimetre: a metre is dpi / 2.54 / 500 pixels
		assertEquals(DataManager.dpi / 2.54 / 500, view.getProjection().toPixelDistance(1), 1e-6);
		// zoom is kept within the levels' scales
		view.getController().setZoom(1);
		// A zoom of 1 lies below the smallest scale, so getZoom returns the minimum exactly, hence
		// the zero tolerance.
		assertEquals(LevelManage_minScale(), view.getController().getZoom(), 0);

		view.pause();
		assertFalse(DataManager.views.contains(view.glView));
		view.destroy();
	}

	private static double LevelManage_minScale() {
		return com.uu.view.datamanage.LevelManage.getMinScale();
	}

	/**
	 * One item at CHANGAN with a blank 20 × 20 icon; focused holds the last index onFocusChanged
	 * reported, and -1 before any.
	 */
	static class Marks extends ItemizedOverlay<OverlayItem> {
		final OverlayItem item = new OverlayItem(CHANGAN, "Chang'an", null);
		int focused = -1;

		Marks() {
			item.setIcon(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
					Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		}

		@Override
		protected OverlayItem createItem(int i) {
			return item;
		}

		@Override
		public int getItemCount() {
			return 1;
		}

		@Override
		protected void onFocusChanged(int sortIndex) {
			focused = sortIndex;
		}
	}

	@Test
	public void aTapOnAnItemsIconFocusesItAndATapBesideItDoesNot() {
		// The field is static, so it stays 160 for tests run after this one.
		DataManager.dpi = 160;
		DrawParams p = new DrawParams();
		p.center = new GeoPoint(CHANGAN);
		p.viewWidth = 480;
		p.viewHeight = 800;
		p.scaleLevel = 500;
		p.updateScale();
		Marks marks = new Marks();
		marks.drawParams = p;
		// Lays the item out from drawParams before any hitTest.
		marks.update();

		PointF at = p.toScreen(CHANGAN, null);
		// 15 pixels right of the point misses the icon and leaves focus at -1; 8 right and 8 up
		// hits it and focuses index 0.
		assertFalse(marks.hitTest(new PointF(at.x + 15, at.y)));
		assertEquals(-1, marks.focused);
		assertTrue(marks.hitTest(new PointF(at.x + 8, at.y - 8)));
		assertEquals(0, marks.focused);
	}

	/** A track drawn again: the points added right after a clear replace the old ones on the next frames. */
	@Test
	public void pointsAddedRightAfterAClearReplaceTheOldOnes() throws Exception {
		DrawParams p = new DrawParams();
		p.center = new GeoPoint(CHANGAN);
		p.viewWidth = 480;
		p.viewHeight = 800;
		p.scaleLevel = 500;
		p.updateScale();
		p.updateTiles();
		SimpleIconOverlay track = new SimpleIconOverlay(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		track.drawParams = p;
		track.addPoint(CHANGAN, 0);
		track.addPoint(new GeoPoint(CHANGAN.latitude + 900, CHANGAN.longitude), 0);
		track.update();
		// The two updates after clear and re-add must leave only the new point committed; the
		// field is private, so it is read by reflection.
		track.clearPoints();
		track.addPoint(CHANGAN, 0);
		track.update();
		track.update();
		java.lang.reflect.Field points = SimpleIconOverlay.class.getDeclaredField("committedPoints");
		points.setAccessible(true);
		assertEquals(1, ((java.util.List<?>) points.get(track)).size());
	}
}

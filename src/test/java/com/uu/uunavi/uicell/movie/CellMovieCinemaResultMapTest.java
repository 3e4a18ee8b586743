/*
 * Checks that three cinema result map screens put one marker per cinema of the current page on the
 * map, in page order. Each test sets up the main activity and stores a page of results in a static
 * cache, PoiResultPageCache or CityManager. It then builds the map screen, which reads that cache.
 * Markers are found by scanning the map's overlays for a CinemaMarkerOverlay with exactly as many
 * items as the page has cinemas. The last test also taps a view and reads the page number handed
 * back as the result.
 */
package com.uu.uunavi.uicell.movie;

import static org.junit.Assert.assertEquals;


import android.content.Intent;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.movie.bean.MovieCinemaBaseInfo;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicommon.CityManager;
import com.uu.uunavi.uicommon.PoiResultPageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellMovieCinemaResultMapTest {

	/**
	 * Builds a search result entry with only the name and integer latitude and longitude set.
	 */
	private static PoiInfo cinema(String name, int lat, int lon) {
		PoiInfo poi = new PoiInfo();
		poi.setName(name);
		poi.setLat(lat);
		poi.setLon(lon);
		return poi;
	}

	/** 影院结果地图：当前页的每家影院在地图上有一个标注 */
	@Test
	public void cinemasOfThePageAreMarked() {
		Robolectric.buildActivity(MXNavi.class).setup();
		List<PoiInfo> cinemas = new ArrayList<PoiInfo>();
		cinemas.add(cinema("首都电影院", 367751347, 1072983552));
		cinemas.add(cinema("大华电影院", 367760000, 1072990000));
		PoiNormalResult page = new PoiNormalResult();
		page.setPoiInfo(cinemas);
		// Page 1 is stored for the keyword and made current, with entry 0 selected, before the
		// screen is built.
		PoiResultPageCache.putResult(1, "电影院", page);
		PoiResultPageCache.setCurrentPage(1);
		PoiResultPageCache.setSelectedIndex(0);

		CellMovieChooseCinemaResultMap screen = Robolectric.buildActivity(CellMovieChooseCinemaResultMap.class).setup().get();
		// updateByMapScale is called so the overlays are refreshed before they are inspected.
		screen.updateByMapScale();

		List<String> marked = new ArrayList<String>();
		for (Object overlay : screen.mapView.getOverlays()) {
			// Only an overlay with exactly two items is taken, so other overlays on the map are
			// ignored.
			if (overlay instanceof CinemaMarkerOverlay && ((CinemaMarkerOverlay) overlay).getItems().size() == 2) {
				for (MapOverlayItem item : ((CinemaMarkerOverlay) overlay).getItems()) {
					marked.add(item.getTitle());
				}
			}
		}
		assertEquals(2, marked.size());
		// Titles come out in the order the cinemas were put on the page.
		assertEquals("首都电影院", marked.get(0));
		assertEquals("大华电影院", marked.get(1));
	}

	/**
	 * Returns titles from every CinemaMarkerOverlay with exactly count items and skips overlays of
	 * other sizes. An empty list means none matched.
	 */
	private static List<String> markedTitles(com.uu.lib.uiactor.UIMapView mapView, int count) {
		List<String> marked = new ArrayList<String>();
		for (Object overlay : mapView.getOverlays()) {
			if (overlay instanceof CinemaMarkerOverlay && ((CinemaMarkerOverlay) overlay).getItems().size() == count) {
				for (MapOverlayItem item : ((CinemaMarkerOverlay) overlay).getItems()) {
					marked.add(item.getTitle());
				}
			}
		}
		return marked;
	}

	/**
	 * Wraps uid, name and point in base info and builds a Cinema from it.
	 */
	private static Cinema movieCinema(String id, String name, int lat, int lon) {
		MovieCinemaBaseInfo info = new MovieCinemaBaseInfo();
		info.setUid(id);
		info.setName(name);
		info.setGeoPoint(new GeoPoint(lat, lon));
		return new Cinema(info);
	}

	/** 电影首页影院结果地图：这一页的影院在地图上各有一个标注，选中的一家弹出气泡 */
	@Test
	public void movieMainCinemasAreMarked() {
		Robolectric.buildActivity(MXNavi.class).setup();
		List<Cinema> cinemas = new ArrayList<Cinema>();
		cinemas.add(movieCinema("11", "首都电影院", 367751347, 1072983552));
		cinemas.add(movieCinema("12", "大华电影院", 367760000, 1072990000));
		// The result is stored on CityManager before the screen is built.
		CityManager.setCinemaResult(new CinemaList(cinemas, 1));

		Intent intent = new Intent().putExtra("curPageIndex", 1).putExtra("position", 1).putExtra("cityName", "北京");
		// After setup, windowFocusChanged(true) also delivers window focus to the screen.
		CellMovieMainCinemaResultMap screen = Robolectric.buildActivity(CellMovieMainCinemaResultMap.class, intent)
				.setup().windowFocusChanged(true).get();

		List<String> marked = markedTitles(screen.mapView, 2);
		assertEquals(2, marked.size());
		assertEquals("首都电影院", marked.get(0));
		assertEquals("大华电影院", marked.get(1));
		// The selected id equals the position extra of 1.
		assertEquals(1, screen.selectedActorId);
	}

	/** 选影院结果地图：这一页的影院各有标注，返回按钮把当前页码带回列表页 */
	@Test
	public void selectCinemaMapMarksPageAndReturnsIt() {
		Robolectric.buildActivity(MXNavi.class).setup();
		List<Cinema> cinemas = new ArrayList<Cinema>();
		cinemas.add(movieCinema("21", "首都电影院", 367751347, 1072983552));
		cinemas.add(movieCinema("22", "大华电影院", 367760000, 1072990000));
		// Same two cinemas as before, but this page is opened with curPageIndex 2.
		CityManager.setCinemaResult(new CinemaList(cinemas, 3));

		Intent intent = new Intent().putExtra("curPageIndex", 2).putExtra("title", "影院").putExtra("cityName", "北京");
		CellMovieSelectCinemaResultMap screen = Robolectric.buildActivity(CellMovieSelectCinemaResultMap.class, intent)
				.setup().windowFocusChanged(true).get();
		assertEquals(2, markedTitles(screen.mapView, 2).size());

		// After the click, the result intent's pageNo should equal the curPageIndex extra of 2. A
		// value of 0 would mean the extra is absent.
		screen.findViewById(2131558829).performClick();
		assertEquals(2, org.robolectric.Shadows.shadowOf(screen).getResultIntent().getIntExtra("pageNo", 0));
	}
}

package com.uu.uunavi.uicell.movie;

import static org.junit.Assert.assertEquals;


import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiNormalResult;
import com.uu.lib.overlay.CinemaMarkerOverlay;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicommon.MovieResultState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellMovieCinemaResultMapTest {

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
		MovieResultState.putResult(1, "电影院", page);
		MovieResultState.setCurrentPage(1);
		MovieResultState.setSelectedIndex(0);

		CellMovieChooseCinemaResultMap screen = Robolectric.buildActivity(CellMovieChooseCinemaResultMap.class).setup().get();
		screen.updateByMapScale();

		List<String> marked = new ArrayList<String>();
		for (Object overlay : screen.mapView.getOverlays()) {
			if (overlay instanceof CinemaMarkerOverlay && ((CinemaMarkerOverlay) overlay).getItems().size() == 2) {
				for (MapOverlayItem item : ((CinemaMarkerOverlay) overlay).getItems()) {
					marked.add(item.getTitle());
				}
			}
		}
		assertEquals(2, marked.size());
		assertEquals("首都电影院", marked.get(0));
		assertEquals("大华电影院", marked.get(1));
	}
}

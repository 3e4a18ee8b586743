package com.uu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.uu.common.CommonModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.view.datamanage.DataItem;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.FeatureGroup;
import com.uu.view.datamanage.GasStationLayer;
import com.uu.view.datamanage.LayerData;
import com.uu.view.datamanage.TeleMapLayer;
import com.uu.view.datamanage.TileData;
import com.uu.view.datamanage.a.PolygonFeature;
import com.uu.view.datamanage.a.StyledFeature;
import com.uu.view.datamanage.feature.Feature;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/** Map tiles: where a point's tile is and how it is named, and a tile's data fetched from the map server, read and gathered for drawing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTileTest {
	// Chang'an Avenue by Tiananmen, in 1/2560 arc-seconds
	static final GeoPoint CHANGAN = new GeoPoint((int) (39.9078 * 9216000), (int) (116.4000 * 9216000));

	@Test
	public void aTileHoldsItsPointAndIsNamedByLevelColumnAndRow() {
		// zoom index 10 (1:500) draws data level 2
		DataItem tile = DataItem.of((byte) 10, CHANGAN);
		assertEquals(2, tile.level);
		assertTrue(tile.getBounds().containsPoint(CHANGAN.longitude, CHANGAN.latitude));
		assertEquals("2/" + tile.col + "/" + tile.row, tile.getKey());
		assertEquals("20261201/2/" + tile.col + "/" + tile.row, tile.getPath("20261201"));
		// the next tile east starts where this one ends
		DataItem east = DataItem.of((byte) 10, new GeoPoint(CHANGAN.latitude, tile.getBounds().getRight()));
		assertEquals(tile.col + 1, east.col);
		assertEquals(tile.row, east.row);
		// tiles are keys of the caches: equal by level, column and row only
		DataItem copy = new DataItem(tile);
		copy.alpha = 99;
		Set<DataItem> set = new HashSet<DataItem>();
		set.add(tile);
		assertTrue(set.contains(copy));
	}

	@Test
	public void aVisibleTilesDataIsDownloadedReadAndGatheredForTheView() throws Exception {
		TestServer.baseUrl();
		CommonModule.getInstance().init(RuntimeEnvironment.getApplication(), "uunavi", "UU", "1.0", "uuid");
		ViewModule.getInstance().init(true);
		DataItem tile = DataItem.of((byte) 10, CHANGAN);

		new TeleMapLayer(tile).load();
		new TileData(tile).load();
		new GasStationLayer(tile).load();
		TeleMapLayer layer = null;
		TileData eeyes = null;
		for (int i = 0; i < 300 && (layer == null || eeyes == null); i++) {
			Thread.sleep(100);
			DataManager.lock.lock();
			try {
				layer = DataManager.loader.get(tile);
				eeyes = DataManager.tileCache.get(tile);
			} finally {
				DataManager.lock.unlock();
			}
		}
		assertNotNull(layer);
		// the avenue is a line of the tile, named by a label in the tile's grid units
		boolean line = false, area = false;
		String names = "";
		for (FeatureGroup group : layer.featureGroups) {
			for (StyledFeature shape : group.items) {
				line |= shape.id == 11 && shape.getPointCount() == 2;
				area |= shape instanceof PolygonFeature;
			}
			for (Feature f : group.features) {
				for (Feature.FeatureSegment seg : f.segments) {
					Feature.Label label = seg.labels.get(seg.labels.size() - 1);
					assertTrue(label.x >= 0 && label.x <= 255 && label.y >= 0 && label.y <= 215.74);
					names += label.text + ";";
				}
			}
		}
		assertTrue(line);
		assertTrue(area);
		assertTrue(names, names.contains("长安街"));
		// the e-eyes nearby: red-light cameras, and speed cameras with their limit
		assertNotNull(eeyes);
		String cameras = "";
		for (Feature.FeatureSegment seg : eeyes.feature.segments) {
			cameras += seg.labels.get(0).type + ":" + seg.labels.get(0).text + ";";
		}
		assertTrue(cameras, cameras.contains("2:null;") && cameras.contains("1:60;"));

		DataManager.lock.lock();
		try {
			DataManager.layerStore.clear();
			DataManager.layerStore.refresh();
			LayerData data = DataManager.layerStore.getLayer(tile);
			assertTrue(data.items.contains(layer));
			assertTrue(data.items.contains(eeyes));
		} finally {
			DataManager.lock.unlock();
		}

		// a view showing the tile gathers its shapes and labels into the lists it draws, lines in z-order
		ViewModule.getInstance().setMapReady();
		GLSourceInfo source = new GLSourceInfo();
		DrawParams p = new DrawParams();
		p.center = new GeoPoint(CHANGAN);
		p.viewWidth = 480;
		p.viewHeight = 800;
		p.scaleLevel = 500;
		p.updateScale();
		p.visibleTiles.add(tile);
		source.drawParams = p;
		source.backParams = new DrawParams();
		source.waterMark = new WaterMark(RuntimeEnvironment.getApplication());
		DataManager.layersChanged = DataManager.featuresChanged = DataManager.assistChanged = true;
		source.update();
		assertTrue(source.polygons.size() > 0);
		assertTrue(source.polylines.size() > 0);
		for (int i = 1; i < source.polylines.size(); i++) {
			assertTrue(source.polylines.get(i - 1).zOrder <= source.polylines.get(i).zOrder);
		}
		assertTrue(source.pointFeatures.size() > 0);
		assertTrue(source.eeyeFeatures.contains(eeyes.feature));
	}
}

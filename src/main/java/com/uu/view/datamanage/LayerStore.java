package com.uu.view.datamanage;

import java.util.HashMap;
import java.util.Map;

/**
 * The data at hand for each tile, gathered from DataManager's caches of the three layer kinds
 * (base map, e-eyes, gas stations). Rebuilt on each update (clear, refresh) under DataManager's
 * lock; while the base map is hidden (setVisible) its items are left out.
 */
public class LayerStore {
	private final Map<DataItem, LayerData> layers = new HashMap<DataItem, LayerData>();
	private volatile boolean visible = true;

	public final void clear() {
		layers.clear();
	}

	public final void refresh() {
		if (visible) {
			for (TeleMapLayer item : DataManager.loader.values()) {
				add(item);
			}
		}
		for (TileData item : DataManager.tileCache.values()) {
			add(item);
		}
		for (GasStationLayer item : DataManager.gasStations.values()) {
			add(item);
		}
	}

	private void add(LayerItem item) {
		getLayer(item.info).items.add(item);
	}

	/** The tile's data; an empty one when nothing has been loaded for it. */
	public final LayerData getLayer(DataItem tile) {
		LayerData data = layers.get(tile);
		if (data == null) {
			data = new LayerData(tile);
			layers.put(tile, data);
		}
		return data;
	}

	/** Shows or hides the base map; the views look their tiles up again. */
	public final void setVisible(boolean visible) {
		this.visible = visible;
		DataManager.layersChanged = true;
		DataManager.featuresChanged = true;
	}
}

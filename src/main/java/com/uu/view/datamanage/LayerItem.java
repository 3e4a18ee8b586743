package com.uu.view.datamanage;

/**
 * One kind of data of one tile (the base map, the e-eyes, the gas stations). A layer item made
 * for a visible tile asks its loader for the tile's data (load); the loader puts the decoded item
 * in DataManager's store of its kind, where DataManager.layerStore finds it for the views.
 */
public abstract class LayerItem {
	/** The tile the data belongs to. */
	public DataItem info;

	protected LayerItem(DataItem info) {
		this.info = info;
	}

	/** The name of the layer type (LayerType.layerName) the item belongs to. */
	public abstract String getLayerName();

	/** Queues the tile's data to be read from the cache, or downloaded when it has none there. */
	public abstract void load();
}

package com.uu.view.datamanage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The decoded data of the tiles used last, for one layer kind: at most capacity tiles, the one
 * used longest ago dropped first. Callers hold DataManager.lock.
 */
public class TileCache<T extends LayerItem> extends LinkedHashMap<DataItem, T> {
	private final int capacity;

	public TileCache(int capacity) {
		super(16, 0.75f, true);
		this.capacity = capacity;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<DataItem, T> eldest) {
		return size() > capacity;
	}
}

package com.uu.view.datamanage;

import java.util.ArrayList;
import java.util.List;

/**
 * The data at hand for one tile: one item per layer kind that has been loaded for it.
 */
public class LayerData {
	public final DataItem info;
	public final List<LayerItem> items = new ArrayList<LayerItem>(3);

	public LayerData(DataItem info) {
		this.info = info;
	}
}

package com.uu.view.datamanage;

import com.uu.view.GasStationManager;
import com.uu.view.ViewModule;
import com.uu.view.datamanage.feature.Feature;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The gas stations of one tile. Its data (the body of a gas station tile after its header, as
 * GasStationManager caches it) is read by read, big-endian: short count, then for each station
 * its x and y as floats in the tile's grid units and its name (UTF). Each station becomes an icon
 * label of the tile's feature.
 */
public class GasStationLayer extends LayerItem {
	public static final String NAME = "TeleGasStation";
	/** The label type of a gas station's icon. */
	public static final short ICON = 1;

	public Feature feature;

	public GasStationLayer(DataItem info) {
		super(info);
	}

	/**
	 * Whether gas station tiles can be had: not while their store is stopped (a data update
	 * replaces them). The map server sends an empty tile where a level has no gas stations.
	 */
	public static boolean isAvailable(DataItem item) {
		return GasStationManager.gasStationStore == null || !GasStationManager.gasStationStore.isStopped();
	}

	@Override
	public String getLayerName() {
		return NAME;
	}

	@Override
	public void load() {
		ViewModule.getInstance().getDataManager().enqueue(info, DataManager.getGasStationManager());
	}

	public final void read(DataInputStream in) throws IOException {
		Feature f = new Feature();
		f.dataItem = info;
		int count = in.readShort();
		for (int i = 0; i < count; i++) {
			Feature.Label label = new Feature.Label();
			label.x = in.readFloat();
			label.y = in.readFloat();
			label.type = ICON;
			label.text = in.readUTF();
			Feature.FeatureSegment seg = new Feature.FeatureSegment();
			seg.index = i;
			seg.labels.add(label);
			f.segments.add(seg);
		}
		feature = f;
	}
}

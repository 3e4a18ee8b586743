package com.uu.view.datamanage;

import com.uu.view.EEyeManager;
import com.uu.view.ViewModule;
import com.uu.view.datamanage.a.EEyeFeature;
import com.uu.view.datamanage.feature.Feature;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The e-eyes (traffic cameras) of one tile. Its data (the body of an e-eye tile after its header,
 * as EEyeManager caches it) is read by read, big-endian: short count, then for each e-eye its
 * x and y as floats in the tile's grid units, a byte type (1 and up) and a short speed limit in
 * km/h (0 for none). Each e-eye becomes an icon label of the tile's feature, with its limit as
 * text.
 */
public class TileData extends LayerItem {
	public static final String NAME = "TeleEEye";
	public EEyeFeature feature;

	public TileData(DataItem info) {
		super(info);
	}

	/**
	 * Whether e-eye tiles can be had: not while their store is stopped (a data update replaces
	 * them). The map server sends an empty tile where a level has no e-eyes.
	 */
	public static boolean isAvailable(DataItem item) {
		return EEyeManager.eleceyeStore == null || !EEyeManager.eleceyeStore.isStopped();
	}

	@Override
	public String getLayerName() {
		return NAME;
	}

	@Override
	public void load() {
		ViewModule.getInstance().getDataManager().enqueue(info, DataManager.getEEyeManager());
	}

	public final void read(DataInputStream in) throws IOException {
		EEyeFeature f = new EEyeFeature();
		f.dataItem = info;
		int count = in.readShort();
		for (int i = 0; i < count; i++) {
			Feature.Label label = new Feature.Label();
			label.x = in.readFloat();
			label.y = in.readFloat();
			label.type = in.readByte();
			short speed = in.readShort();
			label.text = speed > 0 ? String.valueOf(speed) : null;
			Feature.FeatureSegment seg = new Feature.FeatureSegment();
			seg.index = i;
			seg.labels.add(label);
			f.segments.add(seg);
		}
		feature = f;
	}
}

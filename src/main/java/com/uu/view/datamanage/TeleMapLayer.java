package com.uu.view.datamanage;

import android.util.Log;

import com.uu.common.log.SimpleLog;
import com.uu.view.ViewModule;
import com.uu.view.datamanage.a.PolygonFeature;
import com.uu.view.datamanage.a.StyledFeature;
import com.uu.view.datamanage.feature.Feature;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The base map of one tile: groups of areas, lines and labels. Its data (the body of a tile
 * that the map server sends after the tile's header, as MapDownload caches it) is read by load,
 * big-endian:
 * <pre>
 * short groups
 *   byte hidden (1 when the group's labels take no part in the layout)
 *   short shapes
 *     byte kind (1 area, 2 line, 3 patterned line), short style id, short zOrder,
 *     short points, then each point's x and y as floats in the tile's grid units
 *     (0..255 across, 0..215.73001 up)
 *   short segments (runs of labels placed together, e.g. a POI's icon and its name)
 *     byte zoom subdivisions it shows at (bits 1, 2, 4 for subdivisions 1, 2, 3),
 *     short placement order, byte labels,
 *       each: byte type (0 text, else an icon), float x, float y, UTF text
 * </pre>
 * An area is a convex ring; the segments make the group's feature.
 */
public class TeleMapLayer extends LayerItem {
	public static final String NAME = "TeleMap";

	public List<FeatureGroup> featureGroups;

	public TeleMapLayer(DataItem info) {
		super(info);
	}

	/** Makes sure the base map's loader exists before tiles are asked for. */
	public static void prepare() {
		DataManager.getMapDownload();
	}

	@Override
	public String getLayerName() {
		return NAME;
	}

	@Override
	public void load() {
		ViewModule.getInstance().getDataManager().enqueue(info, DataManager.getMapDownload());
	}

	/** Reads the tile's groups from its data; a cut-off tile keeps the groups read whole. */
	public final void load(DataInputStream in) {
		List<FeatureGroup> groups = new ArrayList<FeatureGroup>();
		try {
			readGroups(in, groups);
		} catch (IOException e) {
			SimpleLog.logError("maplog", Log.getStackTraceString(e));
		}
		featureGroups = groups;
	}

	private void readGroups(DataInputStream in, List<FeatureGroup> groups) throws IOException {
		int groupCount = in.readShort();
		for (int g = 0; g < groupCount; g++) {
			FeatureGroup group = new FeatureGroup();
			group.hidden = in.readByte() == 1;
			int shapes = in.readShort();
			for (int i = 0; i < shapes; i++) {
				byte kind = in.readByte();
				StyledFeature shape = kind == 1 ? new PolygonFeature()
						: (kind == 3 ? new StylizedPolyline() : new PolylineFeature());
				shape.id = in.readShort();
				shape.zOrder = in.readShort();
				float[] points = new float[in.readShort() * 2];
				for (int j = 0; j < points.length; j++) {
					points[j] = in.readFloat();
				}
				shape.points = points;
				shape.layer = info;
				group.items.add(shape);
			}
			int segments = in.readShort();
			if (segments > 0) {
				Feature feature = new Feature();
				feature.dataItem = info;
				for (int i = 0; i < segments; i++) {
					Feature.FeatureSegment seg = new Feature.FeatureSegment();
					byte shownAt = in.readByte();
					seg.shownAt1 = (shownAt & 1) != 0;
					seg.shownAt2 = (shownAt & 2) != 0;
					seg.shownAt3 = (shownAt & 4) != 0;
					seg.order = in.readShort();
					seg.group = group;
					seg.index = i;
					int labels = in.readByte();
					for (int j = 0; j < labels; j++) {
						Feature.Label label = new Feature.Label();
						label.type = in.readByte();
						label.x = in.readFloat();
						label.y = in.readFloat();
						label.text = in.readUTF();
						seg.labels.add(label);
					}
					feature.segments.add(seg);
				}
				group.features.add(feature);
			}
			groups.add(group);
		}
	}
}

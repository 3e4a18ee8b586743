package com.solvevel.android.rm.datamanage;

import com.solvevel.android.rm.datamanage.cache.CacheEntry;
import com.solvevel.android.util.GEOHelper;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The roads of one tile, read from the tile's data (the bytes after its header), little-endian:
 * <pre>
 * short nodeCount, then per node: short n, n x (short segmentId, short tileX, short tileY)
 * short segmentCount, then per segment:
 *   long roadId, short startNode, short endNode (indexes into the nodes),
 *   byte direction, kind, roadClass, roadFunction, fow, nrc, construct, width, connector (0/1),
 *   short pointCount, pointCount x (float x, float y) in the tile's local units
 * </pre>
 * A segment's id is its index in segments. Empty data (a tile without roads) gives no segments.
 */
public class TileContent {
	public final Tile tile;
	public List segments = new ArrayList();
	public List nodes = new ArrayList();

	public TileContent(Tile tile) {
		this.tile = tile;
	}

	public void load(CacheEntry entry) {
		segments.clear();
		nodes.clear();
		if (entry == null || entry.data == null || entry.data.length == 0)
			return;
		ByteBuffer in = ByteBuffer.wrap(entry.data).order(ByteOrder.LITTLE_ENDIAN);
		try {
			int nodeCount = in.getShort();
			for (int i = 0; i < nodeCount; i++) {
				RoadNode node = new RoadNode();
				int n = in.getShort();
				node.segmentIds = new short[n];
				node.tileXs = new short[n];
				node.tileYs = new short[n];
				for (int k = 0; k < n; k++) {
					node.segmentIds[k] = in.getShort();
					node.tileXs[k] = in.getShort();
					node.tileYs[k] = in.getShort();
				}
				nodes.add(node);
			}
			int segmentCount = in.getShort();
			for (int i = 0; i < segmentCount; i++) {
				RoadSegment s = new RoadSegment();
				s.tile = tile;
				s.mesh = tile;
				s.segmentId = (short) i;
				s.roadId = in.getLong();
				s.startNode = (RoadNode) nodes.get(in.getShort());
				s.endNode = (RoadNode) nodes.get(in.getShort());
				s.direction = in.get();
				s.kind = in.get();
				s.roadClass = in.get();
				s.roadFunction = in.get();
				s.fow = in.get();
				s.nrc = in.get();
				s.construct = in.get();
				s.width = in.get();
				s.connector = in.get() != 0;
				int count = in.getShort();
				s.xs = new float[count];
				s.ys = new float[count];
				for (int k = 0; k < count; k++) {
					s.xs[k] = in.getFloat();
					s.ys[k] = in.getFloat();
				}
				s.headings = new short[Math.max(count - 1, 0)];
				for (int k = 0; k + 1 < count; k++) {
					android.graphics.Point a = tile.toGeo(s.xs[k], s.ys[k]);
					android.graphics.Point b = tile.toGeo(s.xs[k + 1], s.ys[k + 1]);
					int deg = (int) Math.round(GEOHelper.calcAngel(a.x, a.y, b.x, b.y) * 180.0 / Math.PI);
					s.headings[k] = (short) ((deg % 360 + 360) % 360);
				}
				segments.add(s);
			}
		} catch (BufferUnderflowException | IndexOutOfBoundsException e) {
			// a cut-off or inconsistent tile keeps the segments read in full before the fault
		}
	}
}

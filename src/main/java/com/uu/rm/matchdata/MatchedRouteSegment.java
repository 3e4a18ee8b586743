package com.uu.rm.matchdata;

import com.uu.common.geometry.GEOHelper;
import com.uu.rm.matchdata.tile.TileData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The road segments of one tile, read from its data. The data is big-endian:
 * <pre>
 * short nodeCount, then per node: int x, int y, byte n, n times (short segmentId, short tileX, short tileY)
 * short segmentCount, then per segment (its id is its index): short startNode, short endNode,
 *   byte direction, byte linkType, byte roadClass, byte tileBorder, short pointCount,
 *   pointCount times (int x, int y)
 * </pre>
 */
public class MatchedRouteSegment {
	public final TileKey tileKey;
	public List<RoadWay> nodes = new ArrayList<RoadWay>();
	public List<RouteSegment> segments = new ArrayList<RouteSegment>();

	public MatchedRouteSegment(TileKey tileKey) {
		this.tileKey = tileKey;
	}

	public final void load(TileData data) {
		nodes.clear();
		segments.clear();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data.data));
		try {
			int nodeCount = in.readShort();
			for (int i = 0; i < nodeCount; i++) {
				RoadWay node = new RoadWay();
				node.x = in.readInt();
				node.y = in.readInt();
				int n = in.readByte();
				node.segmentIds = new short[n];
				node.tileXs = new short[n];
				node.tileYs = new short[n];
				for (int j = 0; j < n; j++) {
					node.segmentIds[j] = in.readShort();
					node.tileXs[j] = in.readShort();
					node.tileYs[j] = in.readShort();
				}
				nodes.add(node);
			}
			int segmentCount = in.readShort();
			for (int i = 0; i < segmentCount; i++) {
				RouteSegment s = new RouteSegment();
				s.tileKey = tileKey;
				s.id = (short) i;
				s.startNode = nodes.get(in.readShort());
				s.endNode = nodes.get(in.readShort());
				s.direction = in.readByte();
				s.linkType = in.readByte();
				s.roadClass = in.readByte();
				s.tileBorder = in.readByte() != 0;
				int points = in.readShort();
				s.xs = new int[points];
				s.ys = new int[points];
				for (int j = 0; j < points; j++) {
					s.xs[j] = in.readInt();
					s.ys[j] = in.readInt();
				}
				s.angles = new short[Math.max(points - 1, 1)];
				for (int j = 0; j < points - 1; j++) {
					s.angles[j] = (short) GEOHelper.getAngle(s.xs[j], s.ys[j], s.xs[j + 1], s.ys[j + 1]);
				}
				segments.add(s);
			}
		} catch (IOException e) {
			// a short tile keeps the segments read so far
		}
	}
}

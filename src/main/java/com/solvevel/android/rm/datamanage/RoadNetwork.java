package com.solvevel.android.rm.datamanage;

import android.content.Context;
import android.graphics.PointF;

import com.solvevel.android.location.LocationInt;
import com.solvevel.android.rm.datamanage.cache.CacheEntry;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The roads around the vehicle: the tiles around each fix, read from RMDataManage's pool.
 * A tile the pool lacks is asked of RMDataManage, which downloads it; it is read on a later fix.
 */
public class RoadNetwork {
	/** Tiles kept loaded on each side of the fix's tile. */
	private static final int RANGE = 1;

	private final RMDataManage dataManage;
	private final Map tiles = new HashMap();

	public RoadNetwork(Context context) {
		dataManage = new RMDataManage(context);
	}

	public synchronized void loadAround(LocationInt loc) {
		Tile center = Tile.fromPoint(loc.longitude, loc.latitude);
		for (Iterator it = tiles.keySet().iterator(); it.hasNext();) {
			Tile t = (Tile) it.next();
			if (Math.abs(t.x - center.x) > RANGE + 1 || Math.abs(t.y - center.y) > RANGE + 1)
				it.remove();
		}
		for (int dx = -RANGE; dx <= RANGE; dx++) {
			for (int dy = -RANGE; dy <= RANGE; dy++) {
				Tile t = new Tile(center.x + dx, center.y + dy);
				if (tiles.containsKey(t))
					continue;
				CacheEntry entry = RMDataManage.pool.get(t);
				if (entry != null) {
					t.content = new TileContent(t);
					t.content.load(entry);
					tiles.put(t, t.content);
				} else {
					dataManage.receiveRect(t.getRect());
				}
			}
		}
	}

	/** A segment of a loaded tile, or null. */
	public synchronized RoadSegment getSegment(int tileX, int tileY, int segmentId) {
		TileContent content = (TileContent) tiles.get(new Tile(tileX, tileY));
		if (content == null || segmentId < 0 || segmentId >= content.segments.size())
			return null;
		return (RoadSegment) content.segments.get(segmentId);
	}

	/** The loaded segments passing within meters of the fix. */
	public synchronized List segmentsNear(LocationInt loc, double meters) {
		List found = new ArrayList();
		for (Iterator it = tiles.values().iterator(); it.hasNext();) {
			TileContent content = (TileContent) it.next();
			PointF p = content.tile.toLocal(loc.longitude, loc.latitude);
			for (int i = 0; i < content.segments.size(); i++) {
				RoadSegment s = (RoadSegment) content.segments.get(i);
				for (int k = 0; k + 1 < s.xs.length; k++) {
					PointF a = new PointF(s.xs[k], s.ys[k]);
					PointF b = new PointF(s.xs[k + 1], s.ys[k + 1]);
					Tuple.TwoTuple foot = GEOHelper.point_to_line_apeakPoint(a, b, p);
					double d = ((Boolean) foot.second).booleanValue()
							? GEOHelper.calcTwoPointDistance(p, (PointF) foot.first)
							: Math.min(GEOHelper.calcTwoPointDistance(p, a), GEOHelper.calcTwoPointDistance(p, b));
					if (d * RMDataManage.meterPerUnit <= meters) {
						found.add(s);
						break;
					}
				}
			}
		}
		return found;
	}

	public synchronized void reset() {
		tiles.clear();
	}
}

package com.solvevel.android.rm.datamanage;

import java.util.Arrays;

/**
 * A road junction: the segments meeting there, each named by its id inside its tile and the tile.
 */
public class RoadNode {
	public short[] segmentIds;
	public short[] tileXs;
	public short[] tileYs;

	/** The same junction read from two tiles lists the same segments. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RoadNode))
			return false;
		RoadNode n = (RoadNode) o;
		return Arrays.equals(segmentIds, n.segmentIds) && Arrays.equals(tileXs, n.tileXs)
				&& Arrays.equals(tileYs, n.tileYs);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(segmentIds) * 31 + Arrays.hashCode(tileXs);
	}
}

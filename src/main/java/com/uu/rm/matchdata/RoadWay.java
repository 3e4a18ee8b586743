package com.uu.rm.matchdata;

/**
 * A road node: where segments meet. Each joined segment is named by its id and the tile that
 * holds it, so a node on a tile border reaches into the neighbouring tile. Nodes are equal when
 * they stand at the same place.
 */
public class RoadWay {
	public int x;
	public int y;
	public short[] segmentIds;
	public short[] tileXs;
	public short[] tileYs;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RoadWay)) {
			return false;
		}
		RoadWay w = (RoadWay) o;
		return w.x == x && w.y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}
}

package com.uu.rm.matchdata;

/**
 * A road segment of one tile: its shape points, the nodes at its ends and its attributes.
 * angles[i] is the bearing in degrees (clockwise from north) from point i to point i + 1.
 * Direction: 1 both ways, 3 from start to end only, 4 closed.
 */
public class RouteSegment {
	public TileKey tileKey;
	public short id;
	public RoadWay startNode;
	public RoadWay endNode;
	public int[] xs;
	public int[] ys;
	public short[] angles;
	byte direction;
	byte linkType;
	byte roadClass;
	boolean tileBorder;

	public final int getDirection() {
		return direction;
	}

	public final int getLinkType() {
		return linkType;
	}

	public final int getRoadClass() {
		return roadClass;
	}

	/** Whether the segment ends on the tile's border, so the road goes on in the next tile. */
	public final boolean isTileBorder() {
		return tileBorder;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RouteSegment)) {
			return false;
		}
		RouteSegment s = (RouteSegment) o;
		return s.id == id && (tileKey == null ? s.tileKey == null : tileKey.equals(s.tileKey));
	}

	@Override
	public int hashCode() {
		return id * 31 + (tileKey == null ? 0 : tileKey.hashCode());
	}
}

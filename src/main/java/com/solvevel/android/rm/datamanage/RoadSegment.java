package com.solvevel.android.rm.datamanage;

/**
 * A road segment between two junctions, its points in the local units of its tile.
 * direction: 1 both ways, 2 end to start only, 3 start to end only, 4 closed.
 */
public class RoadSegment {
	public Tile tile;
	/** The tile whose local units xs/ys are in. */
	public Tile mesh;
	public short segmentId;
	public long roadId;
	public RoadNode startNode;
	public RoadNode endNode;
	public float[] xs;
	public float[] ys;
	/** Heading in degrees (north 0, clockwise) of each piece, xs[i] to xs[i + 1]. */
	public short[] headings;

	byte direction;
	byte kind;
	byte roadClass;
	byte roadFunction;
	byte fow;
	byte nrc;
	byte construct;
	byte width;
	boolean connector;

	public int getDirection() {
		return direction;
	}

	public int getKind() {
		return kind;
	}

	public int getRoadClass() {
		return roadClass;
	}

	public int getRoadFunction() {
		return roadFunction;
	}

	public int getFow() {
		return fow;
	}

	public int getNrc() {
		return nrc;
	}

	public byte getConstruct() {
		return construct;
	}

	/** Road width in meters. */
	public int getWidth() {
		return width;
	}

	public boolean isConnector() {
		return connector;
	}

	/** Whether other segments meet the end reached in this direction (forward: the end node). */
	public boolean hasConnection(boolean forward) {
		RoadNode node = forward ? endNode : startNode;
		return node != null && node.segmentIds.length > 1;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RoadSegment))
			return false;
		RoadSegment s = (RoadSegment) o;
		return s.segmentId == segmentId && s.tile.equals(tile);
	}

	@Override
	public int hashCode() {
		return tile.hashCode() * 4099 + segmentId;
	}
}

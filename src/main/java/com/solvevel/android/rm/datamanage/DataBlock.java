package com.solvevel.android.rm.datamanage;

/**
 * A road-data block as RMDataManage downloads it: a tile with the size of its contents.
 */
public class DataBlock extends Tile {
	public int dataSize;

	public DataBlock(int x, int y) {
		super(x, y);
	}

	public static DataBlock fromPoint(int lon, int lat) {
		Tile t = Tile.fromPoint(lon, lat);
		return new DataBlock(t.x, t.y);
	}
}

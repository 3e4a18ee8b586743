package com.uu.rm.matchdata.tile;

/**
 * The raw data of one road match tile, as downloaded after the tile header.
 */
public class TileData {
	public final byte[] data;

	public TileData(byte[] data) {
		this.data = data;
	}
}

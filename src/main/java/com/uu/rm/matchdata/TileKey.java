package com.uu.rm.matchdata;

import com.uu.common.geometry.bean.GeoRect;

import java.util.ArrayList;
import java.util.List;

/**
 * One tile of road match data. Tiles are 36000 by 24000 units (1/2560 arc-second) counted from
 * the grid origin (184320000, 0); a tile is fetched from the server under its path "tileX/tileY".
 */
public class TileKey {
	public static final int WIDTH = 36000;
	public static final int HEIGHT = 24000;
	public static final int ORIGIN_X = 184320000;
	public static final int ORIGIN_Y = 0;

	public int tileX;
	public int tileY;
	/** Bytes of tile data that follow the header in a download. */
	public int dataLength;
	/** The tile's road segments once its data is loaded. */
	public MatchedRouteSegment matchData;

	public TileKey(int tileX, int tileY) {
		this.tileX = tileX;
		this.tileY = tileY;
	}

	/** The tile that holds the point. */
	public static TileKey of(int x, int y) {
		return new TileKey((int) Math.floor((x - (double) ORIGIN_X) / WIDTH),
				(int) Math.floor((y - (double) ORIGIN_Y) / HEIGHT));
	}

	/** Every tile the rect touches, row by row from the bottom left. */
	public static List<TileKey> split(GeoRect rect) {
		TileKey first = of(rect.getLeft(), rect.getBottom());
		TileKey last = of(rect.getRight(), rect.getTop());
		List<TileKey> tiles = new ArrayList<TileKey>();
		for (int y = first.tileY; y <= last.tileY; y++) {
			for (int x = first.tileX; x <= last.tileX; x++) {
				tiles.add(new TileKey(x, y));
			}
		}
		return tiles;
	}

	public final int getLeft() {
		return ORIGIN_X + tileX * WIDTH;
	}

	public final int getBottom() {
		return ORIGIN_Y + tileY * HEIGHT;
	}

	public final GeoRect toRect() {
		return new GeoRect(getLeft(), getBottom() + HEIGHT, getLeft() + WIDTH, getBottom());
	}

	public final String getPath() {
		return tileX + "/" + tileY;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TileKey)) {
			return false;
		}
		TileKey k = (TileKey) o;
		return k.tileX == tileX && k.tileY == tileY;
	}

	@Override
	public int hashCode() {
		return tileX * 31 + tileY;
	}

	@Override
	public String toString() {
		return getPath();
	}
}

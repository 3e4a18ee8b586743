package com.solvevel.android.rm.datamanage;

import android.graphics.Point;
import android.graphics.PointF;

import com.solvevel.android.util.GeoRect;

/**
 * One road-data tile: lonBlockWidth x latBlockHeight map units (1/2560") counted from
 * X_START/yStart. Road geometry inside it is in local units, maxUnitX across and
 * maxUnitY up, which toLocal/toGeo convert.
 */
public class Tile {
	// The tile geometry; RMDataManage names the same values (xStart, yStart, lonBlockWidth,
	// latBlockHeight, maxUnitX, maxUnitY) for its own use.
	static final int X_START = 184320000;
	static final int Y_START = 0;
	static final int WIDTH = 72000;
	static final int HEIGHT = 48000;
	static final float UNITS_X = 255f;
	static final float UNITS_Y = 215.73001f;

	public int x;
	public int y;
	/** Length of the tile's data after its header, as the download reply gives it. */
	public int dataLength;
	public TileContent content;

	public Tile(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** The tile holding the point (map units). */
	public static Tile fromPoint(int lon, int lat) {
		return new Tile(Math.floorDiv(lon - X_START, WIDTH),
				Math.floorDiv(lat - Y_START, HEIGHT));
	}

	public double originX() {
		return X_START + (double) x * WIDTH;
	}

	public double originY() {
		return Y_START + (double) y * HEIGHT;
	}

	public GeoRect getRect() {
		int left = (int) originX();
		int bottom = (int) originY();
		return new GeoRect(left, bottom + HEIGHT, left + WIDTH, bottom);
	}

	/** The tile's part of a download URL: "/x/y". */
	public String getKey() {
		return "/" + x + "/" + y;
	}

	public PointF toLocal(int lon, int lat) {
		return new PointF((float) ((lon - originX()) * UNITS_X / WIDTH),
				(float) ((lat - originY()) * UNITS_Y / HEIGHT));
	}

	public Point toGeo(float ux, float uy) {
		return new Point((int) Math.round(originX() + ux * WIDTH / UNITS_X),
				(int) Math.round(originY() + uy * HEIGHT / UNITS_Y));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Tile))
			return false;
		Tile t = (Tile) o;
		return t.x == x && t.y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}
}

/*
 * Stand-in for the app's own map data server: the tiles that the map view (com.uu.view) asks for,
 * /soul/map/view/{version}/{level}/{col}/{row} (the base map), /soul/map/eeyeview/... (e-eyes)
 * and /soul/map/petrolview/... (gas stations), built from data/areas.csv, roads.csv, buslines.csv
 * (the subway lines), places.csv, eeyes.csv and gas_stations.csv. A tile is the header the map
 * view reads (a byte, the level, col and row as 4-byte ints (row first for gas stations), the body's
 * length in 2-byte units, a byte) and a big-endian body in the plain form of
 * com.uu.view.datamanage.TeleMapLayer, TileData and GasStationLayer; coordinates are in the tile's
 * grid units (255 across, 215.73001 up). A tile with nothing in it has an empty body.
 * Road-matching tiles, /soul/map/match/{tileX}/{tileY} (com.uu.rm): tiles of 36000 by 24000 units
 * (1/2560 arc-second) from longitude 20 degrees and the equator, each road of roads.csv cut to the
 * tile; see matchTile.
 * Offline packets (com.uu.view.offline): /soul/map/offline/areas lists the provinces and cities of
 * data/cities.csv (JSON: title, url, size in bytes, a province's cities as "areas"; a province of one
 * city of its name is that city), /soul/map/offline/packets/{admin code} is the packet of a city or
 * province: the view tiles of every data level over its districts (data/regions.csv, 0.05 degrees
 * around), one after another as a tile download brings each.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MapApi {
	private MapApi() {
	}

	static final String BINARY = "application/octet-stream";
	static final double UNITS = 2560.0 * 3600.0;
	/** Longitude (in 1/2560 arc-seconds) of the grid's first column. */
	static final long ORIGIN_X = 180L * 1024000;
	/** The data levels up to which e-eyes and gas stations are served (as the map view asks). */
	static final int ASSIST_MAX_LEVEL = 2;
	/** Style ids of the map style (assets map/style.csv). */
	static final short STREET = 11, SUBWAY = 20;
	/** Label types: 0 text, else an icon. */
	static final byte TEXT = 0, POI_ICON = 1;

	/** The grid of one data level: its cells' width and height in 1/2560 arc-seconds. */
	static long cellWidth(int level) {
		long w = 36000;
		for (int i = 1; i <= level; i++) {
			w *= i <= 5 ? 4 : (i == 6 ? 8 : 2);
		}
		return w;
	}

	static long cellHeight(int level) {
		return cellWidth(level) * 24000 / 36000;
	}

	/** One tile: the mapping of a point in degrees to its grid units. */
	static final class Tile {
		final int level, col, row;
		final double left, bottom, width, height;

		Tile(int level, int col, int row) {
			this.level = level;
			this.col = col;
			this.row = row;
			width = cellWidth(level);
			height = cellHeight(level);
			left = ORIGIN_X + col * width;
			bottom = row * height;
		}

		float x(double lon) {
			return (float) ((lon * UNITS - left) * 255.0 / width);
		}

		float y(double lat) {
			return (float) ((lat * UNITS - bottom) * 215.73001 / height);
		}

		boolean contains(double lat, double lon) {
			double x = lon * UNITS, y = lat * UNITS;
			return x >= left && x < left + width && y >= bottom && y < bottom + height;
		}

		/** Whether the box (degrees) overlaps the tile. */
		boolean overlaps(double lat1, double lon1, double lat2, double lon2) {
			double x1 = Math.min(lon1, lon2) * UNITS, x2 = Math.max(lon1, lon2) * UNITS;
			double y1 = Math.min(lat1, lat2) * UNITS, y2 = Math.max(lat1, lat2) * UNITS;
			return x2 >= left && x1 < left + width && y2 >= bottom && y1 < bottom + height;
		}
	}

	static void register(LocalServer s) {
		s.route("GET", "/soul/map/view/{version}/{level}/{col}/{row}",
				c -> tile(c, false, body -> baseMap(s.data, tileOf(c), body)));
		s.route("GET", "/soul/map/eeyeview/{version}/{level}/{col}/{row}",
				c -> tile(c, false, body -> eeyes(s.data, tileOf(c), body)));
		s.route("GET", "/soul/map/petrolview/{version}/{level}/{col}/{row}",
				c -> tile(c, true, body -> gasStations(s.data, tileOf(c), body)));
		s.route("GET", "/soul/map/match/{x}/{y}", c -> Call.bytes(BINARY, matchTile(s.data, Integer.parseInt(c.seg(1)), Integer.parseInt(c.seg(2)))));
		s.route("GET", "/soul/map/offline/areas", c -> Call.json(offlineAreas(s.data)));
		s.route("GET", "/soul/map/offline/packets/{code}", c -> Call.bytes(BINARY, packet(s.data, c.seg(1))));
	}

	private static final String PACKETS = "/soul/map/offline/packets/";

	/** The provinces of cities.csv, each with its cities, or the one city of a province of its name. */
	static JsonArray offlineAreas(Data data) throws IOException {
		JsonArray provinces = new JsonArray();
		JsonObject province = null;
		for (Data.Row r : data.rows("cities")) {
			JsonObject city = Call.obj("title", r.s(4), "url", PACKETS + r.s(3), "size", packet(data, r.s(3)).length);
			if (province == null || !province.get("code").getAsString().equals(r.s(0))) {
				province = Call.obj("code", r.s(0), "title", r.s(1), "url", PACKETS + r.s(0),
						"size", packet(data, r.s(0)).length, "areas", new JsonArray());
				provinces.add(province);
			}
			province.getAsJsonArray("areas").add(city);
		}
		JsonArray areas = new JsonArray();
		for (JsonElement e : provinces) {
			JsonObject p = e.getAsJsonObject();
			JsonArray cities = p.getAsJsonArray("areas");
			JsonObject only = cities.get(0).getAsJsonObject();
			boolean single = cities.size() == 1 && only.get("title").getAsString().equals(p.get("title").getAsString());
			p.remove("code");
			areas.add(single ? only : p);
		}
		return areas;
	}

	private static final Map<String, byte[]> PACKET_CACHE = new ConcurrentHashMap<>();

	/** The view tiles of every data level over the districts whose code starts with the area's (province 2, city 4 digits). */
	static byte[] packet(Data data, String code) throws IOException {
		byte[] cached = PACKET_CACHE.get(code);
		if (cached != null) {
			return cached;
		}
		String prefix = code.replaceAll("(00)+$", "");
		double south = 90, north = -90, west = 180, east = -180;
		for (Data.Row r : data.rows("regions")) {
			if (r.s(0).startsWith(prefix)) {
				south = Math.min(south, r.d(4) - 0.05);
				north = Math.max(north, r.d(4) + 0.05);
				west = Math.min(west, r.d(5) - 0.05);
				east = Math.max(east, r.d(5) + 0.05);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int level = 0; level < 8 && south < north; level++) {
			int col1 = (int) Math.floor((west * UNITS - ORIGIN_X) / cellWidth(level));
			int col2 = (int) Math.floor((east * UNITS - ORIGIN_X) / cellWidth(level));
			int row1 = (int) Math.floor(south * UNITS / cellHeight(level));
			int row2 = (int) Math.floor(north * UNITS / cellHeight(level));
			for (int col = col1; col <= col2; col++) {
				for (int row = row1; row <= row2; row++) {
					Tile t = new Tile(level, col, row);
					out.write(tileBytes(t, false, body -> baseMap(data, t, body)));
				}
			}
		}
		PACKET_CACHE.put(code, out.toByteArray());
		return out.toByteArray();
	}

	static final int MATCH_WIDTH = 36000, MATCH_HEIGHT = 24000, MATCH_ORIGIN_X = 184320000;

	/**
	 * A road-matching tile: a byte, tileX and tileY (ints), the length with these 11 header bytes
	 * (short); then the nodes (short count; each x, y as ints and no links) and the segments (short
	 * count; each its start and end node, direction 1 (both ways), link type, road class, whether it
	 * was cut at the tile's border, then its points (short count, x and y ints)). Big-endian.
	 */
	static byte[] matchTile(Data data, int tileX, int tileY) throws IOException {
		double left = MATCH_ORIGIN_X + (double) tileX * MATCH_WIDTH, bottom = (double) tileY * MATCH_HEIGHT;
		List<double[]> pieces = new ArrayList<>();
		for (Data.Row r : data.rows("roads")) {
			double x1 = r.d(4) * UNITS, y1 = r.d(3) * UNITS, x2 = r.d(6) * UNITS, y2 = r.d(5) * UNITS;
			// the part of the stretch inside the tile (Liang-Barsky)
			double t0 = 0, t1 = 1, dx = x2 - x1, dy = y2 - y1;
			double[] p = { -dx, dx, -dy, dy };
			double[] q = { x1 - left, left + MATCH_WIDTH - x1, y1 - bottom, bottom + MATCH_HEIGHT - y1 };
			boolean inside = true;
			for (int i = 0; i < 4 && inside; i++) {
				if (p[i] == 0) {
					inside = q[i] >= 0;
				} else if (p[i] < 0) {
					t0 = Math.max(t0, q[i] / p[i]);
				} else {
					t1 = Math.min(t1, q[i] / p[i]);
				}
			}
			if (inside && t0 < t1) {
				pieces.add(new double[] { x1 + t0 * dx, y1 + t0 * dy, x1 + t1 * dx, y1 + t1 * dy, t0 > 0 || t1 < 1 ? 1 : 0 });
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(body);
		b.writeShort(pieces.size() * 2);
		for (double[] piece : pieces) {
			for (int end = 0; end < 2; end++) {
				b.writeInt((int) piece[end * 2]);
				b.writeInt((int) piece[end * 2 + 1]);
				b.writeByte(0);
			}
		}
		b.writeShort(pieces.size());
		for (int i = 0; i < pieces.size(); i++) {
			b.writeShort(i * 2);
			b.writeShort(i * 2 + 1);
			b.writeByte(1); // both ways
			b.writeByte(0); // link type
			b.writeByte(0); // road class
			b.writeByte((int) pieces.get(i)[4]);
			b.writeShort(2);
			b.writeInt((int) pieces.get(i)[0]);
			b.writeInt((int) pieces.get(i)[1]);
			b.writeInt((int) pieces.get(i)[2]);
			b.writeInt((int) pieces.get(i)[3]);
		}
		ByteArrayOutputStream tile = new ByteArrayOutputStream();
		DataOutputStream t = new DataOutputStream(tile);
		t.writeByte(0);
		t.writeInt(tileX);
		t.writeInt(tileY);
		t.writeShort(body.size() + 11);
		body.writeTo(tile);
		return tile.toByteArray();
	}

	interface Body {
		void write(DataOutputStream out) throws IOException;
	}

	private static Tile tileOf(Call c) {
		return new Tile(Integer.parseInt(c.seg(2)), Integer.parseInt(c.seg(3)), Integer.parseInt(c.seg(4)));
	}

	private static Call.Reply tile(Call c, boolean rowFirst, Body body) throws IOException {
		return Call.bytes(BINARY, tileBytes(tileOf(c), rowFirst, body));
	}

	private static byte[] tileBytes(Tile t, boolean rowFirst, Body body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		body.write(new DataOutputStream(bytes));
		if (bytes.size() % 2 != 0) {
			bytes.write(0);
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		out.writeByte(1);
		out.writeByte(t.level);
		out.writeInt(rowFirst ? t.row : t.col);
		out.writeInt(rowFirst ? t.col : t.row);
		out.writeShort(bytes.size() / 2);
		out.writeByte(0);
		bytes.writeTo(out);
		return reply.toByteArray();
	}

	/** A shape of the base map: kind (1 area, 2 line, 3 patterned line), style, points in degrees. */
	private static final class Shape {
		final byte kind;
		final short style;
		final double[] lats, lons;

		Shape(byte kind, short style, double[] lats, double[] lons) {
			this.kind = kind;
			this.style = style;
			this.lats = lats;
			this.lons = lons;
		}

		boolean overlaps(Tile t) {
			double a1 = Double.MAX_VALUE, a2 = -Double.MAX_VALUE, o1 = Double.MAX_VALUE, o2 = -Double.MAX_VALUE;
			for (int i = 0; i < lats.length; i++) {
				a1 = Math.min(a1, lats[i]);
				a2 = Math.max(a2, lats[i]);
				o1 = Math.min(o1, lons[i]);
				o2 = Math.max(o2, lons[i]);
			}
			return t.overlaps(a1, o1, a2, o2);
		}
	}

	/** A label run: an optional icon and a name at a point. */
	private static final class Segment {
		final byte shownAt;
		final short order;
		final boolean icon;
		final String name;
		final double lat, lon;

		Segment(byte shownAt, short order, boolean icon, String name, double lat, double lon) {
			this.shownAt = shownAt;
			this.order = order;
			this.icon = icon;
			this.name = name;
			this.lat = lat;
			this.lon = lon;
		}
	}

	private static double[][] ring(String text) {
		String[] points = text.split("\\|");
		double[][] latLon = new double[2][points.length];
		for (int i = 0; i < points.length; i++) {
			String[] p = points[i].split("@");
			latLon[0][i] = Double.parseDouble(p[p.length - 2]);
			latLon[1][i] = Double.parseDouble(p[p.length - 1]);
		}
		return latLon;
	}

	/**
	 * Three groups: areas (all levels), streets and subway lines (streets up to level 4, subways
	 * up to 5) with their names, and places (up to level 3) as an icon and a name.
	 */
	static void baseMap(Data data, Tile t, DataOutputStream out) throws IOException {
		List<Shape> areas = new ArrayList<>();
		for (Data.Row r : data.rows("areas")) {
			double[][] p = ring(r.s(2));
			areas.add(new Shape((byte) 1, (short) r.i(1), p[0], p[1]));
		}
		List<Shape> lines = new ArrayList<>();
		List<Segment> lineNames = new ArrayList<>();
		if (t.level <= 4) {
			for (Data.Row r : data.rows("roads")) {
				Shape road = new Shape((byte) 2, STREET, new double[] { r.d(3), r.d(5) }, new double[] { r.d(4), r.d(6) });
				lines.add(road);
				lineNames.add(new Segment((byte) 7, (short) 100, false, r.s(1), (r.d(3) + r.d(5)) / 2, (r.d(4) + r.d(6)) / 2));
			}
		}
		if (t.level <= 5) {
			for (Data.Row r : data.rows("buslines")) {
				if (r.i(4) != 1) {
					continue;
				}
				double[][] p = ring(r.s(8));
				lines.add(new Shape((byte) 3, SUBWAY, p[0], p[1]));
			}
		}
		List<Segment> places = new ArrayList<>();
		if (t.level <= 3) {
			for (Data.Row r : data.rows("places")) {
				places.add(new Segment((byte) 7, (short) 200, true, r.s(1), r.d(5), r.d(6)));
			}
		}
		out.writeShort(3);
		writeGroup(out, t, areas, new ArrayList<>());
		writeGroup(out, t, lines, lineNames);
		writeGroup(out, t, new ArrayList<>(), places);
	}

	private static void writeGroup(DataOutputStream out, Tile t, List<Shape> shapes, List<Segment> segments)
			throws IOException {
		out.writeByte(0);
		List<Shape> in = new ArrayList<>();
		for (Shape s : shapes) {
			if (s.overlaps(t)) {
				in.add(s);
			}
		}
		out.writeShort(in.size());
		for (Shape s : in) {
			out.writeByte(s.kind);
			out.writeShort(s.style);
			out.writeShort(s.kind == 1 ? 0 : 10);
			out.writeShort(s.lats.length);
			for (int i = 0; i < s.lats.length; i++) {
				out.writeFloat(t.x(s.lons[i]));
				out.writeFloat(t.y(s.lats[i]));
			}
		}
		List<Segment> inTile = new ArrayList<>();
		for (Segment s : segments) {
			if (t.contains(s.lat, s.lon)) {
				inTile.add(s);
			}
		}
		out.writeShort(inTile.size());
		for (Segment s : inTile) {
			out.writeByte(s.shownAt);
			out.writeShort(s.order);
			out.writeByte(s.icon ? 2 : 1);
			if (s.icon) {
				out.writeByte(POI_ICON);
				out.writeFloat(t.x(s.lon));
				out.writeFloat(t.y(s.lat));
				out.writeUTF("");
			}
			out.writeByte(TEXT);
			out.writeFloat(t.x(s.lon));
			out.writeFloat(t.y(s.lat));
			out.writeUTF(s.name);
		}
	}

	/** The e-eyes in the tile: x, y, type, speed limit. */
	static void eeyes(Data data, Tile t, DataOutputStream out) throws IOException {
		List<Data.Row> in = new ArrayList<>();
		if (t.level <= ASSIST_MAX_LEVEL) {
			for (Data.Row r : data.rows("eeyes")) {
				if (t.contains(r.d(0), r.d(1))) {
					in.add(r);
				}
			}
		}
		out.writeShort(in.size());
		for (Data.Row r : in) {
			out.writeFloat(t.x(r.d(1)));
			out.writeFloat(t.y(r.d(0)));
			out.writeByte(r.i(2));
			out.writeShort(r.i(3));
		}
	}

	/** The gas stations in the tile: x, y, name. */
	static void gasStations(Data data, Tile t, DataOutputStream out) throws IOException {
		List<Data.Row> in = new ArrayList<>();
		if (t.level <= ASSIST_MAX_LEVEL) {
			for (Data.Row r : data.rows("gas_stations")) {
				if (t.contains(r.d(1), r.d(2))) {
					in.add(r);
				}
			}
		}
		out.writeShort(in.size());
		for (Data.Row r : in) {
			out.writeFloat(t.x(r.d(2)));
			out.writeFloat(t.y(r.d(1)));
			out.writeUTF(r.s(0));
		}
	}
}

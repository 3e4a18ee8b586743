/*
 * Stand-in for the app's own REST service: bus routes (/apollo/direction/walkbus), walk routes
 * (/apollo/direction/wb), drive routes (/apollo/direction/drive: two straight legs with a turn between, no
 * road network here), bus line search / detail (/apollo/bus/busline/search|lenovo) and bus station
 * search (/apollo/bus/station/search, JSON), planned over data/buslines.csv and written in the little-endian binary forms the app's parsers read
 * (coordinates in the app's GeoPoint units, 1/2560 arc-second; polylines as a start point, offsets
 * in units of 32, an end point).
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class RouteApi {
	private RouteApi() {
	}

	static final double UNITS = 2560.0 * 3600.0;
	static final double WALK_SPEED = 1.2; // m/s
	static final double BUS_SPEED = 5.5; // m/s
	static final double SUBWAY_SPEED = 9.0; // m/s
	static final double DRIVE_SPEED = 10.0; // m/s
	static final int BROADEN_GUIDE = 300, BROADEN_ERASE = 50; // m
	static final double WALK_REACH = 1500; // m to a station
	static final double TRANSFER_REACH = 300; // m between two stations of a transfer
	static final String BINARY = "application/octet-stream";

	/** A station of a line in its running order. */
	static final class Station {
		final String name;
		final double lat;
		final double lon;
		final int index;

		Station(String name, double lat, double lon, int index) {
			this.name = name;
			this.lat = lat;
			this.lon = lon;
			this.index = index;
		}
	}

	/** One bus line from data/buslines.csv. */
	static final class Line {
		final Data.Row row;
		final List<Station> stations = new ArrayList<>();

		Line(Data.Row row) {
			this.row = row;
			String[] parts = row.s(8).split("\\|");
			for (int i = 0; i < parts.length; i++) {
				String[] p = parts[i].split("@");
				stations.add(new Station(p[0], Double.parseDouble(p[1]), Double.parseDouble(p[2]), i));
			}
		}

		int id() {
			return row.i(0);
		}

		boolean subway() {
			return row.i(4) == 1;
		}

		/** Track length in metres from station a to b (either order). */
		double length(int a, int b) {
			double d = 0;
			for (int i = Math.min(a, b); i < Math.max(a, b); i++) {
				d += Data.distance(stations.get(i).lat, stations.get(i).lon, stations.get(i + 1).lat,
						stations.get(i + 1).lon);
			}
			return d;
		}
	}

	/** One ride on a line from station `from` to `to` (either direction). */
	static final class Ride {
		final Line line;
		final int from;
		final int to;

		Ride(Line line, int from, int to) {
			this.line = line;
			this.from = from;
			this.to = to;
		}

		Station board() {
			return line.stations.get(from);
		}

		Station alight() {
			return line.stations.get(to);
		}

		List<Station> passed() {
			List<Station> out = new ArrayList<>();
			int step = to >= from ? 1 : -1;
			for (int i = from; i != to + step; i += step) {
				out.add(line.stations.get(i));
			}
			return out;
		}

		double distance() {
			return line.length(from, to);
		}

		double seconds() {
			return distance() / (line.subway() ? SUBWAY_SPEED : BUS_SPEED) + 60 * line.row.i(7) / 2.0;
		}
	}

	/** A planned trip: rides with walks before, between and after them. */
	static final class Plan {
		final List<Ride> rides = new ArrayList<>();
		double walk;
		double seconds;
	}

	static void register(LocalServer s) {
		s.route("GET", "/apollo/direction/walkbus", c -> Call.bytes(BINARY, busRoutes(s.data, c)));
		s.route("GET", "/apollo/direction/wb", c -> Call.bytes(BINARY, walkRoute(c)));
		s.route("GET", "/apollo/bus/busline/search", c -> Call.bytes(BINARY, busLines(s.data, c)));
		s.route("GET", "/apollo/bus/busline/lenovo", c -> Call.bytes(BINARY, busLines(s.data, c)));
		s.route("GET", "/apollo/direction/drive", c -> Call.bytes(BINARY, driveRoute(c)));
		s.route("GET", "/apollo/bus/station/search", c -> Call.json(stations(s.data, c)));
	}

	/** start_lon/start_lat/end_lon/end_lat in E6 or in GeoPoint units: degrees {slat, slon, elat, elon}, or null. */
	static double[] endpoints(Call c) {
		try {
			double[] v = { Double.parseDouble(c.param("start_lat")), Double.parseDouble(c.param("start_lon")),
					Double.parseDouble(c.param("end_lat")), Double.parseDouble(c.param("end_lon")) };
			// A longitude above 180e6 can only be in GeoPoint units (1/2560"); else the pair is E6.
			double scale = Math.abs(v[1]) > 180e6 ? UNITS : 1e6;
			for (int i = 0; i < 4; i++) {
				v[i] = Math.abs(v[i]) > 360 ? v[i] / scale : v[i];
			}
			return v;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static List<Line> lines(Data data) {
		List<Line> lines = new ArrayList<>();
		for (Data.Row r : data.rows("buslines")) {
			lines.add(new Line(r));
		}
		return lines;
	}

	static double walkTo(double lat, double lon, Station st) {
		return Data.distance(lat, lon, st.lat, st.lon);
	}

	/** Up to `limit` trips by one line or one change of line, quickest first. */
	static List<Plan> plan(Data data, double[] p, int limit) {
		List<Line> lines = lines(data);
		List<Plan> plans = new ArrayList<>();
		for (Line a : lines) {
			for (Station board : a.stations) {
				double w1 = walkTo(p[0], p[1], board);
				if (w1 > WALK_REACH) {
					continue;
				}
				for (Station alight : a.stations) {
					double w2 = walkTo(p[2], p[3], alight);
					if (alight != board && w2 <= WALK_REACH) {
						plans.add(plan(w1 + w2, new Ride(a, board.index, alight.index)));
					}
				}
				// one change: ride a to a station near a station of b, then b on to the end
				for (Line b : lines) {
					if (b == a) {
						continue;
					}
					for (Station change : a.stations) {
						if (change == board) {
							continue;
						}
						for (Station change2 : b.stations) {
							double wc = Data.distance(change.lat, change.lon, change2.lat, change2.lon);
							if (wc > TRANSFER_REACH) {
								continue;
							}
							for (Station alight : b.stations) {
								double w2 = walkTo(p[2], p[3], alight);
								if (alight != change2 && w2 <= WALK_REACH) {
									plans.add(plan(w1 + wc + w2, new Ride(a, board.index, change.index),
											new Ride(b, change2.index, alight.index)));
								}
							}
						}
					}
				}
			}
		}
		plans.sort(Comparator.comparingDouble(x -> x.seconds));
		// keep the best plan of each sequence of lines
		List<Plan> out = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		for (Plan pl : plans) {
			StringBuilder key = new StringBuilder();
			pl.rides.forEach(r -> key.append(r.line.id()).append('/'));
			if (!seen.contains(key.toString()) && out.size() < limit) {
				seen.add(key.toString());
				out.add(pl);
			}
		}
		return out;
	}

	private static Plan plan(double walk, Ride... rides) {
		Plan pl = new Plan();
		pl.walk = walk;
		pl.seconds = walk / WALK_SPEED;
		for (Ride r : rides) {
			pl.rides.add(r);
			pl.seconds += r.seconds();
		}
		return pl;
	}

	// ---- bus routes ----

	static byte[] busRoutes(Data data, Call c) {
		Out out = new Out();
		double[] p = endpoints(c);
		List<Plan> plans = p == null ? new ArrayList<>() : plan(data, p, Math.max(1, c.intParam("limit", 5)));
		if (plans.isEmpty()) {
			out.u8(1); // no route: the client reports "no data"
			return out.bytes();
		}
		out.u8(0);
		out.str16(plans.get(0).rides.get(0).board().name + " - " + plans.get(0).rides.get(plans.get(0).rides.size() - 1).alight().name);
		out.str16("共" + plans.size() + "条方案");
		out.u8(plans.size());
		for (Plan pl : plans) {
			int links = 0;
			Out route = new Out();
			double lat = p[0], lon = p[1];
			String from = "起点";
			for (int i = 0; i < pl.rides.size(); i++) {
				Ride r = pl.rides.get(i);
				walkGroup(route, 86, "步行至" + r.board().name, lat, lon, r.board().lat, r.board().lon, from, r.board().name);
				busLink(route, r);
				links += 2;
				lat = r.alight().lat;
				lon = r.alight().lon;
				from = r.alight().name;
			}
			walkGroup(route, 87, "步行至终点", lat, lon, p[2], p[3], from, "终点");
			links++;
			out.u8(links);
			out.raw(route.bytes());
		}
		return out.bytes();
	}

	private static void walkGroup(Out out, int type, String name, double lat1, double lon1, double lat2, double lon2,
			String startName, String endName) {
		double dist = Data.distance(lat1, lon1, lat2, lon2);
		out.u8(type);
		out.str16(name);
		out.u8(1); // one walk link
		out.u8(0); // link type (unused)
		out.i16(2); // its points: start and end
		out.i32(units(lon1)).i32(units(lat1)).u8(0).u8(0).str16(startName); // each point is named
		out.i32(units(lon2)).i32(units(lat2)).u8(1).u8(0).str16(endName);
		out.i32((int) dist).i32((int) (dist / WALK_SPEED));
		polyline(out, lat1, lon1, lat2, lon2, true);
		out.str8("");
		out.zeros(50); // rest of the link block
		out.zeros(50); // rest of the group block
	}

	private static void busLink(Out out, Ride r) {
		List<Station> passed = r.passed();
		Line line = r.line;
		out.u8(line.subway() ? 77 : 66); // link type: 66 bus, 77 subway (86 and 87 are walk groups)
		out.str8(r.alight().name);
		out.u8(passed.size());
		out.i16(passed.size()); // a detail point per station
		out.str16(line.row.s(3));
		out.i32((int) r.distance()).i32((int) r.seconds());
		out.fixed(stationId(line, r.from), 5).fixed(stationId(line, r.to), 5);
		out.i16(line.row.i(4)); // line type
		out.u8(0); // line code
		out.i32(line.row.i(7) * 60); // next departure, s
		for (Station st : passed) {
			out.str8(stationId(line, st.index));
			out.str16(st.name);
			out.i32(units(st.lon)).i32(units(st.lat));
		}
		for (int i = 0; i < passed.size(); i++) {
			Station st = passed.get(i);
			out.i32(units(st.lon)).i32(units(st.lat)).u8(i).u8(0).str16(st.name);
		}
		// the track: through every passed station
		Station first = passed.get(0);
		Station last = passed.get(passed.size() - 1);
		out.i32(units(first.lon)).i32(units(first.lat)).i32(units(last.lon)).i32(units(last.lat));
		List<int[]> offsets = new ArrayList<>();
		int x = units(first.lon), y = units(first.lat);
		for (int i = 1; i < passed.size(); i++) {
			int[] end = { units(passed.get(i).lon), units(passed.get(i).lat) };
			int[] pos = steps(offsets, x, y, end[0], end[1]);
			x = pos[0];
			y = pos[1];
		}
		out.i32(offsets.size());
		for (int[] o : offsets) {
			out.i16(o[0]).i16(o[1]);
		}
		out.zeros(100);
	}

	private static String stationId(Line line, int index) {
		return String.format("%05d", (line.id() * 100 + index) % 100000);
	}

	// ---- walk route ----

	/** One straight walk from start to end (the stand-in has no footpath network). */
	static byte[] walkRoute(Call c) {
		Out out = new Out();
		double[] p = endpoints(c);
		if (p == null) {
			out.u8(1);
			return out.bytes();
		}
		double dist = Data.distance(p[0], p[1], p[2], p[3]);
		out.u8(0);
		out.str16("步行" + (int) dist + "米");
		out.str16("约" + Math.max(1, Math.round(dist / WALK_SPEED / 60)) + "分钟");
		out.u8(1); // one route
		out.u8(1); // one segment
		out.u8(0); // segment lead byte
		out.i16(2);
		out.i32(units(p[1])).i32(units(p[0])).u8(0).u8(1).str16("起点");
		out.i32(units(p[3])).i32(units(p[2])).u8(1).u8(1).str16("终点");
		out.i32((int) dist).i32((int) (dist / WALK_SPEED));
		polyline(out, p[0], p[1], p[2], p[3], true);
		out.str8("");
		return out.bytes();
	}

	/**
	 * One drive route from start to end, driven along the start's latitude to the end's longitude and
	 * then along that longitude (no road network here): status 0; the bounds (left, top, right,
	 * bottom); start and end names; length (m) and time (s); one scale level with the track; the
	 * start and arrival prompts and the arrival distance (m); then the guide points, one a leg, each
	 * with the leg it starts. The turn between the legs is a crossing: its turn code, a simple guide
	 * (its text) and a broaden map (a cross type, the ground within BROADEN_GUIDE m of the turn, the
	 * track through it, shown from BROADEN_GUIDE m before the turn to BROADEN_ERASE m after it).
	 * Status 1 when the end points are missing.
	 */
	static byte[] driveRoute(Call c) {
		Out out = new Out();
		double[] p = endpoints(c);
		if (p == null) {
			out.u8(1);
			return out.bytes();
		}
		double leg1 = Data.distance(p[0], p[1], p[0], p[3]);
		double leg2 = Data.distance(p[0], p[3], p[2], p[3]);
		double dist = leg1 + leg2;
		boolean turn = leg1 >= 1 && leg2 >= 1;
		String dest = c.param("dest", "终点");
		out.u8(0);
		out.i32(units(Math.min(p[1], p[3]))).i32(units(Math.max(p[0], p[2])))
				.i32(units(Math.max(p[1], p[3]))).i32(units(Math.min(p[0], p[2])));
		out.str16("起点").str16(dest);
		out.i32((int) dist).i32((int) (dist / DRIVE_SPEED));
		out.u8(1); // one scale level
		out.i32(0);
		points(out, p[0], p[1], p[0], p[3], p[2], p[3]);
		out.str16("开始导航").str16("到达" + dest).i32(30);
		out.i16(turn ? 2 : 1);
		double first = turn ? leg1 : dist;
		out.u8(0).str16("").str16(turn ? "" : dest).i32((int) (first / DRIVE_SPEED)).i32((int) first).u8(0).i32(0);
		if (turn) {
			points(out, p[0], p[1], p[0], p[3]);
			out.u8(0).str16("沿路行驶" + (int) leg1 + "米");
			// heading east or west, then north or south: a left turn when the two signs agree
			boolean left = (p[3] > p[1]) == (p[2] > p[0]);
			int code = left ? 40 : 39; // RG_GUIDE_CODE_NEARSIDE, RG_GUIDE_CODE_STARBOARD
			out.u8(code).str16("").str16("").i32((int) (leg2 / DRIVE_SPEED)).i32((int) leg2).u8(0).i32(0);
			points(out, p[0], p[3], p[2], p[3]);
			out.u8(16 | 32); // a simple guide and a broaden map
			out.u8(1).str16(left ? "左转" : "右转").u8(code).i32(BROADEN_GUIDE).i32(BROADEN_ERASE);
			double dLat = BROADEN_GUIDE / 111195.0, dLon = dLat / Math.cos(Math.toRadians(p[0]));
			out.u8(1); // BROADENMAP_TYPE_CROSS
			out.i32(units(p[3] - dLon)).i32(units(p[0] + dLat)).i32(units(p[3] + dLon)).i32(units(p[0] - dLat));
			out.i32(units(p[3])).i32(units(p[0]));
			out.u8(1); // one link: the track through the crossing
			double in = Math.min(1, BROADEN_GUIDE / leg1), on = Math.min(1, BROADEN_GUIDE / leg2);
			points(out, p[0], p[3] - (p[3] - p[1]) * in, p[0], p[3], p[0] + (p[2] - p[0]) * on, p[3]);
			out.i32(BROADEN_GUIDE).i32(BROADEN_ERASE);
			out.str16("沿路行驶" + (int) leg2 + "米到达" + dest);
		} else {
			points(out, p[0], p[1], p[2], p[3]);
			out.u8(0).str16("沿路行驶" + (int) dist + "米到达" + dest);
		}
		return out.bytes();
	}

	/** A point list through the given lat,lon pairs: the count, the first x,y, then offsets (units of 32) to each next point. */
	private static void points(Out out, double... latLon) {
		List<int[]> offsets = new ArrayList<>();
		int[] at = { units(latLon[1]), units(latLon[0]) };
		for (int i = 2; i < latLon.length; i += 2) {
			at = steps(offsets, at[0], at[1], units(latLon[i + 1]), units(latLon[i]));
		}
		out.i16(offsets.size() + 1).i32(units(latLon[1])).i32(units(latLon[0]));
		for (int[] o : offsets) {
			out.i16(o[0]).i16(o[1]);
		}
	}

	/**
	 * admincode=&name=&page=&limit=: the stations whose name holds `name` in the city, once each,
	 * with the lines that stop there: {message:0, total, data:[{name, lines:[...], lat, lon}]}.
	 */
	static com.google.gson.JsonObject stations(Data data, Call c) {
		String name = c.param("name", "");
		String city = c.param("admincode", "");
		// a province-level code (XX0000, e.g. a municipality's 110000) takes in the lines of its cities (XXYY00)
		String area = city.length() < 4 ? "" : city.endsWith("0000") ? city.substring(0, 2) : city.substring(0, 4);
		java.util.Map<String, com.google.gson.JsonObject> found = new java.util.LinkedHashMap<>();
		for (Line line : lines(data)) {
			if (!line.row.s(1).startsWith(area)) {
				continue;
			}
			for (Station st : line.stations) {
				if (!name.isEmpty() && st.name.contains(name)) {
					com.google.gson.JsonObject o = found.computeIfAbsent(st.name,
							k -> Call.obj("name", k, "lines", new com.google.gson.JsonArray(), "lat", st.lat, "lon", st.lon));
					o.getAsJsonArray("lines").add(line.row.s(2));
				}
			}
		}
		List<com.google.gson.JsonObject> all = new ArrayList<>(found.values());
		int limit = Math.max(1, c.intParam("limit", 10));
		int page = Math.max(1, c.intParam("page", 1));
		com.google.gson.JsonArray shown = new com.google.gson.JsonArray();
		for (com.google.gson.JsonObject o : all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit))) {
			shown.add(o);
		}
		return Call.obj("message", 0, "total", all.size(), "data", shown);
	}

	/** start x,y, end x,y, then the count of offsets and the offsets (units of 32) from start towards end. */
	private static void polyline(Out out, double lat1, double lon1, double lat2, double lon2, boolean withEnds) {
		int x1 = units(lon1), y1 = units(lat1), x2 = units(lon2), y2 = units(lat2);
		if (withEnds) {
			out.i32(x1).i32(y1).i32(x2).i32(y2);
		}
		List<int[]> offsets = new ArrayList<>();
		steps(offsets, x1, y1, x2, y2);
		out.i32(offsets.size());
		for (int[] o : offsets) {
			out.i16(o[0]).i16(o[1]);
		}
	}

	/** Adds the offsets that lead from (x,y) to near (x2,y2) in short steps; returns where they end. */
	private static int[] steps(List<int[]> offsets, int x, int y, int x2, int y2) {
		int n = (int) Math.ceil(Math.max(Math.abs(x2 - x), Math.abs(y2 - y)) / (32.0 * 30000));
		for (int i = 1; i <= n; i++) {
			int tx = x + (int) ((long) (x2 - x) * i / n);
			int ty = y + (int) ((long) (y2 - y) * i / n);
			int dx = (tx - x) / 32;
			int dy = (ty - y) / 32;
			offsets.add(new int[] { dx, dy });
			x += dx * 32;
			y += dy * 32;
		}
		return new int[] { x, y };
	}

	static int units(double degrees) {
		return (int) Math.round(degrees * UNITS);
	}

	// ---- bus lines ----

	/**
	 * mode=search&linename= (lines whose name holds it, in admincode's city or near lon/lat),
	 * mode=get&linename= (the line of that exact name), mode=get&lineid= (one line with its track
	 * and stations); page (from 1) and limit.
	 */
	static byte[] busLines(Data data, Call c) {
		String mode = c.param("mode", "search");
		String lineId = c.param("lineid");
		Out out = new Out();
		if (lineId != null) {
			for (Line line : lines(data)) {
				if (String.valueOf(line.id()).equals(lineId)) {
					out.u8(0).i16(1).i32(1);
					lineRecord(out, line);
					lineTrack(out, line);
					return out.bytes();
				}
			}
			out.u8(0).i16(0).i32(0);
			return out.bytes();
		}
		String name = c.param("linename", "");
		String city = c.param("admincode", "");
		double[] near = null;
		if (c.param("lon") != null && c.param("lat") != null) {
			near = new double[] { Data.degrees(c.doubleParam("lat", 0)), Data.degrees(c.doubleParam("lon", 0)) };
		}
		List<Line> found = new ArrayList<>();
		for (Line line : lines(data)) {
			String full = line.row.s(3);
			boolean named = "get".equals(mode) ? line.row.s(2).equals(name) || full.equals(name) : full.contains(name);
			// the app sends a municipality at province level (110105 as 110000)
			boolean inCity = city.length() < 4 || line.row.s(1).startsWith(city.replaceAll("(00)+$", ""));
			boolean isNear = near == null || !city.isEmpty() || nearLine(line, near);
			if (named && inCity && isNear) {
				found.add(line);
			}
		}
		int limit = Math.max(1, c.intParam("limit", 10));
		int page = Math.max(1, c.intParam("page", 1));
		List<Line> shown = found.subList(Math.min(found.size(), (page - 1) * limit), Math.min(found.size(), page * limit));
		out.u8(0).i16(shown.size()).i32(found.size());
		for (Line line : shown) {
			lineRecord(out, line);
		}
		return out.bytes();
	}

	private static boolean nearLine(Line line, double[] p) {
		for (Station st : line.stations) {
			if (Data.distance(p[0], p[1], st.lat, st.lon) < 20000) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The line record; its start-time field carries the station count, as the detail reader takes it,
	 * and its two 5-byte fields the first and last bus (hh:mm). Fares in jiao, length in metres.
	 */
	private static void lineRecord(Out out, Line line) {
		Data.Row r = line.row;
		String[] hours = r.s(5).split("-");
		out.u8(r.i(4)); // line type
		out.u8(1); // running
		out.i32(line.id());
		out.u8(0); // direction
		out.i32(line.stations.size());
		out.i16(r.i(6) / 10); // fare
		out.fixed(hours[0], 5);
		out.fixed(hours[1], 5);
		out.i16((int) line.length(0, line.stations.size() - 1)); // length, m
		out.i16(r.i(7)); // interval, min
		out.i16(r.i(6) / 10).i16(r.i(6) / 10); // min and max fare
		out.u8(1); // fare type 1: one flat fare (the detail screen shows types 1 to 3)
		out.str16(line.stations.get(line.stations.size() - 1).name);
		out.str16(r.s(2));
		out.str16(r.s(5));
		out.str16("");
		out.u8(r.i(4));
		out.i32(r.i(1));
		out.zeros(100);
	}

	/** The line's track (lon first, then offsets lon/lat in units of 32) and its stations. */
	private static void lineTrack(Out out, Line line) {
		Station first = line.stations.get(0);
		int x = units(first.lon), y = units(first.lat);
		out.i32(x).i32(y);
		List<int[]> offsets = new ArrayList<>();
		for (int i = 1; i < line.stations.size(); i++) {
			int[] pos = steps(offsets, x, y, units(line.stations.get(i).lon), units(line.stations.get(i).lat));
			x = pos[0];
			y = pos[1];
		}
		out.i16(offsets.size());
		for (int[] o : offsets) {
			out.i16(o[0]).i16(o[1]);
		}
		for (Station st : line.stations) {
			out.i32(line.id() * 100 + st.index);
			out.str8(st.name);
			out.i32(units(st.lon)).i32(units(st.lat));
		}
	}

	/** Little-endian writer of the binary replies. */
	static final class Out {
		private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

		Out u8(int v) {
			buf.write(v & 0xff);
			return this;
		}

		Out i16(int v) {
			buf.write(v & 0xff);
			buf.write((v >> 8) & 0xff);
			return this;
		}

		Out i32(int v) {
			i16(v & 0xffff);
			return i16((v >>> 16) & 0xffff);
		}

		/** UTF-8 text after a little-endian short length. */
		Out str16(String s) {
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			i16(b.length);
			return raw(b);
		}

		/** UTF-8 text after a one-byte length. */
		Out str8(String s) {
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			int n = Math.min(255, b.length);
			u8(n);
			buf.write(b, 0, n);
			return this;
		}

		/** UTF-8 text in a fixed field, cut at a character boundary and padded with spaces. */
		Out fixed(String s, int size) {
			byte[] field = new byte[size];
			java.util.Arrays.fill(field, (byte) ' ');
			int used = 0;
			for (int i = 0; i < s.length(); i++) {
				byte[] ch = s.substring(i, i + 1).getBytes(StandardCharsets.UTF_8);
				if (used + ch.length > size) {
					break;
				}
				System.arraycopy(ch, 0, field, used, ch.length);
				used += ch.length;
			}
			return raw(field);
		}

		Out zeros(int n) {
			return raw(new byte[n]);
		}

		Out raw(byte[] b) {
			buf.write(b, 0, b.length);
			return this;
		}

		byte[] bytes() {
			return buf.toByteArray();
		}
	}
}

/*
 * Stand-in for AMap's web service (its v3 REST API, in its JSON form), as the stand-in of AMap's search SDK
 * (stubs/com/amap/api/services) asks it: places by keyword or type in a city (/v3/place/text), around a point
 * (/v3/place/around) and by id (/v3/place/detail), input tips (/v3/assistant/inputtips), walking and transit
 * routes (/v3/direction/walking, /v3/direction/transit/integrated); answered from data/places.csv,
 * data/regions.csv and the bus lines of data/buslines.csv (whose stops answer a search of the bus stops' type).
 * Points are "lon,lat" in degrees.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AmapApi {
	private AmapApi() {
	}

	/** AMap's type code (and type name) of each of the app's POI categories in places.csv. */
	private static final Map<Integer, String[]> TYPES = new LinkedHashMap<>();
	/** The category of the bus stops (of the bus lines in buslines.csv), which no category of the app holds. */
	static final int BUS_STOP = -1;

	static {
		TYPES.put(2816, new String[] { "150200", "交通设施服务;火车站;火车站" });
		TYPES.put(3584, new String[] { "110000", "风景名胜;风景名胜;风景名胜" });
		TYPES.put(1280, new String[] { "060101", "购物服务;商场;购物中心" });
		TYPES.put(3840, new String[] { "140000", "科教文化服务;科教文化场所;科教文化场所" });
		TYPES.put(Data.PARKING, new String[] { "150900", "交通设施服务;停车场;停车场相关" });
		TYPES.put(4608, new String[] { "010100", "汽车服务;加油站;加油站" });
		TYPES.put(2304, new String[] { "090000", "医疗保健服务;医疗保健服务场所;医疗保健服务场所" });
		TYPES.put(0, new String[] { "100100", "住宿服务;宾馆酒店;宾馆酒店" });
		TYPES.put(1, new String[] { "100101", "住宿服务;宾馆酒店;星级酒店" });
		TYPES.put(2, new String[] { "100200", "住宿服务;旅馆招待所;旅馆招待所" });
		TYPES.put(257, new String[] { "050100", "餐饮服务;中餐厅;中餐厅" });
		TYPES.put(258, new String[] { "050200", "餐饮服务;外国餐厅;外国餐厅" });
		TYPES.put(259, new String[] { "050300", "餐饮服务;快餐厅;快餐厅" });
		TYPES.put(260, new String[] { "050500", "餐饮服务;咖啡厅;咖啡厅" });
		TYPES.put(261, new String[] { "050600", "餐饮服务;茶艺馆;茶艺馆" });
		TYPES.put(262, new String[] { "050800", "餐饮服务;糕饼店;糕饼店" });
		TYPES.put(1793, new String[] { "070400", "生活服务;邮局;邮局" });
		TYPES.put(1794, new String[] { "070500", "生活服务;物流速递;物流速递" });
		TYPES.put(1795, new String[] { "070600", "生活服务;电讯营业厅;电讯营业厅" });
		TYPES.put(4097, new String[] { "160100", "金融保险服务;银行;银行" });
		TYPES.put(4098, new String[] { "160300", "金融保险服务;自动提款机;自动提款机" });
		TYPES.put(4864, new String[] { "200300", "公共设施;公共厕所;公共厕所" });
		TYPES.put(BUS_STOP, new String[] { "150700", "交通设施服务;公交车站;公交车站相关" });
	}

	static void register(LocalServer s) {
		s.route("GET", "/v3/place/text", c -> Call.json(places(s.data, c, null)));
		s.route("GET", "/v3/place/around", c -> Call.json(places(s.data, c, point(c.param("location")))));
		s.route("GET", "/v3/place/detail", c -> {
			List<Data.Row> found = new ArrayList<>();
			for (Data.Row r : s.data.rows("places")) {
				if (r.s(0).equals(c.param("id"))) {
					found.add(r);
				}
			}
			return Call.json(reply("pois", found.size(), pois(s.data, found, null)));
		});
		s.route("GET", "/v3/assistant/inputtips", c -> {
			JsonArray tips = new JsonArray();
			for (Data.Row r : match(s.data, c, null)) {
				if (tips.size() < 10) {
					JsonObject o = poi(s.data, r, null);
					o.remove("distance");
					tips.add(o);
				}
			}
			return Call.json(reply("tips", tips.size(), tips));
		});
		s.route("GET", "/v3/direction/walking", c -> {
			double[] from = point(c.param("origin")), to = point(c.param("destination"));
			if (from == null || to == null) {
				return Call.json(Call.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000"));
			}
			JsonArray paths = new JsonArray();
			paths.add(walk(from, to, "终点"));
			return Call.json(reply("route", 1, Call.obj("origin", c.param("origin"), "destination",
					c.param("destination"), "paths", paths)));
		});
		s.route("GET", "/v3/direction/transit/integrated", c -> {
			double[] from = point(c.param("origin")), to = point(c.param("destination"));
			if (from == null || to == null) {
				return Call.json(Call.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000"));
			}
			JsonArray transits = new JsonArray();
			for (RouteApi.Plan plan : RouteApi.plan(s.data, new double[] { from[0], from[1], to[0], to[1] }, 5)) {
				transits.add(transit(plan, from, to));
			}
			return Call.json(reply("route", transits.size(), Call.obj("origin", c.param("origin"), "destination",
					c.param("destination"), "transits", transits)));
		});
	}

	private static JsonObject reply(String key, int count, Object value) {
		return Call.obj("status", "1", "info", "OK", "infocode", "10000", "count", String.valueOf(count), key, value);
	}

	/** "lon,lat" as {lat, lon}, or null. */
	static double[] point(String lonLat) {
		try {
			String[] p = lonLat.split(",");
			return new double[] { Double.parseDouble(p[1]), Double.parseDouble(p[0]) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String lonLat(double lat, double lon) {
		return String.format("%.6f,%.6f", lon, lat);
	}

	/** One page (page from 1, offset a page) of the places matching the call, nearest first around a point. */
	private static JsonObject places(Data data, Call c, double[] around) {
		List<Data.Row> found = match(data, c, around);
		int size = Math.max(1, c.intParam("offset", 20));
		int page = Math.max(1, c.intParam("page", 1));
		List<Data.Row> shown = found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
		return reply("pois", found.size(), pois(data, shown, around));
	}

	/** The places whose name, address or category holds keywords, of types (a|b, by code prefix), in city, within radius. */
	private static List<Data.Row> match(Data data, Call c, double[] around) {
		String keywords = c.param("keywords", "");
		String types = c.param("types", c.param("type", ""));
		String city = c.param("city", "");
		double radius = c.doubleParam("radius", 3000);
		boolean knownCity = false;
		for (Data.Row r : data.rows("regions")) {
			knownCity |= !city.isEmpty() && inCity(data, r.s(0), city);
		}
		List<Data.Row> out = new ArrayList<>();
		List<Data.Row> rows = new ArrayList<>(data.rows("places"));
		if (!types.isEmpty() && ofType(TYPES.get(BUS_STOP)[0], types)) {
			rows.addAll(busStops(data));
		}
		for (Data.Row r : rows) {
			String[] type = TYPES.get(r.i(2));
			if (!keywords.isEmpty() && !SearchApi.matches(r, keywords, false)) {
				continue;
			}
			if (!types.isEmpty() && (type == null || !ofType(type[0], types))) {
				continue;
			}
			// a city the data doesn't know (e.g. a phone area code) leaves the search nationwide
			if (knownCity && !inCity(data, r.s(3), city)) {
				continue;
			}
			if (around != null && Data.distance(around[0], around[1], r.d(5), r.d(6)) > radius) {
				continue;
			}
			out.add(r);
		}
		if (around != null) {
			out.sort(Comparator.comparingDouble(r -> Data.distance(around[0], around[1], r.d(5), r.d(6))));
		}
		return out;
	}

	/** The stops of the bus lines (not the subway's), one a name in a city, as places: the lines are the address. */
	static List<Data.Row> busStops(Data data) {
		Map<String, String[]> stops = new LinkedHashMap<>();
		for (RouteApi.Line line : RouteApi.lines(data)) {
			if (line.subway()) {
				continue;
			}
			for (RouteApi.Station st : line.stations) {
				String[] stop = stops.get(line.row.s(1) + st.name);
				if (stop != null) {
					stop[4] += ";" + line.row.s(2);
				} else {
					stops.put(line.row.s(1) + st.name, new String[] { String.valueOf(line.id() * 100 + st.index),
							st.name, String.valueOf(BUS_STOP), line.row.s(1), line.row.s(2), String.valueOf(st.lat),
							String.valueOf(st.lon), "" });
				}
			}
		}
		List<Data.Row> rows = new ArrayList<>();
		for (String[] stop : stops.values()) {
			rows.add(new Data.Row(stop));
		}
		return rows;
	}

	private static boolean ofType(String code, String types) {
		for (String t : types.split("\\|")) {
			String prefix = t.trim().replaceAll("(00)+$", "");
			if (!prefix.isEmpty() && code.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** city: an admin code (a province or city takes its districts) or a region's name. */
	private static boolean inCity(Data data, String adminCode, String city) {
		if (city.matches("\\d{6}")) {
			return adminCode.startsWith(city.replaceAll("(00)+$", ""));
		}
		Data.Row r = data.region(adminCode);
		return r != null && (city.startsWith(r.s(1)) || city.startsWith(r.s(2)) || city.startsWith(r.s(3))
				|| r.s(2).startsWith(city));
	}

	private static JsonArray pois(Data data, List<Data.Row> rows, double[] around) {
		JsonArray pois = new JsonArray();
		for (Data.Row r : rows) {
			pois.add(poi(data, r, around));
		}
		return pois;
	}

	private static JsonObject poi(Data data, Data.Row r, double[] around) {
		Data.Row region = data.region(r.s(3));
		String[] type = TYPES.getOrDefault(r.i(2), new String[] { "", "" });
		JsonObject o = Call.obj("id", r.s(0), "name", r.s(1), "type", type[1], "typecode", type[0],
				"address", r.s(4), "location", lonLat(r.d(5), r.d(6)), "tel", r.s(7),
				"pname", region == null ? "" : region.s(1), "cityname", region == null ? "" : region.s(2),
				"adname", region == null ? "" : region.s(3), "adcode", r.s(3), "district",
				region == null ? "" : region.s(1) + region.s(3));
		if (around != null) {
			o.addProperty("distance", String.valueOf((int) Data.distance(around[0], around[1], r.d(5), r.d(6))));
		}
		return o;
	}

	/** A straight walk (the stand-in has no footpath network): {distance, duration, steps[...]}. */
	private static JsonObject walk(double[] from, double[] to, String toName) {
		int metres = (int) Data.distance(from[0], from[1], to[0], to[1]);
		int seconds = (int) (metres / RouteApi.WALK_SPEED);
		String line = lonLat(from[0], from[1]) + ";" + lonLat(to[0], to[1]);
		JsonArray steps = new JsonArray();
		steps.add(Call.obj("instruction", "步行" + metres + "米到达" + toName, "road", "", "distance",
				String.valueOf(metres), "duration", String.valueOf(seconds), "polyline", line, "action", "",
				"assistant_action", "到达" + toName));
		return Call.obj("origin", lonLat(from[0], from[1]), "destination", lonLat(to[0], to[1]), "distance",
				String.valueOf(metres), "duration", String.valueOf(seconds), "steps", steps);
	}

	/** One transit: a walk to each ride, the ride, and a walk to the end. */
	private static JsonObject transit(RouteApi.Plan plan, double[] from, double[] to) {
		JsonArray segments = new JsonArray();
		double[] at = from;
		int busMetres = 0;
		int fare = 0;
		for (RouteApi.Ride ride : plan.rides) {
			RouteApi.Station board = ride.board(), alight = ride.alight();
			List<RouteApi.Station> passed = ride.passed();
			JsonArray via = new JsonArray();
			StringBuilder track = new StringBuilder();
			for (int i = 0; i < passed.size(); i++) {
				RouteApi.Station st = passed.get(i);
				if (i > 0 && i < passed.size() - 1) {
					via.add(stop(ride.line, st));
				}
				track.append(i == 0 ? "" : ";").append(lonLat(st.lat, st.lon));
			}
			String[] hours = ride.line.row.s(5).split("-");
			JsonObject busline = Call.obj("id", String.valueOf(ride.line.id()), "name", ride.line.row.s(3),
					"type", ride.line.subway() ? "地铁线路" : "普通公交线路", "departure_stop", stop(ride.line, board),
					"arrival_stop", stop(ride.line, alight), "via_num", String.valueOf(via.size()), "via_stops", via,
					"polyline", track.toString(), "distance", String.valueOf((int) ride.distance()), "duration",
					String.valueOf((int) ride.seconds()), "start_time", hours[0].replace(":", ""),
					"end_time", hours[hours.length - 1].replace(":", ""));
			JsonArray buslines = new JsonArray();
			buslines.add(busline);
			segments.add(Call.obj("walking", walk(at, new double[] { board.lat, board.lon }, board.name),
					"bus", Call.obj("buslines", buslines)));
			at = new double[] { alight.lat, alight.lon };
			busMetres += (int) ride.distance();
			fare += ride.line.row.i(6);
		}
		segments.add(Call.obj("walking", walk(at, to, "终点")));
		return Call.obj("cost", String.valueOf(fare / 100.0), "duration", String.valueOf((int) plan.seconds),
				"walking_distance", String.valueOf((int) plan.walk), "distance", String.valueOf(busMetres + (int) plan.walk),
				"nightflag", "0", "segments", segments);
	}

	private static JsonObject stop(RouteApi.Line line, RouteApi.Station st) {
		return Call.obj("name", st.name, "id", String.valueOf(line.id() * 100 + st.index), "location",
				lonLat(st.lat, st.lon));
	}
}

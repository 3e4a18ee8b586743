/*
 * Stand-in for the app's own REST service: POI search, suggestions and reverse geocoding
 * (/apollo/poi/..., /cloudsearch_suggest/poi, and the same by the cell SDK's service codes /1003001x) and road / crossing search (/apollo/road/...,
 * /apollo/cross...), answered from data/places.csv, data/regions.csv and data/roads.csv (and the bus stops of data/buslines.csv).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchApi {
	private SearchApi() {
	}

	/** Words a category keyword may use, by the app's POI category code. */
	private static final Map<Integer, String> CATEGORY_WORDS = new LinkedHashMap<>();

	static {
		CATEGORY_WORDS.put(2816, "交通 火车站 车站 机场");
		CATEGORY_WORDS.put(3584, "景点 旅游 公园 广场");
		CATEGORY_WORDS.put(1280, "购物 商场 超市");
		CATEGORY_WORDS.put(3840, "教育 学校 大学 图书馆");
		CATEGORY_WORDS.put(Data.PARKING, "停车场 停车");
		CATEGORY_WORDS.put(4608, "加油站 加油");
		CATEGORY_WORDS.put(2304, "医院 医疗");
		CATEGORY_WORDS.put(2, "旅馆 招待所 宾馆 客栈 住宿");
		CATEGORY_WORDS.put(257, "美食 餐饮 餐厅 中餐厅");
		CATEGORY_WORDS.put(258, "美食 餐饮 餐厅 西餐 外国餐厅");
		CATEGORY_WORDS.put(259, "美食 餐饮 快餐厅");
		CATEGORY_WORDS.put(260, "美食 餐饮 咖啡厅");
		CATEGORY_WORDS.put(261, "美食 餐饮 茶馆 茶艺馆");
		CATEGORY_WORDS.put(262, "美食 糕饼店 面包 甜品");
		CATEGORY_WORDS.put(1793, "邮局 邮政");
		CATEGORY_WORDS.put(1794, "快递 物流");
		CATEGORY_WORDS.put(1795, "电信营业厅 营业厅");
		CATEGORY_WORDS.put(4097, "银行");
		CATEGORY_WORDS.put(4098, "ATM 自动提款机 取款");
		CATEGORY_WORDS.put(4864, "厕所 公厕 卫生间");
		CATEGORY_WORDS.put(AmapApi.BUS_STOP, "公交车站 公交站");
	}

	static void register(LocalServer s) {
		s.route("GET", "/apollo/poi/v2/search", c -> Call.json(search(s, c, false)));
		s.route("GET", "/cloudsearch_suggest/poi", c -> Call.json(search(s, c, true)));
		// the cell program's SDK asks the same searches by service code (10030010 search,
		// 10030015 suggest, 10030014 by id, 10030011 grouped by city, 10030013 spelling)
		s.route("GET", "/10030010", c -> Call.json(search(s, c, false)));
		s.route("GET", "/10030015", c -> Call.json(search(s, c, true)));

		LocalServer.Handler key = c -> {
			String id = c.param("id");
			for (Data.Row r : s.data.rows("places")) {
				if (r.s(0).equals(id)) {
					return Call.json(poi(s, r));
				}
			}
			List<Data.Row> found = match(s.data, c, false);
			return found.isEmpty() ? Call.error(404, "Not Found") : Call.json(poi(s, found.get(0)));
		};
		s.route("GET", "/apollo/poi/v2/key", key);
		s.route("GET", "/10030014", key);

		// Matches grouped by city: {results:[{name,num}]}.
		LocalServer.Handler group = c -> {
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (Data.Row r : match(s.data, withoutRegion(c), false)) {
				Data.Row region = s.data.region(r.s(3));
				counts.merge(region == null ? "" : region.s(2), 1, Integer::sum);
			}
			JsonArray results = new JsonArray();
			counts.forEach((name, num) -> results.add(Call.obj("name", name, "num", num)));
			return Call.json(Call.obj("total", counts.size(), "results", results));
		};
		s.route("GET", "/apollo/poi/v2/group", group);
		s.route("GET", "/10030011", group);

		// Place names sharing characters with the query, most shared first: {results:[{name}]}.
		LocalServer.Handler spell = c -> {
			String q = c.param("q", c.param("keyword", ""));
			List<Data.Row> rows = new ArrayList<>(s.data.rows("places"));
			rows.removeIf(r -> shared(q, r.s(1)) == 0);
			rows.sort(Comparator.comparingInt((Data.Row r) -> -shared(q, r.s(1))));
			JsonArray results = new JsonArray();
			for (Data.Row r : rows.subList(0, Math.min(10, rows.size()))) {
				results.add(Call.obj("name", r.s(1)));
			}
			return Call.json(Call.obj("total", results.size(), "results", results));
		};
		s.route("GET", "/apollo/poi/v2/spell", spell);
		s.route("GET", "/10030013", spell);

		// pos=lon,lat: {message:0, province, city, dist, admin_code}.
		s.route("GET", "/apollo/poi/city", c -> {
			String[] pos = c.param("pos", "").split(",");
			if (pos.length < 2) {
				return Call.json(Call.obj("message", 1));
			}
			double lon = Data.degrees(Double.parseDouble(pos[0]));
			double lat = Data.degrees(Double.parseDouble(pos[1]));
			Data.Row r = s.data.nearestRegion(lat, lon);
			return Call.json(Call.obj("message", 0, "province", r.s(1), "city", r.s(2), "dist", r.s(3),
					"admin_code", r.i(0)));
		});

		registerRoads(s);
	}

	private static Call withoutRegion(Call c) {
		c.query.remove("region");
		return c;
	}

	private static int shared(String q, String name) {
		int n = 0;
		for (int i = 0; i < q.length(); i++) {
			if (name.indexOf(q.charAt(i)) >= 0) {
				n++;
			}
		}
		return n;
	}

	/** {total, results[...]} for one page of the places matching the call. */
	private static JsonObject search(LocalServer s, Call c, boolean prefix) {
		List<Data.Row> found = match(s.data, c, prefix);
		int pageSize = Math.max(1, c.intParam("page_size", 10));
		int page = Math.max(1, c.intParam("page_num", 1));
		JsonArray results = new JsonArray();
		double[] loc = pair(c.param("location"));
		for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
			JsonObject o = poi(s, found.get(i));
			if (loc != null) {
				// metres from the search centre
				o.addProperty("distance", (int) Data.distance(loc[0], loc[1], found.get(i).d(5), found.get(i).d(6)));
			}
			results.add(o);
		}
		return Call.obj("total", found.size(), "results", results);
	}

	/** The places matching q|keyword, region, radius around location and bounds; nearest first when a location is given. */
	static List<Data.Row> match(Data data, Call c, boolean prefix) {
		String q = c.param("q", c.param("keyword", ""));
		String region = c.param("region", "");
		double[] loc = pair(c.param("location"));
		double radius = c.doubleParam("radius", 0);
		String[] b = c.param("bounds", "").split(",");
		List<Data.Row> out = new ArrayList<>();
		List<Data.Row> rows = new ArrayList<>(data.rows("places"));
		// the bus lines' stops (AMap's type 150700) where a word of their category is asked
		if (Arrays.stream(q.split(",")).anyMatch(w -> !w.isEmpty() && CATEGORY_WORDS.get(AmapApi.BUS_STOP).contains(w))) {
			rows.addAll(AmapApi.busStops(data));
		}
		for (Data.Row r : rows) {
			if (!q.isEmpty() && !matches(r, q, prefix)) {
				continue;
			}
			if (!region.isEmpty() && !inRegion(data, r, region)) {
				continue;
			}
			if (loc != null && radius > 0 && Data.distance(loc[0], loc[1], r.d(5), r.d(6)) > radius) {
				continue;
			}
			if (b.length == 4) {
				double lat = r.d(5), lon = r.d(6);
				if (lat < Double.parseDouble(b[0]) || lon < Double.parseDouble(b[1])
						|| lat > Double.parseDouble(b[2]) || lon > Double.parseDouble(b[3])) {
					continue;
				}
			}
			out.add(r);
		}
		if (loc != null) {
			out.sort(Comparator.comparingDouble(r -> Data.distance(loc[0], loc[1], r.d(5), r.d(6))));
		}
		return out;
	}

	static boolean matches(Data.Row r, String q, boolean prefix) {
		if (q.contains(",")) {
			// a list of words (the cell program's parking tag: 停车场,停车区): a place any of them matches
			for (String word : q.split(",")) {
				if (!word.isEmpty() && matches(r, word, prefix)) {
					return true;
				}
			}
			return false;
		}
		if (prefix) {
			return r.s(1).startsWith(q) || r.s(1).contains(q);
		}
		String words = CATEGORY_WORDS.getOrDefault(r.i(2), "");
		return r.s(1).contains(q) || r.s(4).contains(q) || words.contains(q);
	}

	private static boolean inRegion(Data data, Data.Row place, String region) {
		if ("全国".equals(region)) {
			// the cell program's nationwide search: every city
			return true;
		}
		if (region.matches("\\d{6}")) {
			return place.s(3).startsWith(region.endsWith("00") ? region.substring(0, 4) : region);
		}
		// a name, or a name with its parent's before it (the cell program's picked city: 广东省深圳市)
		Data.Row r = data.region(place.s(3));
		return r != null && (r.s(1).startsWith(region) || r.s(2).startsWith(region) || r.s(3).startsWith(region)
				|| region.startsWith(r.s(2)) || (r.s(1) + r.s(2) + r.s(3)).startsWith(region));
	}

	/** "lat,lon" in degrees (or client units), else null. */
	static double[] pair(String text) {
		if (text == null) {
			return null;
		}
		String[] p = text.split(",");
		try {
			return p.length < 2 ? null
					: new double[] { Data.degrees(Double.parseDouble(p[0])), Data.degrees(Double.parseDouble(p[1])) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static JsonObject poi(LocalServer s, Data.Row r) {
		Data.Row region = s.data.region(r.s(3));
		JsonArray phones = new JsonArray();
		if (!r.s(7).isEmpty()) {
			phones.add(r.s(7));
		}
		JsonObject o = Call.obj("uid", r.i(0), "category", r.i(2), "name", r.s(1),
				"province", region == null ? "" : region.s(1), "city", region == null ? "" : region.s(2),
				"district", region == null ? "" : region.s(3), "address", r.s(4),
				"location", Call.obj("lat", r.d(5), "lon", r.d(6)), "telephone", phones);
		if (r.i(2) == Data.PARKING) {
			o.addProperty("park_flag", 1);
			// the parking's price, member cards, prices and spaces, as its detail (/parkings/{id}) gives them
			JsonObject detail = CommerceApi.parkingDetail(s, CommerceApi.parking(s.data, r.s(0)));
			o.add("park_info", Call.obj("uid", r.s(0), "price", CommerceApi.perHour(r.s(8)), "info", r.s(9), "fee_text",
					r.s(10), "price_info", detail.get("price_info"), "leaguer", detail.get("leaguer"), "rt", detail.get("rt")));
		}
		return o;
	}

	// ---- roads and crossings: data/roads.csv ----

	private static void registerRoads(LocalServer s) {
		// keyword, pageinfo=n,size: {message:0, data[{name,nrc}]}; nrc = the road's number.
		s.route("GET", "/apollo/road/suggest", c -> {
			String keyword = c.param("keyword", "");
			List<String> names = new ArrayList<>();
			JsonArray out = new JsonArray();
			for (Data.Row r : s.data.rows("roads")) {
				if (r.s(1).contains(keyword) && !names.contains(r.s(1))) {
					names.add(r.s(1));
					out.add(Call.obj("name", r.s(1), "nrc", r.s(0)));
				}
			}
			return Call.json(Call.obj("message", 0, "data", page(out, c.param("pageinfo"))));
		});

		// keyword, nrc: {message:0, data[{name, nrc, address_code[{name, admin_code, lat, lon, cities[{name,
		// admin_code, lat, lon, dists[{name, admin_code, lat, lon}]}]}]}]}: the provinces, cities and districts
		// the road runs through (its admin code and its other districts), from data/regions.csv.
		s.route("GET", "/apollo/road/search", c -> {
			String keyword = c.param("keyword", "");
			String nrc = c.param("nrc", "");
			JsonArray out = new JsonArray();
			for (Data.Row r : s.data.rows("roads")) {
				if ((nrc.isEmpty() || r.s(0).equals(nrc)) && r.s(1).contains(keyword)) {
					JsonArray provinces = new JsonArray();
					for (String code : (r.s(2) + " " + r.s(9)).trim().split(" +")) {
						Data.Row region = s.data.region(code);
						if (region != null) {
							JsonArray cities = member(provinces, region.s(1), region.i(0) / 10000 * 10000, region, "cities");
							member(cities, region.s(2), region.i(0) / 100 * 100, region, "dists").add(Call.obj("name",
									region.s(3), "admin_code", region.i(0), "lat", region.d(4), "lon", region.d(5)));
						}
					}
					out.add(Call.obj("name", r.s(1), "nrc", r.s(0), "address_code", provinces));
				}
			}
			return Call.json(Call.obj("message", 0, "data", out));
		});

		// Roads of a city by name: {message:0, data[{id,fname,admin_code}]}.
		s.route("GET", "/apollo/cross/road", c -> {
			String name = c.param("name", "");
			String city = c.param("citycode", "");
			JsonArray out = new JsonArray();
			for (Data.Row r : s.data.rows("roads")) {
				if (r.s(1).contains(name) && (city.isEmpty() || sameCity(r.s(2), city))) {
					out.add(Call.obj("id", r.i(0), "fname", r.s(1), "admin_code", r.i(2)));
				}
			}
			return Call.json(Call.obj("message", 0, "data", page(out, c.param("pageinfo"))));
		});

		// Crossings of the named road (with the second road when name is "first,second"), nearest to pos first;
		// lat/lon in 1/2560" as ints, as the parsers of both programs read them.
		s.route("GET", "/apollo/cross", c -> {
			String[] names = c.param("name", "").split(",");
			String city = c.param("citycode", "");
			double[] pos = pair(c.param("pos"));
			List<Data.Row> roads = new ArrayList<>();
			for (Data.Row r : s.data.rows("roads")) {
				if (city.isEmpty() || sameCity(r.s(2), city)) {
					roads.add(r);
				}
			}
			List<JsonObject> found = new ArrayList<>();
			for (Data.Row a : roads) {
				if (!a.s(1).contains(names[0])) {
					continue;
				}
				for (Data.Row b : roads) {
					if (a == b || a.s(1).equals(b.s(1)) || (names.length > 1 && !b.s(1).contains(names[1]))) {
						continue;
					}
					double[] x = crossing(a, b);
					if (x == null) {
						continue;
					}
					double dist = pos == null ? 0 : Data.distance(pos[1], pos[0], x[0], x[1]);
					// each road's spelling: in full (f) and its initials (p)
					found.add(Call.obj("fname", a.s(1), "sname", b.s(1), "fnamef", a.s(8), "fnamep", a.s(7), "snamef",
							b.s(8), "snamep", b.s(7), "lat", RouteApi.units(x[0]), "lon", RouteApi.units(x[1]), "distance", (int) dist,
							"admin_code", a.i(2)));
				}
			}
			found.sort(Comparator.comparingInt(o -> o.get("distance").getAsInt()));
			JsonArray out = new JsonArray();
			found.forEach(out::add);
			return Call.json(Call.obj("message", 0, "data", page(out, c.param("pageinfo"))));
		});
	}

	/** The list (under key) of the area of that name in areas, the area added first (at the region's centre) if missing. */
	private static JsonArray member(JsonArray areas, String name, int adminCode, Data.Row region, String key) {
		for (JsonElement a : areas) {
			if (a.getAsJsonObject().get("name").getAsString().equals(name)) {
				return a.getAsJsonObject().getAsJsonArray(key);
			}
		}
		JsonArray list = new JsonArray();
		areas.add(Call.obj("name", name, "admin_code", adminCode, "lat", region.d(4), "lon", region.d(5), key, list));
		return list;
	}

	private static boolean sameCity(String adminCode, String cityCode) {
		// the app names a municipality by its province code (110000 for 1101xx districts)
		if (cityCode.length() == 6 && cityCode.endsWith("0000")) {
			return adminCode.startsWith(cityCode.substring(0, 2));
		}
		return cityCode.length() >= 4 && adminCode.startsWith(cityCode.substring(0, 4));
	}

	/** Where two roads (each a straight segment lat1,lon1 to lat2,lon2 in columns 3-6) cross, else null. */
	private static double[] crossing(Data.Row a, Data.Row b) {
		double x1 = a.d(4), y1 = a.d(3), x2 = a.d(6), y2 = a.d(5);
		double x3 = b.d(4), y3 = b.d(3), x4 = b.d(6), y4 = b.d(5);
		double den = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
		if (Math.abs(den) < 1e-12) {
			return null;
		}
		double t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / den;
		double u = -((x1 - x2) * (y1 - y3) - (y1 - y2) * (x1 - x3)) / den;
		if (t < 0 || t > 1 || u < 0 || u > 1) {
			return null;
		}
		return new double[] { y1 + t * (y2 - y1), x1 + t * (x2 - x1) };
	}

	/** pageinfo=n,size (n from 1) applied to an array. */
	private static JsonArray page(JsonArray all, String pageinfo) {
		int n = 1, size = 20;
		if (pageinfo != null) {
			String[] p = pageinfo.split(",");
			try {
				n = Math.max(1, Integer.parseInt(p[0].trim()));
				size = p.length > 1 ? Math.max(1, Integer.parseInt(p[1].trim())) : size;
			} catch (NumberFormatException e) {
				// keep the first page
			}
		}
		JsonArray out = new JsonArray();
		for (int i = (n - 1) * size; i < Math.min(all.size(), n * size); i++) {
			out.add(all.get(i));
		}
		return out;
	}
}

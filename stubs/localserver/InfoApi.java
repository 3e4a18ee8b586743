/*
 * Stand-in for the app's own REST service: weather forecast / alarms / living indexes, traffic
 * restrictions, violation queries and the city table, product settings, update checks, contact,
 * notices, start-up ads and welcome page, feedback messages, uploaded files (storages), map data
 * versions and the old SDK's e-eye reports, answered from the data files and the in-memory store.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

final class InfoApi {
	private InfoApi() {
	}

	static void register(LocalServer s) {
		weather(s);
		violation(s);
		products(s);
		feedback(s);
		eeyes(s);
	}

	/** The city prefix (first 4 digits) of admin_code, or of the region named by name. */
	private static String cityPrefix(Data data, Call c) {
		String code = c.param("admin_code", "");
		if (code.length() >= 4) {
			// a province-level city (e.g. 110000) stands for its one city (1101)
			return code.endsWith("0000") ? code.substring(0, 2) + "01" : code.substring(0, 4);
		}
		Data.Row r = data.regionNamed(c.param("name", c.param("city", "")));
		return r == null ? null : r.s(0).substring(0, 4);
	}

	private static void weather(LocalServer s) {
		// {time (ms), msg, code (0 ok), data[{code,sun,temp,weather,wind}] for today and two days on}.
		s.route("GET", "/weather/api/2.0/forecast", c -> {
			String city = cityPrefix(s.data, c);
			JsonArray days = new JsonArray();
			for (Data.Row r : s.data.rows("weather")) {
				if (r.s(0).equals(city)) {
					days.add(Call.obj("code", r.s(2), "weather", r.s(3), "temp", r.s(4), "wind", r.s(5), "sun", r.s(6)));
				}
			}
			boolean found = days.size() > 0;
			return Call.json(Call.obj("time", System.currentTimeMillis(), "msg", found ? "ok" : "暂无该城市的天气信息",
					"code", found ? 0 : 1, "data", days));
		});
		s.route("GET", "/weather/api/2.0/alarm", c -> {
			String city = cityPrefix(s.data, c);
			JsonArray alarms = new JsonArray();
			for (Data.Row r : s.data.rows("weather_alarms")) {
				if (r.s(0).equals(city)) {
					alarms.add(Call.obj("code", r.s(1), "name", r.s(2), "level", r.s(3), "txt", r.s(4), "time", r.s(5),
							"address", r.s(6)));
				}
			}
			return Call.json(Call.obj("time", System.currentTimeMillis(), "message", "ok", "code", city == null ? 1 : 0,
					"data", alarms));
		});
		s.route("GET", "/weather/api/2.0/index", c -> {
			String city = cityPrefix(s.data, c);
			JsonArray indexes = new JsonArray();
			for (Data.Row r : s.data.rows("health_index")) {
				if (city != null && (r.s(0).equals("*") || r.s(0).equals(city))) {
					indexes.add(Call.obj("code", r.s(1), "name", r.s(2), "level", r.s(3), "txt", r.s(4)));
				}
			}
			return Call.json(Call.obj("time", System.currentTimeMillis(), "message", city == null ? "unknown city" : "ok",
					"code", city == null ? 1 : 0, "data", indexes));
		});
		// city=<name or admin code>: {code (0 ok), message, time, data[{id,name,value}]}.
		s.route("GET", "/restriction/client", c -> {
			String city = c.param("city", "");
			if (city.matches("\\d{4,}")) {
				// the app sends the city's admin code: answer for the city it names
				String prefix = city.endsWith("0000") ? city.substring(0, 2) + "01" : city.substring(0, 4);
				for (Data.Row r : s.data.rows("cities")) {
					city = r.s(3).startsWith(prefix) ? r.s(4) : city;
				}
			}
			JsonArray rules = new JsonArray();
			for (Data.Row r : s.data.rows("restrictions")) {
				if (!city.isEmpty() && (r.s(0).startsWith(city) || city.startsWith(r.s(0)))) {
					rules.add(Call.obj("id", r.i(1), "name", r.s(2), "value", r.s(3)));
				}
			}
			return Call.json(Call.obj("code", 0, "message", rules.size() > 0 ? "ok" : "该城市暂无限行信息",
					"time", System.currentTimeMillis(), "data", rules));
		});
	}

	private static void violation(LocalServer s) {
		// The codes of the pictures handed out, by driver_id (the search's cookie).
		Map<String, String> pictureCodes = new java.util.concurrent.ConcurrentHashMap<>();
		// {error (0 ok, 1 wrong engine number, 2 the code of a picture is needed, 3 city not served), msg,
		// data[{time,address,content,price,score}]}. Cities marked 2 in data/cities.csv ask for the code of a
		// picture (/img) first; a code is good for one search.
		s.route("GET", "/violation/api/2.0/search", c -> {
			String city = cityPrefix(s.data, c);
			int served = 0;
			for (Data.Row r : s.data.rows("cities")) {
				served = r.s(3).startsWith(city == null ? "-" : city) ? Math.max(served, r.i(6)) : served;
			}
			if (served == 0) {
				return Call.json(Call.obj("error", 3, "msg", "该城市暂不支持违章查询", "data", new JsonArray()));
			}
			String code = pictureCodes.remove(c.param("cookie", ""));
			if (served == 2 && (code == null || !code.equalsIgnoreCase(c.param("imgcode", "")))) {
				return Call.json(Call.obj("error", 2, "msg", "请输入验证码", "data", new JsonArray()));
			}
			String plate = (c.param("lsprefix", "") + c.param("lsnum", "")).toUpperCase();
			String engine = c.param("engineno", "");
			JsonArray records = new JsonArray();
			for (Data.Row r : s.data.rows("violations")) {
				if (!r.s(0).equals(plate)) {
					continue;
				}
				if (!engine.isEmpty() && !engine.endsWith(r.s(1))) {
					return Call.json(Call.obj("error", 1, "msg", "发动机号不正确", "data", new JsonArray()));
				}
				if (!r.s(7).startsWith(city)) {
					continue; // the plate's records of another city
				}
				records.add(Call.obj("time", r.s(2), "address", r.s(3), "content", r.s(4), "price", r.i(5),
						"score", r.i(6)));
			}
			return Call.json(Call.obj("error", 0, "msg", "ok", "data", records));
		});
		// The picture of a new code: {driver_id, name (the PNG, Base64)}; the code is written to the log.
		s.route("GET", "/violation/api/2.0/img", c -> {
			String id = s.store.nextId();
			String code = String.format("%04d", new java.util.Random().nextInt(10000));
			pictureCodes.put(id, code);
			LocalServer.LOG.info("verification code " + id + ": " + code);
			return Call.json(Call.obj("driver_id", id, "name", java.util.Base64.getEncoder().encodeToString(Picture.digits(code))));
		});
		// The city table the violation screens read: [{admin_code,name,pinyin,violation,cities[...]}].
		s.route("GET", "/violation/api/2.0/data.json", c -> {
			Map<String, JsonObject> provinces = new LinkedHashMap<>();
			for (Data.Row r : s.data.rows("cities")) {
				JsonObject p = provinces.computeIfAbsent(r.s(0), k -> Call.obj("admin_code", r.s(0), "name", r.s(1),
						"pinyin", r.s(2), "violation", false, "cities", new JsonArray()));
				p.getAsJsonArray("cities").add(Call.obj("admin_code", r.s(3), "name", r.s(4), "pinyin", r.s(5),
						"violation", r.i(6) >= 1));
				if (r.i(6) >= 1) {
					p.addProperty("violation", true);
				}
			}
			return Call.json(SyncApi.array(new ArrayList<>(provinces.values())));
		});
	}

	private static void products(LocalServer s) {
		s.route("GET", "/settings/get_setting/{key}", c -> {
			JsonObject o = new JsonObject();
			Properties p = s.data.props("settings");
			for (String k : p.stringPropertyNames()) {
				o.addProperty(k, p.getProperty(k));
			}
			return Call.json(o);
		});

		// The newest release: {target{code,url}, updater{level,updater_type,tip_frequency,title,description}, components[]}.
		LocalServer.Handler updater = c -> {
			Data.Row latest = null;
			for (Data.Row r : s.data.rows("releases")) {
				if (latest == null || r.i(0) > latest.i(0)) {
					latest = r;
				}
			}
			if (latest == null) {
				return Call.error(404, "Not Found");
			}
			return Call.json(Call.obj("target", Call.obj("code", latest.i(0), "name", latest.s(1), "url",
					c.baseUrl + "/products/downloads/" + latest.s(2)),
					"updater", Call.obj("level", 0, "updater_type", latest.i(3), "tip_frequency", latest.i(4),
							"title", latest.s(5), "description", latest.s(6)),
					"components", new JsonArray()));
		};
		s.route("GET", "/products/api/updater/{key}/{device}", updater);
		// A release's download (its url): its file of data/, 404 for a file no release names.
		s.route("GET", "/products/downloads/{file}", c -> {
			for (Data.Row r : s.data.rows("releases")) {
				if (r.s(2).equals(c.seg(1))) {
					try (java.io.InputStream in = Data.class.getResourceAsStream("data/" + r.s(2))) {
						return Call.bytes("application/vnd.android.package-archive", in.readAllBytes());
					}
				}
			}
			return Call.error(404, "Not Found");
		});

		s.route("GET", "/apps/contact/{key}", c -> {
			JsonObject o = new JsonObject();
			Properties p = s.data.props("contact");
			for (String k : p.stringPropertyNames()) {
				o.addProperty(k, p.getProperty(k));
			}
			return Call.json(o);
		});

		// Notices sent after ?timestamp=, oldest first, at most ?limit=: [{title,context,send_time}].
		s.route("GET", "/notices/client/{key}/{version}", c -> {
			double since = c.doubleParam("timestamp", 0);
			int limit = c.intParam("limit", 20);
			JsonArray out = new JsonArray();
			for (Data.Row r : s.data.rows("notices")) {
				if (r.d(0) > since && out.size() < limit) {
					out.add(Call.obj("title", r.s(1), "context", r.s(2), "send_time", r.d(0)));
				}
			}
			return Call.json(out);
		});

		// Start-up ads near ?loc=lat,lon: [{id,icon,name,show_time}]; a shown ad's count is recorded.
		s.route("GET", "/advertisings/api/startup/{key}/{w}/{h}", c -> {
			double[] loc = SearchApi.pair(c.param("loc"));
			int limit = c.intParam("limit", 5);
			JsonArray out = new JsonArray();
			for (Data.Row r : s.data.rows("ads")) {
				boolean near = loc == null || r.d(6) <= 0 || Data.distance(loc[0], loc[1], r.d(4), r.d(5)) <= r.d(6);
				if (near && out.size() < limit) {
					out.add(Call.obj("id", r.s(0), "name", r.s(1), "icon", r.s(2), "show_time", r.i(3)));
				}
			}
			return Call.json(out);
		});
		LocalServer.Handler adCount = c -> {
			synchronized (s.store) {
				s.store.adCounts.merge(c.seg(1), Math.max(1, c.intParam("count", 1)), Integer::sum);
			}
			return Call.status(204);
		};
		s.route("PUT", "/advertisings/api/startup/{id}", adCount);
		s.route("POST", "/advertisings/api/startup/{id}", adCount);

		// No welcome page is scheduled: the app keeps its default logo.
		s.route("GET", "/welcome/api/{a}/{b}/{c}", c -> Call.json(Call.obj("icon", "default", "show_time", 0,
				"begin", 0, "finish", 0)));

		s.route("GET", "/soul/map/versions/{kind}", c -> {
			String version = s.data.props("map_versions").getProperty(c.seg(1));
			return version == null ? Call.error(404, "Not Found") : Call.json(Call.obj(c.seg(1), version));
		});
	}

	private static void feedback(LocalServer s) {
		Store store = s.store;
		// A message from the device (uuid): {time, success}.
		s.route("POST", "/feedbacks/client", c -> {
			String uuid = c.param("uuid");
			if (uuid == null || c.param("context") == null) {
				return Call.invalid("feedback", uuid == null ? "uuid" : "context", "missing_field");
			}
			double time = store.now();
			JsonObject entry = Call.obj("self", true, "time", time, "context", c.param("context"),
					"context_type", c.intParam("context_type", 0));
			synchronized (store) {
				store.feedbacks.computeIfAbsent(uuid, k -> new ArrayList<>()).add(entry);
			}
			LocalServer.LOG.info("feedback from " + uuid + ": " + c.param("context"));
			return Call.json(Call.obj("time", time, "success", true));
		});
		// The device's messages after ?start_time= (of the ?context_type= kinds, comma-separated, when given):
		// [{self,time,context,context_type}].
		s.route("GET", "/feedbacks/client", c -> {
			double since = c.doubleParam("start_time", 0);
			String type = c.param("context_type", "");
			JsonArray out = new JsonArray();
			synchronized (store) {
				for (JsonObject e : store.feedbacks.getOrDefault(c.param("uuid", ""), new ArrayList<>())) {
					if (e.get("time").getAsDouble() > since
							&& (type.isEmpty() || java.util.Arrays.asList(type.split(",")).contains(e.get("context_type").getAsString()))) {
						out.add(e);
					}
				}
			}
			return Call.json(out);
		});

		// A car model's picture (the code of data/car_models.csv, in its digits), 404 for a code it does not know.
		s.route("GET", "/carimg/{file}", c -> {
			String code = c.seg(1).replaceFirst("\\.jpg$", "");
			for (Data.Row r : s.data.rows("car_models")) {
				if (r.s(0).equals(code)) {
					return Call.bytes("image/png", Picture.digits(code));
				}
			}
			return Call.error(404, "Not Found");
		});

		// Uploads (multipart part "file"): {source_url}; the file is served back from /storages/files/{id}.
		LocalServer.Handler upload = c -> {
			byte[] bytes = c.files.isEmpty() ? c.body : c.files.values().iterator().next();
			String type = c.fileTypes.isEmpty() ? "application/octet-stream" : c.fileTypes.values().iterator().next();
			if (bytes.length == 0) {
				return Call.invalid("storage", "file", "missing_field");
			}
			String id = store.putFile(type, bytes);
			return Call.json(201, Call.obj("source_url", c.baseUrl + "/storages/files/" + id, "source",
					c.param("source", "")));
		};
		s.route("POST", "/storages/images", upload);
		s.route("POST", "/storages/feedbacks/voices", upload);
		s.route("GET", "/storages/files/{id}", c -> {
			Store.StoredFile f = store.file(c.seg(1));
			return f == null ? Call.error(404, "Not Found") : Call.bytes(f.type, f.bytes);
		});
	}

	/** The old SDK's e-eye reports: form fields type, lon, lat (its integer units), speed or heading. */
	private static void eeyes(LocalServer s) {
		Store store = s.store;
		s.route("POST", "/eeyes", c -> {
			String id = c.param("id", "");
			if (id.isEmpty()) {
				return Call.invalid("eeye", "id", "missing_field");
			}
			JsonObject eeye = Call.obj("id", id, "type", c.intParam("type", 0), "lon", c.intParam("lon", 0),
					"lat", c.intParam("lat", 0), "speed", c.intParam("speed", 0));
			synchronized (store) {
				store.userEEyes.put(id, eeye);
			}
			return Call.json(201, eeye);
		});
		s.route("PUT", "/eeyes/{id}", c -> {
			synchronized (store) {
				JsonObject eeye = store.userEEyes.get(c.seg(1));
				if (eeye == null) {
					return Call.error(404, "Not Found");
				}
				for (String k : new String[] {"type", "lon", "lat", "speed"}) {
					eeye.addProperty(k, c.intParam(k, eeye.get(k).getAsInt()));
				}
				return Call.json(eeye);
			}
		});
		s.route("DELETE", "/eeyes/{id}", c -> {
			synchronized (store) {
				return store.userEEyes.remove(c.seg(1)) == null ? Call.error(404, "Not Found") : Call.status(204);
			}
		});
		s.route("POST", "/eeyes/tipoffs", c -> {
			JsonObject tip = Call.obj("type", c.intParam("type", 0), "lon", c.intParam("lon", 0), "lat",
					c.intParam("lat", 0), "heading", c.intParam("heading", 0), "time", store.now());
			synchronized (store) {
				store.eeyeTipOffs.add(tip);
			}
			return Call.json(201, tip);
		});
	}
}

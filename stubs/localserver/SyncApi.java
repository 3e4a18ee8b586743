/*
 * Stand-in for the app's own REST service: cloud sync of a signed-in user's data. Favorites
 * (dests, markers, eeyes, eeyebugs, tracks) and cars with `?section=<ts>,` paging into
 * {timestamp, <items>, deleted}; common places (home, company, common); search and destination
 * histories (204 on upload and delete; a destination is read back with its point {lat, lon});
 * track point files.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class SyncApi {
	private SyncApi() {
	}

	static void register(LocalServer s) {
		Store store = s.store;

		for (String kind : new String[] { "dests", "markers", "eeyes", "eeyebugs", "tracks" }) {
			syncedSet(s, "/favorites/" + kind, kind);
		}
		syncedSet(s, "/cars", "cars");

		// Home and company: one object each, 404 until set.
		for (String which : new String[] { "home", "company" }) {
			s.route("GET", "/place/" + which, c -> {
				List<JsonObject> items = store.items(store.syncSet(s.user(c), "place/" + which));
				return items.isEmpty() ? Call.error(404, "Not Found") : Call.json(items.get(0));
			});
			s.route("PUT", "/place/" + which, c -> {
				JsonObject place = placeOf(c);
				store.put(store.syncSet(s.user(c), "place/" + which), which, place);
				return Call.json(place);
			});
			s.route("DELETE", "/place/" + which, c -> {
				store.delete(store.syncSet(s.user(c), "place/" + which), which);
				return Call.status(204);
			});
		}
		s.route("GET", "/place/common", c -> Call.json(array(store.items(store.syncSet(s.user(c), "place/common")))));
		s.route("GET", "/place/common/{id}", c -> {
			JsonObject item = store.syncSet(s.user(c), "place/common").items.get(c.seg(1));
			return item == null ? Call.error(404, "Not Found") : Call.json(item);
		});
		s.route("PUT", "/place/common/{id}", c -> {
			JsonObject place = placeOf(c);
			place.addProperty("id", c.seg(1));
			store.put(store.syncSet(s.user(c), "place/common"), c.seg(1), place);
			return Call.json(place);
		});
		s.route("DELETE", "/place/common/{id}", c -> {
			store.delete(store.syncSet(s.user(c), "place/common"), c.seg(1));
			return Call.status(204);
		});

		history(s, "/histories/search/pois", "uid");
		history(s, "/histories/destinations", "id");
		history(s, "/histories/dests", "uid");

		// A track's points (gzip JSON [{lat,lon}]) are kept as a file: {source_url}.
		s.route("POST", "/storages/track/points", c -> {
			s.user(c);
			String id = store.putFile("application/json", c.body);
			return Call.json(201, Call.obj("source_url", c.baseUrl + "/storages/files/" + id));
		});
	}

	/** GET ?section=ts, (changes since ts), GET/PUT/DELETE /{infoid}. */
	private static void syncedSet(LocalServer s, String path, String plural) {
		Store store = s.store;
		s.route("GET", path, c -> {
			String section = c.param("section", "0,");
			double since;
			try {
				since = Double.parseDouble(section.split(",")[0].trim());
			} catch (RuntimeException e) {
				since = 0;
			}
			return Call.json(store.changesSince(store.syncSet(s.user(c), plural), since, plural));
		});
		s.route("GET", path + "/{id}", c -> {
			JsonObject item = store.syncSet(s.user(c), plural).items.get(c.seg(1));
			return item == null ? Call.error(404, "Not Found") : Call.json(item);
		});
		s.route("PUT", path + "/{id}", c -> {
			Store.User user = s.user(c);
			JsonObject item = c.bodyObject();
			if (!item.has("name") && !"cars".equals(plural)) {
				return Call.invalid(plural, "name", "missing_field");
			}
			item.addProperty("infoid", c.seg(1));
			store.put(store.syncSet(user, plural), c.seg(1), item);
			return Call.json(item);
		});
		s.route("DELETE", path + "/{id}", c -> {
			boolean had = store.delete(store.syncSet(s.user(c), plural), c.seg(1));
			return had ? Call.status(204) : Call.error(404, "Not Found");
		});
	}

	/** A history list: GET (newest first), PUT or POST an entry (204), DELETE one or all (204). */
	private static void history(LocalServer s, String path, String idKey) {
		Store store = s.store;
		s.route("GET", path, c -> {
			JsonArray out = new JsonArray();
			List<JsonObject> items = store.items(store.syncSet(s.user(c), path));
			for (int i = items.size() - 1; i >= 0; i--) {
				out.add(items.get(i));
			}
			return Call.json(out);
		});
		LocalServer.Handler upsert = c -> {
			Store.User user = s.user(c);
			JsonObject item = c.bodyObject();
			String id = c.match.groupCount() > 0 ? c.seg(1) : Call.asText(item.get(idKey));
			if (id == null || id.isEmpty()) {
				id = store.nextId();
			}
			item.addProperty(idKey, id);
			if (path.equals("/histories/destinations") && item.has("lat")) {
				// read back as the app reads a destination: its place as point {lat, lon}
				item.add("point", Call.obj("lat", item.get("lat"), "lon", item.get("lon")));
			}
			Store.SyncSet set = store.syncSet(user, path);
			synchronized (store) {
				set.items.remove(id); // re-inserted last: the newest entry
			}
			store.put(set, id, item);
			return Call.status(204);
		};
		s.route("PUT", path + "/{id}", upsert);
		s.route("POST", path + "/{id}", upsert);
		s.route("PUT", path, upsert);
		s.route("POST", path, upsert);
		s.route("DELETE", path + "/{id}", c -> {
			store.delete(store.syncSet(s.user(c), path), c.seg(1));
			return Call.status(204);
		});
		s.route("DELETE", path, c -> {
			Store.SyncSet set = store.syncSet(s.user(c), path);
			for (JsonObject item : store.items(set)) {
				store.delete(set, Call.asText(item.get(idKey)));
			}
			return Call.status(204);
		});
	}

	private static JsonObject placeOf(Call c) {
		JsonObject b = c.bodyObject();
		JsonObject place = new JsonObject();
		for (String k : new String[] { "name", "lat", "lon", "address", "remark", "created_time" }) {
			if (b.has(k)) {
				place.add(k, b.get(k));
			}
		}
		return place;
	}

	static JsonArray array(List<JsonObject> items) {
		JsonArray a = new JsonArray();
		items.forEach(a::add);
		return a;
	}
}

/*
 * Stand-in for the app's own REST service: the cell program's user centre and IM. Its accounts
 * (data/cell_accounts.csv) log in through /oauth/2.0/token like the others; chat messages are kept
 * in the store and handed to the receiver's poll, friends are kept per uucode.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class CellImApi {
	/** The account message of a new friend. */
	private static final int NEW_FRIEND = 10001;

	private CellImApi() {
	}

	static void register(LocalServer s) {
		Store store = s.store;
		for (Data.Row r : s.data.rows("cell_accounts")) {
			store.addUser(r.s(0), r.s(1), r.s(2), r.s(3));
		}

		// A message to one person: {uid, category, code, entity}; the sender is the caller.
		s.route("POST", "/im/persons/{uucode}/messages", c -> {
			Store.User me = s.user(c);
			Store.User to = store.userByName(c.seg(1));
			if (to == null || !to.uucode.equals(c.seg(1))) {
				return Call.invalid("messages", "uucode", "missing");
			}
			JsonObject body = c.bodyObject();
			if (!body.has("code") || !body.has("entity")) {
				return Call.invalid("messages", body.has("code") ? "entity" : "code", "missing_field");
			}
			JsonObject msg = new JsonObject();
			String uid = body.has("uid") && !body.get("uid").isJsonNull() ? body.get("uid").getAsString() : store.randomHex(8);
			msg.addProperty("uid", uid);
			msg.addProperty("sender", me.uucode);
			msg.addProperty("to", to.uucode);
			msg.addProperty("time", store.now());
			msg.addProperty("category", 1);
			msg.add("code", body.get("code"));
			msg.add("entity", body.get("entity"));
			synchronized (store) {
				store.imMessages.add(msg);
			}
			return Call.json(201, Call.obj("uid", uid, "sender", me.uucode, "time", msg.get("time")));
		});

		// The caller's messages and account messages after `since` (server seconds): {messages, notices, timestamp}.
		s.route("GET", "/im/messages", c -> {
			Store.User me = s.user(c);
			double since = c.doubleParam("since", 0);
			JsonArray out = new JsonArray();
			JsonArray notices = new JsonArray();
			double now = store.now();
			synchronized (store) {
				for (JsonObject m : store.imMessages) {
					if (me.uucode.equals(m.get("to").getAsString()) && m.get("time").getAsDouble() > since) {
						out.add(m);
					}
				}
				for (JsonObject n : store.imNotices) {
					if (me.uucode.equals(n.get("to").getAsString()) && n.get("time").getAsDouble() > since) {
						notices.add(n);
					}
				}
			}
			return Call.json(Call.obj("messages", out, "notices", notices, "timestamp", now));
		});

		// Friends changed after section=<ts>,: {friends:[{uucode, relations, updated_time}], deleted, timestamp}.
		s.route("GET", "/im/friends", c -> {
			Store.User me = s.user(c);
			String section = c.param("section", "0,");
			double since = parse(section.substring(0, Math.max(0, section.indexOf(','))));
			JsonArray out = new JsonArray();
			synchronized (store) {
				for (Map.Entry<String, Double> f : friendsOf(store, me.uucode).entrySet()) {
					if (f.getValue() > since) {
						out.add(Call.obj("uucode", f.getKey(), "relations", new JsonArray(), "updated_time", f.getValue()));
					}
				}
			}
			return Call.json(Call.obj("friends", out, "deleted", new JsonArray(), "timestamp", store.now()));
		});

		// A user's profile by uucode.
		s.route("GET", "/im/users/{uucode}", c -> {
			s.user(c);
			Store.User u = store.userByName(c.seg(1));
			if (u == null || !u.uucode.equals(c.seg(1))) {
				return Call.error(404, "Not Found");
			}
			return Call.json(Call.obj("uucode", u.uucode, "nickname", u.nickname, "gravatar", u.gravatar, "sex", u.sex,
					"birthday", u.birthday, "signature", u.signature, "residence", u.residence));
		});

		// Starts sharing positions with {uucode}: both see each other until either side stops.
		s.route("POST", "/location_shares", c -> {
			Store.User me = s.user(c);
			String uucode = c.param("uucode");
			Store.User other = uucode == null ? null : store.userByName(uucode);
			if (other == null || other == me) {
				return Call.invalid("location_shares", "uucode", other == me ? "invalid" : "missing");
			}
			synchronized (store) {
				sharesOf(store, me.uucode).add(other.uucode);
				sharesOf(store, other.uucode).add(me.uucode);
			}
			return Call.json(201, Call.obj("uucode", other.uucode));
		});

		// The caller reports its own position: {lat, lon, accuracy} in degrees and metres.
		s.route("PUT", "/location_shares/location", c -> {
			Store.User me = s.user(c);
			JsonObject at = Call.obj("uucode", Long.parseLong(me.uucode), "lat", c.doubleParam("lat", 0),
					"lon", c.doubleParam("lon", 0), "accuracy", c.intParam("accuracy", 0), "time", store.now());
			synchronized (store) {
				store.locations.put(me.uucode, at);
			}
			return Call.status(204);
		});

		// Whether the caller and {uucode} share positions: {sharing}.
		s.route("GET", "/location_shares/{uucode}", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				return Call.json(Call.obj("sharing", sharesOf(store, me.uucode).contains(c.seg(1))));
			}
		});

		// The last position {uucode} reported, while it shares with the caller; {} when there is none.
		s.route("GET", "/location_shares/{uucode}/location", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject at = store.locations.get(c.seg(1));
				if (!sharesOf(store, me.uucode).contains(c.seg(1)) || at == null) {
					return Call.json(new JsonObject());
				}
				return Call.json(at);
			}
		});

		// Stops sharing with {uucode}, both ways.
		s.route("DELETE", "/location_shares/{uucode}", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				sharesOf(store, me.uucode).remove(c.seg(1));
				sharesOf(store, c.seg(1)).remove(me.uucode);
			}
			return Call.status(204);
		});

		// Befriends {uucode}: each becomes the other's friend, and the other is told (account message 10001).
		s.route("POST", "/im/friends", c -> {
			Store.User me = s.user(c);
			String uucode = c.param("uucode");
			Store.User other = uucode == null ? null : store.userByName(uucode);
			if (other == null || other == me) {
				return Call.invalid("friends", "uucode", other == me ? "invalid" : "missing");
			}
			double now = store.now();
			synchronized (store) {
				friendsOf(store, me.uucode).put(other.uucode, now);
				friendsOf(store, other.uucode).put(me.uucode, now);
				store.imNotices.add(Call.obj("to", other.uucode, "code", NEW_FRIEND, "time", now,
						"entity", Call.obj("uucode", me.uucode, "source", 0)));
			}
			return Call.json(201, Call.obj("uucode", other.uucode, "relations", new JsonArray(), "updated_time", now));
		});
	}

	private static java.util.Set<String> sharesOf(Store store, String uucode) {
		return store.locationShares.computeIfAbsent(uucode, k -> new java.util.LinkedHashSet<>());
	}

	private static LinkedHashMap<String, Double> friendsOf(Store store, String uucode) {
		return store.friends.computeIfAbsent(uucode, k -> new LinkedHashMap<>());
	}

	static double parse(String t) {
		try {
			return Double.parseDouble(t.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}

/*
 * Stand-in for the app's own REST service: the cell program's user centre and IM. Its accounts
 * (data/cell_accounts.csv) log in through /oauth/2.0/token like the others; chat messages are kept
 * in the store and handed to the receiver's poll (a crowd's to each of its other members, with the
 * crowd's id), friends and confidants are kept per uucode; crowd invitations and removals, confidant
 * requests and their acceptance reach the user's poll as account messages.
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
	private static final int KICKED_OUT = 10002;
	private static final int GROUP_INVITATION = 10003;
	/** The account messages of a confidant request (with its agree_url) and of its acceptance. */
	private static final int VERIFY = 10007;
	private static final int AGREE = 10008;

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

		// Friends changed after section=<ts>,: {friends:[{uucode, relations ([1] for a confidant), updated_time}], deleted, blocks (the whole blacklist), timestamp}.
		s.route("GET", "/im/friends", c -> {
			Store.User me = s.user(c);
			String section = c.param("section", "0,");
			double since = parse(section.substring(0, Math.max(0, section.indexOf(','))));
			JsonArray out = new JsonArray();
			synchronized (store) {
				for (Map.Entry<String, Double> f : friendsOf(store, me.uucode).entrySet()) {
					if (f.getValue() > since) {
						JsonArray relations = new JsonArray();
						if (confidantsOf(store, me.uucode).contains(f.getKey())) {
							relations.add(1); // Friend.TAG_CONFIDANTS
						}
						out.add(Call.obj("uucode", f.getKey(), "relations", relations, "updated_time", f.getValue()));
					}
				}
			}
			JsonArray blocks = new JsonArray();
			synchronized (store) {
				for (String blocked : store.blacklists.getOrDefault(me.uucode, new java.util.LinkedHashSet<>())) {
					blocks.add(blocked);
				}
			}
			return Call.json(Call.obj("friends", out, "deleted", new JsonArray(), "blocks", blocks, "timestamp", store.now()));
		});

		// A user's profile by uucode; a confidant's carries his mobile.
		s.route("GET", "/im/users/{uucode}", c -> {
			Store.User me = s.user(c);
			Store.User u = store.userByName(c.seg(1));
			if (u == null || !u.uucode.equals(c.seg(1))) {
				return Call.error(404, "Not Found");
			}
			JsonObject profile = Call.obj("uucode", u.uucode, "nickname", u.nickname, "gravatar", u.gravatar, "sex", u.sex,
					"birthday", u.birthday, "signature", u.signature, "residence", u.residence);
			synchronized (store) {
				if (confidantsOf(store, me.uucode).contains(u.uucode)) {
					profile.addProperty("mobile", u.mobile);
				}
			}
			return Call.json(profile);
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
			synchronized (store) {
				report(store, me, c.doubleParam("lat", 0), c.doubleParam("lon", 0), c.intParam("accuracy", 0));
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

		// People near lat/lon (degrees) who reported a position since `time` (seconds), nearest first, one page:
		// {users:[profile + location{distance (m), updated_time}]}; gender filters by sex when given. The caller's
		// lat/lon is his own reported position from then on, as the others find him.
		s.route("GET", "/im/nearby", c -> {
			Store.User me = s.user(c);
			double lat = c.doubleParam("lat", Double.NaN);
			double lon = c.doubleParam("lon", Double.NaN);
			double since = c.doubleParam("time", 0);
			String gender = c.param("gender");
			int page = Math.max(1, c.intParam("page_num", 1));
			int size = Math.max(1, c.intParam("page_size", 20));
			java.util.List<JsonObject> found = new java.util.ArrayList<>();
			synchronized (store) {
				if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
					report(store, me, lat, lon, 0);
				}
				for (Map.Entry<String, JsonObject> e : store.locations.entrySet()) {
					JsonObject at = e.getValue();
					Store.User u = store.userByName(e.getKey());
					if (u == null || u == me || at.get("time").getAsDouble() < since || (gender != null && !gender.equals(u.sex))) {
						continue;
					}
					int distance = Double.isNaN(lat) || Double.isNaN(lon) ? -1
							: (int) meters(lat, lon, at.get("lat").getAsDouble(), at.get("lon").getAsDouble());
					found.add(Call.obj("uucode", u.uucode, "nickname", u.nickname, "gravatar", u.gravatar, "sex", u.sex,
							"birthday", u.birthday, "signature", u.signature, "residence", u.residence,
							"location", Call.obj("distance", distance, "updated_time", at.get("time"))));
				}
			}
			found.sort((a, b) -> Integer.compare(a.getAsJsonObject("location").get("distance").getAsInt(),
					b.getAsJsonObject("location").get("distance").getAsInt()));
			JsonArray out = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
				out.add(found.get(i));
			}
			return Call.json(Call.obj("users", out));
		});

		// Reports {uucode} with {reason}.
		s.route("POST", "/im/users/{uucode}/reports", c -> {
			Store.User me = s.user(c);
			Store.User u = store.userByName(c.seg(1));
			if (u == null || !u.uucode.equals(c.seg(1))) {
				return Call.error(404, "Not Found");
			}
			synchronized (store) {
				store.reports.add(Call.obj("from", me.uucode, "uucode", u.uucode, "reason", c.param("reason", ""), "time", store.now()));
			}
			return Call.status(201);
		});

		// Blocks {uucode}; DELETE /im/blacklist/{uucode} unblocks.
		s.route("POST", "/im/blacklist", c -> {
			Store.User me = s.user(c);
			String uucode = c.param("uucode");
			Store.User other = uucode == null ? null : store.userByName(uucode);
			if (other == null || other == me) {
				return Call.invalid("blacklist", "uucode", other == me ? "invalid" : "missing");
			}
			synchronized (store) {
				store.blacklists.computeIfAbsent(me.uucode, k -> new java.util.LinkedHashSet<>()).add(other.uucode);
			}
			return Call.status(201);
		});

		s.route("DELETE", "/im/blacklist/{uucode}", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				store.blacklists.computeIfAbsent(me.uucode, k -> new java.util.LinkedHashSet<>()).remove(c.seg(1));
			}
			return Call.status(204);
		});

		// Creates a crowd of the caller (its leader) and {members}: {crowd_id, created_time, members}.
		s.route("POST", "/crowds", c -> {
			Store.User me = s.user(c);
			JsonElement given = c.bodyObject().get("members");
			JsonArray members = new JsonArray();
			members.add(me.uucode);
			if (given != null && given.isJsonArray()) {
				for (JsonElement m : given.getAsJsonArray()) {
					Store.User u = store.userByName(m.getAsString());
					if (u == null) {
						return Call.invalid("crowds", "members", "invalid");
					}
					if (u != me) {
						members.add(u.uucode);
					}
				}
			}
			JsonObject crowd;
			synchronized (store) {
				String id = store.randomHex(8);
				crowd = Call.obj("crowd_id", id, "name", "", "leader", Long.parseLong(me.uucode), "members", members,
						"created_time", store.now(), "sharing", false);
				store.crowds.put(id, crowd);
				for (JsonElement m : members) {
					if (!me.uucode.equals(m.getAsString())) {
						groupNotice(store, m.getAsString(), GROUP_INVITATION, me, id);
					}
				}
			}
			return Call.json(201, Call.obj("crowd_id", crowd.get("crowd_id"), "created_time", crowd.get("created_time"),
					"members", members));
		});

		// A crowd's name and leader, for its members.
		s.route("GET", "/crowds/{id}", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject crowd = crowdOf(store, c.seg(1), me);
				return crowd == null ? Call.error(404, "Not Found")
						: Call.json(Call.obj("name", crowd.get("name"), "leader", crowd.get("leader")));
			}
		});

		// Renames a crowd: {name}.
		s.route("PUT", "/crowds/{id}", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject crowd = crowdOf(store, c.seg(1), me);
				if (crowd == null) {
					return Call.error(404, "Not Found");
				}
				crowd.addProperty("name", c.param("name", ""));
			}
			return Call.status(204);
		});

		// A crowd's members: {members:[{uucode}]}.
		s.route("GET", "/crowds/{id}/members", c -> {
			Store.User me = s.user(c);
			JsonArray out = new JsonArray();
			synchronized (store) {
				JsonObject crowd = crowdOf(store, c.seg(1), me);
				if (crowd == null) {
					return Call.error(404, "Not Found");
				}
				for (JsonElement m : crowd.getAsJsonArray("members")) {
					out.add(Call.obj("uucode", Long.parseLong(m.getAsString())));
				}
			}
			return Call.json(Call.obj("members", out));
		});

		// A message to a crowd, in a person message's form: each other member gets it with the crowd's id.
		s.route("POST", "/crowds/{id}/messages", c -> {
			Store.User me = s.user(c);
			JsonObject body = c.bodyObject();
			if (!body.has("code") || !body.has("entity")) {
				return Call.invalid("messages", body.has("code") ? "entity" : "code", "missing_field");
			}
			String uid = body.has("uid") && !body.get("uid").isJsonNull() ? body.get("uid").getAsString() : store.randomHex(8);
			double now = store.now();
			synchronized (store) {
				JsonObject crowd = crowdOf(store, c.seg(1), me);
				if (crowd == null) {
					return Call.error(404, "Not Found");
				}
				for (JsonElement m : crowd.getAsJsonArray("members")) {
					if (!me.uucode.equals(m.getAsString())) {
						store.imMessages.add(Call.obj("uid", uid, "sender", me.uucode, "to", m.getAsString(), "crowd_id", c.seg(1),
								"time", now, "category", 2, "code", body.get("code"), "entity", body.get("entity")));
					}
				}
			}
			return Call.json(201, Call.obj("uid", uid, "sender", me.uucode, "time", now));
		});

		// A member adds {members} to a crowd.
		s.route("POST", "/crowds/{id}/members", c -> {
			Store.User me = s.user(c);
			JsonElement given = c.bodyObject().get("members");
			synchronized (store) {
				JsonObject crowd = crowdOf(store, c.seg(1), me);
				if (crowd == null) {
					return Call.error(404, "Not Found");
				}
				if (given == null || !given.isJsonArray()) {
					return Call.invalid("members", "members", "missing_field");
				}
				JsonArray members = crowd.getAsJsonArray("members");
				for (JsonElement m : given.getAsJsonArray()) {
					Store.User u = store.userByName(m.getAsString());
					if (u == null) {
						return Call.invalid("members", "members", "invalid");
					}
					com.google.gson.JsonPrimitive p = new com.google.gson.JsonPrimitive(u.uucode);
					if (!members.contains(p)) {
						members.add(p);
						groupNotice(store, u.uucode, GROUP_INVITATION, me, c.seg(1));
					}
				}
			}
			return Call.status(201);
		});

		// The caller leaves a crowd.
		s.route("DELETE", "/crowds/{id}/members/self", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject crowd = crowdOf(store, c.seg(1), me);
				if (crowd == null) {
					return Call.error(404, "Not Found");
				}
				crowd.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(me.uucode));
			}
			return Call.status(204);
		});

		// The leader removes {uucode} from a crowd.
		s.route("DELETE", "/crowds/{id}/members/{uucode}", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject crowd = crowdOf(store, c.seg(1), me);
				com.google.gson.JsonPrimitive member = new com.google.gson.JsonPrimitive(c.seg(2));
				if (crowd == null || !crowd.getAsJsonArray("members").contains(member)) {
					return Call.error(404, "Not Found");
				}
				if (crowd.get("leader").getAsLong() != Long.parseLong(me.uucode)) {
					return Call.error(403, "Forbidden");
				}
				crowd.getAsJsonArray("members").remove(member);
				groupNotice(store, c.seg(2), KICKED_OUT, me, c.seg(1));
			}
			return Call.status(204);
		});

		// Whether a crowd shares its members' positions: {sharing}; POST turns it on, DELETE off.
		s.route("GET", "/crowds/{id}/location_shares", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject crowd = crowdOf(store, c.seg(1), me);
				return crowd == null ? Call.error(404, "Not Found") : Call.json(Call.obj("sharing", crowd.get("sharing")));
			}
		});

		s.route("POST", "/crowds/{id}/location_shares", c -> crowdSharing(s, store, c, true));

		s.route("DELETE", "/crowds/{id}/location_shares", c -> crowdSharing(s, store, c, false));

		// The last reported positions of a sharing crowd's members: {locations:[{uucode, lat, lon, accuracy, time}]}.
		s.route("GET", "/crowds/{id}/locations", c -> {
			Store.User me = s.user(c);
			JsonArray out = new JsonArray();
			synchronized (store) {
				JsonObject crowd = crowdOf(store, c.seg(1), me);
				if (crowd == null) {
					return Call.error(404, "Not Found");
				}
				if (crowd.get("sharing").getAsBoolean()) {
					for (JsonElement m : crowd.getAsJsonArray("members")) {
						JsonObject at = store.locations.get(m.getAsString());
						if (at != null) {
							out.add(at);
						}
					}
				}
			}
			return Call.json(Call.obj("locations", out));
		});

		// Phone-book matching: which of {md5s} (MD5s of phone numbers) are other users' mobiles: {contacts:[{md5, uucode}]}.
		s.route("POST", "/im/contacts/match", c -> {
			Store.User me = s.user(c);
			JsonElement given = c.bodyObject().get("md5s");
			if (given == null || !given.isJsonArray()) {
				return Call.invalid("contacts", "md5s", "missing_field");
			}
			JsonArray out = new JsonArray();
			for (JsonElement m : given.getAsJsonArray()) {
				Store.User u = store.userByMobileMd5(m.getAsString());
				if (u != null && u != me) {
					out.add(Call.obj("md5", m.getAsString(), "uucode", u.uucode));
				}
			}
			return Call.json(Call.obj("contacts", out));
		});

		// Befriends {uucode}: he becomes the caller's friend, and is told (account message 10001); his add gives it back.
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
				store.imNotices.add(Call.obj("to", other.uucode, "code", NEW_FRIEND, "time", now,
						"entity", Call.obj("uucode", me.uucode, "source", 0)));
			}
			return Call.json(201, Call.obj("uucode", other.uucode, "relations", new JsonArray(), "updated_time", now));
		});

		confidants(s, store);
	}

	/** The confidant routes: a request tells the other (10007, with the URL that accepts it); the acceptance makes both friends and confidants; a removal leaves both friends only. */
	private static void confidants(LocalServer s, Store store) {
		// Asks {uucode} to be the caller's confidant, with {verify} (the words the other reads).
		s.route("POST", "/im/confidants", c -> {
			Store.User me = s.user(c);
			String uucode = c.param("uucode");
			Store.User other = uucode == null ? null : store.userByName(uucode);
			if (other == null || other == me) {
				return Call.invalid("confidants", "uucode", other == me ? "invalid" : "missing");
			}
			synchronized (store) {
				store.imNotices.add(Call.obj("to", other.uucode, "code", VERIFY, "time", store.now(), "entity",
						Call.obj("uucode", me.uucode, "verify", c.param("verify", ""),
								"agree_url", c.baseUrl + "/im/confidants/" + me.uucode + "/agree")));
			}
			return Call.status(201);
		});

		// The caller accepts {uucode}'s request: both become friends and confidants, changed now, and {uucode} is told (10008).
		s.route("POST", "/im/confidants/{uucode}/agree", c -> {
			Store.User me = s.user(c);
			String from = c.seg(1);
			double now = store.now();
			synchronized (store) {
				boolean asked = false;
				for (JsonObject n : store.imNotices) {
					asked |= me.uucode.equals(n.get("to").getAsString()) && n.get("code").getAsInt() == VERIFY
							&& from.equals(n.getAsJsonObject("entity").get("uucode").getAsString());
				}
				if (!asked) {
					return Call.error(404, "Not Found");
				}
				friendsOf(store, me.uucode).put(from, now);
				friendsOf(store, from).put(me.uucode, now);
				confidantsOf(store, me.uucode).add(from);
				confidantsOf(store, from).add(me.uucode);
				store.imNotices.add(Call.obj("to", from, "code", AGREE, "time", now, "entity", Call.obj("uucode", me.uucode)));
			}
			return Call.status(201);
		});

		// The caller moves {uucode} back to friends: neither is the other's confidant any more, changed now for both.
		s.route("DELETE", "/im/confidants/{uucode}", c -> {
			Store.User me = s.user(c);
			String other = c.seg(1);
			double now = store.now();
			synchronized (store) {
				if (!confidantsOf(store, me.uucode).remove(other)) {
					return Call.error(404, "Not Found");
				}
				confidantsOf(store, other).remove(me.uucode);
				friendsOf(store, me.uucode).put(other, now);
				friendsOf(store, other).put(me.uucode, now);
			}
			return Call.status(204);
		});
	}

	/** Keeps the user's reported position, {uucode, lat, lon, accuracy, time}, as the nearby and crowd answers read it. */
	private static void report(Store store, Store.User me, double lat, double lon, int accuracy) {
		store.locations.put(me.uucode, Call.obj("uucode", Long.parseLong(me.uucode), "lat", lat, "lon", lon,
				"accuracy", accuracy, "time", store.now()));
	}

	private static java.util.Set<String> confidantsOf(Store store, String uucode) {
		return store.confidants.computeIfAbsent(uucode, k -> new java.util.LinkedHashSet<>());
	}

	/** The crowd {id} when the user is one of its members, else null. */
	private static JsonObject crowdOf(Store store, String id, Store.User user) {
		JsonObject crowd = store.crowds.get(id);
		return crowd != null && crowd.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(user.uucode)) ? crowd : null;
	}

	private static Call.Reply crowdSharing(LocalServer s, Store store, Call c, boolean on) {
		Store.User me = s.user(c);
		synchronized (store) {
			JsonObject crowd = crowdOf(store, c.seg(1), me);
			if (crowd == null) {
				return Call.error(404, "Not Found");
			}
			crowd.addProperty("sharing", on);
		}
		return Call.status(on ? 201 : 204);
	}

	/** Great-circle distance in metres between two points in degrees. */
	static double meters(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static java.util.Set<String> sharesOf(Store store, String uucode) {
		return store.locationShares.computeIfAbsent(uucode, k -> new java.util.LinkedHashSet<>());
	}

	/** An account message to uucode about crowd id from the user who invited or removed him; the caller holds the store's lock. */
	private static void groupNotice(Store store, String uucode, int code, Store.User from, String crowdId) {
		store.imNotices.add(Call.obj("to", uucode, "code", code, "time", store.now(),
				"entity", Call.obj("uucode", from.uucode, "crowd_id", crowdId)));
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

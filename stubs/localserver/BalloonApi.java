/*
 * Stand-in for the app's own REST service: the cell program's balloons. A signed-in user puts a
 * balloon out (text or voice, with where it was put out); another user catches one of the balloons
 * that others put out, nearest first, and may reply to it or report it; the owner reads his balloons and
 * their replies.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


final class BalloonApi {

	private BalloonApi() {
	}

	static void register(LocalServer s) {
		Store store = s.store;

		// {context:[{code,...}], lat, lon} -> {balloon_id, created_time}
		s.route("POST", "/balloons", c -> {
			Store.User me = s.user(c);
			JsonObject balloon = c.bodyObject();
			JsonElement context = balloon.get("context");
			if (context == null || !context.isJsonArray() || context.getAsJsonArray().size() == 0) {
				return Call.invalid("balloons", "context", "missing_field");
			}
			String id = store.nextId();
			double now = store.now();
			balloon.addProperty("balloon_id", id);
			balloon.addProperty("created_time", now);
			balloon.addProperty("uucode", me.uucode);
			balloon.add("user", Call.obj("uucode", me.uucode, "nickname", me.nickname, "gravatar", me.gravatar,
					"sex", me.sex));
			balloon.add("replies", new JsonArray());
			synchronized (store) {
				store.balloons.put(id, balloon);
			}
			return Call.json(201, Call.obj("balloon_id", id, "created_time", now));
		});

		// Catches the nearest balloon that another user put out: ?lat=&lon= -> the balloon, 404 when there is none
		s.route("GET", "/balloons/random", c -> {
			Store.User me = s.user(c);
			double lat = c.doubleParam("lat", 0);
			double lon = c.doubleParam("lon", 0);
			JsonObject nearest = null;
			double best = Double.MAX_VALUE;
			synchronized (store) {
				for (JsonObject b : store.balloons.values()) {
					if (me.uucode.equals(CellImApi.str(b, "uucode"))) {
						continue;
					}
					double d = Data.distance(lat, lon, b.get("lat").getAsDouble(), b.get("lon").getAsDouble());
					if (d < best) {
						best = d;
						nearest = b;
					}
				}
			}
			if (nearest == null) {
				return Call.error(404, "No balloon");
			}
			JsonObject out = nearest.deepCopy();
			out.remove("replies");
			out.remove("reports");
			return Call.json(out);
		});

		// The signed-in user's own balloons, newest first -> {balloons:[balloon without replies and reports]}
		s.route("GET", "/balloons", c -> {
			Store.User me = s.user(c);
			JsonArray out = new JsonArray();
			synchronized (store) {
				for (JsonObject b : store.balloons.values()) {
					if (me.uucode.equals(CellImApi.str(b, "uucode"))) {
						JsonObject copy = b.deepCopy();
						copy.remove("replies");
						copy.remove("reports");
						out.add(copy);
					}
				}
			}
			JsonArray newestFirst = new JsonArray();
			for (int i = out.size() - 1; i >= 0; i--) {
				newestFirst.add(out.get(i));
			}
			return Call.json(Call.obj("balloons", newestFirst));
		});

		// The replies to one of the signed-in user's balloons, oldest first -> {replies}; 404 for another's balloon
		s.route("GET", "/balloons/{balloon_id}/replies", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject balloon = store.balloons.get(c.seg(1));
				if (balloon == null || !me.uucode.equals(CellImApi.str(balloon, "uucode"))) {
					return Call.error(404, "No balloon");
				}
				return Call.json(Call.obj("replies", balloon.getAsJsonArray("replies").deepCopy()));
			}
		});

		// {context, lat, lon} -> {reply_id, created_time}
		s.route("POST", "/balloons/{balloon_id}/replies", c -> {
			Store.User me = s.user(c);
			JsonObject balloon;
			synchronized (store) {
				balloon = store.balloons.get(c.seg(1));
			}
			if (balloon == null) {
				return Call.error(404, "No balloon");
			}
			JsonObject reply = c.bodyObject();
			JsonElement context = reply.get("context");
			if (context == null || !context.isJsonArray() || context.getAsJsonArray().size() == 0) {
				return Call.invalid("replies", "context", "missing_field");
			}
			String id = store.nextId();
			double now = store.now();
			reply.addProperty("reply_id", id);
			reply.addProperty("balloon_id", c.seg(1));
			reply.addProperty("created_time", now);
			reply.addProperty("uucode", me.uucode);
			reply.add("user", Call.obj("uucode", me.uucode, "nickname", me.nickname, "gravatar", me.gravatar,
					"sex", me.sex));
			synchronized (store) {
				balloon.getAsJsonArray("replies").add(reply);
				balloon.addProperty("last_reply_time", now);
			}
			return Call.json(201, Call.obj("reply_id", id, "created_time", now));
		});

		// {reason} -> 201 {}
		s.route("POST", "/balloons/{balloon_id}/reports", c -> {
			Store.User me = s.user(c);
			JsonObject balloon;
			synchronized (store) {
				balloon = store.balloons.get(c.seg(1));
			}
			if (balloon == null) {
				return Call.error(404, "No balloon");
			}
			String reason = c.param("reason", "");
			synchronized (store) {
				if (!balloon.has("reports")) {
					balloon.add("reports", new JsonArray());
				}
				balloon.getAsJsonArray("reports").add(Call.obj("uucode", me.uucode, "reason", reason,
						"created_time", store.now()));
			}
			return Call.json(201, new JsonObject());
		});
	}
}

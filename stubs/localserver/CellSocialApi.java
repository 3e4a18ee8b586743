/*
 * Stand-in for the app's own REST service: the cell program's posts. SNS moments, moods and
 * ask-life questions are published by the signed-in user (who becomes their owner) and kept in the
 * store; a user's moments are read back newest first, a page at a time.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CellSocialApi {
	private static final int PAGE_SIZE = 10;

	private CellSocialApi() {
	}

	static void register(LocalServer s) {
		Store store = s.store;

		// {uucode, created_time, context:[{code,...}], reminds} -> {moment_id, created_time}
		s.route("POST", "/sns/moments", c -> {
			Store.User me = s.user(c);
			JsonObject moment = c.bodyObject();
			if (!hasContext(moment)) {
				return Call.invalid("moments", "context", "missing_field");
			}
			moment.addProperty("uucode", me.uucode);
			return publish(store, store.moments, moment, "moment_id");
		});

		// A user's moments, newest first: ?uucode=&page= (from 0) -> {moments, timestamp}
		s.route("GET", "/sns/moments", c -> {
			s.user(c);
			String uucode = c.param("uucode", "");
			List<JsonObject> mine = new ArrayList<>();
			synchronized (store) {
				for (JsonObject m : store.moments.values()) {
					if (uucode.equals(CellImApi.str(m, "uucode"))) {
						mine.add(0, m);
					}
				}
			}
			int page = Math.max(0, c.intParam("page", 0));
			JsonArray out = new JsonArray();
			for (int i = page * PAGE_SIZE; i < Math.min(mine.size(), (page + 1) * PAGE_SIZE); i++) {
				out.add(mine.get(i));
			}
			return Call.json(Call.obj("moments", out, "timestamp", store.now()));
		});

		// {user, created_time, context, lat, lon, status} -> {mood_id, created_time}
		s.route("POST", "/moods", c -> {
			Store.User me = s.user(c);
			JsonObject mood = c.bodyObject();
			if (!hasContext(mood)) {
				return Call.invalid("moods", "context", "missing_field");
			}
			if (!mood.has("lat") || !mood.has("lon")) {
				return Call.invalid("moods", mood.has("lat") ? "lon" : "lat", "missing_field");
			}
			mood.add("user", owner(me));
			return publish(store, store.moods, mood, "mood_id");
		});

		// Moods, newest first: ?before=<created_time> (0 = from the newest)&limit=[&status=a,b] -> {moods, timestamp}
		s.route("GET", "/moods", c -> {
			s.user(c);
			double before = c.doubleParam("before", 0);
			int limit = Math.max(1, c.intParam("limit", 20));
			String status = c.param("status", "");
			List<String> statuses = status.isEmpty() ? null : java.util.Arrays.asList(status.split(","));
			List<JsonObject> found = new ArrayList<>();
			synchronized (store) {
				for (JsonObject m : store.moods.values()) {
					double t = m.get("created_time").getAsDouble();
					if ((before <= 0 || t < before) && (statuses == null || statuses.contains(CellImApi.str(m, "status")))) {
						found.add(0, m);
					}
				}
			}
			JsonArray out = new JsonArray();
			for (int i = 0; i < Math.min(limit, found.size()); i++) {
				out.add(found.get(i));
			}
			return Call.json(Call.obj("moods", out, "timestamp", store.now()));
		});

		// {user, created_time, context, lat, lon} -> {question_id, created_time}
		s.route("POST", "/asklife/questions", c -> {
			Store.User me = s.user(c);
			JsonObject question = c.bodyObject();
			if (!hasContext(question)) {
				return Call.invalid("questions", "context", "missing_field");
			}
			question.add("user", owner(me));
			question.addProperty("answers_count", 0);
			return publish(store, store.questions, question, "question_id");
		});

		// Questions, newest first: ?before=<created_time> (0 = from the newest)&limit=[&lat=&lon=] -> {questions}
		s.route("GET", "/asklife/questions", c -> {
			s.user(c);
			double before = c.doubleParam("before", 0);
			int limit = Math.max(1, c.intParam("limit", 20));
			boolean near = c.param("lat") != null && c.param("lon") != null;
			double lat = c.doubleParam("lat", 0);
			double lon = c.doubleParam("lon", 0);
			List<JsonObject> found = new ArrayList<>();
			synchronized (store) {
				for (JsonObject q : store.questions.values()) {
					double t = q.get("created_time").getAsDouble();
					if ((before <= 0 || t < before) && (!near || (q.has("lat") && q.has("lon")
							&& Data.distance(lat, lon, q.get("lat").getAsDouble(), q.get("lon").getAsDouble()) <= NEARBY))) {
						found.add(0, q);
					}
				}
			}
			JsonArray out = new JsonArray();
			for (int i = 0; i < Math.min(limit, found.size()); i++) {
				out.add(found.get(i));
			}
			return Call.json(Call.obj("questions", out));
		});
	}

	/** Questions within this distance (m) of lat/lon when a list asks for a place. */
	private static final double NEARBY = 5000;

	/** Keeps the post under a new id with the server's time, and answers {<idKey>, created_time}. */
	private static Call.Reply publish(Store store, Map<String, JsonObject> posts, JsonObject post, String idKey) {
		String id = store.nextId();
		double now = store.now();
		post.addProperty(idKey, id);
		post.addProperty("created_time", now);
		post.remove("send_status");
		synchronized (store) {
			posts.put(id, post);
		}
		return Call.json(201, Call.obj(idKey, id, "created_time", now));
	}

	private static boolean hasContext(JsonObject post) {
		JsonElement context = post.get("context");
		return context != null && context.isJsonArray() && context.getAsJsonArray().size() > 0;
	}

	private static JsonObject owner(Store.User u) {
		return Call.obj("uucode", u.uucode, "nickname", u.nickname, "gravatar", u.gravatar);
	}
}

/*
 * Stand-in for the app's own REST service: the cell program's hot topics. The topics are the ones
 * its data file (data/topics.csv) lists, newest first; a signed-in user comments on a topic, and a
 * topic's comments are read back oldest first with its comment count.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class TopicApi {

	private TopicApi() {
	}

	static void register(LocalServer s) {
		Store store = s.store;

		// -> {topics:[topic]}
		s.route("GET", "/topics", c -> {
			JsonArray out = new JsonArray();
			for (Data.Row r : s.data.rows("topics")) {
				out.add(topic(s, r));
			}
			return Call.json(Call.obj("topics", out));
		});

		// -> {topic_id, title, content, created_time, comment_count, view_count, user, context}
		s.route("GET", "/topics/{id}", c -> {
			Data.Row r = find(s, c.seg(1));
			return r == null ? Call.error(404, "No topic") : Call.json(topic(s, r));
		});

		// -> {comments:[{comment_id, content, created_time, user}]}
		s.route("GET", "/topics/{id}/comments", c -> {
			if (find(s, c.seg(1)) == null) {
				return Call.error(404, "No topic");
			}
			JsonArray out = new JsonArray();
			synchronized (store) {
				for (JsonObject comment : store.topicComments.getOrDefault(c.seg(1), new ArrayList<>())) {
					out.add(comment);
				}
			}
			return Call.json(Call.obj("comments", out));
		});

		// {content} -> {comment_id, created_time, user}
		s.route("POST", "/topics/{id}/comments", c -> {
			Store.User me = s.user(c);
			if (find(s, c.seg(1)) == null) {
				return Call.error(404, "No topic");
			}
			JsonObject comment = c.bodyObject();
			if (CellImApi.str(comment, "content").trim().isEmpty()) {
				return Call.invalid("comments", "content", "missing_field");
			}
			String id = store.nextId();
			double now = store.now();
			comment.addProperty("comment_id", id);
			comment.addProperty("created_time", now);
			comment.add("user", Call.obj("uucode", me.uucode, "nickname", me.nickname, "gravatar", me.gravatar));
			synchronized (store) {
				store.topicComments.computeIfAbsent(c.seg(1), k -> new ArrayList<>()).add(comment);
			}
			return Call.json(201, Call.obj("comment_id", id, "created_time", now, "user", comment.get("user")));
		});
	}

	private static Data.Row find(LocalServer s, String topicId) {
		for (Data.Row r : s.data.rows("topics")) {
			if (r.s(0).equals(topicId)) {
				return r;
			}
		}
		return null;
	}

	private static JsonObject topic(LocalServer s, Data.Row r) {
		int comments;
		synchronized (s.store) {
			List<JsonObject> list = s.store.topicComments.get(r.s(0));
			comments = list == null ? 0 : list.size();
		}
		JsonArray context = new JsonArray();
		if (!r.s(5).isEmpty()) {
			context.add(Call.obj("code", 1, "source", r.s(5), "thumb", r.s(5)));
		}
		return Call.obj("topic_id", r.s(0), "title", r.s(3), "content", r.s(4), "created_time",
				s.data.startedAt - r.d(1), "comment_count", comments, "view_count", 0, "user",
				Call.obj("nickname", r.s(2)), "context", context);
	}
}

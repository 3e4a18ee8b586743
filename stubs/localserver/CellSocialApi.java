/*
 * Stand-in for the app's own REST service: the cell program's posts. SNS moments, moods and
 * ask-life questions are published by the signed-in user (who becomes their owner) and kept in the
 * store; a user's moments are read back newest first, a page at a time. SNS moments also get the
 * moments page (one's own and one's friends'), comments, praises, the count of others' comments and
 * praises on one's moments, and each user's cover picture. Moods also get one mood with its
 * counts, a person's moods, comments (pages and one), praises (pages, praise and take back),
 * reports, deletion by the owner, and others' comments and praises on one's moods since a time.
 * Ask-life questions also get their answers (answering, praising, adopting), search, deletion by
 * the asker and reports; answering, praising and adopting leave a notice for the one it concerns.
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

		// The moments page: the signed-in user's and his friends' moments, newest first, a page
		// older than ?before= (seconds) -> {moments:[{moment, owner, comments, praise_count,
		// comment_count, is_praised}]}
		s.route("GET", "/sns/timeline", c -> {
			Store.User me = s.user(c);
			double before = c.doubleParam("before", 0);
			List<JsonObject> found = new ArrayList<>();
			synchronized (store) {
				java.util.Set<String> circle = new java.util.HashSet<>(
						store.friends.getOrDefault(me.uucode, new java.util.LinkedHashMap<>()).keySet());
				circle.add(me.uucode);
				for (JsonObject m : store.moments.values()) {
					if (circle.contains(CellImApi.str(m, "uucode"))
							&& (before <= 0 || m.get("created_time").getAsDouble() < before)) {
						found.add(0, m);
					}
				}
			}
			JsonArray out = new JsonArray();
			for (int i = 0; i < Math.min(found.size(), PAGE_SIZE); i++) {
				out.add(timelineItem(store, found.get(i), me.uucode));
			}
			return Call.json(Call.obj("moments", out));
		});

		// {context:[{code,...}], reply:{uucode,...}} -> the comment {comment_id, created_time, user,
		// reply, context}
		s.route("POST", "/sns/moments/{id}/comments", c -> {
			Store.User me = s.user(c);
			String id = c.seg(1);
			JsonObject body = c.bodyObject();
			if (!hasContext(body)) {
				return Call.invalid("comments", "context", "missing_field");
			}
			synchronized (store) {
				if (!store.moments.containsKey(id)) {
					return Call.error(404, "Not Found");
				}
				JsonObject comment = Call.obj("comment_id", store.nextId(), "created_time", store.now(),
						"user", owner(me), "context", body.get("context"), "praise_count", 0);
				if (body.has("reply") && body.get("reply").isJsonObject()) {
					comment.add("reply", body.get("reply"));
				}
				store.momentComments.computeIfAbsent(id, k -> new ArrayList<>()).add(comment);
				return Call.json(201, comment);
			}
		});

		// Praise (PUT) or take it back (DELETE) -> {praise_count, is_praised}
		LocalServer.Handler praise = c -> {
			Store.User me = s.user(c);
			String id = c.seg(1);
			synchronized (store) {
				if (!store.moments.containsKey(id)) {
					return Call.error(404, "Not Found");
				}
				java.util.LinkedHashMap<String, Double> who = store.momentPraises.computeIfAbsent(id,
						k -> new java.util.LinkedHashMap<>());
				if ("PUT".equals(c.method)) {
					who.put(me.uucode, store.now());
				} else {
					who.remove(me.uucode);
				}
				return Call.json(Call.obj("praise_count", who.size(), "is_praised", who.containsKey(me.uucode)));
			}
		};
		s.route("PUT", "/sns/moments/{id}/praise", praise);
		s.route("DELETE", "/sns/moments/{id}/praise", praise);

		// One moment as the moments page shows it, with who praised it ->
		// {moment, owner, comments, praises:[{created_time, user}], praise_count, comment_count, is_praised}
		s.route("GET", "/sns/moments/{id}/detail", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject moment = store.moments.get(c.seg(1));
				if (moment == null) {
					return Call.error(404, "Not Found");
				}
				JsonObject item = timelineItem(store, moment, me.uucode);
				JsonArray praises = new JsonArray();
				for (Map.Entry<String, Double> who : store.momentPraises
						.getOrDefault(c.seg(1), new java.util.LinkedHashMap<>()).entrySet()) {
					Store.User u = store.userByName(who.getKey());
					praises.add(Call.obj("created_time", who.getValue(), "user",
							u == null ? Call.obj("uucode", who.getKey()) : owner(u)));
				}
				item.add("praises", praises);
				return Call.json(item);
			}
		});

		// Comments and praises by others on the signed-in user's moments, and others' moments
		// that remind him, since he last read his messages -> {count}
		s.route("GET", "/sns/unread", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				double read = store.snsMessagesRead.getOrDefault(me.uucode, 0.0);
				int count = 0;
				for (JsonObject m : snsMessages(store, me.uucode)) {
					if (m.get("time").getAsDouble() > read) {
						count++;
					}
				}
				return Call.json(Call.obj("count", count));
			}
		});

		// The same messages, newest first, each {code (10102 reminded, 10103 comment, 10104
		// praise), time, from, moment, comment}; reading them marks them read
		s.route("GET", "/sns/messages", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonArray out = new JsonArray();
				for (JsonObject m : snsMessages(store, me.uucode)) {
					out.add(m);
				}
				store.snsMessagesRead.put(me.uucode, store.now());
				return Call.json(Call.obj("messages", out));
			}
		});

		// A user's SNS setting ?uucode= -> {cover}; PUT {cover} sets the signed-in user's
		s.route("GET", "/sns/setting", c -> {
			s.user(c);
			synchronized (store) {
				String cover = store.snsCovers.get(c.param("uucode", ""));
				return Call.json(cover == null ? new JsonObject() : Call.obj("cover", cover));
			}
		});
		s.route("PUT", "/sns/setting", c -> {
			Store.User me = s.user(c);
			JsonObject body = c.bodyObject();
			if (!body.has("cover")) {
				return Call.invalid("setting", "cover", "missing_field");
			}
			synchronized (store) {
				store.snsCovers.put(me.uucode, body.get("cover").getAsString());
			}
			return Call.json(Call.obj("cover", body.get("cover").getAsString()));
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

		// Moods, newest first: ?before=<created_time> (0 = from the newest)&limit=[&status=a,b][&uucode=]
		// [&commenter=<uucode>: only those that user commented on] -> {moods, timestamp}, each mood
		// with its counts and newest comment as its own answer gives them (moment)
		s.route("GET", "/moods", c -> {
			Store.User me = s.user(c);
			double before = c.doubleParam("before", 0);
			int limit = Math.max(1, c.intParam("limit", 20));
			String status = c.param("status", "");
			List<String> statuses = status.isEmpty() ? null : java.util.Arrays.asList(status.split(","));
			String uucode = c.param("uucode", "");
			String commenter = c.param("commenter");
			List<JsonObject> found = new ArrayList<>();
			synchronized (store) {
				for (Map.Entry<String, JsonObject> e : store.moods.entrySet()) {
					JsonObject m = e.getValue();
					double t = m.get("created_time").getAsDouble();
					boolean commented = commenter == null;
					for (JsonObject comment : store.moodComments.getOrDefault(e.getKey(), new ArrayList<>())) {
						commented = commented || commenter.equals(CellImApi.str(comment.getAsJsonObject("user"), "uucode"));
					}
					if ((before <= 0 || t < before) && (statuses == null || statuses.contains(CellImApi.str(m, "status")))
							&& (uucode.isEmpty() || uucode.equals(CellImApi.str(m.getAsJsonObject("user"), "uucode"))) && commented) {
						JsonObject listed = m.deepCopy();
						listed.add("moment", moodMoment(store, e.getKey(), me.uucode));
						found.add(0, listed);
					}
				}
			}
			JsonArray out = new JsonArray();
			for (int i = 0; i < Math.min(limit, found.size()); i++) {
				out.add(found.get(i));
			}
			return Call.json(Call.obj("moods", out, "timestamp", store.now()));
		});

		// Others' comments and praises on the signed-in user's moods after ?since= (seconds), newest
		// first -> {news:[{id, type:10303 (comment) | 10304 (praise), uucode, creat_time, mood_info,
		// mood_comment}]}
		s.route("GET", "/moods/news", c -> {
			Store.User me = s.user(c);
			double since = c.doubleParam("since", 0);
			List<JsonObject> found = new ArrayList<>();
			synchronized (store) {
				for (Map.Entry<String, JsonObject> m : store.moods.entrySet()) {
					if (!me.uucode.equals(CellImApi.str(m.getValue().getAsJsonObject("user"), "uucode"))) {
						continue;
					}
					for (JsonObject comment : store.moodComments.getOrDefault(m.getKey(), new ArrayList<>())) {
						String who = CellImApi.str(comment.getAsJsonObject("user"), "uucode");
						double t = comment.get("created_time").getAsDouble();
						if (!me.uucode.equals(who) && t > since) {
							found.add(Call.obj("id", CellImApi.str(comment, "comment_id"), "type", 10303, "uucode", who,
									"creat_time", t, "mood_info", m.getValue(), "mood_comment", comment));
						}
					}
					for (JsonObject given : store.moodPraises.getOrDefault(m.getKey(), new java.util.LinkedHashMap<>()).values()) {
						String who = CellImApi.str(given.getAsJsonObject("user"), "uucode");
						double t = given.get("created_time").getAsDouble();
						if (!me.uucode.equals(who) && t > since) {
							found.add(Call.obj("id", m.getKey() + "-" + who, "type", 10304, "uucode", who, "creat_time", t,
									"mood_info", m.getValue()));
						}
					}
				}
			}
			found.sort((a, b) -> Double.compare(b.get("creat_time").getAsDouble(), a.get("creat_time").getAsDouble()));
			JsonArray out = new JsonArray();
			for (JsonObject item : found) {
				out.add(item);
			}
			return Call.json(Call.obj("news", out));
		});

		// One mood -> {mood, moment:{mood_id, praise_count, comment_count, is_praised, last_comments}}
		s.route("GET", "/moods/{id}", c -> {
			Store.User me = s.user(c);
			String id = c.seg(1);
			synchronized (store) {
				JsonObject mood = store.moods.get(id);
				if (mood == null) {
					return Call.error(404, "Not Found");
				}
				return Call.json(Call.obj("mood", mood, "moment", moodMoment(store, id, me.uucode)));
			}
		});

		// The owner deletes his mood, with its comments and praises
		s.route("DELETE", "/moods/{id}", c -> {
			Store.User me = s.user(c);
			String id = c.seg(1);
			synchronized (store) {
				JsonObject mood = store.moods.get(id);
				if (mood == null) {
					return Call.error(404, "Not Found");
				}
				if (!me.uucode.equals(CellImApi.str(mood.getAsJsonObject("user"), "uucode"))) {
					return Call.error(403, "Forbidden");
				}
				store.moods.remove(id);
				store.moodComments.remove(id);
				store.moodPraises.remove(id);
			}
			return Call.json(new JsonObject());
		});

		// A page of a mood's comments, newest first: ?mode=0 (newest) | 1 (newer than time) | 2 (older
		// than time)&time= -> {comments}
		s.route("GET", "/moods/{id}/comments", c -> {
			s.user(c);
			String id = c.seg(1);
			int mode = c.intParam("mode", 0);
			double time = c.doubleParam("time", 0);
			List<JsonObject> found = new ArrayList<>();
			synchronized (store) {
				if (!store.moods.containsKey(id)) {
					return Call.error(404, "Not Found");
				}
				for (JsonObject comment : store.moodComments.getOrDefault(id, new ArrayList<>())) {
					double t = comment.get("created_time").getAsDouble();
					if (mode == 0 || (mode == 1 && t > time) || (mode == 2 && t < time)) {
						found.add(0, comment);
					}
				}
			}
			JsonArray out = new JsonArray();
			for (int i = 0; i < Math.min(PAGE_SIZE * 2, found.size()); i++) {
				out.add(found.get(i));
			}
			return Call.json(Call.obj("comments", out));
		});

		// {context:[{code,...}], reply:{uucode,...}} -> {comment_id, created_time}
		s.route("POST", "/moods/{id}/comments", c -> {
			Store.User me = s.user(c);
			String id = c.seg(1);
			JsonObject body = c.bodyObject();
			if (!hasContext(body)) {
				return Call.invalid("comments", "context", "missing_field");
			}
			synchronized (store) {
				if (!store.moods.containsKey(id)) {
					return Call.error(404, "Not Found");
				}
				JsonObject comment = Call.obj("comment_id", store.nextId(), "mood_id", id, "created_time", store.now(),
						"user", owner(me), "context", body.get("context"));
				if (body.has("reply") && body.get("reply").isJsonObject()) {
					comment.add("reply", body.get("reply"));
				}
				store.moodComments.computeIfAbsent(id, k -> new ArrayList<>()).add(comment);
				return Call.json(201, Call.obj("comment_id", CellImApi.str(comment, "comment_id"), "created_time",
						comment.get("created_time").getAsDouble()));
			}
		});

		// One comment of a mood
		s.route("GET", "/moods/{id}/comments/{cid}", c -> {
			s.user(c);
			String cid = c.seg(2);
			synchronized (store) {
				for (JsonObject comment : store.moodComments.getOrDefault(c.seg(1), new ArrayList<>())) {
					if (cid.equals(CellImApi.str(comment, "comment_id"))) {
						return Call.json(comment);
					}
				}
			}
			return Call.error(404, "Not Found");
		});

		// Who praised a mood, newest first, a page older than ?before= (seconds)&limit= -> {praises}
		s.route("GET", "/moods/{id}/praises", c -> {
			s.user(c);
			double before = c.doubleParam("before", 0);
			int limit = Math.max(1, c.intParam("limit", 15));
			List<JsonObject> found = new ArrayList<>();
			synchronized (store) {
				for (JsonObject given : store.moodPraises.getOrDefault(c.seg(1), new java.util.LinkedHashMap<>()).values()) {
					if (before <= 0 || given.get("created_time").getAsDouble() < before) {
						found.add(0, given);
					}
				}
			}
			JsonArray out = new JsonArray();
			for (int i = 0; i < Math.min(limit, found.size()); i++) {
				out.add(found.get(i));
			}
			return Call.json(Call.obj("praises", out));
		});

		// Praise (POST) or take it back (DELETE) -> {praise_count}
		LocalServer.Handler moodPraise = c -> {
			Store.User me = s.user(c);
			String id = c.seg(1);
			synchronized (store) {
				if (!store.moods.containsKey(id)) {
					return Call.error(404, "Not Found");
				}
				Map<String, JsonObject> who = store.moodPraises.computeIfAbsent(id, k -> new java.util.LinkedHashMap<>());
				if ("POST".equals(c.method)) {
					who.put(me.uucode, Call.obj("mood_id", id, "created_time", store.now(), "user", owner(me)));
				} else {
					who.remove(me.uucode);
				}
				return Call.json(Call.obj("praise_count", who.size()));
			}
		};
		s.route("POST", "/moods/{id}/praises", moodPraise);
		s.route("DELETE", "/moods/{id}/praises", moodPraise);

		// A report on a mood or on one of its comments {reason, uucode} -> {report_id}
		LocalServer.Handler moodReport = c -> {
			Store.User me = s.user(c);
			JsonObject report = c.bodyObject();
			synchronized (store) {
				if (!store.moods.containsKey(c.seg(1))) {
					return Call.error(404, "Not Found");
				}
				String reportId = store.nextId();
				report.addProperty("report_id", reportId);
				report.addProperty("mood_id", c.seg(1));
				report.addProperty("reporter", me.uucode);
				store.moodReports.add(report);
				return Call.json(201, Call.obj("report_id", reportId));
			}
		};
		s.route("POST", "/moods/{id}/reports", moodReport);
		s.route("POST", "/moods/{id}/comments/{cid}/reports", moodReport);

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

		// Questions, newest first: ?before=<created_time> (0 = from the newest)&limit=[&lat=&lon=][&uucode=]
		// [&answerer=<uucode>: only those that user answered] -> {questions}
		s.route("GET", "/asklife/questions", c -> {
			s.user(c);
			double before = c.doubleParam("before", 0);
			int limit = Math.max(1, c.intParam("limit", 20));
			boolean near = c.param("lat") != null && c.param("lon") != null;
			double lat = c.doubleParam("lat", 0);
			double lon = c.doubleParam("lon", 0);
			String asker = c.param("uucode");
			String answerer = c.param("answerer");
			List<JsonObject> found = new ArrayList<>();
			synchronized (store) {
				java.util.Set<String> answered = new java.util.HashSet<>();
				for (JsonObject a : store.answers.values()) {
					if (answerer != null && answerer.equals(CellImApi.str(a.getAsJsonObject("user"), "uucode"))) {
						answered.add(CellImApi.str(a, "question_id"));
					}
				}
				for (JsonObject q : store.questions.values()) {
					double t = q.get("created_time").getAsDouble();
					if ((before <= 0 || t < before) && (!near || (q.has("lat") && q.has("lon")
							&& Data.distance(lat, lon, q.get("lat").getAsDouble(), q.get("lon").getAsDouble()) <= NEARBY))
							&& (asker == null || asker.equals(CellImApi.str(q.getAsJsonObject("user"), "uucode")))
							&& (answerer == null || answered.contains(CellImApi.str(q, "question_id")))) {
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

		// Ask-life questions also get search, their answers (answering, praising, adopting), deletion
		// by the asker and reports.

		// Questions whose text holds the keyword, newest first: ?keyword=&page= (from 1)&limit= -> {questions};
		// with similar=1, the questions like the keyword (a whole question): those sharing a run of two
		// letters or digits with it.
		s.route("GET", "/asklife/questions/search", c -> {
			s.user(c);
			String keyword = c.param("keyword", "");
			boolean similar = "1".equals(c.param("similar", ""));
			int page = Math.max(1, c.intParam("page", 1));
			int limit = Math.max(1, c.intParam("limit", 20));
			List<JsonObject> found = new ArrayList<>();
			synchronized (store) {
				for (JsonObject q : store.questions.values()) {
					if (similar ? similar(textOf(q), keyword) : !keyword.isEmpty() && textOf(q).contains(keyword)) {
						found.add(0, q);
					}
				}
			}
			JsonArray out = new JsonArray();
			for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
				out.add(found.get(i));
			}
			return Call.json(Call.obj("questions", out));
		});

		// One question -> the question; DELETE by its asker removes it with its answers -> {}
		s.route("GET", "/asklife/questions/{id}", c -> {
			s.user(c);
			synchronized (store) {
				JsonObject q = store.questions.get(c.seg(1));
				return q == null ? Call.error(404, "Not Found") : Call.json(q);
			}
		});
		s.route("DELETE", "/asklife/questions/{id}", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject q = store.questions.get(c.seg(1));
				if (q == null) {
					return Call.error(404, "Not Found");
				}
				if (!me.uucode.equals(CellImApi.str(q.getAsJsonObject("user"), "uucode"))) {
					return Call.error(403, "Not the asker");
				}
				store.questions.remove(c.seg(1));
				store.answers.values().removeIf(a -> c.seg(1).equals(CellImApi.str(a, "question_id")));
			}
			return Call.json(new JsonObject());
		});

		// A question's answers, newest first: ?before=<created_time> (0 = from the newest)&limit= -> {answers}
		s.route("GET", "/asklife/questions/{id}/answers", c -> {
			Store.User me = s.user(c);
			double before = c.doubleParam("before", 0);
			int limit = Math.max(1, c.intParam("limit", 20));
			List<JsonObject> found = new ArrayList<>();
			synchronized (store) {
				for (JsonObject a : store.answers.values()) {
					double t = a.get("created_time").getAsDouble();
					if (c.seg(1).equals(CellImApi.str(a, "question_id")) && (before <= 0 || t < before)) {
						found.add(0, asSeenBy(store, a, me.uucode));
					}
				}
			}
			JsonArray out = new JsonArray();
			for (int i = 0; i < Math.min(limit, found.size()); i++) {
				out.add(found.get(i));
			}
			return Call.json(Call.obj("answers", out));
		});

		// {content, reply} answers the question as the signed-in user -> {answer_id, created_time}
		s.route("POST", "/asklife/questions/{id}/answers", c -> {
			Store.User me = s.user(c);
			JsonObject answer = c.bodyObject();
			if (!answer.has("content") && !hasContext(answer)) {
				return Call.invalid("answers", "content", "missing_field");
			}
			synchronized (store) {
				JsonObject q = store.questions.get(c.seg(1));
				if (q == null) {
					return Call.error(404, "Not Found");
				}
				q.addProperty("answers_count", q.get("answers_count").getAsInt() + 1);
				answer.addProperty("question_id", c.seg(1));
				answer.addProperty("praise_count", 0);
				answer.add("user", owner(me));
				Call.Reply reply = publish(store, store.answers, answer, "answer_id");
				// the asker is told of each answer, and one it replies to (other than the asker) of the reply
				String asker = CellImApi.str(q.getAsJsonObject("user"), "uucode");
				String replied = answer.has("reply") && answer.get("reply").isJsonObject()
						? CellImApi.str(answer.getAsJsonObject("reply"), "uucode") : asker;
				askLifeNotice(store, asker, 10401, me, answer);
				if (!replied.equals(asker)) {
					askLifeNotice(store, replied, 10404, me, answer);
				}
				return reply;
			}
		});

		// One answer as the caller sees it
		s.route("GET", "/asklife/answers/{id}", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject a = store.answers.get(c.seg(1));
				return a == null ? Call.error(404, "Not Found") : Call.json(asSeenBy(store, a, me.uucode));
			}
		});

		// Praises an answer once per user; the question's hot answer is its most praised one -> {praise_count}
		s.route("POST", "/asklife/answers/{id}/praise", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject a = store.answers.get(c.seg(1));
				if (a == null) {
					return Call.error(404, "Not Found");
				}
				java.util.Set<String> who = store.answerPraises.computeIfAbsent(c.seg(1), k -> new java.util.HashSet<>());
				if (who.add(me.uucode)) {
					askLifeNotice(store, CellImApi.str(a.getAsJsonObject("user"), "uucode"), 10402, me, a);
				}
				a.addProperty("praise_count", who.size());
				JsonObject q = store.questions.get(CellImApi.str(a, "question_id"));
				if (q != null && (!(q.get("hot_answer") instanceof JsonObject)
						|| q.getAsJsonObject("hot_answer").get("praise_count").getAsInt() <= who.size())) {
					q.add("hot_answer", a);
				}
				return Call.json(Call.obj("praise_count", who.size()));
			}
		});

		// The asker adopts an answer of the question, once -> {}
		s.route("POST", "/asklife/answers/{id}/adopt", c -> {
			Store.User me = s.user(c);
			synchronized (store) {
				JsonObject a = store.answers.get(c.seg(1));
				JsonObject q = a == null ? null : store.questions.get(CellImApi.str(a, "question_id"));
				if (q == null) {
					return Call.error(404, "Not Found");
				}
				if (!me.uucode.equals(CellImApi.str(q.getAsJsonObject("user"), "uucode")) || q.get("adopt_answer") instanceof JsonObject) {
					return Call.invalid("questions", "adopt_answer", "not_allow");
				}
				q.add("adopt_answer", a);
				askLifeNotice(store, CellImApi.str(a.getAsJsonObject("user"), "uucode"), 10403, me, a);
			}
			return Call.json(new JsonObject());
		});

		// The signed-in user's ask-life notices, oldest first, each {code (10401 his question answered,
		// 10402 his answer praised, 10403 his answer adopted, 10404 a reply to him), time, entity:{uucode
		// (who did it), question_id, answer_id, reply_uucode}}; reading them marks them read -> {news}
		s.route("GET", "/asklife/news", c -> {
			Store.User me = s.user(c);
			JsonArray out = new JsonArray();
			synchronized (store) {
				for (JsonObject n : store.askLifeNews) {
					if (me.uucode.equals(CellImApi.str(n, "to"))) {
						out.add(n);
					}
				}
				store.askLifeNews.removeIf(n -> me.uucode.equals(CellImApi.str(n, "to")));
			}
			return Call.json(Call.obj("news", out));
		});

		// {uucode, question_id, answer_id, reason} reports a question or an answer -> {}
		s.route("POST", "/asklife/reports", c -> {
			Store.User me = s.user(c);
			JsonObject report = c.bodyObject();
			if (!report.has("reason")) {
				return Call.invalid("reports", "reason", "missing_field");
			}
			report.addProperty("reporter", me.uucode);
			synchronized (store) {
				store.askLifeReports.add(report);
			}
			return Call.json(new JsonObject());
		});
	}

	/** A notice to uucode that from answered, replied, praised or adopted the answer; none to oneself. The caller holds the store's lock. */
	private static void askLifeNotice(Store store, String uucode, int code, Store.User from, JsonObject answer) {
		if (!from.uucode.equals(uucode)) {
			store.askLifeNews.add(Call.obj("to", uucode, "code", code, "time", store.now(), "entity", Call.obj("uucode",
					from.uucode, "question_id", CellImApi.str(answer, "question_id"), "answer_id",
					CellImApi.str(answer, "answer_id"), "reply_uucode", from.uucode)));
		}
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

	/**
	 * A mood's counts as uucode sees them, with its newest comment (a list row shows one): {mood_id,
	 * praise_count, comment_count, is_praised, last_comments}.
	 */
	private static JsonObject moodMoment(Store store, String id, String uucode) {
		Map<String, JsonObject> who = store.moodPraises.getOrDefault(id, new java.util.LinkedHashMap<>());
		List<JsonObject> comments = store.moodComments.getOrDefault(id, new ArrayList<>());
		JsonArray last = new JsonArray();
		if (!comments.isEmpty()) {
			last.add(comments.get(comments.size() - 1));
		}
		return Call.obj("mood_id", id, "praise_count", who.size(), "comment_count", comments.size(), "is_praised",
				who.containsKey(uucode), "last_comments", last);
	}

	/** The text of a question: every "content" of its context, one after the other. */
	/** Whether text shares a run of two letters or digits with question. */
	private static boolean similar(String text, String question) {
		for (int i = 0; i + 2 <= question.length(); i++) {
			if (Character.isLetterOrDigit(question.charAt(i)) && Character.isLetterOrDigit(question.charAt(i + 1))
					&& text.contains(question.substring(i, i + 2))) {
				return true;
			}
		}
		return false;
	}

	private static String textOf(JsonObject post) {
		StringBuilder text = new StringBuilder();
		JsonElement context = post.get("context");
		if (context != null && context.isJsonArray()) {
			for (JsonElement e : context.getAsJsonArray()) {
				if (e.isJsonObject() && e.getAsJsonObject().has("content")) {
					text.append(e.getAsJsonObject().get("content").getAsString());
				}
			}
		}
		return text.toString();
	}

	/** A copy of an answer that says whether uucode has praised it. */
	private static JsonObject asSeenBy(Store store, JsonObject answer, String uucode) {
		JsonObject copy = answer.deepCopy();
		copy.addProperty("is_praised", store.answerPraises.getOrDefault(CellImApi.str(answer, "answer_id"),
				java.util.Collections.emptySet()).contains(uucode));
		return copy;
	}

	private static boolean hasContext(JsonObject post) {
		JsonElement context = post.get("context");
		return context != null && context.isJsonArray() && context.getAsJsonArray().size() > 0;
	}

	/** The SNS messages of uucode (see /sns/messages), newest first; the caller holds the store's lock. */
	private static List<JsonObject> snsMessages(Store store, String uucode) {
		List<JsonObject> found = new ArrayList<>();
		for (Map.Entry<String, JsonObject> e : store.moments.entrySet()) {
			JsonObject moment = e.getValue();
			String owner = CellImApi.str(moment, "uucode");
			if (owner.equals(uucode)) {
				for (JsonObject comment : store.momentComments.getOrDefault(e.getKey(), new ArrayList<>())) {
					JsonObject from = comment.getAsJsonObject("user");
					if (!uucode.equals(CellImApi.str(from, "uucode"))) {
						found.add(Call.obj("code", 10103, "time", comment.get("created_time"), "from", from,
								"moment", moment, "comment", comment));
					}
				}
				for (Map.Entry<String, Double> who : store.momentPraises
						.getOrDefault(e.getKey(), new java.util.LinkedHashMap<>()).entrySet()) {
					Store.User u = store.userByName(who.getKey());
					if (!uucode.equals(who.getKey()) && u != null) {
						found.add(Call.obj("code", 10104, "time", who.getValue(), "from", owner(u), "moment", moment));
					}
				}
			} else if (reminds(moment, uucode)) {
				Store.User u = store.userByName(owner);
				if (u != null) {
					found.add(Call.obj("code", 10102, "time", moment.get("created_time"), "from", owner(u),
							"moment", moment));
				}
			}
		}
		found.sort((x, y) -> Double.compare(y.get("time").getAsDouble(), x.get("time").getAsDouble()));
		return found;
	}

	private static boolean reminds(JsonObject moment, String uucode) {
		JsonElement reminds = moment.get("reminds");
		if (reminds == null || !reminds.isJsonArray()) {
			return false;
		}
		for (JsonElement r : reminds.getAsJsonArray()) {
			if (!r.isJsonNull() && uucode.equals(r.getAsString())) {
				return true;
			}
		}
		return false;
	}

	/** One moment of the moments page with its owner, comments and praises as seen by uucode. */
	private static JsonObject timelineItem(Store store, JsonObject moment, String uucode) {
		String id = CellImApi.str(moment, "moment_id");
		Store.User owner = store.userByName(CellImApi.str(moment, "uucode"));
		JsonArray comments = new JsonArray();
		for (JsonObject comment : store.momentComments.getOrDefault(id, new ArrayList<>())) {
			comments.add(comment);
		}
		java.util.LinkedHashMap<String, Double> who = store.momentPraises.getOrDefault(id, new java.util.LinkedHashMap<>());
		JsonObject item = Call.obj("moment", moment, "comments", comments, "praise_count", who.size(),
				"comment_count", comments.size(), "is_praised", who.containsKey(uucode));
		if (owner != null) {
			item.add("owner", owner(owner));
		}
		return item;
	}

	private static JsonObject owner(Store.User u) {
		return Call.obj("uucode", u.uucode, "nickname", u.nickname, "gravatar", u.gravatar);
	}
}

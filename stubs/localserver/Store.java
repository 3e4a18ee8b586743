/*
 * Stand-in for the app's own REST service: the in-memory store behind it (accounts, tokens, texted
 * codes, synced collections, uploaded files, feedback, orders). Everything lives as long as the
 * process.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
	static final class User {
		String userid;
		String uucode;
		String mobile;
		boolean mobileVerified;
		String password;
		String nickname = "";
		String sex = "";
		String birthday = "";
		String signature = "";
		String gravatar = "";
		String residence = "";
		String email = "";
		boolean emailVerified;
	}

	static final class Captcha {
		String serie;
		String mobile;
		String code;
		long expiresAt;
	}

	/** One synced collection of a user: items by id with the time each changed, and the deleted ids. */
	static final class SyncSet {
		final LinkedHashMap<String, JsonObject> items = new LinkedHashMap<>();
		final Map<String, Double> changed = new HashMap<>();
		final LinkedHashMap<String, Double> deleted = new LinkedHashMap<>();
	}

	static final class StoredFile {
		final String type;
		final byte[] bytes;

		StoredFile(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> accessTokens = new HashMap<>();
	private final Map<String, String> refreshTokens = new HashMap<>();
	/** The client (client_id) each token was issued to. */
	private final Map<String, String> tokenClients = new HashMap<>();
	private final Map<String, Captcha> captchas = new HashMap<>();
	private final Map<String, SyncSet> syncSets = new HashMap<>();
	private final Map<String, StoredFile> files = new HashMap<>();
	final Map<String, List<JsonObject>> feedbacks = new HashMap<>();
	/** Place reports of the cell program by id (UgcApi). */
	final Map<String, JsonObject> ugcReports = new LinkedHashMap<>();
	/** E-eyes that users reported (the old SDK's EEyeServer) by id: {id,type,lon,lat,speed}; tip-offs in order. */
	final Map<String, JsonObject> userEEyes = new LinkedHashMap<>();
	final List<JsonObject> eeyeTipOffs = new ArrayList<>();
	/** Bodies of the log messages the app posted to /log (protobuf, as they came), in order. */
	final List<byte[]> logs = new ArrayList<>();
	/** Shows of each start-up ad. */
	final Map<String, Integer> adCounts = new HashMap<>();
	/** Orders of every kind (product, parking fee, reservation, designated driving) by id. */
	final Map<String, JsonObject> orders = new LinkedHashMap<>();
	/** The cell program's chat messages, in the order sent: {uid, sender, to, time, category, code, entity}. */
	final List<JsonObject> imMessages = new ArrayList<>();
	/** The cell program's account messages (new friend etc.): {to, code, time, entity}. */
	final List<JsonObject> imNotices = new ArrayList<>();
	/** The cell program's friends: uucode to (friend's uucode to the time they became friends). */
	final Map<String, LinkedHashMap<String, Double>> friends = new HashMap<>();
	/** The cell program's confidants (悠密): uucode -> its confidants' uucodes (kept both ways). */
	final Map<String, java.util.Set<String>> confidants = new HashMap<>();
	/** Location shares: uucode -> the uucodes it shares its position with (kept both ways). */
	final Map<String, java.util.Set<String>> locationShares = new HashMap<>();
	/** Last reported position per uucode: {uucode, lat, lon, accuracy, time}. */
	final Map<String, JsonObject> locations = new HashMap<>();
	/** Reports of users: {from, uucode, reason, time}. */
	final List<JsonObject> reports = new ArrayList<>();
	/** Blacklists: uucode -> the uucodes it blocks. */
	final Map<String, java.util.Set<String>> blacklists = new HashMap<>();
	/** Crowds (group chats) by id: {crowd_id, name, leader, members:[uucode], created_time, sharing}. */
	final Map<String, JsonObject> crowds = new LinkedHashMap<>();
	/** The cell program's SNS moments, moods and ask-life questions, by id. */
	final Map<String, JsonObject> moments = new LinkedHashMap<>();
	final Map<String, JsonObject> moods = new LinkedHashMap<>();
	final Map<String, JsonObject> questions = new LinkedHashMap<>();
	/** Ask-life answers by id (each names its question_id), who praised an answer, and the reports sent. */
	final Map<String, JsonObject> answers = new LinkedHashMap<>();
	final Map<String, java.util.Set<String>> answerPraises = new HashMap<>();
	final List<JsonObject> askLifeReports = new ArrayList<>();
	/** Ask-life notices not yet read, in the order they came: {to, code, time, entity}. */
	final List<JsonObject> askLifeNews = new ArrayList<>();
	/** SNS comments by moment id, oldest first; who praised a moment (uucode to time); covers by uucode. */
	final Map<String, List<JsonObject>> momentComments = new HashMap<>();
	final Map<String, LinkedHashMap<String, Double>> momentPraises = new HashMap<>();
	final Map<String, String> snsCovers = new HashMap<>();
	/** When each user last read his SNS messages (server time). */
	final Map<String, Double> snsMessagesRead = new HashMap<>();
	/** Mood comments by mood id, oldest first; who praised a mood (uucode to the praise); reports on moods and comments. */
	final Map<String, List<JsonObject>> moodComments = new HashMap<>();
	final Map<String, LinkedHashMap<String, JsonObject>> moodPraises = new HashMap<>();
	final List<JsonObject> moodReports = new ArrayList<>();
	/** Comments on the cell program's topics (data/topics.csv) by topic id, oldest first. */
	final Map<String, List<JsonObject>> topicComments = new HashMap<>();
	/** The cell program's balloons by id, each with its replies and reports. */
	final Map<String, JsonObject> balloons = new LinkedHashMap<>();
	private long lastId = 100000;
	private double lastTime;

	synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	/** Server time in seconds, strictly increasing, as the `section` and `timestamp` fields carry it. */
	synchronized double now() {
		double t = System.currentTimeMillis() / 1000.0;
		lastTime = t > lastTime ? t : lastTime + 0.001;
		return lastTime;
	}

	synchronized String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	// ---- accounts ----

	synchronized User userById(String id) {
		return id == null ? null : users.get(id);
	}

	synchronized User userByEmail(String email) {
		for (User u : users.values()) {
			if (email != null && email.equalsIgnoreCase(u.email)) {
				return u;
			}
		}
		return null;
	}

	synchronized User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (mobile != null && mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	/** The user whose mobile has this MD5 (lower-case hex of its UTF-8 digits), or null. */
	synchronized User userByMobileMd5(String md5) {
		for (User u : users.values()) {
			if (u.mobile != null && md5 != null && md5.equalsIgnoreCase(md5Hex(u.mobile))) {
				return u;
			}
		}
		return null;
	}

	static String md5Hex(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** By uucode, user id or bound mobile: what a user types as the account name. */
	synchronized User userByName(String name) {
		if (name == null) {
			return null;
		}
		for (User u : users.values()) {
			if (name.equals(u.uucode) || name.equals(u.userid) || name.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	synchronized User createUser(String mobile) {
		User u = new User();
		u.userid = nextId();
		u.uucode = String.valueOf(80000000L + Long.parseLong(u.userid));
		u.mobile = mobile;
		u.mobileVerified = mobile != null;
		u.nickname = mobile != null ? mobile.substring(Math.max(0, mobile.length() - 4)) : u.uucode;
		users.put(u.userid, u);
		return u;
	}

	/** An account as the shipped data names it (uucode, mobile, password, nickname), made once. */
	synchronized User addUser(String uucode, String mobile, String password, String nickname) {
		User u = userByName(uucode);
		if (u == null) {
			u = createUser(mobile.isEmpty() ? null : mobile);
			u.uucode = uucode;
			u.password = password;
			u.nickname = nickname;
		}
		return u;
	}

	/**
	 * Issues a token pair for the user: {access_token, refresh_token, userid, token_type, expires_in}; the app
	 * keeps the token's userid as the account's UU code, so it is the uucode.
	 */
	synchronized JsonObject issueTokens(User u, String client) {
		String access = randomHex(16);
		String refresh = randomHex(16);
		accessTokens.put(access, u.userid);
		refreshTokens.put(refresh, u.userid);
		tokenClients.put(access, client);
		tokenClients.put(refresh, client);
		return Call.obj("access_token", access, "refresh_token", refresh, "userid", u.uucode,
				"token_type", "token", "expires_in", 7200);
	}

	/** A login elsewhere: the tokens issued to the account's same client before no longer hold. */
	synchronized void revokeTokens(User u, String client) {
		accessTokens.entrySet().removeIf(t -> t.getValue().equals(u.userid) && client.equals(tokenClients.get(t.getKey())));
		refreshTokens.entrySet().removeIf(t -> t.getValue().equals(u.userid) && client.equals(tokenClients.get(t.getKey())));
	}

	/** An access token issued here that a login elsewhere revoked. */
	synchronized boolean revoked(String access) {
		return access != null && tokenClients.containsKey(access) && !accessTokens.containsKey(access);
	}

	synchronized User userOfToken(String access) {
		return access == null ? null : userById(accessTokens.get(access));
	}

	/** Spends a refresh token: the user it was issued to, or null. */
	synchronized User takeRefreshToken(String refresh) {
		return refresh == null ? null : userById(refreshTokens.remove(refresh));
	}

	/** Makes a six-digit code for the mobile number, keyed by a new serie, valid ten minutes. */
	synchronized Captcha newCaptcha(String mobile) {
		Captcha c = new Captcha();
		c.mobile = mobile;
		c.code = String.format("%06d", random.nextInt(1000000));
		c.expiresAt = System.currentTimeMillis() + 10 * 60 * 1000;
		c.serie = randomHex(8);
		captchas.put(c.serie, c);
		LocalServer.LOG.info("SMS to " + mobile + ": your code is " + c.code + " (serie " + c.serie + ")");
		return c;
	}

	/** True when the serie was sent to this mobile with this code and is still valid. */
	synchronized boolean checkCaptcha(String mobile, String serie, String code) {
		Captcha c = serie == null ? null : captchas.get(serie);
		return c != null && c.mobile.equals(mobile) && c.code.equals(code)
				&& System.currentTimeMillis() < c.expiresAt;
	}

	/** True when a still valid code sent to this mobile (under any serie) is this code. */
	synchronized boolean checkCaptcha(String mobile, String code) {
		for (Captcha c : captchas.values()) {
			if (c.mobile.equals(mobile) && c.code.equals(code) && System.currentTimeMillis() < c.expiresAt) {
				return true;
			}
		}
		return false;
	}

	// ---- sync ----

	synchronized SyncSet syncSet(User u, String kind) {
		return syncSets.computeIfAbsent(u.userid + "/" + kind, k -> new SyncSet());
	}

	synchronized void put(SyncSet set, String id, JsonObject item) {
		set.items.put(id, item);
		set.changed.put(id, now());
		set.deleted.remove(id);
	}

	synchronized boolean delete(SyncSet set, String id) {
		boolean had = set.items.remove(id) != null;
		set.changed.remove(id);
		set.deleted.put(id, now());
		return had;
	}

	/** The items changed after `since` (seconds) and the ids deleted after it. */
	synchronized JsonObject changesSince(SyncSet set, double since, String plural) {
		JsonArray items = new JsonArray();
		for (Map.Entry<String, JsonObject> e : set.items.entrySet()) {
			if (set.changed.get(e.getKey()) > since) {
				items.add(e.getValue());
			}
		}
		JsonArray deleted = new JsonArray();
		for (Map.Entry<String, Double> e : set.deleted.entrySet()) {
			if (e.getValue() > since) {
				deleted.add(e.getKey());
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("timestamp", now());
		o.add(plural, items);
		o.add("deleted", deleted);
		return o;
	}

	synchronized List<JsonObject> items(SyncSet set) {
		return new ArrayList<>(set.items.values());
	}

	// ---- files ----

	synchronized String putFile(String type, byte[] bytes) {
		String id = randomHex(8);
		files.put(id, new StoredFile(type, bytes));
		return id;
	}

	synchronized StoredFile file(String id) {
		return files.get(id);
	}
}

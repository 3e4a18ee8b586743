/*
 * Stand-in for the app's own REST service: the log collector (the old SDK's LogReportAgent posts
 * each log message, a protobuf user_log or eeye_log list, to <server>/log). Each body is kept as
 * it came; GET /log tells how many came and GET /log/{n} gives the n-th back (from 0).
 */
package localserver;

final class LogApi {
	private LogApi() {
	}

	static void register(LocalServer s) {
		Store store = s.store;

		s.route("POST", "/log", c -> {
			synchronized (store) {
				store.logs.add(c.body);
			}
			return Call.status(204);
		});

		s.route("GET", "/log", c -> {
			synchronized (store) {
				return Call.json(Call.obj("count", store.logs.size()));
			}
		});

		s.route("GET", "/log/{n}", c -> {
			int n;
			try {
				n = Integer.parseInt(c.seg(1));
			} catch (NumberFormatException e) {
				return Call.error(404, "Not Found");
			}
			synchronized (store) {
				if (n < 0 || n >= store.logs.size()) {
					return Call.error(404, "Not Found");
				}
				return Call.bytes("application/x-protobuf", store.logs.get(n));
			}
		});
	}
}

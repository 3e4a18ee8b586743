/*
 * Stand-in for the app's own REST service (the *.tordavik.com hosts that config.Configure and the
 * config holders build). It listens on loopback only and answers the main program's calls from a
 * small in-memory store and the data files under stubs/localserver/data. The app is pointed at it
 * by the server_base_url setting (assets config/config.properties, or the system property of the
 * same name). It also answers, at the same address, the AMap web-service calls of the AMap search
 * stand-ins (stubs/com/amap/api/services, AmapApi).
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalServer {
	static final Logger LOG = Logger.getLogger("localserver");

	interface Handler {
		Call.Reply handle(Call call) throws Exception;
	}

	/** Thrown by a handler to answer at once with the reply it carries (e.g. 403 without a session). */
	static final class Refusal extends RuntimeException {
		final Call.Reply reply;

		Refusal(Call.Reply reply) {
			super(null, null, false, false);
			this.reply = reply;
		}
	}

	private static final class Route {
		final String method;
		final Pattern pattern;
		final Handler handler;

		Route(String method, Pattern pattern, Handler handler) {
			this.method = method;
			this.pattern = pattern;
			this.handler = handler;
		}
	}

	private final HttpServer http;
	private final List<Route> routes = new ArrayList<>();
	final Store store = new Store();
	final Data data = Data.load();
	private final String baseUrl;

	private LocalServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::dispatch);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "localserver");
			t.setDaemon(true);
			return t;
		}));
		AccountApi.register(this);
		SearchApi.register(this);
		AmapApi.register(this);
		IndoorApi.register(this);
		SyncApi.register(this);
		InfoApi.register(this);
		RouteApi.register(this);
		CommerceApi.register(this);
		MapApi.register(this);
		CellImApi.register(this);
		CellSocialApi.register(this);
		BalloonApi.register(this);
		TopicApi.register(this);
		CellMovieApi.register(this);
		HotelApi.register(this);
		CellTaxiApi.register(this);
		GroupBuyApi.register(this);
		UgcApi.register(this);
		LogApi.register(this);
		CellOfflineApi.register(this);
		WebApi.register(this);
	}

	/** Starts the stand-in on 127.0.0.1 at the given port; 0 takes any free port. */
	public static LocalServer start(int port) throws IOException {
		LocalServer server = new LocalServer(port);
		server.http.start();
		LOG.info("local server listening at " + server.baseUrl);
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The base URL the app's server_base_url setting takes, e.g. http://127.0.0.1:8765. */
	public String getBaseUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop(0);
	}

	/** Adds a route; {name} in the pattern matches one path segment, read back with Call.seg. */
	void route(String method, String pattern, Handler handler) {
		String regex = pattern.replaceAll("\\{[a-z_]+\\}", "([^/]+)");
		routes.add(new Route(method, Pattern.compile(regex), handler));
	}

	/** The signed-in user of the call, or a 403 refusal: an expired session, or a login elsewhere for a revoked token. */
	Store.User user(Call call) {
		Store.User user = store.userOfToken(call.token());
		if (user == null) {
			throw new Refusal(Call.error(403, store.revoked(call.token()) ? "Logged in elsewhere" : "Bad credentials"));
		}
		return user;
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Call.Reply reply;
		try {
			Call call = new Call(exchange, baseUrl);
			reply = answer(call);
			LOG.fine(call.method + " " + exchange.getRequestURI() + " -> " + reply.status);
		} catch (Refusal r) {
			reply = r.reply;
		} catch (Exception e) {
			LOG.log(Level.WARNING, "failed " + exchange.getRequestURI(), e);
			reply = Call.error(500, String.valueOf(e));
		}
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			exchange.getResponseHeaders().add(h.getKey(), h.getValue());
		}
		if (reply.type != null) {
			exchange.getResponseHeaders().set("Content-Type", reply.type);
		}
		boolean noBody = reply.status == 204 || reply.status == 304 || "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.bytes.length);
		if (!noBody) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply.bytes);
			}
		}
		exchange.close();
	}

	private Call.Reply answer(Call call) throws Exception {
		boolean pathKnown = false;
		for (Route route : routes) {
			Matcher m = route.pattern.matcher(call.path);
			if (!m.matches()) {
				continue;
			}
			pathKnown = true;
			if (route.method.equals(call.method) || ("GET".equals(route.method) && "HEAD".equals(call.method))) {
				call.match = m;
				try {
					return route.handler.handle(call);
				} catch (Refusal r) {
					return r.reply;
				}
			}
		}
		return pathKnown ? Call.error(405, "Method Not Allowed") : Call.error(404, "Not Found");
	}
}

/*
 * Stand-in for the app's own REST service: the cell program's movie tickets. Films, cinemas and
 * today's shows come from data/films.csv, cinemas.csv and shows.csv; a seat order holds its seats
 * and stays unpaid (no payment is taken here). A cinema's detail page is plain HTML made from them.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class CellMovieApi {
	private CellMovieApi() {
	}

	static void register(LocalServer s) {
		Data data = s.data;

		// ?city=&state=hot|upcoming&keyword=&page=&page_size= -> {films, page_count}
		s.route("GET", "/movie/films", c -> {
			String city = c.param("city", "");
			String state = c.param("state", "hot");
			String keyword = c.param("keyword", "");
			List<JsonObject> found = new ArrayList<>();
			for (Data.Row f : data.rows("films")) {
				if (f.s(2).equals(state) && f.s(1).contains(keyword)) {
					found.add(film(s, f, city));
				}
			}
			return Call.json(page(c, found, "films"));
		});

		// ?city=&film_id=&keyword=&page=&page_size= -> {cinemas, page_count}; with film_id, those showing it.
		s.route("GET", "/movie/cinemas", c -> {
			String city = c.param("city", "");
			String filmId = c.param("film_id", "");
			String keyword = c.param("keyword", "");
			List<JsonObject> found = new ArrayList<>();
			for (Data.Row cinema : data.rows("cinemas")) {
				if (!inCity(cinema, city) || !cinema.s(1).contains(keyword)) {
					continue;
				}
				JsonArray films = new JsonArray();
				for (String id : filmsShown(data, cinema.s(0))) {
					if (filmId.isEmpty() || filmId.equals(id)) {
						films.add(film(s, filmRow(data, id), city));
					}
				}
				if (films.size() > 0 || filmId.isEmpty()) {
					JsonObject o = cinema(data, cinema);
					o.add("films", films);
					found.add(o);
				}
			}
			return Call.json(page(c, found, "cinemas"));
		});

		// A cinema's shows today (?film_id= for one film's): {shows}
		s.route("GET", "/movie/cinemas/{id}/shows", c -> {
			String filmId = c.param("film_id", "");
			JsonArray shows = new JsonArray();
			for (Data.Row show : data.rows("shows")) {
				if (show.s(1).equals(c.seg(1)) && (filmId.isEmpty() || filmId.equals(show.s(2)))) {
					shows.add(show(show));
				}
			}
			return Call.json(Call.obj("shows", shows));
		});

		// The seats of a show already held by an order: {rows, cols, sold:["row:seat"]}
		s.route("GET", "/movie/shows/{id}/seats", c -> {
			Data.Row show = showRow(data, c.seg(1));
			if (show == null) {
				return Call.error(404, "Not Found");
			}
			return Call.json(Call.obj("rows", show.i(6), "cols", show.i(7), "sold", new ArrayList<>(held(s.store, show.s(0)))));
		});

		// {show_id, seats:"row:seat|row:seat", mobile} -> the new order, unpaid.
		s.route("POST", "/movie/orders", c -> {
			Store.User me = s.user(c);
			Data.Row show = showRow(data, c.param("show_id", ""));
			if (show == null) {
				return Call.invalid("orders", "show_id", "invalid");
			}
			if (!AccountApi.isMobile(c.param("mobile"))) {
				return Call.invalid("orders", "mobile", "invalid");
			}
			Set<String> seats = new LinkedHashSet<>();
			for (String seat : c.param("seats", "").split("\\|")) {
				String[] rc = seat.trim().split(":");
				int row = rc.length == 2 ? (int) CellImApi.parse(rc[0]) : 0;
				int col = rc.length == 2 ? (int) CellImApi.parse(rc[1]) : 0;
				if (row < 1 || row > show.i(6) || col < 1 || col > show.i(7)) {
					return Call.invalid("orders", "seats", "invalid");
				}
				seats.add(row + ":" + col);
			}
			if (seats.isEmpty() || seats.size() > 4) {
				return Call.invalid("orders", "seats", seats.isEmpty() ? "missing_field" : "count_limits");
			}
			synchronized (s.store) {
				Set<String> held = held(s.store, show.s(0));
				for (String seat : seats) {
					if (held.contains(seat)) {
						return Call.invalid("orders", "seats", "already_exists");
					}
				}
				Data.Row cinema = cinemaRow(data, show.s(1));
				Data.Row film = filmRow(data, show.s(2));
				String id = s.store.nextId();
				JsonObject order = Call.obj("order_id", id, "kind", "movie", "userid", me.userid,
						"film", Call.obj("uid", film.s(0), "name", film.s(1), "logo", ""),
						"cinema_name", cinema == null ? "" : cinema.s(1), "show", show(show),
						"seats", String.join("|", seats), "count", seats.size(),
						"amount", String.valueOf(show.i(5) * seats.size()), "mobile", c.param("mobile"),
						"status", "unpaid", "created_time", s.store.now());
				s.store.orders.put(id, order);
				return Call.json(201, order);
			}
		});

		// The caller's movie orders, newest first: ?page=&page_size= -> {orders}
		s.route("GET", "/movie/orders", c -> myOrders(s, c, "movie"));

		// {cinema_id, ticket_type, count (1-10), mobile} -> a new exchange-ticket (通兑票) order, unpaid.
		s.route("POST", "/movie/exchange_orders", c -> {
			Store.User me = s.user(c);
			Data.Row cinema = cinemaRow(data, c.param("cinema_id", ""));
			Data.Row ticket = null;
			for (Data.Row t : data.rows("exchange_tickets")) {
				if (cinema != null && t.s(0).equals(cinema.s(0)) && t.s(1).equals(c.param("ticket_type", ""))) {
					ticket = t;
				}
			}
			if (ticket == null) {
				return Call.invalid("exchange_orders", "ticket_type", "invalid");
			}
			int count = (int) CellImApi.parse(c.param("count", "0"));
			if (count < 1 || count > 10) {
				return Call.invalid("exchange_orders", "count", "count_limits");
			}
			if (!AccountApi.isMobile(c.param("mobile"))) {
				return Call.invalid("exchange_orders", "mobile", "invalid");
			}
			synchronized (s.store) {
				String id = s.store.nextId();
				JsonObject order = Call.obj("order_id", id, "kind", "movie_exchange", "userid", me.userid,
						"title", ticket.s(2), "logo", "", "cinema_name", cinema.s(1), "count", count,
						"amount", String.valueOf(ticket.i(3) * count), "remark", "有效期至" + ticket.s(4),
						"mobile", c.param("mobile"), "status", "unpaid", "created_time", s.store.now());
				s.store.orders.put(id, order);
				return Call.json(201, order);
			}
		});

		// The cinema detail page (CellCinemaDetail): ?<{uid, title} URL-encoded> -> its name, address, phone and today's shows.
		s.route("GET", "/cinema_ticket/cinemaDetails/index.html", c -> {
			Data.Row cinema;
			try {
				String query = Call.decode(String.valueOf(c.exchange.getRequestURI().getRawQuery()));
				cinema = cinemaRow(data, CellImApi.str(new JsonParser().parse(query).getAsJsonObject(), "uid"));
			} catch (RuntimeException e) {
				cinema = null;
			}
			if (cinema == null) {
				return Call.error(404, "Not Found");
			}
			StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>影院详情</title></head><body>");
			b.append("<h2>").append(cinema.s(1)).append("</h2><p>地址：").append(cinema.s(4)).append("</p><p>电话：")
					.append(cinema.s(7)).append("</p><h3>今日场次</h3><ul>");
			for (Data.Row show : data.rows("shows")) {
				if (show.s(1).equals(cinema.s(0))) {
					b.append("<li>").append(filmRow(data, show.s(2)).s(1)).append(' ').append(show.s(4)).append(' ')
							.append(show.s(3)).append(" ￥").append(show.s(5)).append("</li>");
				}
			}
			return Call.bytes("text/html; charset=utf-8", b.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
		});

		// The films the caller has collected (data/movie_collections.csv): ?page=&page_size= -> {collections, page_count}
		s.route("GET", "/movie/collections", c -> {
			Store.User me = s.user(c);
			List<JsonObject> mine = new ArrayList<>();
			for (Data.Row r : data.rows("movie_collections")) {
				Data.Row film = filmRow(data, r.s(1));
				if (r.s(0).equals(me.uucode) && film != null) {
					mine.add(Call.obj("film_id", film.s(0), "name", film.s(1), "film_short_info", film.s(9), "logo", ""));
				}
			}
			return Call.json(page(c, mine, "collections"));
		});

		// The caller's exchange-ticket (通兑票) orders, newest first: ?page=&page_size= -> {orders}
		s.route("GET", "/movie/exchange_orders", c -> myOrders(s, c, "movie_exchange"));
	}

	/** Seats held by the show's orders (every order holds its seats: none is ever cancelled here). */
	private static Set<String> held(Store store, String showId) {
		Set<String> held = new HashSet<>();
		synchronized (store) {
			for (JsonObject o : store.orders.values()) {
				if ("movie".equals(CellImApi.str(o, "kind")) && showId.equals(CellImApi.str(o.getAsJsonObject("show"), "show_id"))) {
					for (String seat : CellImApi.str(o, "seats").split("\\|")) {
						held.add(seat);
					}
				}
			}
		}
		return held;
	}

	/** One page of the caller's orders of one kind, newest first: {orders} */
	static Call.Reply myOrders(LocalServer s, Call c, String kind) {
		Store.User me = s.user(c);
		List<JsonObject> mine = new ArrayList<>();
		synchronized (s.store) {
			for (JsonObject o : s.store.orders.values()) {
				if (kind.equals(CellImApi.str(o, "kind")) && me.userid.equals(CellImApi.str(o, "userid"))) {
					mine.add(0, o);
				}
			}
		}
		JsonObject page = page(c, mine, "orders");
		page.remove("page_count");
		return Call.json(page);
	}

	private static JsonObject page(Call c, List<JsonObject> all, String key) {
		int size = Math.max(1, c.intParam("page_size", 10));
		int page = Math.max(0, c.intParam("page", 0));
		JsonArray out = new JsonArray();
		for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
			out.add(all.get(i));
		}
		return Call.obj(key, out, "page_count", (all.size() + size - 1) / size);
	}

	private static JsonObject film(LocalServer s, Data.Row f, String city) {
		int cinemas = 0;
		for (Data.Row cinema : s.data.rows("cinemas")) {
			if (inCity(cinema, city) && filmsShown(s.data, cinema.s(0)).contains(f.s(0))) {
				cinemas++;
			}
		}
		int sold = 0;
		synchronized (s.store) {
			for (JsonObject o : s.store.orders.values()) {
				if ("movie".equals(CellImApi.str(o, "kind")) && f.s(0).equals(CellImApi.str(o.getAsJsonObject("film"), "uid"))) {
					sold += o.get("count").getAsInt();
				}
			}
		}
		JsonArray directors = new JsonArray();
		for (String d : f.s(6).split("\\|")) {
			directors.add(d);
		}
		JsonArray actors = new JsonArray();
		for (String a : f.s(7).split("\\|")) {
			actors.add(a);
		}
		return Call.obj("uid", f.s(0), "name", f.s(1), "grade", f.d(3), "release_date", f.s(4), "length", f.i(5),
				"director", directors, "actor", actors, "dimension", f.s(8), "film_short_info", f.s(9),
				"cinema_count", cinemas, "sales_count", sold, "logo", "");
	}

	private static JsonObject cinema(Data data, Data.Row c) {
		JsonArray phones = new JsonArray();
		phones.add(c.s(7));
		JsonArray tickets = new JsonArray();
		for (Data.Row t : data.rows("exchange_tickets")) {
			if (t.s(0).equals(c.s(0))) {
				tickets.add(ticket(t));
			}
		}
		return Call.obj("uid", c.s(0), "name", c.s(1), "city", c.s(2), "district", c.s(3), "address", c.s(4),
				"location", Call.obj("lat", c.d(5), "lon", c.d(6)), "telephone", phones, "price", c.s(8),
				"is_seat", true, "is_ticket", tickets.size() > 0, "tickets", tickets);
	}

	/** An exchange ticket (通兑票) a cinema sells: {type, name, price, expire_date} */
	private static JsonObject ticket(Data.Row t) {
		return Call.obj("type", t.i(1), "name", t.s(2), "price", t.s(3), "expire_date", t.s(4));
	}

	private static JsonObject show(Data.Row show) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return Call.obj("show_id", show.s(0), "cinema_id", show.s(1), "film_id", show.s(2), "hall", show.s(3),
				"show_time", today + " " + show.s(4), "price", show.s(5), "rows", show.i(6), "cols", show.i(7));
	}

	private static boolean inCity(Data.Row cinema, String city) {
		return city.isEmpty() || cinema.s(2).startsWith(city) || city.startsWith(cinema.s(2));
	}

	private static Set<String> filmsShown(Data data, String cinemaId) {
		Set<String> films = new LinkedHashSet<>();
		for (Data.Row show : data.rows("shows")) {
			if (show.s(1).equals(cinemaId)) {
				films.add(show.s(2));
			}
		}
		return films;
	}

	private static Data.Row filmRow(Data data, String id) {
		return find(data, "films", id);
	}

	private static Data.Row cinemaRow(Data data, String id) {
		return find(data, "cinemas", id);
	}

	private static Data.Row showRow(Data data, String id) {
		return find(data, "shows", id);
	}

	private static Data.Row find(Data data, String table, String id) {
		for (Data.Row r : data.rows(table)) {
			if (r.s(0).equals(id)) {
				return r;
			}
		}
		return null;
	}
}

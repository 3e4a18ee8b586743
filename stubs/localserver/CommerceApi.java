/*
 * Stand-in for the app's own REST service: parkings (nearby search, detail, cars now parked and
 * their fees), prepaid products (count and timely), reservations, product / fee / reservation
 * orders and designated-driving orders, from data/parkings.csv, products.csv,
 * reservation_prices.csv, parking_records.csv, drivers.csv and driving_prices.csv. A payment never
 * goes through here: every pay call is refused and every order stays unpaid.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves parking, prepaid-product, reservation and designated-driving routes from rows in s.data
 * and keeps the orders it creates in the shared s.store.orders map, keyed by s.store.nextId() and
 * tagged with a "kind" and the caller's userid. The order lookup returns 404 unless both the kind
 * and the owner match, and the detail, pay, cancel, comment, complaint and delete routes all go
 * through it first. A parking's free spaces are its total minus the cars in parking_records and
 * the reservation orders stored for it. A driving order moves from waiting to accepted only when
 * it is read at least 60 seconds after it was created.
 */
final class CommerceApi {
	private CommerceApi() {
	}

	static void register(LocalServer s) {
		parkings(s);
		products(s);
		reservations(s);
		driving(s);
	}

	// ---- parkings ----

	static Data.Row parking(Data data, String id) {
		for (Data.Row r : data.rows("parkings")) {
			if (r.s(0).equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** Spaces taken: cars inside (parking_records.csv) and reservations made for it. */
	private static int taken(LocalServer s, Data.Row p) {
		int n = 0;
		for (Data.Row r : s.data.rows("parking_records")) {
			n += r.s(1).equals(p.s(0)) ? 1 : 0;
		}
		synchronized (s.store) {
			for (JsonObject o : s.store.orders.values()) {
				n += "reservation".equals(str(o, "kind")) && p.s(0).equals(str(o, "parking_id")) ? 1 : 0;
			}
		}
		return n;
	}

	static JsonObject parkingDetail(LocalServer s, Data.Row p) {
		Data.Row region = s.data.region(p.s(2));
		JsonArray phones = new JsonArray();
		if (!p.s(4).isEmpty()) {
			phones.add(p.s(4));
		}
		int total = p.i(7);
		int avail = Math.max(0, total - taken(s, p));
		JsonArray costs = new JsonArray();
		costs.add(p.s(8) + "元/小时");
		JsonArray priceInfo = new JsonArray();
		priceInfo.add(Call.obj("month", plan("包月", p.s(9)), "season", plan("包季", p.s(10)), "half_year",
				plan("包半年", p.s(11)), "year", plan("包年", p.s(12)), "costs", costs, "times", p.s(15)));
		return Call.obj("id", p.s(0), "name", p.s(1), "address", p.s(3), "telephone", phones,
				"province", region == null ? "" : region.s(1), "city", region == null ? "" : region.s(2),
				"district", region == null ? "" : region.s(3), "lat", RouteApi.units(p.d(5)), "lon", RouteApi.units(p.d(6)),
				"photo", "", "price_info", priceInfo,
				"leaguer", Call.obj("month", !p.s(9).isEmpty(), "season", !p.s(10).isEmpty(), "half_year", !p.s(11).isEmpty(),
						"year", !p.s(12).isEmpty()),
				"rt", Call.obj("avail", avail, "total", total, "status", avail == 0 ? "满" : avail < total / 10 ? "忙" : "空"),
				"price", perHour(p.s(8)), "info", p.s(13), "fee_text", p.s(14));
	}

	/** A member plan's price as the price list shows it (包月1200元); empty where the parking offers none. */
	private static String plan(String name, String yuan) {
		return yuan.isEmpty() ? "" : name + yuan + "元";
	}

	/** A parking's price per hour as the app's rows show it (10元/小时); empty where the data has none. */
	static String perHour(String yuan) {
		return yuan.isEmpty() ? "" : yuan + "元/小时";
	}

	private static JsonObject parkingRef(Data.Row p) {
		return Call.obj("parking_id", p.s(0), "parking_name", p.s(1), "name", p.s(1), "address", p.s(3),
				"lat", p.d(5), "lon", p.d(6));
	}

	private static void parkings(LocalServer s) {
		// Parkings within radius (m) of lon/lat (degrees), nearest first.
		s.route("GET", "/park_data/search/nearby", c -> {
			double lat = Data.degrees(c.doubleParam("lat", 0));
			double lon = Data.degrees(c.doubleParam("lon", 0));
			double radius = c.doubleParam("radius", 2000);
			List<Data.Row> found = new ArrayList<>();
			for (Data.Row p : s.data.rows("parkings")) {
				if (Data.distance(lat, lon, p.d(5), p.d(6)) <= radius) {
					found.add(p);
				}
			}
			found.sort(Comparator.comparingDouble(p -> Data.distance(lat, lon, p.d(5), p.d(6))));
			int size = Math.max(1, c.intParam("page_size", 30));
			int page = Math.max(1, c.intParam("page_num", 1));
			JsonArray out = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
				out.add(parkingDetail(s, found.get(i)));
			}
			return Call.json(out);
		});
		s.route("GET", "/parkings/{id}", c -> {
			Data.Row p = parking(s.data, c.seg(1));
			return p == null ? Call.error(404, "Not Found") : Call.json(parkingDetail(s, p));
		});

		// The cars (car_ids: the plates the app sends) now inside a parking: [{parking_record_id,is_paid,parking_name,prepay_duration,charge_type}].
		s.route("GET", "/parking_records", c -> {
			s.user(c);
			JsonArray out = new JsonArray();
			for (String carId : c.param("car_ids", "").split(",")) {
				Data.Row record = recordOfPlate(s.data, carId.trim());
				if (record != null) {
					Data.Row p = parking(s.data, record.s(1));
					out.add(Call.obj("parking_record_id", record.s(0), "is_paid", false, "parking_name", p == null ? "" : p.s(1),
							"prepay_duration", 15, "charge_type", 1, "car_id", carId.trim()));
				}
			}
			return Call.json(out);
		});
		// The fee so far: {start_time, end_time, fee_amount} at the parking's hourly price, each hour begun counted.
		s.route("GET", "/parking_records/{id}/fee", c -> {
			Data.Row record = recordOfPlate(s.data, c.seg(1));
			if (record == null) {
				return Call.error(404, "Not Found");
			}
			return Call.json(fee(s, record));
		});
		s.route("POST", "/parking_fees", c -> {
			Store.User user = s.user(c);
			Data.Row record = recordOfPlate(s.data, c.param("parking_record_id", ""));
			if (record == null) {
				return Call.invalid("parking_fees", "parking_record_id", "invalid");
			}
			JsonObject fee = fee(s, record);
			Data.Row p = parking(s.data, record.s(1));
			String id = s.store.nextId();
			JsonObject order = Call.obj("kind", "fee", "userid", user.userid, "fee_id", id, "parking", parkingRef(p),
					"car_id", record.s(0), "start_time", fee.get("start_time"), "end_time", fee.get("end_time"),
					"pay_time", 0, "pay_type", "", "fee_amount", fee.get("fee_amount"), "real_pay_amount", 0, "name", p.s(1));
			synchronized (s.store) {
				s.store.orders.put(id, order);
			}
			return Call.json(201, order);
		});
		s.route("GET", "/parking_fees/{id}", c -> order(s, c, "fee"));
		s.route("POST", "/parking_fees/{id}/pay", c -> refusePayment(s, c, "fee"));
		// Fee orders the user has paid (none: payments never go through here).
		s.route("GET", "/user/parking_fees", c -> Call.json(ordersOf(s, s.user(c), "fee", true)));
	}

	/** A parking record's id is the licence plate of the car inside. */
	private static Data.Row recordOfPlate(Data data, String plate) {
		for (Data.Row r : data.rows("parking_records")) {
			if (r.s(0).equalsIgnoreCase(plate)) {
				return r;
			}
		}
		return null;
	}

	private static JsonObject fee(LocalServer s, Data.Row record) {
		Data.Row p = parking(s.data, record.s(1));
		double start = s.data.startedAt - record.d(2) * 60;
		double end = System.currentTimeMillis() / 1000.0;
		long hours = Math.max(1, (long) Math.ceil((end - start) / 3600));
		return Call.obj("start_time", start, "end_time", end, "fee_amount", hours * (p == null ? 0 : p.d(8)));
	}

	// ---- products ----

	private static JsonObject product(LocalServer s, Data.Row r) {
		JsonArray parkings = new JsonArray();
		for (String id : r.s(3).split(";")) {
			Data.Row p = parking(s.data, id);
			if (p != null) {
				parkings.add(parkingRef(p));
			}
		}
		JsonArray refund = new JsonArray();
		JsonArray sections = new JsonArray();
		double now = System.currentTimeMillis() / 1000.0;
		sections.add(now);
		sections.add(now + 30 * 86400.0);
		int stock = r.i(15);
		if ("count".equals(r.s(0))) {
			JsonArray scopes = new JsonArray();
			if (!r.s(4).isEmpty()) {
				scopes.add(r.s(4));
			}
			return Call.obj("count_product_id", r.s(1), "count_product_name", r.s(2), "sales_count", stock, "car_type", r.i(5),
					"count", r.i(6), "single_duration", r.i(7) * 60, "duration", r.i(8), "duration_unit", r.i(9), "price", r.d(10),
					"refund_mode", refund, "comments", r.s(11), "parkings", parkings, "start_section", sections,
					"use_scope", scopes);
		}
		JsonArray durations = new JsonArray();
		JsonArray weeks = new JsonArray();
		for (String w : r.s(12).split(";")) {
			if (!w.isEmpty()) {
				weeks.add(Integer.parseInt(w));
			}
		}
		durations.add(Call.obj("weeks", weeks, "start_time", timeOfDay(r.s(13)), "end_time", timeOfDay(r.s(14))));
		return Call.obj("timely_product_id", r.s(1), "timely_product_name", r.s(2), "sales_count", stock, "car_type", r.i(5),
				"duration", r.i(8), "start_section", sections, "duration_unit", r.i(9), "price", r.d(10), "comments", r.s(11),
				"refund_mode", refund, "service_durations", durations, "parkings", parkings);
	}

	/** "19:00" as minutes after midnight, as the app's service durations count them. */
	private static int timeOfDay(String hhmm) {
		String[] hm = hhmm.split(":");
		return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
	}

	/** Paid orders of a product (none: payments never go through here). */
	private static int sold(LocalServer s, String productId) {
		int n = 0;
		synchronized (s.store) {
			for (JsonObject o : s.store.orders.values()) {
				n += productId.equals(str(o, "product_id")) && o.get("paid_time").getAsDouble() > 0 ? 1 : 0;
			}
		}
		return n;
	}

	private static void products(LocalServer s) {
		for (String kind : new String[] { "count", "timely" }) {
			String path = "/parking_" + kind + "_products";
			s.route("GET", path, c -> {
				String parkingId = c.param("parking_id", "");
				JsonArray out = new JsonArray();
				for (Data.Row r : s.data.rows("products")) {
					if (r.s(0).equals(kind) && (parkingId.isEmpty() || (";" + r.s(3) + ";").contains(";" + parkingId + ";"))) {
						out.add(product(s, r));
					}
				}
				return Call.json(out);
			});
			s.route("GET", path + "/{id}", c -> {
				Data.Row r = productRow(s.data, c.seg(1));
				return r == null ? Call.error(404, "Not Found") : Call.json(product(s, r));
			});
			s.route("GET", path + "/{id}/sold_count", c -> Call.json(Call.obj("sold_count", sold(s, c.seg(1)))));
		}
		// Count products usable in a scope (a group of parkings): {use_scope, products[...]}-like list.
		s.route("GET", "/company_count_products", c -> {
			String scope = c.param("use_scope", "");
			JsonArray out = new JsonArray();
			for (Data.Row r : s.data.rows("products")) {
				if ("count".equals(r.s(0)) && (scope.isEmpty() || r.s(4).equals(scope))) {
					out.add(product(s, r));
				}
			}
			return Call.json(out);
		});
		s.route("GET", "/company_count_products/{id}", c -> {
			Data.Row r = productRow(s.data, c.seg(1));
			return r == null ? Call.error(404, "Not Found") : Call.json(product(s, r));
		});
		s.route("GET", "/company_count_products/{id}/sold_count", c -> Call.json(Call.obj("sold_count", sold(s, c.seg(1)))));
		// Services the user has bought (none: payments never go through here).
		s.route("GET", "/user/userservices", c -> {
			s.user(c);
			return Call.json(new JsonArray());
		});
		s.route("PATCH", "/userservices/{id}/cars", c -> {
			s.user(c);
			return Call.error(404, "Not Found");
		});

		s.route("POST", "/product_orders", c -> {
			Store.User user = s.user(c);
			Data.Row r = productRow(s.data, c.param("product_id", ""));
			if (r == null) {
				return Call.invalid("product_orders", "product_id", "invalid");
			}
			double begin = c.doubleParam("start_date", System.currentTimeMillis() / 1000.0);
			double days = r.i(9) == 2 ? 30.0 * r.i(8) : r.i(8);
			String id = s.store.nextId();
			JsonObject order = Call.obj("kind", "product", "userid", user.userid, "order_id", id, "product_id", r.s(1),
					"product_type", c.param("product_type", ""), "car_ids", c.param("car_ids", ""), "product_name", r.s(2),
					"begin_time", begin, "end_time", begin + days * 86400, "paid_amount", 0, "paid_time", 0,
					"price", r.d(10));
			synchronized (s.store) {
				s.store.orders.put(id, order);
			}
			return Call.json(201, order);
		});
		s.route("GET", "/product_orders/{id}", c -> order(s, c, "product"));
		s.route("POST", "/product_orders/{id}/pay", c -> refusePayment(s, c, "product"));
	}

	private static Data.Row productRow(Data data, String id) {
		for (Data.Row r : data.rows("products")) {
			if (r.s(1).equals(id)) {
				return r;
			}
		}
		return null;
	}

	// ---- reservations ----

	private static void reservations(LocalServer s) {
		s.route("GET", "/reservation_prices", c -> {
			String parkingId = c.param("parking_id", "");
			JsonArray out = new JsonArray();
			for (Data.Row r : s.data.rows("reservation_prices")) {
				if (r.s(0).equals(parkingId)) {
					out.add(Call.obj("reservation_price_id", r.s(1), "duration", r.s(2), "price", r.s(3)));
				}
			}
			return Call.json(out);
		});
		s.route("POST", "/reservation_orders", c -> {
			Store.User user = s.user(c);
			Data.Row price = null;
			for (Data.Row r : s.data.rows("reservation_prices")) {
				if (r.s(1).equals(c.param("reservation_price_id"))) {
					price = r;
				}
			}
			if (price == null) {
				return Call.invalid("reservation_orders", "reservation_price_id", "invalid");
			}
			Data.Row p = parking(s.data, price.s(0));
			if (p != null && taken(s, p) >= p.i(7)) {
				return Call.invalid("reservation_orders", "parking", "count_limits");
			}
			String id = s.store.nextId();
			JsonObject order = Call.obj("kind", "reservation", "userid", user.userid, "reservation_order_id", id,
					"parking_id", price.s(0), "reserved_time", System.currentTimeMillis() / 1000.0, "duration", price.i(2),
					"price", price.s(3), "pay_type", "", "car_id", c.param("car_id", ""), "telephone",
					c.param("telephone", ""), "paid_time", 0, "parking", Call.obj("parking_id", price.s(0), "name",
							p == null ? "" : p.s(1)));
			synchronized (s.store) {
				s.store.orders.put(id, order);
			}
			return Call.json(201, order);
		});
		s.route("GET", "/reservation_orders/{id}", c -> order(s, c, "reservation"));
		s.route("POST", "/reservation_orders/{id}/pay", c -> refusePayment(s, c, "reservation"));
		// The reservations made for ?telephone= (section and page_limit as the list pages them).
		s.route("GET", "/reservation_drivers", c -> {
			String phone = c.param("telephone", "");
			JsonArray out = new JsonArray();
			synchronized (s.store) {
				for (JsonObject o : s.store.orders.values()) {
					if ("reservation".equals(str(o, "kind")) && (phone.isEmpty() || phone.equals(str(o, "telephone")))
							&& out.size() < c.intParam("page_limit", 15)) {
						out.add(o);
					}
				}
			}
			return Call.json(out);
		});
	}

	// ---- orders and payment ----

	private static Call.Reply order(LocalServer s, Call c, String kind) {
		Store.User user = s.user(c);
		JsonObject o;
		synchronized (s.store) {
			o = s.store.orders.get(c.seg(1));
		}
		if (o == null || !kind.equals(str(o, "kind")) || !user.userid.equals(str(o, "userid"))) {
			return Call.error(404, "Not Found");
		}
		return Call.json(o);
	}

	/**
	 * Payment is not available here: the order stays unpaid and the client is told so, as a message each pay
	 * screen shows (402 订单未支付; no error code, as each screen reads its codes otherwise).
	 */
	private static Call.Reply refusePayment(LocalServer s, Call c, String kind) {
		Call.Reply found = order(s, c, kind);
		if (found.status != 200) {
			return found;
		}
		LocalServer.LOG.info("payment refused for " + kind + " order " + c.seg(1) + " (" + c.param("pay_type") + ")");
		return Call.error(402, "订单未支付");
	}

	private static JsonArray ordersOf(LocalServer s, Store.User user, String kind, boolean paidOnly) {
		JsonArray out = new JsonArray();
		synchronized (s.store) {
			for (JsonObject o : s.store.orders.values()) {
				if (kind.equals(str(o, "kind")) && user.userid.equals(str(o, "userid"))
						&& (!paidOnly || o.get("pay_time").getAsDouble() > 0)) {
					out.add(o);
				}
			}
		}
		return out;
	}

	static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	// ---- designated driving ----

	/**
	 * Order states: 0 waiting for the driver, 2 driver on the way, 5 finished, 6 cancelled (the
	 * order-wait page reads 1 as a wait that ran out and more than 1 as taken; the record row offers
	 * cancelling for 0 to 2).
	 */
	static final int WAITING = 0, ACCEPTED = 2, FINISHED = 5, CANCELLED = 6;

	private static void driving(LocalServer s) {
		s.route("GET", "/drivers/nearby", c -> {
			double lat = Data.degrees(c.doubleParam("lat", 0));
			double lon = Data.degrees(c.doubleParam("lon", 0));
			List<Data.Row> near = new ArrayList<>();
			for (Data.Row d : s.data.rows("drivers")) {
				if (Data.distance(lat, lon, d.d(7), d.d(8)) <= 10000) {
					near.add(d);
				}
			}
			near.sort(Comparator.comparingDouble(d -> Data.distance(lat, lon, d.d(7), d.d(8))));
			JsonArray drivers = new JsonArray();
			for (Data.Row d : near) {
				JsonObject o = driver(d);
				o.addProperty("distance", Math.round(Data.distance(lat, lon, d.d(7), d.d(8))));
				drivers.add(o);
			}
			return Call.json(Call.obj("drivers", drivers));
		});
		s.route("GET", "/drivers/{id}", c -> {
			Data.Row d = driverRow(s.data, c.seg(1));
			if (d == null) {
				return Call.error(404, "Not Found");
			}
			JsonObject o = driver(d);
			o.addProperty("given_times", comments(s, d.s(0)).size());
			return Call.json(o);
		});
		s.route("GET", "/drivers/{id}/comments", c -> {
			List<JsonObject> all = comments(s, c.seg(1));
			int size = Math.max(1, c.intParam("page_size", 10));
			int page = Math.max(1, c.intParam("page_num", 1));
			JsonArray out = new JsonArray();
			for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
				out.add(all.get(i));
			}
			return Call.json(Call.obj("comments", out));
		});

		s.route("POST", "/orders", c -> {
			Store.User user = s.user(c);
			Data.Row d = driverRow(s.data, c.param("driver_id", ""));
			if (d == null) {
				return Call.invalid("orders", "driver_id", "invalid");
			}
			String id = s.store.nextId();
			JsonObject order = Call.obj("kind", "driving", "userid", user.userid, "order_id", id, "status", WAITING,
					"driver_id", d.s(0), "driver_name", d.s(1), "driver_phone", d.s(2), "address", c.param("address", ""),
					"mobile", c.param("mobile", ""), "lat", c.doubleParam("lat", 0), "lon", c.doubleParam("lon", 0),
					"created_time", System.currentTimeMillis() / 1000.0, "all_money", "0", "wait_money", "0",
					"wait_time", 0, "distance", 0, "is_commented", false, "is_complained", false, "paid_time", 0);
			synchronized (s.store) {
				s.store.orders.put(id, order);
			}
			return Call.json(Call.obj("order_id", id));
		});
		s.route("GET", "/orders", c -> {
			JsonArray all = ordersOf(s, s.user(c), "driving", false);
			int size = Math.max(1, c.intParam("page_size", 10));
			int page = Math.max(1, c.intParam("page_num", 1));
			JsonArray out = new JsonArray();
			for (int i = all.size() - 1 - (page - 1) * size; i >= Math.max(0, all.size() - page * size); i--) {
				out.add(advance(all.get(i).getAsJsonObject()));
			}
			return Call.json(Call.obj("orders", out));
		});
		s.route("GET", "/orders/{id}", c -> {
			Call.Reply r = order(s, c, "driving");
			return r.status == 200 ? Call.json(advance(s.store.orders.get(c.seg(1)))) : r;
		});
		s.route("GET", "/orders/{id}/status", c -> {
			Call.Reply r = order(s, c, "driving");
			return r.status == 200 ? Call.json(advance(s.store.orders.get(c.seg(1)))) : r;
		});
		s.route("POST", "/orders/{id}/cancel", c -> {
			Call.Reply r = order(s, c, "driving");
			if (r.status != 200) {
				return r;
			}
			JsonObject o = s.store.orders.get(c.seg(1));
			synchronized (s.store) {
				if (o.get("status").getAsInt() >= FINISHED) {
					return Call.invalid("orders", "status", "not_allow");
				}
				o.addProperty("status", CANCELLED);
			}
			return Call.json(o);
		});
		s.route("POST", "/orders/{id}/comments", c -> {
			Call.Reply r = order(s, c, "driving");
			if (r.status != 200) {
				return r;
			}
			JsonObject o = s.store.orders.get(c.seg(1));
			synchronized (s.store) {
				if (o.get("status").getAsInt() != FINISHED || o.get("is_commented").getAsBoolean()) {
					return Call.invalid("comments", "order", "not_allow");
				}
				o.add("comment", Call.obj("stars", c.intParam("stars", 5), "name", c.param("name", ""),
						"comment", c.param("comment", ""), "created_time", System.currentTimeMillis() / 1000.0));
				o.addProperty("is_commented", true);
			}
			return Call.json(201, o.getAsJsonObject("comment"));
		});
		s.route("POST", "/orders/{id}/complaints", c -> {
			Call.Reply r = order(s, c, "driving");
			if (r.status != 200) {
				return r;
			}
			if (c.param("content", "").isEmpty()) {
				return Call.invalid("complaints", "content", "missing_field");
			}
			JsonObject o = s.store.orders.get(c.seg(1));
			synchronized (s.store) {
				o.addProperty("is_complained", true);
			}
			LocalServer.LOG.info("complaint on order " + c.seg(1) + ": " + c.param("content"));
			return Call.json(o);
		});
		s.route("DELETE", "/orders/{id}", c -> {
			Call.Reply r = order(s, c, "driving");
			if (r.status != 200) {
				return r;
			}
			synchronized (s.store) {
				int status = s.store.orders.get(c.seg(1)).get("status").getAsInt();
				if (status != FINISHED && status != CANCELLED) {
					return Call.invalid("orders", "status", "not_allow");
				}
				s.store.orders.remove(c.seg(1));
			}
			return Call.status(204);
		});
		// Prices of the city: {city_name, first_km, description, prices[{start,end,price}]}.
		s.route("POST", "/cities/price", c -> {
			String city = c.param("city", "");
			for (Data.Row r : s.data.rows("driving_prices")) {
				if (!city.isEmpty() && (r.s(0).startsWith(city) || city.startsWith(r.s(0)))) {
					JsonArray prices = new JsonArray();
					for (String span : r.s(3).split("\\|")) {
						String[] p = span.split("-");
						prices.add(Call.obj("start", p[0], "end", p[1], "price", p[2]));
					}
					return Call.json(Call.obj("city_name", r.s(0), "first_km", r.i(1), "description", r.s(2), "prices", prices));
				}
			}
			return Call.error(404, "该城市暂未开通代驾服务");
		});
	}

	/** A waiting order is taken by its driver a minute after it was made. */
	private static JsonObject advance(JsonObject o) {
		synchronized (o) {
			if (o.get("status").getAsInt() == WAITING
					&& System.currentTimeMillis() / 1000.0 - o.get("created_time").getAsDouble() >= 60) {
				o.addProperty("status", ACCEPTED);
			}
		}
		return o;
	}

	private static Data.Row driverRow(Data data, String id) {
		for (Data.Row d : data.rows("drivers")) {
			if (d.s(0).equals(id)) {
				return d;
			}
		}
		return null;
	}

	private static JsonObject driver(Data.Row d) {
		return Call.obj("driver_id", d.s(0), "name", d.s(1), "driver_name", d.s(1), "driver_phone", d.s(2), "gravatar", d.s(3),
				"stars", d.i(4), "years", d.i(5), "service_counts", d.i(6), "lat", d.d(7), "lon", d.d(8));
	}

	/** Comments left on the driver's finished orders, newest first. */
	private static List<JsonObject> comments(LocalServer s, String driverId) {
		List<JsonObject> out = new ArrayList<>();
		synchronized (s.store) {
			for (Map.Entry<String, JsonObject> e : s.store.orders.entrySet()) {
				JsonObject o = e.getValue();
				if ("driving".equals(str(o, "kind")) && driverId.equals(str(o, "driver_id")) && o.has("comment")) {
					JsonObject cm = o.getAsJsonObject("comment");
					out.add(0, Call.obj("stars", cm.get("stars"), "created_time", cm.get("created_time"), "name", cm.get("name"),
							"content", cm.get("comment")));
				}
			}
		}
		return out;
	}
}

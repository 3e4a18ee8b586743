/*
 * Stand-in for the app's own REST service: the cell program's taxi orders. An order is taken and
 * waits for a driver (no driver is dispatched here, and no fare is charged).
 */
package localserver;

import com.google.gson.JsonObject;

final class CellTaxiApi {
	private CellTaxiApi() {
	}

	static void register(LocalServer s) {
		// {start_name, start_address, start_lat, start_lon, end_*, phone, booking_time, tip, remark} -> the order, waiting.
		s.route("POST", "/taxi/orders", c -> {
			Store.User me = s.user(c);
			JsonObject order = c.bodyObject();
			if (CellImApi.str(order, "start_name").isEmpty() || !order.has("start_lat") || !order.has("start_lon")) {
				return Call.invalid("taxi_orders", "start", "missing_field");
			}
			if (!AccountApi.isMobile(CellImApi.str(order, "phone"))) {
				return Call.invalid("taxi_orders", "phone", "invalid");
			}
			if (order.has("tip") && CellImApi.parse(CellImApi.str(order, "tip")) < 0) {
				return Call.invalid("taxi_orders", "tip", "invalid");
			}
			synchronized (s.store) {
				String id = s.store.nextId();
				order.addProperty("order_id", id);
				order.addProperty("kind", "taxi");
				order.addProperty("userid", me.userid);
				order.addProperty("status", "waiting");
				order.addProperty("car_type", "");
				order.addProperty("fee", "");
				order.addProperty("created_time", s.store.now());
				s.store.orders.put(id, order);
			}
			return Call.json(201, order);
		});

		// The caller's taxi orders, newest first: ?page=&page_size= -> {orders}
		s.route("GET", "/taxi/orders", c -> CellMovieApi.myOrders(s, c, "taxi"));

		// Removes one of the caller's taxi orders from their records: the removed order, or 404 when it is not theirs.
		s.route("DELETE", "/taxi/orders/{id}", c -> {
			Store.User me = s.user(c);
			synchronized (s.store) {
				JsonObject o = s.store.orders.get(c.seg(1));
				if (o == null || !"taxi".equals(CellImApi.str(o, "kind")) || !me.userid.equals(CellImApi.str(o, "userid"))) {
					return Call.error(404, "no such order");
				}
				s.store.orders.remove(c.seg(1));
				return Call.json(o);
			}
		});
	}
}

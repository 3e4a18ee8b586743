/*
 * Stand-in for the app's own REST service: the cell program's hotel booking. Hotels and their
 * rooms come from data/hotels.csv; the caller's orders from data/hotel_orders.csv. No order is
 * taken or paid here: the orders stay as the file has them.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class HotelApi {
	static final double REACH = 50000; // m: a city's reach around the search point

	private HotelApi() {
	}

	static void register(LocalServer s) {
		Data data = s.data;

		// ?lat=&lon=&page=(from 1)&page_size=&sort=distance|price|comm_rate&order=0|1&star=&min_price=&max_price=
		// -> {hotels, page_count}: the hotels within a city's reach (REACH) of lat/lon; star 0 and a price bound 0 do not filter.
		s.route("GET", "/hotel/hotels", c -> {
			double lat = c.doubleParam("lat", Double.NaN);
			double lon = c.doubleParam("lon", Double.NaN);
			int star = c.intParam("star", 0);
			int minPrice = c.intParam("min_price", 0);
			int maxPrice = c.intParam("max_price", 0);
			List<JsonObject> found = new ArrayList<>();
			for (Data.Row h : data.rows("hotels")) {
				double price = minPrice(h);
				if ((star > 0 && h.i(8) != star) || (minPrice > 0 && price < minPrice)
						|| (maxPrice > 0 && price > maxPrice)) {
					continue;
				}
				double distance = Double.isNaN(lat) || Double.isNaN(lon) ? 0 : Data.distance(lat, lon, h.d(4), h.d(5));
				if (distance > REACH) {
					continue;
				}
				found.add(hotel(h, Math.round(distance)));
			}
			String sort = c.param("sort", "distance");
			String field = "price".equals(sort) ? "min_price" : "comm_rate".equals(sort) ? "comment_rate" : null;
			Comparator<JsonObject> by = field == null
					? Comparator.comparingDouble(o -> o.get("distance").getAsDouble())
					: Comparator.comparingDouble(o -> o.getAsJsonObject("detail").get(field).getAsDouble());
			found.sort(c.intParam("order", 0) == 1 ? by.reversed() : by);
			return Call.json(page(c, found, "hotels"));
		});

		// The caller's hotel orders, newest check-in first: ?page=(from 1)&page_size= -> {orders, page_count}
		s.route("GET", "/hotel/orders", c -> {
			Store.User me = s.user(c);
			List<JsonObject> mine = new ArrayList<>();
			for (Data.Row o : data.rows("hotel_orders")) {
				Data.Row hotel = hotelRow(data, o.s(2));
				if (o.s(1).equals(me.uucode) && hotel != null) {
					mine.add(order(data, o, hotel));
				}
			}
			mine.sort(Comparator.comparing((JsonObject o) -> o.get("check_in").getAsString()).reversed());
			return Call.json(page(c, mine, "orders"));
		});
	}

	private static JsonObject page(Call c, List<JsonObject> all, String key) {
		int size = Math.max(1, c.intParam("page_size", 10));
		int page = Math.max(1, c.intParam("page", 1));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			out.add(all.get(i));
		}
		return Call.obj(key, out, "page_count", Math.max(1, (all.size() + size - 1) / size));
	}

	private static JsonObject hotel(Data.Row h, long distance) {
		JsonArray rooms = new JsonArray();
		for (String room : h.s(11).split("\\|")) {
			String[] f = room.split(":");
			if (f.length == 4) {
				rooms.add(Call.obj("name", f[0], "bed", f[1], "breakfast", f[2], "price", Double.parseDouble(f[3])));
			}
		}
		JsonObject detail = Call.obj("image_url", "", "min_price", minPrice(h), "comment_rate", h.d(9),
				"star_level", h.i(8), "rooms", rooms);
		return Call.obj("id", h.s(0), "name", h.s(1), "city", h.s(2), "address", h.s(3), "lat", h.d(4), "lon", h.d(5),
				"telephone", h.s(6), "category", h.i(7), "description", h.s(10), "distance", distance, "detail", detail);
	}

	/** The cheapest room's price a night, 0 when the hotel lists none. */
	private static double minPrice(Data.Row h) {
		double min = 0;
		for (String room : h.s(11).split("\\|")) {
			String[] f = room.split(":");
			if (f.length == 4) {
				double p = Double.parseDouble(f[3]);
				min = min == 0 ? p : Math.min(min, p);
			}
		}
		return min;
	}

	private static JsonObject order(Data data, Data.Row o, Data.Row hotel) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long day = 24L * 3600 * 1000;
		long checkIn = (long) (data.startedAt * 1000) + o.i(3) * day;
		int nights = Math.max(1, o.i(4));
		int rooms = Math.max(1, o.i(5));
		return Call.obj("order_id", o.s(0), "hotel_id", hotel.s(0), "hotel_name", hotel.s(1),
				"price", minPrice(hotel) * nights * rooms, "status", o.s(6),
				"order_date", fmt.format(new Date(checkIn - 7 * day)), "check_in", fmt.format(new Date(checkIn)),
				"check_out", fmt.format(new Date(checkIn + nights * day)), "room_count", rooms, "source", o.s(7));
	}

	private static Data.Row hotelRow(Data data, String id) {
		for (Data.Row r : data.rows("hotels")) {
			if (r.s(0).equals(id)) {
				return r;
			}
		}
		return null;
	}
}

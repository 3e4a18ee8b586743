/*
 * Stand-in for the app's own REST service: the cell program's group-buy deals. Shops come from
 * data/groupbuy_shops.csv, deals (each at one or more shops) from data/groupbuy_deals.csv; a deal's
 * pictures are plain solid images drawn here. No order is taken or paid here.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class GroupBuyApi {
	private static final int PAGE_SIZE = 10;

	private GroupBuyApi() {
	}

	static void register(LocalServer s) {
		Data data = s.data;

		// The city's deals: ?city= -> {deals}
		s.route("GET", "/groupbuy/deals", c -> {
			String city = c.param("city", "");
			JsonArray deals = new JsonArray();
			for (Data.Row d : data.rows("groupbuy_deals")) {
				List<Data.Row> shops = shops(data, d, city);
				if (!shops.isEmpty()) {
					deals.add(deal(c, data, d, shops.get(0), true));
				}
			}
			return Call.json(Call.obj("deals", deals));
		});

		// A deal's shops, nearest first when lat/lon are given: ?groupbuy_id=&page=(from 1)&size=&city=&lat=&lon=
		// -> {branches, page_count}
		s.route("GET", "/groupbuy/branches", c -> {
			Data.Row d = find(data, "groupbuy_deals", c.param("groupbuy_id", ""));
			if (d == null) {
				return Call.error(404, "Not Found");
			}
			List<Data.Row> shops = shops(data, d, c.param("city", ""));
			sortByDistance(c, shops);
			List<JsonObject> branches = new ArrayList<>();
			for (Data.Row shop : shops) {
				branches.add(shop(data, shop));
			}
			return Call.json(page(branches, "branches", c.intParam("page", 1), c.intParam("size", 15)));
		});

		// A shop with its deals, of one category when ?category= is given: {shop}
		s.route("GET", "/groupbuy/shops/{id}/deals", c -> {
			Data.Row shop = find(data, "groupbuy_shops", c.seg(1));
			if (shop == null) {
				return Call.error(404, "Not Found");
			}
			String category = c.param("category", "");
			JsonArray deals = new JsonArray();
			for (Data.Row d : data.rows("groupbuy_deals")) {
				if (atShop(d, shop) && inCategory(d, category)) {
					deals.add(deal(c, data, d, shop, false));
				}
			}
			JsonObject o = shop(data, shop);
			o.add("deals", deals);
			return Call.json(Call.obj("shop", o));
		});

		// Deals near a centre: ?city=&category=&sort=distance|mobile_pay|month_sales|groupon_price|groupon_start
		// &order=(1 ascending, 0 descending)&page=(from 1)&lat=&lon=&radius=(m)&area=&lb=lat,lon&rt=lat,lon
		// &min_price=&max_price=&no_reservation=1&keyword=(in the deal's title or the shop's name) -> by distance {branches (each with its deals), page_count},
		// else {deals (each with its shop), page_count}
		s.route("GET", "/groupbuy/search", c -> {
			String city = c.param("city", "");
			String category = c.param("category", "");
			String sort = c.param("sort", "");
			Map<Data.Row, List<Data.Row>> dealsByShop = new LinkedHashMap<>();
			for (Data.Row d : data.rows("groupbuy_deals")) {
				if (!inCategory(d, category) || !inPriceRange(c, d)
						|| ("1".equals(c.param("no_reservation")) && d.i(10) == 1)) {
					continue;
				}
				for (Data.Row shop : shops(data, d, city)) {
					String keyword = c.param("keyword", "");
					if (inRange(c, shop) && (d.s(1).contains(keyword) || shop.s(1).contains(keyword))) {
						dealsByShop.computeIfAbsent(shop, k -> new ArrayList<>()).add(d);
					}
				}
			}
			int page = c.intParam("page", 1);
			if ("distance".equals(sort)) {
				List<Data.Row> shops = new ArrayList<>(dealsByShop.keySet());
				sortByDistance(c, shops);
				List<JsonObject> branches = new ArrayList<>();
				for (Data.Row shop : shops) {
					JsonArray deals = new JsonArray();
					for (Data.Row d : dealsByShop.get(shop)) {
						deals.add(deal(c, data, d, shop, false));
					}
					JsonObject o = shop(data, shop);
					o.add("deals", deals);
					branches.add(o);
				}
				return Call.json(page(branches, "branches", page, PAGE_SIZE));
			}
			// each deal once, at its nearest shop in range
			Map<Data.Row, Data.Row> shopOfDeal = new LinkedHashMap<>();
			List<Data.Row> shops = new ArrayList<>(dealsByShop.keySet());
			sortByDistance(c, shops);
			for (Data.Row shop : shops) {
				for (Data.Row d : dealsByShop.get(shop)) {
					shopOfDeal.putIfAbsent(d, shop);
				}
			}
			List<Data.Row> found = new ArrayList<>(shopOfDeal.keySet());
			Comparator<Data.Row> by = "mobile_pay".equals(sort) ? Comparator.comparingInt(d -> d.i(9))
					: "month_sales".equals(sort) ? Comparator.comparingInt(d -> d.i(6))
					: "groupon_price".equals(sort) ? Comparator.comparingDouble(d -> d.d(4))
					: "groupon_start".equals(sort) ? Comparator.comparingDouble(d -> -d.d(7)) : null;
			if (by != null) {
				found.sort(c.intParam("order", 0) == 1 ? by : by.reversed());
			}
			List<JsonObject> deals = new ArrayList<>();
			for (Data.Row d : found) {
				deals.add(deal(c, data, d, shopOfDeal.get(d), true));
			}
			return Call.json(page(deals, "deals", page, PAGE_SIZE));
		});

		// The categories of the city's deals with their counts: ?city= -> {categories: [{name, count, children}]}
		s.route("GET", "/groupbuy/categories", c -> {
			String city = c.param("city", "");
			Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
			for (Data.Row d : data.rows("groupbuy_deals")) {
				if (!shops(data, d, city).isEmpty()) {
					counts.computeIfAbsent(d.s(2), k -> new LinkedHashMap<>()).merge(d.s(3), 1, Integer::sum);
				}
			}
			JsonArray categories = new JsonArray();
			for (Map.Entry<String, Map<String, Integer>> e : counts.entrySet()) {
				JsonArray children = new JsonArray();
				int count = 0;
				for (Map.Entry<String, Integer> child : e.getValue().entrySet()) {
					children.add(Call.obj("name", child.getKey(), "count", child.getValue()));
					count += child.getValue();
				}
				categories.add(Call.obj("name", e.getKey(), "count", count, "children", children));
			}
			return Call.json(Call.obj("categories", categories));
		});

		// The business areas of the city's shops: ?city= -> {business_areas}
		s.route("GET", "/groupbuy/areas", c -> {
			String city = c.param("city", "");
			Set<String> areas = new LinkedHashSet<>();
			for (Data.Row shop : data.rows("groupbuy_shops")) {
				if (inCity(data, shop, city)) {
					areas.add(shop.s(3));
				}
			}
			return Call.json(Call.obj("business_areas", new ArrayList<>(areas)));
		});

		// A deal's picture: one solid PNG, its colour by the deal's category.
		s.route("GET", "/groupbuy/images/{name}", c -> {
			Data.Row d = find(data, "groupbuy_deals", c.seg(1).replaceAll("\\.png$", ""));
			if (d == null) {
				return Call.error(404, "Not Found");
			}
			BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Color color = "美食".equals(d.s(2)) ? new Color(0xE0, 0x7A, 0x2E) : new Color(0x3A, 0x7B, 0xC8);
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					image.setRGB(x, y, color.getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return Call.bytes("image/png", out.toByteArray());
		});
	}

	/** The deal's shops in the city (every city when it is empty), in the order the deal lists them. */
	private static List<Data.Row> shops(Data data, Data.Row deal, String city) {
		List<Data.Row> shops = new ArrayList<>();
		for (String id : deal.s(13).split("\\|")) {
			Data.Row shop = find(data, "groupbuy_shops", id.trim());
			if (shop != null && inCity(data, shop, city)) {
				shops.add(shop);
			}
		}
		return shops;
	}

	private static boolean atShop(Data.Row deal, Data.Row shop) {
		for (String id : deal.s(13).split("\\|")) {
			if (id.trim().equals(shop.s(0))) {
				return true;
			}
		}
		return false;
	}

	private static boolean inCity(Data data, Data.Row shop, String city) {
		Data.Row region = data.region(shop.s(2));
		String name = region == null ? "" : region.s(2);
		return city.isEmpty() || name.startsWith(city) || (!name.isEmpty() && city.startsWith(name));
	}

	/** A category matches the deal's category or its sub category; empty matches all. */
	private static boolean inCategory(Data.Row deal, String category) {
		return category.isEmpty() || category.equals(deal.s(2)) || category.equals(deal.s(3));
	}

	/** min_price..max_price (yuan); a max_price of 0 does not filter. */
	private static boolean inPriceRange(Call c, Data.Row deal) {
		int max = c.intParam("max_price", 0);
		return max <= 0 || (deal.d(4) >= c.intParam("min_price", 0) && deal.d(4) <= max);
	}

	/** The shop lies in the business area, within the radius of the centre and inside the lb/rt box, as given. */
	private static boolean inRange(Call c, Data.Row shop) {
		String area = c.param("area", "");
		if (!area.isEmpty() && !area.equals(shop.s(3))) {
			return false;
		}
		int radius = c.intParam("radius", 0);
		double lat = Data.degrees(c.doubleParam("lat", Double.NaN));
		double lon = Data.degrees(c.doubleParam("lon", Double.NaN));
		if (radius > 0 && !Double.isNaN(lat) && !Double.isNaN(lon)
				&& Data.distance(lat, lon, shop.d(5), shop.d(6)) > radius) {
			return false;
		}
		double[] lb = point(c.param("lb"));
		double[] rt = point(c.param("rt"));
		return lb == null || rt == null || (shop.d(5) >= lb[0] && shop.d(5) <= rt[0] && shop.d(6) >= lb[1] && shop.d(6) <= rt[1]);
	}

	/** "lat,lon" in degrees (or the client's units), or null. */
	private static double[] point(String text) {
		String[] f = text == null ? new String[0] : text.split(",");
		if (f.length != 2) {
			return null;
		}
		try {
			return new double[] {Data.degrees(Double.parseDouble(f[0].trim())), Data.degrees(Double.parseDouble(f[1].trim()))};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Nearest to ?lat=&lon= first; the order stays when they are not given. */
	private static void sortByDistance(Call c, List<Data.Row> shops) {
		double lat = Data.degrees(c.doubleParam("lat", Double.NaN));
		double lon = Data.degrees(c.doubleParam("lon", Double.NaN));
		if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
			shops.sort(Comparator.comparingDouble(shop -> Data.distance(lat, lon, shop.d(5), shop.d(6))));
		}
	}

	private static JsonObject page(List<JsonObject> all, String key, int page, int size) {
		size = Math.max(1, size);
		page = Math.max(1, page);
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			out.add(all.get(i));
		}
		return Call.obj(key, out, "page_count", Math.max(1, (all.size() + size - 1) / size));
	}

	/** A shop as the client reads it: lat/lon in 1/2560 arc-seconds, region the district, deal_count its deals. */
	private static JsonObject shop(Data data, Data.Row shop) {
		Data.Row region = data.region(shop.s(2));
		int deals = 0;
		for (Data.Row d : data.rows("groupbuy_deals")) {
			if (atShop(d, shop)) {
				deals++;
			}
		}
		String cityCode = shop.s(2).length() >= 4 ? shop.s(2).substring(0, 4) + "00" : "0";
		return Call.obj("shop_id", shop.s(0), "name", shop.s(1), "address", shop.s(4),
				"region", region == null ? "" : region.s(3), "phone", shop.s(7), "city_code", Integer.parseInt(cityCode),
				"lat", Math.round(shop.d(5) * 3600 * 2560), "lon", Math.round(shop.d(6) * 3600 * 2560),
				"area", shop.s(3), "deal_count", deals);
	}

	/** A deal as the client reads it (times in seconds); with withShop, the shop it is shown at rides along. */
	private static JsonObject deal(Call c, Data data, Data.Row d, Data.Row shop, boolean withShop) {
		double day = 24 * 3600;
		double start = data.startedAt - d.d(7) * day;
		double end = data.startedAt + d.d(8) * day;
		int shopCount = shops(data, d, "").size();
		Data.Row region = data.region(shop.s(2));
		List<String> images = new ArrayList<>();
		images.add(c.baseUrl + "/groupbuy/images/" + d.s(0) + ".png");
		JsonObject o = Call.obj("id", d.s(0), "title", d.s(1), "info", d.s(14), "detail", d.s(15), "note", d.s(16),
				"category", d.s(2), "price", d.d(4), "discount", Math.round(d.d(4) / d.d(5) * 100) / 10.0,
				"start", start, "end", end, "expire", end + 30 * day, "buy_count", d.i(6), "count", shopCount,
				"other_shops", shopCount - 1, "buyable", d.i(9) == 1, "reservable", d.i(10) == 1,
				"reservation_required", d.i(10) == 1, "images", images,
				"source", Call.obj("name", d.s(11), "phone", d.s(12)), "area", shop.s(3),
				"district", region == null ? "" : region.s(3), "district_code", shop.i(2));
		if (withShop) {
			o.add("shop", shop(data, shop));
		}
		return o;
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

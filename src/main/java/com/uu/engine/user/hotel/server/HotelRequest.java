/*
 * Builds query paths for the hotel server and sends them as GET requests through BaseImRequest,
 * with the base URL from ServerConfig. Both public calls return the response data cast to
 * JSONObject.
 */
package com.uu.engine.user.hotel.server;

import com.uu.engine.user.hotel.entity.SearchSession;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.util.CoordinateConverter;

import org.json.JSONObject;

/**
 * 酒店的请求：按条件检索酒店（GET /hotel/hotels），我的酒店订单（GET /hotel/orders）。应答为JSON对象，失败时为null
 */
public class HotelRequest extends BaseImRequest {

	/**
	 * GET /hotel/hotels?lat=&lon=&page=&page_size=&sort=&order=&star=&min_price=&max_price= ：
	 * {hotels, page_count}，页从 1 起
	 */
	public JSONObject search(SearchSession session, int pageSize) {
		// page and page_size are always sent. Coordinates are sent only when the session has a
		// location, and sort only when there is a SortInfo.
		StringBuilder path = new StringBuilder("/hotel/hotels?page=").append(session.getPage())
				.append("&page_size=").append(pageSize);
		if (session.getLocation() != null) {
			// Coordinates go through CoordinateConverter, the same converter HotelResult applies
			// to the coordinates in the reply.
			path.append("&lat=").append(CoordinateConverter.convert(session.getLocation().getLatitude()))
					.append("&lon=").append(CoordinateConverter.convert(session.getLocation().getLongitude()));
		}
		if (session.getSortInfo() != null) {
			path.append("&sort=").append(session.getSortInfo().getKey()).append("&order=")
					.append(session.getSortInfo().getOrder());
		}
		// Star level and both prices are always appended, including 0, which HotelFilter treats as
		// no limit.
		path.append("&star=").append(session.getFilterId()).append("&min_price=")
				.append(session.getFilter().getMinPrice()).append("&max_price=").append(session.getFilter().getMaxPrice());
		return get(path.toString());
	}

	/** GET /hotel/orders?page=&page_size= ：{orders, page_count}，页从 1 起 */
	public JSONObject orders(int page, int pageSize) {
		return get("/hotel/orders?page=" + page + "&page_size=" + pageSize);
	}

	private JSONObject get(String path) {
		// Null data comes back as null. Data that is not a JSONObject makes the cast throw
		// ClassCastException.
		return (JSONObject) requestObject("GET", path, null).getData();
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}

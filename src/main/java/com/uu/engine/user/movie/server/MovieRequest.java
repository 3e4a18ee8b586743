/*
 * Builds the movie ticket server calls on top of the shared request base, with ServerConfig's
 * server address as the base address. Read calls build a query string, URL-encode every text
 * argument, send a GET and cast the task's data to a JSONObject. Ordering calls build a JSON body
 * from key and value pairs and return the POST task itself.
 */
package com.uu.engine.user.movie.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 电影票的请求：影片、影院、场次、已售座位、选座下单、我的订单。应答为JSON对象，失败时为null
 */
public class MovieRequest extends BaseImRequest {

	/** GET /movie/films?city=&state=hot|upcoming&keyword=&page=&page_size= ：{films, page_count} */
	public JSONObject films(String city, boolean upcoming, String keyword, int page, int pageSize) {
		// For example, films("x", false, null, 0, 10) requests
		// /movie/films?city=x&state=hot&keyword=&page=0&page_size=10, because encode turns null
		// into empty text.
		return get("/movie/films?city=" + encode(city) + "&state=" + (upcoming ? "upcoming" : "hot") + "&keyword="
				+ encode(keyword) + "&page=" + page + "&page_size=" + pageSize);
	}

	/** GET /movie/cinemas?city=&film_id=&keyword=&page=&page_size= ：{cinemas, page_count} */
	public JSONObject cinemas(String city, String filmId, String keyword, int page, int pageSize) {
		return get("/movie/cinemas?city=" + encode(city) + "&film_id=" + encode(filmId) + "&keyword=" + encode(keyword)
				+ "&page=" + page + "&page_size=" + pageSize);
	}

	/** GET /movie/cinemas/{id}/shows?film_id= ：{shows} */
	public JSONObject shows(String cinemaId, String filmId) {
		// Ids in the path also go through encode, so characters such as / or ? inside an id cannot
		// split the path.
		return get("/movie/cinemas/" + encode(cinemaId) + "/shows?film_id=" + encode(filmId));
	}

	/** GET /movie/shows/{id}/seats ：{rows, cols, sold:["排:座", ...]} */
	public JSONObject seats(String showId) {
		return get("/movie/shows/" + encode(showId) + "/seats");
	}

	/** GET /movie/orders?page=&page_size= ：{orders} */
	public JSONObject orders(int page, int pageSize) {
		// Page numbers are ints and are appended without encoding.
		return get("/movie/orders?page=" + page + "&page_size=" + pageSize);
	}

	/** GET /movie/collections?page=&page_size= ：{collections, page_count} */
	public JSONObject collections(int page, int pageSize) {
		return get("/movie/collections?page=" + page + "&page_size=" + pageSize);
	}

	/** GET /movie/exchange_orders?page=&page_size= ：{orders} */
	public JSONObject exchangeOrders(int page, int pageSize) {
		return get("/movie/exchange_orders?page=" + page + "&page_size=" + pageSize);
	}

	/**
	 * POST /movie/orders {show_id, seats:"排:座|排:座", mobile} ：新订单（未支付）；
	 * 座位已被占或不存在时为422
	 */
	public HttpDataTask order(String showId, String seats, String mobile) {
		return post("/movie/orders", "show_id", showId, "seats", seats, "mobile", mobile);
	}

	/**
	 * POST /movie/exchange_orders {cinema_id, ticket_type, count, mobile} ：新的通兑票订单（未支付）；
	 * 没有这种票、张数或手机号不对时为422
	 */
	public HttpDataTask exchangeOrder(String cinemaId, int ticketType, int count, String mobile) {
		// ticketType and count are boxed to Integer, so they go into the body as JSON numbers, not
		// strings.
		return post("/movie/exchange_orders", "cinema_id", cinemaId, "ticket_type", ticketType, "count", count,
				"mobile", mobile);
	}

	/** 请求体为成对的键与值 */
	private HttpDataTask post(String path, Object... pairs) {
		// Keys sit at even positions with their values right after them, so pairs needs an even
		// length and String keys. For example, ("a", 1, "b", "x") gives {"a":1,"b":"x"}.
		JSONObject body = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				body.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			// The checked JSONException is rethrown unchecked, so callers need no try block.
			throw new IllegalArgumentException(e);
		}
		return requestObject("POST", path, body.toString());
	}

	private JSONObject get(String path) {
		// The task's data is cast straight to JSONObject, so a payload that is not an object
		// throws ClassCastException here.
		return (JSONObject) requestObject("GET", path, null).getData();
	}

	private static String encode(String s) {
		try {
			// Null becomes empty text and spaces become +, so "a b" gives "a+b". Java always
			// supports UTF-8, so the catch does not run in practice.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}

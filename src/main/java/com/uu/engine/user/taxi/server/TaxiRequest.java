/*
 * Thin request layer over BaseImRequest. book and orders go through get, which takes the data of
 * requestObject and casts it to JSONObject, so null stands for failure; delete goes through send
 * and returns its boolean.
 */
package com.uu.engine.user.taxi.server;

import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.taxi.model.BookingRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 叫车的请求：叫车（POST /taxi/orders），我的订单（GET /taxi/orders），删掉一条记录（DELETE /taxi/orders/{id}）。应答为JSON对象，失败时为null
 */
public class TaxiRequest extends BaseImRequest {

	public JSONObject book(BookingRequest booking) {
		try {
			return get("POST", "/taxi/orders", booking.toJson().toString());
		} catch (JSONException e) {
			// A booking that cannot be serialized is rethrown unchecked, so it never reaches the
			// server.
			throw new IllegalArgumentException(e);
		}
	}

	public JSONObject orders(int page, int pageSize) {
		// page here is zero-based and comes before pageSize, unlike TaxiManager.queryOrders, which
		// takes pageSize first and counts from 1.
		return get("GET", "/taxi/orders?page=" + page + "&page_size=" + pageSize, null);
	}

	/** DELETE /taxi/orders/{id}：删掉了为true */
	public boolean delete(String orderId) {
		return send("DELETE", "/taxi/orders/" + orderId);
	}

	private JSONObject get(String method, String path, String body) {
		return (JSONObject) requestObject(method, path, body).getData();
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}

package com.uu.engine.user.taxi.server;

import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.im.base.config.ServerConfig;
import com.uu.engine.user.im.server.BaseImRequest;
import com.uu.engine.user.im.server.ImDataRequest;
import com.uu.engine.user.taxi.model.BookingRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 叫车的请求：叫车（POST /taxi/orders），我的订单（GET /taxi/orders），删掉一条记录（DELETE /taxi/orders/{id}）。应答为JSON对象，失败时为null
 */
public class TaxiRequest extends BaseImRequest {

	public JSONObject book(final BookingRequest booking) {
		return call("POST", "/taxi/orders", booking);
	}

	public JSONObject orders(int page, int pageSize) {
		return call("GET", "/taxi/orders?page=" + page + "&page_size=" + pageSize, null);
	}

	/** DELETE /taxi/orders/{id}：删掉了为true */
	public boolean delete(String orderId) {
		return send("DELETE", "/taxi/orders/" + orderId);
	}

	private JSONObject call(final String method, final String path, final BookingRequest body) {
		HttpDataTask task = new HttpDataTask();
		executeForData(new ImDataRequest() {
			@Override
			public String getMethod() {
				return method;
			}

			@Override
			public String getPath() {
				return path;
			}

			@Override
			public String getBody() {
				if (body == null) {
					return null;
				}
				try {
					return body.toJson().toString();
				} catch (JSONException e) {
					throw new IllegalArgumentException(e);
				}
			}

			@Override
			public Object parse(String text) throws JSONException {
				return new JSONObject(text);
			}
		}, task);
		return (JSONObject) task.getData();
	}

	@Override
	protected String getBaseUrl() {
		return ServerConfig.getServerUrl();
	}
}

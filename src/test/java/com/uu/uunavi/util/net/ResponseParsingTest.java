/*
 * Builds replies by hand, either a header map or a Volley NetworkResponse with a status and body
 * bytes, and passes them to ResponseUtil and NetErrorUtil without any network. The link-header
 * test reads which URL is taken as the next page. The error test shows the order in which a failed
 * request's message is chosen: the handler first, then the body's message, then fixed text for a
 * server status or for no connection.
 */
package com.uu.uunavi.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * What the Volley requests read from a reply besides the body: the next page of a list, and the
 * message a failed request shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

	/**
	 * extractSessionId returns the URL marked rel="next" in the link header, and null when the
	 * header has only a prev link.
	 */
	@Test
	public void nextPageComesFromTheLinkHeader() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("link", "<https://base/user/parking_fees?page=1>; rel=\"prev\", <https://base/user/parking_fees?page=3>; rel=\"next\"");

		assertEquals("https://base/user/parking_fees?page=3", ResponseUtil.extractSessionId(headers));
		headers.put("link", "<https://base/user/parking_fees?page=1>; rel=\"prev\"");
		assertNull(ResponseUtil.extractSessionId(headers));
	}

	@Test
	public void errorMessageFollowsTheReply() throws Exception {
		// The handler gives a message only for the not_allow code; a null result makes
		// NetErrorUtil fall back to other sources.
		NetErrorUtil.ErrorMessageHandler handler = new NetErrorUtil.ErrorMessageHandler() {
			@Override
			public String getMessage(UnprocessableEntity.Error error) {
				return "not_allow".equals(error.getCode()) ? "订单不可支付" : null;
			}
		};
		byte[] notAllowed = "{\"message\":\"Validation Failed\",\"errors\":[{\"resource\":\"order\",\"code\":\"not_allow\"}]}".getBytes("UTF-8");
		byte[] missing = "{\"message\":\"Validation Failed\",\"errors\":[{\"field\":\"car_id\",\"code\":\"missing_field\"}]}".getBytes("UTF-8");

		// Status 422 with a code the handler knows uses the handler's text.
		assertEquals("订单不可支付", NetErrorUtil.getErrorMessage(new VolleyError(new NetworkResponse(422, notAllowed, new HashMap<String, String>(), false)), handler));
		// Status 422 with a code the handler does not know uses the top-level message from the
		// body.
		assertEquals("Validation Failed", NetErrorUtil.getErrorMessage(new VolleyError(new NetworkResponse(422, missing, new HashMap<String, String>(), false)), handler));
		// Status 500 with an empty body and no handler gives fixed text that includes the status
		// number.
		assertEquals("服务器错误（500），请稍后重试", NetErrorUtil.getErrorMessage(new VolleyError(new NetworkResponse(500, new byte[0], new HashMap<String, String>(), false)), null));
		// A request that got no reply at all gives the no-connection text.
		assertEquals("网络连接不可用，请检查网络设置", NetErrorUtil.getErrorMessage(new NoConnectionError(), handler));
	}
}

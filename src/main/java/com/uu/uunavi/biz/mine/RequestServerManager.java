/*
 * Sends a blocking POST with form parameters or a GET and returns the response content as bytes.
 * Both return null when the result is not successful or a ConnectionException occurs, so callers
 * cannot tell these apart.
 */
package com.uu.uunavi.biz.mine;

import com.uu.common.network.connect.ConnectionException;
import com.uu.common.network.connect.ConnectionFormParam;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;

public class RequestServerManager {

	public static byte[] requestBytesWithParams(String url,ConnectionFormParam connectionParams) {
		try {
			ConnectionResult result = new ConnectionRequestBuilder().post()
					.formParam(connectionParams).url(url)
					.build().execute();

			if (result.isSuccess()) {
				return result.getContent().getBytes();
			}
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] requestBytes(String url) {
		try {
			ConnectionResult result = new ConnectionRequestBuilder().get()
					.url(url).build()
					.execute();

			if (result.isSuccess()) {
				return result.getContent().getBytes();
			}
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
		return null;
	}
}

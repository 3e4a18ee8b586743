/*
 * Turns a RequestInfo into a configured ConnectionRequestBuilder and runs it. execute picks the
 * HTTP verb from the integer method code, then either copies headers only or also attaches a
 * single body parameter through applyRequestInfo. Every run goes through doExecute, which holds
 * the class lock, so reads of the shared timeout flag and the executions themselves happen one at
 * a time.
 */
package com.uu.common.network;

import com.uu.common.network.connect.ConnectionException;
import com.uu.common.network.connect.ConnectionJsonArrayParam;
import com.uu.common.network.connect.ConnectionJsonParam;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.common.network.connect.ConnectionStreamParam;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;

public class RequestHelper {
	/**
	 * Chooses between the 60000 and 15000 arguments passed to execute in doExecute; read and
	 * written only under the class lock.
	 */
	private static boolean useLongTimeout = false;

	/**
	 * Execute request using the peculiar Http methods
	 */
	public static ConnectionResult execute(RequestInfo requestInfo) throws IOException{
        ConnectionRequestBuilder builder = new ConnectionRequestBuilder().setUrl(requestInfo.getUrl());
        ConnectionResult cr=null;
		// A code outside 0 to 3 falls to default, sends nothing and returns null.
		switch(requestInfo.getMethod()){
		case 3:
			builder.get();
			// A GET without a JSON object gets headers only; with one, applyRequestInfo runs and
			// attaches whichever body its flag order selects.
			if(requestInfo.getJsonBody() == null)
				cr = executeWithHeaders(builder,requestInfo); else {
					RequestHelper.applyRequestInfo(builder, requestInfo);
					cr = doExecute(builder);
				}
			break;
		case 2:
			RequestHelper.applyRequestInfo(builder, requestInfo);
			cr = doExecute(builder.post());
			break;
		case 1:
			RequestHelper.applyRequestInfo(builder, requestInfo);
			cr = doExecute(builder.put());
			break;
		case 0:
			// DELETE carries no body, so only headers are applied.
			cr = executeWithHeaders(builder.delete(),requestInfo);
			break;
		default:
			break;
		}
		return cr;
	}
	
	private static ConnectionResult executeWithHeaders(ConnectionRequestBuilder builder, RequestInfo requestInfo) throws ClientProtocolException, IOException{
			// Headers are added in list order; a null or empty list sends the request with no
			// extra headers.
			List<Header> headers = requestInfo.getHeaders();
			if (requestInfo.getHeaders() != null
					&& requestInfo.getHeaders().size() > 0) {
				for (Header header : headers) {
					builder.addHeader(header.getName(), header.getValue());
				}
			}
			return doExecute(builder);
	}

	
	/**
	 * Takes the same lock as doExecute, so the change is seen by the next execution.
	 */
	public static void resetLongTimeout() {
		synchronized (RequestHelper.class) {
			useLongTimeout = false;
		}
	}
	
	private static ConnectionResult doExecute(ConnectionRequestBuilder builder) throws ClientProtocolException, IOException {
		// Holding the class lock for the whole call means only one request executes at a time
		// across all callers.
		synchronized (RequestHelper.class) {
			try {
				if (useLongTimeout) {
					return builder.build().execute(60000, 60000);
				} else {
					return builder.build().execute(15000, 15000);
				}
			} catch (ConnectionException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	
	
	/**
	 * Apply the request information to the connection builder
	 */
	private static void applyRequestInfo(ConnectionRequestBuilder builder,
			RequestInfo request_info) throws ClientProtocolException,
			IOException {
		// A null RequestInfo adds nothing and leaves the builder unchanged.
		if (request_info == null) {
			return;
		}
		List<Header> headers = request_info.getHeaders();
		if (request_info.getHeaders() != null
				&& request_info.getHeaders().size() > 0) {
			for (Header header : headers) {
				builder.addHeader(header.getName(), header.getValue());
			}
		}

		// Body kinds are checked in a fixed priority, so only one is attached: file, then form
		// fields, then JSON object, JSON array, raw bytes. Example: with both form fields and a
		// JSON object set, only the form fields are sent.
		if (request_info.hasFileParam()) {
			FileParam fileParam = request_info.getFileParam();
			if (request_info.hasFormFields()) {
				// The multipart result is passed on unchecked, including null when the file type
				// is not recognized.
				builder.setParam(fileParam
						.buildMultipartParamWithFields(request_info
								.getFormFields()));
			} else {
				builder.setParam(fileParam.buildMultipartParam());
			}
		} else if (request_info.hasFormFields()) {
			// Form fields alone become a plain form parameter rather than a multipart one.
			builder.setParam(request_info.toFormParam());
		} else if (request_info.hasJsonBody()) {
			builder.setParam(new ConnectionJsonParam(request_info.getJsonBody()));
		} else if (request_info.hasJsonArrayBody()) {
			builder.setParam(new ConnectionJsonArrayParam(request_info
					.getJsonArrayBody()));
		} else if (request_info.hasStream()) {
			builder.setParam(new ConnectionStreamParam(request_info.getStreamBytes()));

		}
	}
}

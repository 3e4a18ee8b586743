/*
 * Sends RequestInfo objects through SafeRequest to an in-process HttpServer whose single handler
 * records the method, the Accept and Content-Type headers and the whole request body. The request
 * helper builds each RequestInfo with the default headers and an optional JSON body, and its
 * parseContent pulls uucode out of the reply. Replies are gzip-compressed JSON, except for
 * /invalid, which answers 422 with field errors; stopping the server shows how a failed connection
 * is reported.
 */
package com.uu.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

/**
 * The old request stack against a server on this machine: how a RequestInfo goes out over the
 * connect layer and how replies (gzip body, 422 errors, unreachable host) come back.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeRequestTest {
	private HttpServer server;
	private String base;
	/**
	 * volatile because the server's handler thread writes these and the test thread reads them
	 * once the request returns.
	 */
	private volatile String seenMethod;
	private volatile String seenBody;
	private volatile String seenAccept;
	private volatile String seenContentType;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One handler for every path: it records what the client sent, then answers /invalid with
		// a 422 JSON error and any other path with a gzip-compressed JSON object.
		server.createContext("/", exchange -> {
			seenMethod = exchange.getRequestMethod();
			seenAccept = exchange.getRequestHeaders().getFirst("Accept");
			seenContentType = exchange.getRequestHeaders().getFirst("Content-Type");
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// Reads to end of stream; GET and DELETE without a body leave an empty string.
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			seenBody = body.toString("UTF-8");
			byte[] reply;
			if (exchange.getRequestURI().getPath().equals("/invalid")) {
				reply = "{\"message\":\"Validation Failed\",\"errors\":[{\"field\":\"captcha\",\"code\":\"invalid\"}]}".getBytes("UTF-8");
				exchange.sendResponseHeaders(422, reply.length);
			} else {
				// The body is compressed and Content-Encoding is set, so the client has to gunzip
				// it before parseContent sees the JSON.
				ByteArrayOutputStream gz = new ByteArrayOutputStream();
				GZIPOutputStream out = new GZIPOutputStream(gz);
				out.write("{\"uucode\":\"u42\"}".getBytes("UTF-8"));
				out.close();
				reply = gz.toByteArray();
				exchange.getResponseHeaders().add("Content-Encoding", "gzip");
				// The length given is the compressed size, since that is what goes on the wire.
				exchange.sendResponseHeaders(200, reply.length);
			}
			OutputStream os = exchange.getResponseBody();
			os.write(reply);
			os.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private IContentStringRequest<String> request(final String path, final int method, final JSONObject body) {
		return new IContentStringRequest<String>() {
			@Override
			public RequestInfo buildRequestInfo() {
				RequestInfo info = new RequestInfo();
				info.setUrl(base + path);
				info.setMethod(method);
				// addDefaultHeaders(null) gives the default header list, which carries the Accept
				// header checked below.
				info.setHeaders(new SafeRequest().addDefaultHeaders(null));
				info.setJsonBody(body);
				return info;
			}

			@Override
			public String parseContent(int statusCode, String content) throws Exception {
				return new JSONObject(content).getString("uucode");
			}
		};
	}

	@Test
	public void postsJsonAndParsesGzipReply() throws Exception {
		RequestContentResult<String> result = new RequestContentResult<String>();
		new SafeRequest().executeString(request("/accounts/join_by_mobile", 2, new JSONObject().put("mobile", "13800000000")), result);

		assertEquals("POST", seenMethod);
		// The default Accept is a versioned vendor JSON type, and a JSON body sets an
		// application/json Content-Type; startsWith allows a charset after it.
		assertEquals("application/vnd.tordavik.v2+json", seenAccept);
		assertTrue(seenContentType.startsWith("application/json"));
		assertEquals("13800000000", new JSONObject(seenBody).getString("mobile"));
		assertEquals(200, result.getResultCode().getCode());
		assertEquals("u42", result.getContent());
	}

	@Test
	public void methodCodesMapToHttpMethods() {
		// Codes 3, 1 and 0 map to GET, PUT and DELETE; code 2, in the test above, is POST.
		new SafeRequest().executeString(request("/any", 3, null), new RequestContentResult<String>());
		assertEquals("GET", seenMethod);
		new SafeRequest().executeString(request("/any", 1, new JSONObject()), new RequestContentResult<String>());
		assertEquals("PUT", seenMethod);
		new SafeRequest().executeString(request("/any", 0, null), new RequestContentResult<String>());
		assertEquals("DELETE", seenMethod);
	}

	@Test
	public void unprocessableReplyKeepsTheFieldErrors() {
		RequestContentResult<String> result = new RequestContentResult<String>();
		new SafeRequest().executeString(request("/invalid", 2, new JSONObject()), result);

		// A 422 is reported as unprocessable, and the errors array in the body becomes
		// UnprocessableEntity.Error entries with field and code.
		assertTrue(result.getResultCode().isUnprocessable());
		UnprocessableEntity.Error error = result.getUnprocessableEntity().getErrors()[0];
		assertTrue(error.isFieldError());
		assertEquals("captcha", error.getField());
		assertEquals("invalid", error.getCode());
		// No content is produced for the error reply.
		assertNull(result.getContent());
	}

	@Test
	public void unreachableServerIsNetworkFailure() {
		// Stopping the server first makes the connection fail; the result code is then 1, which is
		// not an HTTP status.
		server.stop(0);
		RequestContentResult<String> result = new RequestContentResult<String>();
		new SafeRequest().executeString(request("/any", 3, null), result);

		assertEquals(1, result.getResultCode().getCode());
	}
}

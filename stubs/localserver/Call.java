/*
 * Stand-in for the app's own REST service (the *.tordavik.com hosts): one HTTP call as the local
 * server sees it, with its query, body fields (JSON, form or multipart), caller and reply.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.zip.GZIPInputStream;

public final class Call {
	final HttpExchange exchange;
	final String method;
	final String path;
	final Map<String, String> query;
	final byte[] body;
	/** Form or JSON body fields as strings (multipart text parts too). */
	final Map<String, String> fields = new LinkedHashMap<>();
	/** Multipart file parts: part name to bytes. */
	final Map<String, byte[]> files = new LinkedHashMap<>();
	final Map<String, String> fileTypes = new LinkedHashMap<>();
	JsonElement jsonBody;
	Matcher match;
	final String baseUrl;

	Call(HttpExchange exchange, String baseUrl) throws IOException {
		this.exchange = exchange;
		this.baseUrl = baseUrl;
		this.method = exchange.getRequestMethod().toUpperCase();
		// a path sent with its letters unencoded (as Java's own client does) arrives as bytes: UTF-8
		this.path = new String(exchange.getRequestURI().getRawPath().getBytes(StandardCharsets.ISO_8859_1),
				StandardCharsets.UTF_8);
		this.query = parseQuery(exchange.getRequestURI().getRawQuery());
		InputStream in = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		this.body = readAll(in);
		parseBody();
	}

	/** A path segment matched by the route's {name} place holder, in order from 1. */
	String seg(int i) {
		return decode(match.group(i));
	}

	/** A query or body field; null when absent. */
	String param(String name) {
		String v = query.get(name);
		return v != null ? v : fields.get(name);
	}

	String param(String name, String def) {
		String v = param(name);
		return v == null || v.isEmpty() ? def : v;
	}

	int intParam(String name, int def) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	double doubleParam(String name, double def) {
		try {
			return Double.parseDouble(param(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The body as a JSON object: the JSON body itself, or the fields of a form body. */
	JsonObject bodyObject() {
		if (jsonBody != null && jsonBody.isJsonObject()) {
			return jsonBody.getAsJsonObject();
		}
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		return o;
	}

	String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	/** The access token of "Authorization: token <t>" (or "Bearer <t>"), else null. */
	String token() {
		String auth = header("Authorization");
		if (auth == null) {
			return null;
		}
		int space = auth.indexOf(' ');
		return space < 0 ? auth.trim() : auth.substring(space + 1).trim();
	}

	private void parseBody() {
		if (body.length == 0) {
			return;
		}
		String type = header("Content-Type");
		type = type == null ? "" : type.toLowerCase();
		if (type.startsWith("multipart/")) {
			parseMultipart(type);
		} else if (type.contains("x-www-form-urlencoded")) {
			fields.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
		} else {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{") || text.startsWith("[")) {
				try {
					jsonBody = new JsonParser().parse(text);
				} catch (RuntimeException e) {
					jsonBody = null;
				}
				if (jsonBody != null && jsonBody.isJsonObject()) {
					for (Map.Entry<String, JsonElement> e : jsonBody.getAsJsonObject().entrySet()) {
						fields.put(e.getKey(), asText(e.getValue()));
					}
				}
			} else if (text.contains("=")) {
				fields.putAll(parseQuery(text));
			}
		}
	}

	static String asText(JsonElement e) {
		if (e == null || e instanceof JsonNull) {
			return null;
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private void parseMultipart(String type) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = header("Content-Type").substring(b + 9).replace("\"", "").split(";")[0].trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4;
			int dataEnd = next - 2; // the CRLF before the next delimiter
			byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
			String name = headerParam(head, "name");
			String filename = headerParam(head, "filename");
			if (name != null) {
				if (filename != null) {
					files.put(name, data);
					String ct = "application/octet-stream";
					for (String line : head.split("\r\n")) {
						if (line.toLowerCase().startsWith("content-type:")) {
							ct = line.substring(13).trim();
						}
					}
					fileTypes.put(name, ct);
				} else {
					fields.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headerParam(String head, String key) {
		Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			// The POI client encodes a whole "bounds=..." pair, "=" included.
			String p = pair.startsWith("bounds%3D") ? decode(pair) : pair;
			int eq = p.indexOf('=');
			if (eq < 0) {
				map.put(decode(p), "");
			} else {
				map.put(decode(p.substring(0, eq)), decode(p.substring(eq + 1)));
			}
		}
		return map;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---- replies ----

	/** What a route answers: a status, a content type and the bytes. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] bytes;
		final Map<String, String> headers = new LinkedHashMap<>();

		Reply(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}

		Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	static Reply json(JsonElement e) {
		return json(200, e);
	}

	static Reply json(int status, JsonElement e) {
		return new Reply(status, "application/vnd.tordavik.v2+json; charset=utf-8",
				e.toString().getBytes(StandardCharsets.UTF_8));
	}

	static Reply status(int status) {
		return new Reply(status, null, new byte[0]);
	}

	static Reply bytes(String type, byte[] data) {
		return new Reply(200, type, data);
	}

	/** 400: {"message"}; 403/404: {"message"}; 422: {"message","errors":[{resource,field,code}]}. */
	static Reply error(int status, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("message", message);
		return json(status, o);
	}

	static Reply invalid(String resource, String field, String code) {
		JsonObject o = new JsonObject();
		o.addProperty("message", "Validation Failed");
		JsonArray errors = new JsonArray();
		JsonObject err = new JsonObject();
		err.addProperty("resource", resource);
		err.addProperty("field", field);
		err.addProperty("code", code);
		errors.add(err);
		o.add("errors", errors);
		return json(422, o);
	}

	static JsonObject obj(Object... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			String k = (String) keyValues[i];
			if (v == null) {
				o.add(k, JsonNull.INSTANCE);
			} else if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof Number) {
				o.add(k, new JsonPrimitive((Number) v));
			} else if (v instanceof Boolean) {
				o.add(k, new JsonPrimitive((Boolean) v));
			} else if (v instanceof List) {
				JsonArray a = new JsonArray();
				for (Object x : (List<?>) v) {
					a.add(x instanceof JsonElement ? (JsonElement) x : new JsonPrimitive(String.valueOf(x)));
				}
				o.add(k, a);
			} else {
				o.addProperty(k, String.valueOf(v));
			}
		}
		return o;
	}
}

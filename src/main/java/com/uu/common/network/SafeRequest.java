/*
 * Runs an IRequest over the network and records the outcome in a RequestResult, catching the
 * exceptions it meets along the way. Each execute variant sends through sendRequest, lets
 * handleResponse set the status, headers and any 400, 403 or 422 error details, and on success
 * reads the body as text or bytes and passes it to the request's parseContent. Failures become
 * small local result codes: 1 when sending fails or the status is 0, 2 when the request was
 * canceled, 3 when JSON or content parsing fails. addDefaultHeaders supplies a common header set
 * for callers building a RequestInfo.
 */
package com.uu.common.network;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Response;
import com.uu.common.CommonModule;
import com.uu.common.util.Closer;
import com.uu.common.util.ValueUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeRequest {
	public SafeRequest() {
	}

	/**
	 * Records status and error details only; a successful body is never read, and the response
	 * body is then closed through Closer.
	 */
	public void execute(IRequest request, RequestResult result) {
		Response response = sendRequest(request, result);
		if (response != null) {
			handleResponse(request, response, result);
			Closer.close(response.body());
			if (!result.resultCode.isSuccess()) {
			}
		}
	}

	public static <TContent> void executeByteArray(
			IContentByteArrayRequest<TContent> request,
			RequestContentResult<TContent> result) {
		// A null response means sendRequest already stored the failure code and exception, so
		// nothing more is done.
		Response response = sendRequest(request, result);
		if (response != null) {
			handleResponse(request, response, result);
			// Only 2xx responses are read and parsed; error bodies were already consumed or closed
			// by handleResponse.
			if (result.resultCode.isSuccess()) {
				byte[] content = null;
				try {
					content = readBodyBytes(response);
				} catch (Exception e) {
					e.printStackTrace();
					// A read failure becomes code 2 only if the request was canceled; otherwise
					// the HTTP status stays as set, with the exception attached.
					if (request.canceled.get()) {
						result.resultCode = new ResultCode(2);
					}
					result.exception = e;
					return;
				}
				try {
					// The parser gets the actual status, for example 201 rather than just a
					// success flag; an exception here rewrites the code to 3.
					result.content =
							request.parseContent(result.resultCode.getCode(), content);
				} catch (Exception e) {
					result.resultCode =
							new ResultCode(3);
					result.exception = e;
				}
			}
		}
	}

	public <TContent> void executeString(
			IContentStringRequest<TContent> request,
			RequestContentResult<TContent> result) {
		Response response = sendRequest(request, result);
		if (response != null) {
			handleResponse(request, response, result);
			if (result.resultCode.isSuccess()) {
				String content = null;
				try {
					// Decoded as UTF-8 text, with gzip undone when the response says so.
					content = readBody(response);
				} catch (Exception e) {
					e.printStackTrace();
					if (request.canceled.get()) {
						result.resultCode = new ResultCode(2);
					}
					result.exception = e;
					return;
				}
				try {

					// Parsing runs before the header copy, so a parser exception skips that copy
					// and leaves content unset.
					TContent c =
							request.parseContent(result.resultCode.getCode(), content);
					// Headers are rebuilt as BasicHeader pairs by index, the same way
					// handleResponse builds them.
					Headers headers = response.headers();
					if (null != headers) {
						Header[] headerArray = new Header[headers.size()];
						for (int i = 0; i < headers.size(); i++) {
							headerArray[i] =
									new BasicHeader(headers.name(i),
											headers.value(i));
						}
						result.headers = headerArray;

					}
					// Content is stored last, after both parsing and the header copy have finished
					// without an exception.
					result.content = c;
				} catch (Exception e) {
					e.printStackTrace();
					result.resultCode =
							new ResultCode(3);
					result.exception = e;
				}
			}
		}
	}

	private static Response sendRequest(
			IRequest request, RequestResult result) {
		Response response = null;
		try {
			// Exceptions from buildRequestInfo, from executing, or from calling getResponse on a
			// null ConnectionResult all land in the catch below.
			response = RequestHelper.execute(request.buildRequestInfo()).getResponse();
		} catch (Exception e) {
			result.exception = e;
			// The cancel flag picks the code, 2 if canceled and 1 otherwise; returning null then
			// stops every execute variant.
			if (request.canceled.get()) {
				result.resultCode = new ResultCode(2);
			} else {
				result.resultCode = new ResultCode(1);
			}
			return null;
		}
		return response;
	}

	private static void handleResponse(
			IRequest request, Response response, RequestResult result) {
		try {
			// A status of 0 is treated like a failed send and gets code 1.
			if (response == null || response.code() == 0) {
				result.resultCode = new ResultCode(1);
				return;
			}
			// From here on the result code is the real HTTP status unless a catch below replaces
			// it.
			ResultCode resultCode = new ResultCode(response.code());
			result.resultCode = resultCode;
			Headers headers = response.headers();
			if (null != headers) {
				Header[] headerArray = new Header[headers.size()];
				for (int i = 0; i < headers.size(); i++) {
					headerArray[i] =
							new BasicHeader(headers.name(i), headers.value(i));
				}
				result.headers = headerArray;
			}
			// the body can be read only once, so it is kept for both uses
			if (resultCode.isUnprocessable()) {
				// For 422 and 403 the body is parsed into a message and per-item errors; when the
				// content is rejected as blank, the entity is null but the raw text is still kept.
				String content = readBody(response);
				UnprocessableEntity entity =
						parseUnprocessableEntity(content);
				result.unprocessableEntity = entity;
				result.body = content;
			} else if (resultCode.isForbidden()) {
				String content = readBody(response);
				UnprocessableEntity entity =
						parseUnprocessableEntity(content);
				result.forbiddenEntity = entity;
				result.body = content;
			} else if (resultCode.isBadRequest()) {
				String content = readBody(response);
				// Invalid JSON throws JSONException here, which rewrites the status to code 3 and
				// leaves result.body unset.
				JSONObject errorObj = new JSONObject(content);
				BadRequest c = new BadRequest();
				if (errorObj.has("message")) {
					c.message = errorObj.getString("message");
				}
				result.badRequest = c;
				result.body = content;
			} else if (!resultCode.isSuccess()) {
				// Other non-2xx statuses keep no body; it is closed unread.
				response.body().close();
			}
		} catch (JSONException e) {
			// A JSON error overrides the HTTP status with code 3 whether or not the request was
			// canceled.
			e.printStackTrace();
			result.resultCode = new ResultCode(3);
			result.exception = e;
		} catch (Exception e) {
			// Other errors, such as I/O during reading, keep the HTTP status unless the request
			// was canceled.
			e.printStackTrace();
			if (request.canceled.get()) {
				result.resultCode = new ResultCode(2);
			}
			result.exception = e;
		}
	}

	/**
	 * Decodes the body as UTF-8, unzipping when Content-Encoding is gzip. readLine drops line
	 * breaks, so lines are joined with no separator; "a\nb" becomes "ab". The streams and the body
	 * are closed in finally on every path.
	 */
	private static <TContent> String readBody(Response response)
			throws IllegalStateException, IOException {
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader bufferedReader = null;
        InputStream errorInputStream = null;
        InputStreamReader inputStreamReader = null;
		try {
            if (response != null) {
                errorInputStream = response.body().byteStream();
                if (isGzipEncoded(response)) {
                    inputStreamReader = new InputStreamReader(new GZIPInputStream(errorInputStream), "UTF-8");
                } else {
                    inputStreamReader = new InputStreamReader(errorInputStream, "UTF-8");
                }
                bufferedReader = new BufferedReader(inputStreamReader);
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                return stringBuilder.toString();
            }
		} finally {
			Closer.close(bufferedReader, inputStreamReader);
			Closer.close(errorInputStream);
			response.body().close();
		}
		return null;
	}

	/**
	 * Case-insensitive exact match; a missing header, or a list such as "gzip, br", does not count
	 * as gzip.
	 */
	private static boolean isGzipEncoded(Response response) {
		String contentEncoding =
				response.header("Content-Encoding");
		return null != contentEncoding
				&& contentEncoding.equalsIgnoreCase("gzip");
	}

	/**
	 * Gunzips when Content-Encoding says so; throws if the stream read fails.
	 */
	private static <TContent> byte[] readBodyBytes(Response response)
			throws IllegalStateException, IOException {
		// Returns null only when the response is null; otherwise the whole body comes back as one
		// array.
		byte[] errorByteArray = null;
		InputStream bis = null;
		try {
			if (response != null) {
				bis = response.body().byteStream();
				if (isGzipEncoded(response)) {
					// bis is replaced by the gzip wrapper, so the close in finally shuts both
					// wrapper and body stream.
					bis = new GZIPInputStream(bis);
				}
				if (bis != null) {
					errorByteArray = readStream(bis);
				}
				return errorByteArray;
			}
		} finally {
			Closer.close(bis);
		}
		return null;
	}

	/**
	 * Copies in 1024-byte chunks until EOF; any read error is rethrown as IllegalStateException.
	 */
	private static byte[] readStream(InputStream bis) {

		byte[] result = null;
		ByteArrayOutputStream buffer = null;
		try {
			buffer = new ByteArrayOutputStream();

			int nRead;

			// The 1024-byte array only limits each read; the output buffer grows to hold the whole
			// body in memory.
			byte[] data = new byte[1024];

			while ((nRead = bis.read(data)) != -1) {

				buffer.write(data, 0, nRead);

			}

			result = buffer.toByteArray();

		} catch (Exception e) {
			// a failed read is reported to the caller
			throw new IllegalStateException(e);
		} finally {
			Closer.close(buffer);
		}
		return result;
	}

	/**
	 * Turns a 422 or 403 error body into an UnprocessableEntity; malformed JSON throws
	 * JSONException, which handleResponse turns into code 3.
	 */
	private static UnprocessableEntity parseUnprocessableEntity(
			String content) throws JSONException {
		// When ValueUtil.isNotBlank rejects the content, null is returned and no JSON is parsed.
		if (!ValueUtil.isNotBlank(content)) {
			return null;
		}

		JSONObject errorObj = new JSONObject(content);
		UnprocessableEntity entity = new UnprocessableEntity();
		if (errorObj.has("message")) {
			entity.message = errorObj.getString("message");
		}
		if (errorObj.has("errors")) {
			JSONArray erros = errorObj.getJSONArray("errors");
			// An empty errors array leaves entity.errors unset rather than setting an empty array.
			if (erros.length() > 0) {
				int len = erros.length();
				UnprocessableEntity.Error[] errors = new UnprocessableEntity.Error[len];
				for (int i = 0; i < len; ++i) {
					errors[i] = new UnprocessableEntity.Error();
					JSONObject error = erros.getJSONObject(i);
					// Only the first key found among field, resource and permission is read; an
					// item with both field and resource keeps only field. The code key is read on
					// its own.
					if (error.has("field")) {
						errors[i].field = error.getString("field");
					} else if (error.has("resource")) {
						errors[i].resource = error.getString("resource");
					} else if (error.has("permission")) {
						errors[i].permission = error.getString("permission");
					}
					if (error.has("code")) {
						errors[i].code = error.getString("code");
					}
				}
				entity.errors = errors;
			}
		}
		return entity;
	}
	
	/**
	 * Appends to the given list in place, creating one when it is null, so calling twice on the
	 * same list adds each header twice. The User-Agent joins the app name and version from
	 * CommonModule; name App and version 2.1 give "AD-App v2.1".
	 */
	public ArrayList<Header> addDefaultHeaders(ArrayList<Header> headers){
		if(headers==null){
			headers = new ArrayList<Header>();
		}
		headers.add(new BasicHeader("Connection","keep-alive"));
		headers.add(new BasicHeader("Accept-Encoding","gzip"));
		headers.add(new BasicHeader("Accept","application/vnd.tordavik.v2+json"));
		headers.add(new BasicHeader("User-Agent","AD-" + CommonModule.getInstance().getAppName() + " v" + CommonModule.getInstance().getVersionName()));
		return headers;
	}
	

}

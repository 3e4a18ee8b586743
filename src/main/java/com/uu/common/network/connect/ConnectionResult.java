package com.uu.common.network.connect;

import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * The reply of one request. The body can be read once: as bytes, as text, or as a stream.
 */
public class ConnectionResult {
	/**
	 * Receives the reply body while the connection is open.
	 */
	public interface StreamHandler {
		void onStream(InputStream is);
	}

	private final Response response;
	private byte[] data;

	ConnectionResult(Response response) {
		this.response = response;
	}

	public final Response getResponse() {
		return response;
	}

	public final int getCode() {
		return response.code();
	}

	/**
	 * True when a reply arrived, whatever its status.
	 */
	public final boolean isCompleted() {
		return response != null;
	}

	public final boolean isConnected() {
		return response != null;
	}

	/**
	 * True for a 2xx status.
	 */
	public final boolean isSuccess() {
		return response != null && response.isSuccessful();
	}

	public final boolean isSuccessful() {
		return isSuccess();
	}

	/**
	 * The body bytes, gunzipped when the reply says gzip; null if it can't be read.
	 */
	public final synchronized byte[] getData() {
		if (data == null) {
			InputStream in = null;
			try {
				in = openBody();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				data = out.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				close(in);
			}
		}
		return data;
	}

	/**
	 * The body as UTF-8 text; null if it can't be read.
	 */
	public final String getContent() {
		byte[] bytes = getData();
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public final boolean hasContent() {
		byte[] bytes = getData();
		return bytes != null && bytes.length > 0;
	}

	/**
	 * Hands the body stream to the handler, then closes it.
	 */
	public final void readStream(StreamHandler handler) {
		InputStream in = null;
		try {
			in = openBody();
			handler.onStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
		}
	}

	private InputStream openBody() throws IOException {
		InputStream in = response.body().byteStream();
		if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		return in;
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}

/*
 * Runs blocking HTTP calls over HttpURLConnection, with 20-second connect and read timeouts.
 * execute and upload both go through send, which writes an optional fixed-length body, reads the
 * reply as UTF-8 text and turns any IOException into a response with status 0. download streams a
 * 200 reply into a file instead. Every connection path disconnects in a finally block.
 */
package com.uu.engine.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送一个HTTP请求并读回应答。请求体为JSON；有访问令牌时带上 "Authorization: token ..."
 */
public final class HttpExecutor {

	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 20000;

	private HttpExecutor() {
	}

	/**
	 * @param method GET、POST、PUT、DELETE
	 * @param body JSON请求体，没有时为null
	 * @return 应答；连不上时状态码为0
	 */
	public static HttpResponse execute(String method, String url, String token, String body) {
		try {
			// getBytes with a charset name can throw an IOException subtype, hence the catch
			// below; a null body means the request carries no body at all.
			return send(method, url, token, body == null ? null : body.getBytes("UTF-8"),
					"application/json; charset=utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			return new HttpResponse(0, "");
		}
	}

	/** 发出请求（bytes 不为null时作为 contentType 的请求体），读回应答；连不上时状态码为0 */
	private static HttpResponse send(String method, String url, String token, byte[] bytes, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Accept", "application/json");
			// A null or empty token leaves the header out instead of sending a bare "token "
			// prefix.
			if (token != null && token.length() > 0) {
				conn.setRequestProperty("Authorization", "token " + token);
			}
			if (bytes != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// Fixed-length mode sends Content-Length up front, so the connection doesn't
				// buffer the body again.
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(bytes);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			// For statuses of 400 and above the body is on the error stream, and getInputStream
			// would throw. getErrorStream can return null, which read turns into an empty body.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			return new HttpResponse(status, read(in));
		} catch (IOException e) {
			e.printStackTrace();
			return new HttpResponse(0, "");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把地址上的文件下载到 file（先写到旁边本线程的 .part 文件，同一文件同时下载的各写各的，下完再改名）
	 * @return 是否下载成功
	 */
	public static boolean download(String url, java.io.File file) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 fails before any file or folder is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			file.getParentFile().mkdirs();
			// The current thread's id in the name keeps two threads that download the same target
			// from writing into one temporary file.
			java.io.File part = new java.io.File(file.getPath() + ".part" + Thread.currentThread().getId());
			InputStream in = conn.getInputStream();
			OutputStream out = new java.io.FileOutputStream(part);
			try {
				byte[] b = new byte[8192];
				int n;
				while ((n = in.read(b)) > 0) {
					out.write(b, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			// The target path only gets the file after the whole body was written; the method
			// returns whatever the rename returns.
			return part.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把一个文件原样作为请求体 POST 到 url（如图片上传），带上访问令牌
	 * @return 应答；读不了文件或连不上时状态码为0
	 */
	public static HttpResponse upload(String url, String token, java.io.File file, String contentType) {
		try {
			// The whole file is read into memory first, so send can use fixed-length streaming. A
			// read error gives status 0, the same as a connection error.
			return send("POST", url, token, readFile(file), contentType);
		} catch (IOException e) {
			e.printStackTrace();
			return new HttpResponse(0, "");
		}
	}

	private static byte[] readFile(java.io.File file) throws IOException {
		InputStream in = new java.io.FileInputStream(file);
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return buf.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			// Decodes only after all bytes are collected, so a multi-byte UTF-8 character split
			// across two 4 KB reads still decodes correctly.
			return buf.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}

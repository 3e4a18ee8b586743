package com.tordavik.unet2java.dns.http;

import com.tordavik.unet2java.dns.Address;
import com.tordavik.unet2java.dns.IPHelper;
import com.tordavik.unet2java.dns.Record;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * HTTP DNS: asks an HTTP resolver for a name and reads a reply of the form
 * "ip1;ip2[,ttl]". The resolver's URL, to which the encoded name is appended, is the system
 * property unet2java.httpdns.url; without it every lookup fails and the next resolver is used.
 */
public class HttpInetAddress implements Address {
	public static final String URL_PROPERTY = "unet2java.httpdns.url";

	private static final int TIMEOUT_MS = 3000;

	@Override
	public final Record resolve(String domain) throws UnknownHostException {
		String base = System.getProperty(URL_PROPERTY);
		if (base == null || base.length() == 0) {
			throw new UnknownHostException(domain + ": no HTTP DNS resolver set");
		}
		String reply;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(base + URLEncoder.encode(domain, "UTF-8")).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			try {
				if (conn.getResponseCode() != 200) {
					throw new UnknownHostException(domain + ": HTTP DNS status " + conn.getResponseCode());
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[512];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
				reply = new String(out.toByteArray(), "UTF-8").trim();
			} finally {
				conn.disconnect();
			}
		} catch (UnknownHostException e) {
			throw e;
		} catch (Exception e) {
			throw new UnknownHostException(domain + ": " + e);
		}
		return parse(domain, reply);
	}

	/**
	 * Turns "ip1;ip2[,ttl]" into a record; an empty reply means the name is unknown.
	 */
	static Record parse(String domain, String reply) throws UnknownHostException {
		String ips = reply;
		Record record = new Record();
		int comma = reply.indexOf(',');
		if (comma >= 0) {
			ips = reply.substring(0, comma);
			try {
				record.setTtl(Long.parseLong(reply.substring(comma + 1).trim()));
			} catch (NumberFormatException e) {
				// the default ttl stays
			}
		}
		String[] parts = ips.split(";");
		int count = 0;
		InetAddress[] addresses = new InetAddress[parts.length];
		for (String part : parts) {
			if (part.trim().length() > 0) {
				addresses[count++] = IPHelper.toInetAddress(domain, part.trim());
			}
		}
		if (count == 0) {
			throw new UnknownHostException(domain);
		}
		InetAddress[] result = new InetAddress[count];
		System.arraycopy(addresses, 0, result, 0, count);
		record.setAddresses(result);
		return record;
	}
}

/*
 * Sets the HTTP DNS URL and the custom host table through system properties, then resolves names
 * with CachedDNSQuery and checks which source answered. The @After step clears both properties and
 * stops any server, because system properties outlive a single test in the same JVM.
 */
package com.tordavik.unet2java.dns;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.tordavik.unet2java.dns.custom.CustomInetAddress;
import com.tordavik.unet2java.dns.http.HttpInetAddress;

import org.junit.After;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Name resolution of the app's HTTP client: the HTTP DNS service first, then the custom host
 * table, then the system.
 */
public class CachedDNSQueryTest {
	private HttpServer server;

	@After
	public void clear() {
		System.clearProperty(HttpInetAddress.URL_PROPERTY);
		System.clearProperty(CustomInetAddress.HOSTS_PROPERTY);
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void customHostTableAnswersWithoutHttpDns() throws Exception {
		// Host table format: name=address pairs separated by semicolons.
		System.setProperty(CustomInetAddress.HOSTS_PROPERTY, "misc.tordavik.com=127.0.0.2;app.tordavik.com=127.0.0.3");

		// The mixed-case name still matches its entry, so the table lookup ignores case.
		assertEquals("127.0.0.3", new CachedDNSQuery().resolve("APP.tordavik.com")[0].getHostAddress());
	}

	@Test
	public void httpDnsAnswerComesFirst() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/d", exchange -> {
			// Only the expected name gets an answer: two addresses separated by ';' and, after the
			// comma, the number 60; any other query gets an empty body.
			byte[] reply = (exchange.getRequestURI().getQuery().equals("dn=base.tordavik.com") ? "127.0.0.4;127.0.0.5,60" : "").getBytes("UTF-8");
			// A length of -1 tells HttpServer that no response body follows.
			exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
			OutputStream os = exchange.getResponseBody();
			os.write(reply);
			os.close();
		});
		server.start();
		// The resolver appends the host name to this URL, which produces the query dn=<name>
		// checked above.
		System.setProperty(HttpInetAddress.URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/d?dn=");
		System.setProperty(CustomInetAddress.HOSTS_PROPERTY, "base.tordavik.com=127.0.0.9");

		java.net.InetAddress[] addresses = new CachedDNSQuery().resolve("base.tordavik.com");
		assertEquals(2, addresses.length);
		assertEquals("127.0.0.4", addresses[0].getHostAddress());
		assertEquals("127.0.0.5", addresses[1].getHostAddress());
	}
}

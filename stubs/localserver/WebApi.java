/*
 * Stand-in for the app's own REST service: the web pages that the tool box opens in a web view
 * (车价查询 at /car/price; 代驾 and the logged-in 违章查询 at the root of their hosts, which here are
 * one: the violation page is the one asked with a plate). Each is a plain page that says which page
 * it stands for and lists what the app sent in the address.
 */
package localserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class WebApi {
	/** What the pages' address fields are; another field is listed by its own name. */
	private static final Map<String, String> LABELS = Map.of("lng", "经度", "lat", "纬度", "carnumber", "车牌", "user_id", "账号",
			"carcode", "车架号", "cardrive", "发动机号");

	private WebApi() {
	}

	static void register(LocalServer s) {
		s.route("GET", "/car/price", c -> page("车价查询", c));
		s.route("GET", "/", c -> page(c.param("carnumber") != null ? "违章查询" : "代驾", c));
	}

	private static Call.Reply page(String title, Call c) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
				.append("</title></head><body><h2>").append(title).append("</h2><p>本页代替").append(title)
				.append("的网页。地址带来：</p><ul>");
		for (Map.Entry<String, String> e : c.query.entrySet()) {
			b.append("<li>").append(LABELS.getOrDefault(e.getKey(), e.getKey())).append("：")
					.append(e.getValue().replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
		}
		String doc = b.append("</ul></body></html>").toString();
		return Call.bytes("text/html; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
	}
}

/*
 * Stand-in for the app's own REST service: accounts. OAuth-style tokens (grant types password,
 * mobile_captcha, refresh_token), SMS codes (written to the stand-in's log instead of texted),
 * register by mobile, bind and unbind phone, bind e-mail, password and profile.
 */
package localserver;

import com.google.gson.JsonObject;

final class AccountApi {
	private AccountApi() {
	}

	static void register(LocalServer s) {
		Store store = s.store;

		s.route("POST", "/user/mobile/captcha", c -> {
			String mobile = c.param("mobile");
			if (!isMobile(mobile)) {
				return Call.invalid("captcha", "mobile", "invalid");
			}
			return Call.json(Call.obj("serie", store.newCaptcha(mobile).serie));
		});

		s.route("POST", "/oauth/2.0/token", c -> {
			String grant = c.param("grant_type", "");
			Store.User user;
			switch (grant) {
			case "password": {
				String name = c.param("userid");
				if (name == null || name.isEmpty()) {
					name = c.param("mobile", c.param("username"));
				}
				String password = c.param("password");
				if (name == null || password == null) {
					return Call.invalid("token", name == null ? "userid" : "password", "missing_field");
				}
				user = store.userByName(name);
				if (user == null || user.password == null || !user.password.equals(password)) {
					return Call.error(403, "Bad credentials");
				}
				break;
			}
			case "mobile_captcha": {
				String mobile = c.param("mobile");
				if (!store.checkCaptcha(mobile, c.param("serie"), c.param("captcha"))) {
					return Call.error(403, "Bad captcha");
				}
				user = store.userByMobile(mobile);
				if (user == null) {
					return Call.error(404, "No account for this mobile");
				}
				break;
			}
			case "refresh_token":
				user = store.takeRefreshToken(c.param("refresh_token"));
				if (user == null) {
					return Call.error(403, "Bad refresh token");
				}
				break;
			default:
				return Call.invalid("token", "grant_type", "invalid");
			}
			String client = c.param("client_id", "");
			if (!grant.equals("refresh_token")) {
				store.revokeTokens(user, client);
			}
			return Call.json(store.issueTokens(user, client));
		});

		// 200 {uucode} when the mobile already has an account, 404 when it is free, 403 for a bad code.
		s.route("POST", "/accounts/get_mobile_binded_uucode", c -> {
			String mobile = c.param("mobile");
			if (!store.checkCaptcha(mobile, c.param("serie"), c.param("captcha"))) {
				return Call.error(403, "Bad captcha");
			}
			Store.User user = store.userByMobile(mobile);
			return user == null ? Call.error(404, "Not Found") : Call.json(Call.obj("uucode", user.uucode));
		});

		s.route("POST", "/accounts/join_by_mobile", c -> {
			String mobile = c.param("mobile");
			if (!store.checkCaptcha(mobile, c.param("serie"), c.param("captcha"))) {
				return Call.error(403, "Bad captcha");
			}
			if (store.userByMobile(mobile) != null) {
				return Call.invalid("account", "mobile", "already_exists");
			}
			return Call.json(Call.obj("uucode", store.createUser(mobile).uucode));
		});

		s.route("POST", "/user/mobile", c -> {
			Store.User user = s.user(c);
			String mobile = c.param("mobile");
			if (mobile == null) {
				return Call.invalid("mobile", "mobile", "missing_field");
			}
			if (!store.checkCaptcha(mobile, c.param("serie"), c.param("captcha"))) {
				return Call.invalid("mobile", "captcha", "invalid");
			}
			Store.User owner = store.userByMobile(mobile);
			if (owner != null && owner != user) {
				return Call.invalid("mobile", "mobile", "already_exists");
			}
			synchronized (store) {
				user.mobile = mobile;
				user.mobileVerified = true;
			}
			return Call.json(phone(user));
		});

		s.route("GET", "/user/mobile", c -> Call.json(phone(s.user(c))));

		// Unbinds the mobile with a code texted to it (POST /user/mobile/captcha); 204 when done.
		s.route("DELETE", "/user/mobile", c -> {
			Store.User user = s.user(c);
			if (user.mobile == null) {
				return Call.error(404, "No mobile bound");
			}
			if (!store.checkCaptcha(user.mobile, c.param("captcha", ""))) {
				return Call.invalid("mobile", "captcha", "invalid");
			}
			synchronized (store) {
				user.mobile = null;
				user.mobileVerified = false;
			}
			return Call.status(204);
		});

		s.route("GET", "/user/email", c -> Call.json(email(s.user(c))));

		// Binds an e-mail address to the account; it stays unverified (no mail is sent here).
		s.route("POST", "/user/email", c -> {
			Store.User user = s.user(c);
			String email = c.param("email", "");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return Call.invalid("email", "email", "invalid");
			}
			Store.User owner = store.userByEmail(email);
			if (owner != null && owner != user) {
				return Call.invalid("email", "email", "already_exists");
			}
			synchronized (store) {
				user.email = email;
				user.emailVerified = false;
			}
			return Call.json(email(user));
		});

		s.route("POST", "/user/password", c -> {
			Store.User user = s.user(c);
			String newPassword = c.param("new_password");
			if (newPassword == null || newPassword.isEmpty()) {
				return Call.invalid("user", "new_password", "missing_field");
			}
			synchronized (store) {
				if (user.password != null && !user.password.equals(c.param("password"))) {
					return Call.invalid("user", "password", "invalid");
				}
				user.password = newPassword;
			}
			return Call.status(204);
		});

		s.route("GET", "/user/password_set", c -> Call.json(Call.obj("password_set", s.user(c).password != null)));

		s.route("GET", "/user/detailed", c -> Call.json(profile(s.user(c))));
		s.route("GET", "/user", c -> Call.json(profile(s.user(c))));

		s.route("PUT", "/user", c -> {
			Store.User user = s.user(c);
			synchronized (store) {
				user.nickname = c.param("nickname", user.nickname);
				user.sex = c.param("sex", user.sex);
				user.birthday = c.param("birthday", user.birthday);
				user.signature = c.param("signature", user.signature);
				user.gravatar = c.param("gravatar", user.gravatar);
				user.residence = c.param("residence", user.residence);
			}
			return Call.json(profile(user));
		});

		passwordPages(s);
	}

	/**
	 * The web pages of the password reset (shown in the app's WebView): /account/get_password asks
	 * for the mobile number, texts a code, takes the code and a new password, then moves on to
	 * /myuu/login.html?uucode=<uucode>, which the app takes as the end of the flow.
	 */
	private static void passwordPages(LocalServer s) {
		Store store = s.store;
		s.route("GET", "/account/get_password", c -> {
			Store.User user = store.userByName(c.param("uucode"));
			return page(c, null, user == null || user.mobile == null ? "" : user.mobile, null);
		});
		s.route("POST", "/account/get_password", c -> {
			String mobile = c.param("mobile", "");
			Store.User user = store.userByMobile(mobile);
			if (user == null) {
				return page(c, "该手机号未注册", mobile, null);
			}
			if (c.param("captcha", "").isEmpty()) {
				return page(c, "验证码已发送", mobile, store.newCaptcha(mobile).serie);
			}
			if (!store.checkCaptcha(mobile, c.param("serie"), c.param("captcha"))) {
				return page(c, "验证码错误", mobile, c.param("serie"));
			}
			String password = c.param("password", "");
			if (password.length() < 6) {
				return page(c, "密码至少6位", mobile, c.param("serie"));
			}
			synchronized (store) {
				user.password = password;
			}
			return Call.status(302).header("Location", c.baseUrl + "/myuu/login.html?uucode=" + user.uucode);
		});
		s.route("GET", "/myuu/login.html", c -> html("<p>密码已重置，请用新密码登录。</p>"));
	}

	private static Call.Reply page(Call c, String note, String mobile, String serie) {
		StringBuilder b = new StringBuilder();
		if (note != null) {
			b.append("<p>").append(escape(note)).append("</p>");
		}
		b.append("<form method=\"post\" action=\"/account/get_password\">");
		b.append("<p>手机号 <input name=\"mobile\" value=\"").append(escape(mobile)).append("\"></p>");
		if (serie != null) {
			b.append("<input type=\"hidden\" name=\"serie\" value=\"").append(escape(serie)).append("\">");
			b.append("<p>验证码 <input name=\"captcha\"></p><p>新密码 <input type=\"password\" name=\"password\"></p>");
			b.append("<p><input type=\"submit\" value=\"重置密码\"></p>");
		} else {
			b.append("<p><input type=\"submit\" value=\"获取验证码\"></p>");
		}
		return html(b.append("</form>").toString());
	}

	private static Call.Reply html(String body) {
		String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>找回密码</title></head><body>" + body
				+ "</body></html>";
		return Call.bytes("text/html; charset=utf-8", doc.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	private static String escape(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	private static JsonObject phone(Store.User u) {
		return Call.obj("mobile", u.mobile == null ? "" : u.mobile, "verified", u.mobileVerified);
	}

	private static JsonObject email(Store.User u) {
		return Call.obj("email", u.email, "verified", u.emailVerified);
	}

	private static JsonObject profile(Store.User u) {
		return Call.obj("userid", u.userid, "uucode", u.uucode, "nickname", u.nickname, "residence", u.residence,
				"sex", u.sex, "birthday", u.birthday, "gravatar", u.gravatar, "signature", u.signature,
				"mobile", u.mobile == null ? "" : u.mobile);
	}
}

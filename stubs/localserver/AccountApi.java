/*
 * Stand-in for the app's own REST service: accounts. OAuth-style tokens (grant types password,
 * mobile_captcha, refresh_token), SMS codes (written to the stand-in's log instead of texted),
 * register by mobile, bind phone, password and profile.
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
					return Call.error(403, "No account for this mobile");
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
			return Call.json(store.issueTokens(user));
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
	}

	static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	private static JsonObject phone(Store.User u) {
		return Call.obj("mobile", u.mobile == null ? "" : u.mobile, "verified", u.mobileVerified);
	}

	private static JsonObject profile(Store.User u) {
		return Call.obj("userid", u.userid, "uucode", u.uucode, "nickname", u.nickname, "residence", u.residence,
				"sex", u.sex, "birthday", u.birthday, "gravatar", u.gravatar, "signature", u.signature,
				"mobile", u.mobile == null ? "" : u.mobile);
	}
}

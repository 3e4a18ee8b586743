package com.uu.uunavi.uicell.im.util;

import android.content.Context;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The names and head photos that conversation rows and titles show for a uucode, kept while the
 * conversation screens are open: users seen in change notices are cached here, and a uucode not
 * cached is looked up among the users the engine knows.
 */
public class MessageTextHelper {

	/** getUserField: the name to show */
	public static final int FIELD_SHOW_NAME = 3;

	/** getUserField: the local path of the small head photo */
	public static final int FIELD_SMALL_GRAVATAR = 4;

	private static final Map users = new HashMap();

	private static final Map showNames = new HashMap();

	private static final Map smallGravatars = new HashMap();

	private static final Map serverGravatars = new HashMap();

	public static synchronized void cacheUser(User user) {
		if (user != null && user.getUucode() != null) {
			users.put(user.getUucode(), user);
		}
	}

	public static synchronized void putShowName(String uucode, String name) {
		showNames.put(uucode, name);
	}

	public static synchronized void putSmallGravatar(String uucode, String path) {
		smallGravatars.put(uucode, path);
	}

	public static synchronized void putServerGravatar(String uucode, String url) {
		serverGravatars.put(uucode, url);
	}

	/**
	 * The user of a uucode: as {@link #knownUser}, else one with only the uucode (not cached, its profile is still
	 * to come): a person conversation's screens read their partner's roles.
	 */
	public static synchronized User findUser(Context context, String uucode, int type) {
		User user = knownUser(uucode);
		return user != null || uucode == null ? user : ObjectUtils.createUser(uucode);
	}

	/**
	 * The user of a uucode: the cached one, else the one the engine knows (then cached), else null.
	 */
	private static User knownUser(String uucode) {
		if (uucode == null) {
			return null;
		}
		User user = (User) users.get(uucode);
		if (user == null) {
			user = ImContactManager.getInstance().getUser(uucode);
			if (user != null) {
				users.put(uucode, user);
			}
		}
		return user;
	}

	/**
	 * One field of a uucode's user ({@link #FIELD_SHOW_NAME} or {@link #FIELD_SMALL_GRAVATAR}):
	 * what a change notice put here first, else the user's own; null when neither is known.
	 */
	public static synchronized String getUserField(Context context, String uucode, int field) {
		Map map = field == FIELD_SMALL_GRAVATAR ? smallGravatars : showNames;
		String value = (String) map.get(uucode);
		if (value != null) {
			return value;
		}
		User user = knownUser(uucode);
		if (user == null) {
			return null;
		}
		return field == FIELD_SMALL_GRAVATAR ? user.getLocalSmallGravatar() : user.getShowName();
	}

	public static synchronized void clearCache() {
		users.clear();
		showNames.clear();
		smallGravatars.clear();
		serverGravatars.clear();
	}

	/** The names to show for some uucodes (e.g. the users a moment reminds), in the same order. */
	public static List<String> getRemindNames(Context context, List<String> uucodes) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; uucodes != null && i < uucodes.size(); i++) {
			String name = getUserField(context, uucodes.get(i), FIELD_SHOW_NAME);
			names.add(name != null && name.length() > 0 ? name : "用户" + uucodes.get(i));
		}
		return names;
	}
}

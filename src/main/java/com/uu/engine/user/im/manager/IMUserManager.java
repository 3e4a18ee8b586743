/*
 * Keeps one shared table of known users keyed by uucode, filled through putUser and read through
 * getUser and its four alias methods. Every read and write of the map goes through a synchronized
 * method on the single eagerly created instance, so threads see one consistent table. getUsers
 * hands out a copy, and clear empties the table. The two listener methods do not touch the table
 * and only pass through to ImMessageManager.
 */
package com.uu.engine.user.im.manager;

import com.uu.engine.user.im.ImMessageManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.util.PinyinUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 已知的用户（好友、会话对方），按UU号存取
 */
public class IMUserManager {

	private static final IMUserManager instance = new IMUserManager();

	/**
	 * LinkedHashMap keeps first-insertion order, so getUsers lists users in the order they were
	 * first put. Putting an existing uucode again replaces the value but keeps its place.
	 */
	private final Map<String, User> users = new LinkedHashMap<String, User>();

	public static IMUserManager getInstance() {
		return instance;
	}

	/** 按UU号取用户，不认识时为null */
	public synchronized User getUser(String uucode) {
		return uucode == null ? null : users.get(uucode);
	}

	public User findUser(String uucode) {
		return getUser(uucode);
	}

	public User findUserById(String uucode) {
		return getUser(uucode);
	}

	public User findUserByUucode(String uucode) {
		return getUser(uucode);
	}

	public User getUserByUucode(String uucode) {
		return getUser(uucode);
	}

	/** 记下或更新一个用户 */
	public synchronized void putUser(User user) {
		// A null user or a user without a uucode is skipped silently.
		if (user != null && user.getUucode() != null) {
			// A null or empty first letter is filled from the show name before storing, so stored
			// users carry one whenever PinyinUtils can derive it.
			if (user.getFirstPiyin() == null || user.getFirstPiyin().length() == 0) {
				user.setFirstPiyin(PinyinUtils.firstLetter(user.getShowName()));
			}
			users.put(user.getUucode(), user);
		}
	}

	public synchronized List<User> getUsers() {
		// A new list each call: later puts or a clear do not change a list already returned.
		return new ArrayList<User>(users.values());
	}

	/** 退出登录时清空 */
	public synchronized void clear() {
		users.clear();
	}

	public void addMessageListener(ImMessageListener listener) {
		ImMessageManager.getInstance().addListener(listener);
	}

	public void removeMessageListener(ImMessageListener listener) {
		ImMessageManager.getInstance().removeListener(listener);
	}
}

/*
 * Lazily created singleton, guarded by the class lock, holding the current user's details as
 * public strings and a concurrent map of LoginEntry records.
 */
package com.uu.uunavi.biz.account.model;

import java.util.concurrent.ConcurrentHashMap;

// Runtime auth state：用于内存存储历史登录信息
public class SessionStore {
	private static SessionStore sessionStoreManager = null;

	private SessionStore() {
		entries = new ConcurrentHashMap<String, LoginEntry>();
	}

	public static synchronized SessionStore getInstance() {
		if (sessionStoreManager == null)
			sessionStoreManager = new SessionStore();
		return sessionStoreManager;
	}

	public String userId = "";
	public String userName = "";
	public String phone = "";
	public String avatarUrl = "";
	public String token = "";
	public String refreshToken = "";

	/**
	 * A new entry is built on each call, so reusing a key replaces the old one. A null key makes
	 * ConcurrentHashMap throw NullPointerException.
	 */
	public synchronized void putEntry(String k, String uid, String t) {
		LoginEntry entry = new LoginEntry();
		entry.setKey(k);
		entry.setToken(t);
		entry.setUserId(uid);
		if (entries == null) {
			entries = new ConcurrentHashMap<String, LoginEntry>();
		}
		entries.put(k, entry);
	}

	public ConcurrentHashMap<String, LoginEntry> entries;

}

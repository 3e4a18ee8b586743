/*
 * Process-wide holder of the current account's uid, tokens and profile strings, plus a map of
 * account entries keyed by uid. getInstance creates the single instance on first call while
 * holding the class lock.
 */
package com.uu.account.beans;

import com.uu.account.AccountStatusEntry;

import java.util.concurrent.ConcurrentHashMap;

public class AccountStatus {
	
	private static AccountStatus instance = null;
	public String uid = "";
	public String accessToken = "";
	public String refreshToken = "";
	public String userName = "";
	public String avatar = "";
	public String phone = "";
	public ConcurrentHashMap<String, AccountStatusEntry> accounts = new ConcurrentHashMap<String, AccountStatusEntry>();
	
	private AccountStatus() {
		
	}
	
	public static synchronized AccountStatus getInstance() {
		if (instance == null) {
			instance = new AccountStatus();
		}
		
		return instance;
	}
	
	/**
	 * Builds a fresh entry on each call, so a repeated uid replaces the earlier entry. The null
	 * check recreates the map if the public field was set to null.
	 */
	public final synchronized void addAccount(String uid, String accessToken, String refreshToken) {
		AccountStatusEntry accountStatusEntry = new AccountStatusEntry();
		accountStatusEntry.setUid(uid);
		accountStatusEntry.setRefreshToken(refreshToken);
		accountStatusEntry.setAccessToken(accessToken);
		
		if (accounts == null) {
			accounts = new ConcurrentHashMap<String, AccountStatusEntry>();
		}
		
		accounts.put(uid, accountStatusEntry);
	}

}

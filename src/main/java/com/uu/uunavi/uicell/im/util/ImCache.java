package com.uu.uunavi.uicell.im.util;

import com.uu.engine.user.im.bean.req.IMNearByReq;

import java.util.ArrayList;
import java.util.List;

/**
 * What the around-people screen keeps while the app runs: the people last found and the filter of
 * the last search, so that reopening the screen shows them again without a new request.
 */
public class ImCache {

	private static List cachedUsers;

	private static IMNearByReq nearbyRequest;

	/** Keeps a copy, so later changes to the screen's list don't reach it. */
	public static synchronized void saveUserList(List users) {
		cachedUsers = users == null ? null : new ArrayList(users);
	}

	public static synchronized List getCachedUsers() {
		return cachedUsers;
	}

	public static synchronized void saveNearbyRequest(IMNearByReq request) {
		nearbyRequest = request;
	}

	public static synchronized IMNearByReq getNearbyRequest() {
		return nearbyRequest;
	}
}

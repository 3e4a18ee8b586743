package com.uu.uunavi.biz.favorite;

import com.google.gson.annotations.SerializedName;
import com.uu.uunavi.biz.cache.FavoriteMarker;

import java.util.ArrayList;

/**
 * Gson body of one page of the favorite destination list: the destinations, the ids deleted on
 * the server, and the server time of the page in seconds.
 */
public class SyncResponse {
	@SerializedName("dests")
	private ArrayList<FavoriteMarker> dests;

	@SerializedName("deleted")
	private ArrayList<String> deleted;

	@SerializedName("timestamp")
	private double timestamp;

	public ArrayList<FavoriteMarker> getDests() {
		return dests;
	}

	public ArrayList<String> getDeleted() {
		return deleted;
	}

	public double getTimestamp() {
		return timestamp;
	}
}

/*
 * Gson-mapped body of one page of the marker pull. It holds changed markers, the ids of deleted
 * markers, and a timestamp whose maximum across pages FavoriteSyncer stores.
 */
package com.uu.uunavi.biz.cache;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FavoriteMarkersResponse {
	@SerializedName("markers")
	private ArrayList<FavoriteMarker> markers;

	@SerializedName("deleted")
	private ArrayList<String> deleted;

	@SerializedName("timestamp")
	private double timestamp;

	public ArrayList<FavoriteMarker> getMarkers() {
		return markers;
	}

	public ArrayList<String> getDeleted() {
		return deleted;
	}

	public double getTimestamp() {
		return timestamp;
	}

}

/*
 * Gson model holding a list of Track objects, a list of strings under "deleted" and a double
 * timestamp, read only through getters.
 */
package com.uu.uunavi.biz.track;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TrackList {

	@SerializedName("tracks")
	private ArrayList<Track> tracks;
	@SerializedName("deleted")
	private ArrayList<String> deleted;
	@SerializedName("timestamp")
	private double timestamp;

	public ArrayList<Track> getTracks() {
		return tracks;
	}

	public ArrayList<String> getDeleted() {
		return deleted;
	}

	public double getTimestamp() {
		return timestamp;
	}

}

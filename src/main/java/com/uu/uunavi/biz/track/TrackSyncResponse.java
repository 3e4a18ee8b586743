package com.uu.uunavi.biz.track;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson body of one page of the track list: the tracks, the ids deleted on the server, and the
 * server time of the page in seconds.
 */
public class TrackSyncResponse {

	@SerializedName("tracks")
	private ArrayList<RemoteTrack> tracks;

	@SerializedName("deleted")
	private ArrayList<String> deleted;

	@SerializedName("timestamp")
	private double timestamp;

	public ArrayList<RemoteTrack> getTracks() {
		return tracks;
	}

	public ArrayList<String> getDeleted() {
		return deleted;
	}

	public double getTimestamp() {
		return timestamp;
	}

	/**
	 * A track as the server keeps it: times in seconds, distance in metres (under the key
	 * "distince", as the server spells it), points in degrees.
	 */
	public static class RemoteTrack {
		@SerializedName("infoid")
		private String infoId;
		private String name;
		@SerializedName("start_time")
		private double startTime;
		@SerializedName("travel_time")
		private long travelTime;
		@SerializedName("distince")
		private long distance;
		@SerializedName("points_url")
		private String pointsUrl;
		private ArrayList<RemotePoint> points;

		public String getInfoId() {
			return infoId;
		}

		public String getName() {
			return name;
		}

		public double getStartTime() {
			return startTime;
		}

		public long getTravelTime() {
			return travelTime;
		}

		public long getDistance() {
			return distance;
		}

		public String getPointsUrl() {
			return pointsUrl;
		}

		public ArrayList<RemotePoint> getPoints() {
			return points;
		}
	}

	public static class RemotePoint {
		private double lat;
		private double lon;

		public double getLat() {
			return lat;
		}

		public double getLon() {
			return lon;
		}
	}
}

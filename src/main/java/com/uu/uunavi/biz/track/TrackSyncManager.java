/*
 * Keeps the local track table and the server's tracks in step. syncAllTracks queues an upload for
 * each new or changed track and a delete for each track marked for deletion. It then queues a
 * paged fetch of the tracks changed since the stored last time. All requests go on the Volley
 * queue, so the fetch does not wait for the uploads or deletes. fetchTracks applies each page
 * through mergeRemote and follows the session token to the next page. The highest page timestamp
 * becomes the new last time once the pages end or a later page fails.
 */
package com.uu.uunavi.biz.track;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.db.FavoriteSyncListenerRegistry;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.SessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Syncs the recorded tracks with /favorites/tracks. A new instance is made for each sync, so
 * hasChanges and maxTimestamp only live across the pages of one fetch.
 */
public class TrackSyncManager {

	/**
	 * Set from each page's merge result, so a failing page leaves it false and the chain of pages
	 * stops there.
	 */
	private boolean hasChanges;
	/**
	 * The largest timestamp seen over the pages of this fetch, 0 until the first page merges.
	 */
	private double maxTimestamp = 0;

	/**
	 * 上传状态2、4的本地轨迹，删除状态8对应的远程轨迹，然后从服务端拉取轨迹
	 */
	public void syncAllTracks() {
		TrackManager manager = TrackManager.getInstance();
		for (TrackInfo track : manager.loadPoints(2)) {
			uploadTrack(track);
		}
		for (TrackInfo track : manager.loadPoints(4)) {
			uploadTrack(track);
		}
		for (TrackInfo track : manager.loadPoints(8)) {
			deleteRemoteTrack(track.getId());
		}
		String url = ServiceUrlConfig.getInstance().getServerUrl()
				+ "/favorites/tracks?section=" + manager.getLastTime() + ",";
		fetchTracks(url);
	}

	/**
	 * 根据url拉取轨迹，服务端返回后续地址时继续拉取
	 */
	public void fetchTracks(String url) {
		final RequestConfig config = new RequestConfig();
		config.setUrl(url);
		config.setMethod(0); // GET
		JsonRequest<TrackSyncResponse> request = new JsonRequest<TrackSyncResponse>(config,
				TrackSyncResponse.class, new ResponseWrapper.ResponseCallback<TrackSyncResponse>() {
					@Override
					public void onResponse(ResponseWrapper<TrackSyncResponse> wrapper) {
						TrackSyncResponse response = wrapper.getData();
						// A page with no body ends the fetch without moving the last time.
						if (response == null) {
							return;
						}
						hasChanges = mergeRemote(response);
						// When the merge fails nothing more runs: no listener call, no next page
						// and no new last time, so the next sync asks for the same section again.
						if (!hasChanges) {
							return;
						}
						FavoriteSyncListenerRegistry.getInstance().notifyComplete();
						// For example, pages with timestamps 1000 and then 950 leave 1000.
						maxTimestamp = (maxTimestamp < response.getTimestamp()) ? response
								.getTimestamp() : maxTimestamp;
						SessionInfo sessionInfo = wrapper.getSessionInfo();
						if (sessionInfo != null) {
							String nextToken = sessionInfo.getToken();
							if (ValueUtil.isNotBlank(nextToken)) {
								// The token is used as the next page's whole URL. The same
								// instance handles that page, so hasChanges and maxTimestamp carry
								// over to it.
								fetchTracks(nextToken);
								return;
							}
						}
						// Reached only on the last page after a successful merge, so the last time
						// moves once per fetch.
						if (hasChanges) {
							TrackManager.getInstance().setLastTime(maxTimestamp);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failure after at least one merged page still saves the time reached so
						// far. A failure on the first page saves nothing.
						if (hasChanges) {
							TrackManager.getInstance().setLastTime(maxTimestamp);
						}
					}
				});
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * 删除远程轨迹，服务端确认后删除本地记录
	 */
	public void deleteRemoteTrack(final String trackId) {
		final RequestConfig config = new RequestConfig();
		config.setMethod(3); // DELETE
		config.setUrl(ServiceUrlConfig.getInstance().getServerUrl() + "/favorites/tracks/" + trackId);
		JsonRequest<Object> request = new JsonRequest<Object>(config, null,
				new ResponseWrapper.ResponseCallback<Object>() {
					@Override
					public void onResponse(ResponseWrapper<Object> wrapper) {
						// Runs only on success. On error the local record keeps its status, so a
						// later sync that loads status 8 sends the delete again.
						TrackManager.getInstance().tryRemoveTrack(trackId);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * 上传轨迹及其点（度），成功后标为已同步（状态1）
	 */
	public void uploadTrack(final TrackInfo track) {
		final RequestConfig config = new RequestConfig();
		config.setMethod(2); // PUT
		config.setUrl(ServiceUrlConfig.getInstance().getServerUrl() + "/favorites/tracks/" + track.getId());
		HashMap<String, String> params = new HashMap<String, String>();
		// params is used twice: it is set on the config, and getBody below reads it again to send
		// it as JSON.
		params.put("infoid", track.getId());
		params.put("name", track.getName());
		params.put("infotype", "");
		params.put("start_time", String.valueOf(track.getStartTime()));
		params.put("travel_time", String.valueOf(track.getTravelTime()));
		params.put("distince", String.valueOf(track.getDistance()));
		if (ValueUtil.isNotBlank(track.getPointsUrl())) {
			params.put("points_url", track.getPointsUrl());
		}
		config.setParams(params);
		JsonRequest<Object> request = new JsonRequest<Object>(config, null,
				new ResponseWrapper.ResponseCallback<Object>() {
					@Override
					public void onResponse(ResponseWrapper<Object> wrapper) {
						// The track is marked synced only when the server answers. A failed upload
						// keeps status 2 or 4 and is sent again by the next sync.
						track.setType(1);
						TrackManager.getInstance().updatePoint(track);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			/** The points go as a JSON array, as the server keeps and sends them. */
			@Override
			public byte[] getBody() {
				try {
					// The body is the params as a JSON object plus a points array. If building it
					// throws, the body the base request builds from the config is sent instead.
					return new JSONObject(params).put("points", toJsonPoints(track.getPoints()))
							.toString().getBytes("utf-8");
				} catch (Exception e) {
					return super.getBody();
				}
			}
		};
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * Local points are in 1/2560 arc-second units; the server takes degrees.
	 */
	static JSONArray toJsonPoints(List<RecordedPoint> points) {
		// For example, a latitude of 276480000 units gives 276480000 / 2560 / 3600 = 30.0 degrees.
		// A null list gives an empty array, and an exception keeps the points added before it.
		JSONArray array = new JSONArray();
		if (points != null) {
			try {
				for (RecordedPoint point : points) {
					JSONObject json = new JSONObject();
					json.put("lat", point.getLocation().getLatitude() / 2560.0 / 3600.0);
					json.put("lon", point.getLocation().getLongitude() / 2560.0 / 3600.0);
					array.put(json);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	/**
	 * Applies one page: stores the tracks as synced and removes the deleted ids. Returns false on
	 * any exception, by then earlier tracks may already be stored.
	 */
	boolean mergeRemote(TrackSyncResponse response) {
		try {
			TrackManager manager = TrackManager.getInstance();
			if (response.getTracks() != null) {
				for (TrackSyncResponse.RemoteTrack remote : response.getTracks()) {
					if (remote == null) {
						continue;
					}
					TrackInfo track = new TrackInfo();
					track.setId(remote.getInfoId());
					track.setName(remote.getName());
					track.setType(1);
					track.setStartTime(remote.getStartTime());
					track.setTravelTime(remote.getTravelTime());
					// The server's long distance is narrowed to int.
					track.setDistance((int) remote.getDistance());
					track.setPointsUrl(remote.getPointsUrl());
					ArrayList<RecordedPoint> points = new ArrayList<RecordedPoint>();
					if (remote.getPoints() != null) {
						for (TrackSyncResponse.RemotePoint p : remote.getPoints()) {
							RecordedPoint point = new RecordedPoint();
							// The inverse of toJsonPoints: 30.5 degrees gives 30.5 × 2560 × 3600 =
							// 281088000 units. The cast drops any fraction, and 180 degrees
							// (1658880000) still fits in an int.
							point.setLocation(new GeoPoint((int) (p.getLat() * 2560.0 * 3600.0),
									(int) (p.getLon() * 2560.0 * 3600.0)));
							points.add(point);
						}
					}
					track.setPoints(points);
					track.setPointCount(points.size());
					// Each track is stored as soon as it is built, so a later exception leaves the
					// earlier tracks in place.
					manager.storePoint(track);
				}
			}
			// Deletes run after the stores, so an id that is both sent and deleted in one page
			// ends up removed.
			if (response.getDeleted() != null) {
				for (String id : response.getDeleted()) {
					manager.removeTrack(id);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

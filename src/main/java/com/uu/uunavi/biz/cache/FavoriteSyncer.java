/*
 * Runs one favourites sync over Volley. Local rows of types 2 and 4 are each PUT to the server,
 * rows of type 8 are each DELETEd, then markers changed since the stored type-1 timestamp are
 * fetched page by page. Every request is asynchronous, so syncAll returns before any reply
 * arrives, and the upload and delete callbacks change the local row only on success. hasChanges
 * and maxTimestamp are shared by all pages of one instance, so the timestamp is written once:
 * after the last page, or when a page fails.
 */
package com.uu.uunavi.biz.cache;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncListenerRegistry;
import com.uu.uunavi.biz.model.ExtraInfo;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.SessionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FavoriteSyncer {

	/**
	 * Set by the first page that merges without error. Every timestamp write checks it, so a sync
	 * that merged nothing leaves the stored timestamp unchanged.
	 */
	private boolean hasChanges;
	/**
	 * Largest response timestamp across this instance's pages. For example, pages reporting 100
	 * and then 250 leave 250, which is saved under type 1.
	 */
	private double maxTimestamp = 0;

	/**
	 * 上传类型2、4的本地收藏点，删除类型8对应的远程收藏点，然后从服务端拉取收藏点
	 */
	public void syncAll() {
		String userId = AccountModule.getInstance().getUserId();
		if (FavoriteCache.countByType(2) > 0) {
			ArrayList<ExtraInfo> markers = FavoriteCache
					.loadGroup(2, false).getMarkers();
			if (markers.size() > 0) {
				for (int i = 0; i < markers.size(); i++) {
					uploadMarker(markers.get(i));
				}
			}
		}
		if (FavoriteCache.countByType(4) > 0) {
			ArrayList<ExtraInfo> markers = FavoriteCache
					.loadGroup(4, false).getMarkers();
			if (markers.size() > 0) {
				for (int i = 0; i < markers.size(); i++) {
					uploadMarker(markers.get(i));
				}
			}
		}
		if (FavoriteCache.countByType(8) > 0) {
			ArrayList<ExtraInfo> markers = FavoriteCache
					.loadGroup(8, false).getMarkers();
			if (markers.size() > 0) {
				for (int i = 0; i < markers.size(); i++) {
					deleteRemoteMarker(markers.get(i).getId());
				}
			}
		}
		// The double is appended in Java's default format. For example, 1500.5 gives
		// section=1500.5, with a trailing comma.
		double timestamp = FavoriteCache.getTimestamp(1);
		String url = ServiceUrlConfig.getInstance().getServerUrl()
				+ "/favorites/markers?section=" + timestamp + ",";
		fetchMarkers(userId, url);
	}

	/**
	 * 根据url同步收藏点，服务端返回后续地址时继续拉取
	 * 
	 * @param userId
	 *            当前用户
	 * @param url
	 *            请求地址
	 */
	public void fetchMarkers(final String userId, String url) {
		final RequestConfig config = new RequestConfig();
		config.setUrl(url);
		config.setMethod(0); // GET
		JsonRequest<FavoriteMarkersResponse> jsonObjRequest = new JsonRequest<FavoriteMarkersResponse>(
				config, FavoriteMarkersResponse.class,
				new ResponseWrapper.ResponseCallback<FavoriteMarkersResponse>() {
					@Override
					public void onResponse(
							ResponseWrapper<FavoriteMarkersResponse> wrapper) {
						// A false result means this page failed. Paging stops, and earlier pages'
						// progress is kept by saving maxTimestamp if anything had merged.
						FavoriteMarkersResponse response = wrapper.getData();
						boolean merged = mergeRemote(response, userId);
						if (!merged) {
							if (hasChanges) {
								FavoriteCache.setTimestamp(1, maxTimestamp);
							}
							return;
						}
						// Listeners get notifyComplete once per merged page, not once per whole
						// sync.
						hasChanges = true;
						FavoriteSyncListenerRegistry.getInstance()
								.notifyComplete();
						maxTimestamp = (maxTimestamp < response.getTimestamp()) ? response
								.getTimestamp() : maxTimestamp;
						SessionInfo sessionInfo = wrapper.getSessionInfo();
						if (sessionInfo != null) {
							// The next page's URL is taken from the session token, and a missing
							// or blank token ends paging. The recursive call only enqueues a
							// request; it does not nest on the stack.
							String nextToken = sessionInfo.getToken();
							if (ValueUtil.isNotBlank(nextToken)) {
								fetchMarkers(userId, nextToken);
								return;
							}
						}
						if (hasChanges) {
							FavoriteCache.setTimestamp(
									1, maxTimestamp);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (hasChanges) {
							FavoriteCache.setTimestamp(1,
									maxTimestamp);
						}
					}

				});
		jsonObjRequest.setShouldCache(true);
		RequestQueueManager.getInstance().addToRequestQueue(jsonObjRequest);
	}

	/**
	 * 根据markId删除远程收藏点
	 * 
	 * @param markerId
	 *            收藏点ID
	 */
	public void deleteRemoteMarker(final String markerId) {
		final RequestConfig config = new RequestConfig();
		config.setMethod(3); // DELETE
		config.setUrl(ServiceUrlConfig.getInstance().getServerUrl()
				+ "/favorites/markers/" + markerId);

		JsonRequest<Object> jsonObjRequest = new JsonRequest<>(config,
				null, new ResponseWrapper.ResponseCallback<Object>() {
					@Override
					public void onResponse(ResponseWrapper<Object> wrapper) {
						// On success, the local row with this id is removed through updateMarker,
						// which deletes by info id. On error, the local row is left as it was.
						ExtraInfo info = new ExtraInfo();
						info.setId(markerId);
						FavoriteCache.updateMarker(info);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		RequestQueueManager.getInstance().addToRequestQueue(jsonObjRequest);
	}

	/**
	 * 上传收藏点
	 * 
	 * @param marker
	 */
	public void uploadMarker(final ExtraInfo marker) {
		final RequestConfig config = new RequestConfig();
		config.setMethod(2); // PUT
		config.setUrl(ServiceUrlConfig.getInstance().getServerUrl()
				+ "/favorites/markers/" + marker.getId());
		// All values are sent as strings. The ExtraInfo's name, label, url and description fill
		// the name, address, appraise and phone keys that FavoriteMarker reads back.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", marker.getName());
		params.put("address", marker.getLabel());
		params.put("appraise", marker.getUrl());
		params.put("phone", marker.getDescription());
		LatLonPoint latLon = GeoUtils.toLatLonPoint(marker.getPoint());
		params.put("lat", String.valueOf(latLon.getLatitude()));
		params.put("lon", String.valueOf(latLon.getLongitude()));
		params.put("infoid", marker.getId());
		// Local time is in milliseconds and is sent in seconds. For example, 12700 becomes 12.7,
		// the inverse of the conversion in mergeRemote.
		params.put("time", String.valueOf(marker.getTime() / 1000.0));
		config.setParams(params);
		JsonRequest<Object> jsonObjRequest = new JsonRequest<>(config,
				null, new ResponseWrapper.ResponseCallback<Object>() {
					@Override
					public void onResponse(ResponseWrapper<Object> wrapper) {
						// On success, hasMarker (updateStatus) sets the row's type to 1 by id.
						// Pulled rows are stored with the same type.
						ExtraInfo info = new ExtraInfo();
						info.setId(marker.getId());
						info.setType(1);
						FavoriteCache.hasMarker(info);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		RequestQueueManager.getInstance().addToRequestQueue(jsonObjRequest);

	}

	private boolean mergeRemote(FavoriteMarkersResponse response, String userId) {
		ArrayList<FavoriteMarker> markers = response.getMarkers();
		List<String> deleted = response.getDeleted();
		// One open and close spans the whole page because syncMarker and deleteMarker do not open
		// the store themselves. The finally block closes the store even when the merge fails.
		FavoriteCache.open();
		try {
			// A null markers or deleted list throws inside the try, so the method returns false. A
			// page with both lists empty writes nothing but still returns true.
			if (markers.size() > 0 || deleted.size() > 0) {
				for (FavoriteMarker favoriteMarker : markers) {
					// Markers that are null, or whose latitude or longitude is exactly 0, are
					// skipped without notice.
					if (favoriteMarker == null || favoriteMarker.getLat() == 0
							|| favoriteMarker.getLon() == 0) {
						continue;
					}
					ExtraInfo info = new ExtraInfo();
					info.setType(1);
					if (favoriteMarker.getInfoType() != null) {
						// The category name is mapped to a local category id, and the category is
						// created if needed. A result of 0 skips the marker. A marker without a
						// category keeps its rank unset.
						int find = findOrCreateType(favoriteMarker
								.getInfoType());
						if (find == 0) {
							continue;
						}
						info.setRank(find);
					}
					info.setName(favoriteMarker.getName());
					info.setLabel(favoriteMarker.getAddress());
					info.setUrl(favoriteMarker.getAppraise());
					info.setDescription(favoriteMarker.getPhone());
					info.setId(favoriteMarker.getInfoId());
					info.setRemark(userId);
					// The multiply happens before the cast, so fractional seconds are kept:
					// 12.7 becomes 12700.
					info.setTime((long) (favoriteMarker.getTime() * 1000));
					info.setPoint(GeoUtils.toMapPoint(new LatLonPoint(
							favoriteMarker.getLat(), favoriteMarker.getLon())));
					// Any exception here or in deleteMarker stops the rest of the page, and the
					// method returns false.
					FavoriteCache.syncMarker(info);
				}
				for (String deletedItem : deleted) {
					ExtraInfo info = new ExtraInfo();
					info.setId(deletedItem);
					info.setRemark(userId);
					FavoriteCache.deleteMarker(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			FavoriteCache.close();
		}

		return true;
	}

	private int findOrCreateType(String cateName) {

		// A linear scan compares every stored category by exact name, and the first match wins. A
		// stored id of 0 counts as not found.
		MarkerTypeList groups = FavoriteCache.getTypes();
		int cateId = 0;
		Iterator<MarkerType> iter = groups.getTypes().iterator();
		while (iter.hasNext()) {
			MarkerType group = iter.next();
			if (group.getName().equals(cateName)) {
				cateId = group.getId();
				break;
			}
		}
		if (cateId == 0) {
			return createType(cateName);
		}
		return cateId;

	}

	private int createType(String cateName) {

		// The store assigns the id, so the new row, which gets type 0, is read back by name to
		// learn it.
		MarkerType newRow = new MarkerType();
		newRow.setName(cateName);
		newRow.setType(0);
		FavoriteCache.insertType(newRow);
		MarkerType group = FavoriteCache.findType(cateName);
		return group.getId();

	}
}

/*
 * Two-way sync of favorite destinations with the server over Volley. syncFavorites queues a PUT
 * for each local record under flags 2 and 4 and a DELETE for each under flag 8, then queues a
 * paged GET without waiting for those answers. Each GET page is saved to SyncDao on TaskExecutor,
 * and a session token in the response becomes the URL of the next page. The fields changed and
 * latestVersion carry state across pages, and the highest timestamp is stored as value 1, which
 * the next syncFavorites sends as its section parameter.
 */
package com.uu.uunavi.biz.favorite;

import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncListenerRegistry;
import com.uu.uunavi.biz.cache.FavoriteMarker;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.ResponseWrapper.ResponseCallback;
import com.uu.uunavi.util.net.SessionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteSync {

    /**
     * Result of the most recent page's saveFavorites, overwritten per page, so only the last page
     * decides whether the version is stored; the error listener reads it too.
     */
    private boolean changed;

    /**
     * Highest response timestamp seen by this instance; pages stamped 120 then 90 leave it at 120,
     * and since it starts at 0 a non-positive timestamp never replaces it.
     */
    private double latestVersion = 0;

    public void syncFavorites() {
        // Read once and passed to every page, so all pages are saved under the user id current at
        // the start.
        String userId = AccountModule.getInstance().getUserId();

        // 上传新增
        int add = SyncDao.getFlag(2);
        // getFlag only gates the step; the list from loadRecord is what gets uploaded, and an
        // empty list skips the loop.
        if (add > 0) {
            ArrayList<FavoriteDestination> items = SyncDao.loadRecord(2)
                    .getDests();
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    FavoriteDestination item = items.get(i);
                    uploadFavorite(item);
                }
            }
        }

        // 上传修改
        int edit = SyncDao.getFlag(4);
        if (edit > 0) {
            ArrayList<FavoriteDestination> items = SyncDao.loadRecord(4)
                    .getDests();
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    FavoriteDestination item = items.get(i);
                    uploadFavorite(item);
                }
            }
        }

        // 上传删除
        int del = SyncDao.getFlag(8);
        // Records under 8 are sent by id only; each success removes the local copy in
        // deleteFavorite's callback.
        if (del > 0) {
            ArrayList<FavoriteDestination> items = SyncDao.loadRecord(8)
                    .getDests();
            if (items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    FavoriteDestination item = items.get(i);
                    deleteFavorite(item.getId());
                }
            }
        }
        // 同步服务器数据
        double section = SyncDao.getValue(1);
        // With section 0.0 the URL ends "/favorites/dests?section=0.0,", since Java prints the
        // double with a decimal point and a comma is always appended.
        String baseUrl = ServiceUrlConfig.getInstance().getBaseUrl();
        StringBuilder builder = new StringBuilder(baseUrl);
        builder.append("/favorites/dests?").append("section=")
                .append(section).append(",");

        String url = builder.toString();
        // Queued right after the uploads and deletes without waiting for them, so the server
        // answer may not include them yet.
        fetchFavorites(userId, url);
    }

    /**
     * 同步删除单个收藏夹数据
     */
    public void deleteFavorite(final String id) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.DELETE);
        String baseUrl = ServiceUrlConfig.getInstance().getBaseUrl();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl).append("/favorites/dests")
                .append("/").append(id);
        config.setUrl(urlBuilder.toString());

        JsonRequest<Object> request = new JsonRequest<Object>(config, null,
                new ResponseCallback<Object>() {

                    @Override
                    public void onResponse(ResponseWrapper<Object> response) {
                        FavoriteDestination item = new FavoriteDestination();
                        item.setId(id);
                        // A stub carrying just the id goes to SyncDao.deleteItem; the error
                        // listener does nothing, so a failed delete leaves local data as it was.
                        SyncDao.deleteItem(item);
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 同步上传单个收藏夹数据
     */
    public void uploadFavorite(final FavoriteDestination item) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.PUT);
        String baseUrl = ServiceUrlConfig.getInstance().getBaseUrl();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl).append("/favorites/dests")
                .append("/").append(item.getId());
        config.setUrl(urlBuilder.toString());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", item.getName());
        params.put("address", item.getAddress());
        params.put("appraise", item.getAppraise());
        params.put("phone", item.getPhone());
        // Converts the stored map point back to latitude and longitude, the reverse of the
        // GeoUtils.toMapPoint call used when saving.
        LatLonPoint point = GeoUtils.toLatLonPoint(item.getPoint());
        params.put("lat", String.valueOf(point.getLatitude()));
        params.put("lon", String.valueOf(point.getLongitude()));
        // Same value as the path id; saveFavorites turns the server's infoId back into the local
        // id, so ids round-trip.
        params.put("infoid", item.getId());
        // Milliseconds to fractional seconds, the unit saveFavorites multiplies back: 1700 ms is
        // sent as "1.7".
        params.put("time", String.valueOf(item.getTime() / 1000.0));

        config.setParams(params);

        JsonRequest<Object> request = new JsonRequest<Object>(config, null,
                new ResponseCallback<Object>() {

                    @Override
                    public void onResponse(ResponseWrapper<Object> response) {
                        FavoriteDestination destination = new FavoriteDestination();
                        destination.setId(item.getId());
                        destination.setType(1);
                        // Runs on success and marks the item by its id as synced (type 1). No
                        // failure path marks the item, so it stays pending and is sent again next sync.
                        SyncDao.hasItem(destination);
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
            }
        });

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 同步获取收藏夹
     */
    private void fetchFavorites(final String userId, String url) {
        RequestConfig config = new RequestConfig();
        config.setUrl(url);
        config.setMethod(Request.Method.GET);

        JsonRequest<SyncResponse> request = new JsonRequest<SyncResponse>(config, SyncResponse.class,
                new ResponseCallback<SyncResponse>() {

                    @Override
                    public void onResponse(final ResponseWrapper<SyncResponse> response) {
                        // Moves the database work onto TaskExecutor instead of running it in the
                        // response callback.
                        Runnable runnable = new Runnable() {

                            @Override
                            public void run() {
                                SyncResponse oBean = response.getData();

                                // saveFavorites returns true unless it throws, so a page with no
                                // items still counts as changed and notifies the listeners.
                                changed = saveFavorites(oBean, userId);

                                if (changed) {
                                    // 通知监听者数据已经改变
                                    FavoriteSyncListenerRegistry.getInstance().notifyStart();
                                }

                                latestVersion = latestVersion < oBean.getTimestamp() ? oBean.getTimestamp() : latestVersion;
                                SessionInfo sessionInfo = response.getSessionInfo();
                                boolean hasNext = false;
                                if (sessionInfo != null) {
                                    String token = sessionInfo.getToken();
                                    if (ValueUtil.isNotBlank(token)) {
                                        // The token is used as the whole URL of the next request;
                                        // that page's callback runs as a separate TaskExecutor
                                        // task.
                                        fetchFavorites(userId, token);
                                        hasNext = true;
                                    }
                                }

                                // The version is stored once, after the last page, and only if
                                // that page saved; pages at 100 and 120 that both save store 120.
                                if (!hasNext) {
                                    if (changed) {
                                        SyncDao.setValue(1, latestVersion);
                                    }
                                }
                            }
                        };

                        TaskExecutor.execute(runnable);
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page still stores the highest version reached so far when the previous
                // page saved, so the next sync starts from there.
                if (changed) {
                    SyncDao.setValue(1, latestVersion);
                }
            }
        });
        // Lets Volley keep this GET response in its cache.
        request.setShouldCache(true);
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 将同步到的收藏保存在数据库
     */
    private boolean saveFavorites(SyncResponse syncBean, String userId) {
        List<FavoriteMarker> items = syncBean.getDests();
        List<String> deletedIds = syncBean.getDeleted();

        // open and close bracket all writes of one page; close runs after the catch, so it runs
        // whether or not an Exception was thrown.
        SyncDao.open();
        boolean saved;
        try {
            // A null or empty dests list skips straight to the deletions.
            if (items != null && items.size() != 0) {

                for (FavoriteMarker fm : items) {
                    // Skips markers whose latitude or longitude is 0.
                    if (fm != null && fm.getLat() != 0 && fm.getLon() != 0) {
                        FavoriteDestination d = new FavoriteDestination();
                        // Server records are stored as type 1 with the caller's user id as remark.
                        d.setType(1);
                        d.setName(fm.getName());
                        d.setAddress(fm.getAddress());
                        d.setAppraise(fm.getAppraise());
                        d.setPhone(fm.getPhone());
                        d.setId(fm.getInfoId());
                        d.setRemark(userId);
                        // Server time is in seconds and the local store uses milliseconds.
                        // Fractions are kept through scaling, so 1.7 s becomes 1700 ms.
                        d.setTime((long) (fm.getTime() * 1000L));
                        d.setPoint(GeoUtils.toMapPoint(new LatLonPoint(fm.getLat(), fm.getLon())));
                        SyncDao.enqueue(d);
                    }
                }
            }

            // 同步删除
            for (String id : deletedIds) {
                FavoriteDestination destination = new FavoriteDestination();
                destination.setId(id);
                destination.setRemark(userId);
                SyncDao.persist(destination);
            }

            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
        }
        SyncDao.close();

        return saved;
    }
}

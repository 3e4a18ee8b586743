/*
 * Keeps local destination history in step with the signed-in account. When a token arrives for a
 * new user, local entries are uploaded one by one and the server's list then replaces local
 * history; when the account leaves the online state after that, local history is cleared.
 * Coordinates convert between the local integer unit of 1/2560 arc-second and decimal degrees, and
 * formatKey builds the text from which each uploaded entry's uid is derived.
 */
package com.uu.uunavi.biz.history2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.favorite.model.Favorite;
import com.uu.uunavi.biz.history2.model.RemoteDestination;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

public class HistoryDestinationSync {
    private static HistoryDestinationSync instance = null;

    public static synchronized HistoryDestinationSync getInstance() {
        if (instance == null) {
            instance = new HistoryDestinationSync();
        }
        return instance;
    }

    /**
     * Truncates to at most six decimal places; separators follow the default locale.
     */
    private NumberFormat coordinateFormat = NumberFormat.getNumberInstance();
    private boolean isSyncEnabled;

    private HistoryDestinationSync() {
        coordinateFormat.setMaximumFractionDigits(6);
        coordinateFormat.setRoundingMode(RoundingMode.DOWN);
        remoteClient = new HistoryDestinationRemote();
        AccountModule.getInstance().addListener(new AccountModule.AccountListener() {
            @Override
            public void onUserChanged(String userId) {

            }

            private String lastUserId = "";
            // Set by each token change and cleared on logout, so clearing happens at most once per
            // token change.
            private boolean pendingSync;

            @Override
            public void onTokenChanged(String token, String userId) {
                pendingSync = true;
                synchronized (HistoryDestinationSync.this) {
                    // Only a change of user triggers the exchange, and userId must be non-null.
                    // lastUserId is updated as soon as the download request is queued, before any
                    // response, so a repeated token for the same user does not resend.
                    if (!userId.equals(lastUserId)) {// login
                        uploadLocalHistory();
                        remoteClient.getHistory(new ResponseWrapper.ResponseCallback<ArrayList<RemoteDestination>>() {

                            @Override
                            public void onResponse(ResponseWrapper<ArrayList<RemoteDestination>> result) {
                                if (result.getData() != null) {
                                    replaceLocalHistory(result.getData());
                                }
                            }

                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                        lastUserId = userId;
                    }
                }
            }

            @Override
            public void onModeChanged(String userId, int newMode) {

            }

            @Override
            public void onStateChanged(String userId, int newState) {
                if (pendingSync) {
                    // Any state other than STATE_ONLINE after a token change counts as a logout
                    // and wipes local history.
                    if (newState != AccountModule.getInstance().STATE_ONLINE) {
                        // logout
                        pendingSync = false;
                        HistoryDestinationService.getInstance().clearAll();
                    }
                }
            }
        });
    }

    private HistoryDestinationRemote remoteClient;

    /**
     * Walks the newest-first list from its end, so the oldest entry is sent first. Each send is
     * independent, and responses and errors are ignored.
     */
    public void uploadLocalHistory() {
        if (AccountModule.getInstance().isLoggedIn()) {
            ArrayList<Favorite> historyList = HistoryDestinationService.getInstance().getAll();
            if (historyList != null) {
                for (int i = historyList.size() - 1; i >= 0; --i) {
                    RemoteDestination point = new RemoteDestination();
                    // The uid is the uppercased result of encodeDeviceId applied to formatKey, so
                    // the same id and coordinates always yield the same uid.
                    point.setUid(DeviceIdUtil.encodeDeviceId(formatKey(historyList.get(i)))
                            .toUpperCase());
                    point.setName(historyList.get(i).getId());
                    com.uu.uunavi.geo.GeoPoint geoPoint = historyList.get(i).getLocation();
                    // local coordinates are stored in units of 1/2560 arc-second
                    point.setLatitude(((double) (geoPoint.getLatitude() / 2560.0)) / 3600.0);
                    point.setLongitude(((double) (geoPoint.getLongitude() / 2560.0)) / 3600.0);
                    remoteClient.putHistory(point, new ResponseWrapper.ResponseCallback<Object>() {
                        @Override
                        public void onResponse(ResponseWrapper<Object> encodeResult) {
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Clears local history, then adds the server list from last to first with times increasing by
     * one millisecond from now, so the first server entry ends up newest. With the five-row cap in
     * addOrUpdate, only the first five entries of pointList remain.
     */
    public void replaceLocalHistory(ArrayList<RemoteDestination> pointList) {
        HistoryDestinationService.getInstance().clearAll();
        int count = pointList.size();
        long time = System.currentTimeMillis();
        for (int i = count - 1; i >= 0; --i) {
            RemoteDestination point = pointList.get(i);
            Favorite favorite = new Favorite();
            favorite.setName("");
            // Degrees become local units by multiplying by 9,216,000 and truncating toward zero,
            // so 39.9 degrees gives 367,718,400.
            int lat = (int) (point.getLatitude() * 2560.0 * 3600.0);
            int lon = (int) (point.getLongitude() * 2560.0 * 3600.0);
            favorite.setLocation(new com.uu.uunavi.geo.GeoPoint(lat, lon));
            favorite.setId(point.getName());
            favorite.setNote("");
            favorite.setCategory("");
            favorite.setCreatedTime(time++);
            HistoryDestinationService.getInstance().add(favorite);
        }
    }

    /**
     * Concatenates the id with latitude and longitude in degrees. For example, id "Park" at
     * 367,718,400 and 1,072,742,400 local units gives "Park39.9116.4".
     */
    public String formatKey(Favorite favorite) {
        return favorite.getId() + coordinateFormat.format(favorite.getLocation().getLatitude()
        / 3600.0 / 2560.0) + coordinateFormat.format(favorite.getLocation().getLongitude()
        / 3600.0 / 2560.0);
    }
}

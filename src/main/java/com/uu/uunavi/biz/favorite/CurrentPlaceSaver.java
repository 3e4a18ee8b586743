/*
 * Turns the location in RouteManager's secondary plan into a FavoriteDestination and stores it
 * through SyncDao in two steps, updateItem with 8 and then saveItem, each continuing only if the
 * previous one returned true. After both succeed it starts a favorite sync and redraws the
 * destination marker layer; a plan without a location stores nothing.
 */
package com.uu.uunavi.biz.favorite;

import android.text.TextUtils;

import com.amap.api.navi.model.NaviLatLng;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.app.UserConfigManager;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.layer.MarkerLayerManager;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.geo.GeoUtils;

import java.util.Date;

/**
 * 保存当前的位置
 */
public class CurrentPlaceSaver {
    /**
     * Synchronized so concurrent calls on one instance cannot interleave the two SyncDao writes.
     */
    public synchronized void saveCurrentLocation() {
        FavoriteDestination destination = new FavoriteDestination();
        ParkingLocation plan = RouteManager.getInstance().getSecondaryPlan();
        NaviLatLng parkingLatlng = plan.getLocation();
        if (parkingLatlng != null) {
            GeoPoint point = GeoUtils.toMapPoint(parkingLatlng);
            destination.setPoint(point);
            destination.setName(plan.getParkingName());
            destination.setAddress(plan.getAddress());
            destination.setAppraise("");
            destination.setCity("");
            destination.setPhone(plan.getTelephone());
            destination.setId(DeviceIdUtil.randomUuid());
            // Defaults to the id UserConfigManager holds, which DeviceIdInitTask sets at startup;
            // it is replaced below only when the account is online with a non-empty id.
            destination.setRemark(UserConfigManager.getInstance().getUserId());
            // Milliseconds; uploadFavorite later sends 1700 ms as "1.7".
            destination.setTime(new Date().getTime());
            destination.setType(2);
            boolean hasSaved = SyncDao.updateItem(destination, 8);
            if (hasSaved) {
                destination.setType(2);
                AccountModule accountModule = AccountModule.getInstance();
                if (!TextUtils.isEmpty(accountModule.getUserId())
                        && accountModule.getState() == AccountModule.STATE_ONLINE) {
                    destination.setRemark(accountModule.getUserId());
                }
                hasSaved = SyncDao.saveItem(destination);
                if (hasSaved) {
                    // 同步到服务器
                    FavoriteSyncManager.getInstance().syncHistory();
                    MarkerLayerManager.getInstance().refreshDestLayer();
                }
            }
        }


    }
}

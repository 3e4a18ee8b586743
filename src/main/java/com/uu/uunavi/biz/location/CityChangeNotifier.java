/*
 * Speaks a notice when the device has moved far and into a different province-and-city pair. One
 * static location serves as the reference point.
 */
package com.uu.uunavi.biz.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.uu.common.hardware.audio.AudioProvider;
import com.uu.uunavi.util.DistanceFormatter;

/**
 * 城市变换提示
 */
public class CityChangeNotifier {

    private static AMapLocation mLastLocation;

    // 与上一位置相距较远且所在省市改变时播报新城市，始终返回false
    public static boolean update(AMapLocation location) {
        // The first call only stores the fix. If that fix is null, the next call takes this branch
        // again.
        if (mLastLocation == null) {
            mLastLocation = location;
        } else if (location != null
                && CityChangeNotifier.isFarApart(mLastLocation, location)) {
            // The reference changes only on far jumps. Fixes 3000, 6000 and 9000 from it leave it
            // in place, while a fix 12000 from it triggers the check and becomes the new
            // reference, whether or not anything is spoken.
            String lastLoc = mLastLocation.getProvince()
                    + mLastLocation.getCity();
            String loc = location.getProvince() + location.getCity();
            if (!TextUtils.isEmpty(lastLoc) && !TextUtils.isEmpty(loc)) {
                if (!lastLoc.equals(loc)) {
                    AudioProvider instance = AudioProvider
                            .getInstance();
                    instance.speak("*13,您已进入" + loc);
                }
            }
            mLastLocation = location;
        }
        return false;
    }

    // 现在的位置和上一位置的距离是否超过10000
    private static boolean isFarApart(AMapLocation aLoc, AMapLocation bLoc) {
        return DistanceFormatter.distance(new LatLng(aLoc.getLatitude(), aLoc.getLongitude()),
                new LatLng(bLoc.getLatitude(), bLoc.getLongitude())) > 10000;
    }

}

/*
 * Lazily created singleton that builds the four guide businesses (area, route, electronic eye,
 * overspeed) each time startGuide runs. It attaches listeners that copy their events into its own
 * fields, then registers all four with GuideModule. It also hooks TrackNode into location updates
 * and starts track recording when the "track_node" setting is 1. Getters expose the businesses and
 * the copied state. Before startGuide they return null, and eEyeIndex returns -1. updateEEyeData
 * must not be called before startGuide, because it dereferences eEyeGuideBusiness.
 */
package com.uu.uunavi.biz.guide;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.AreaGuideBusiness;
import com.uu.guide.EEyeGuideBusiness;
import com.uu.guide.GuideModule;
import com.uu.guide.OSGuideBusiness;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.business.area.AreaInfo;
import com.uu.guide.business.eeye.EEyeNRGuideObserver;
import com.uu.guide.business.overspeed.OSGuideObserver;
import com.uu.uunavi.biz.area.AreaManager;
import com.uu.uunavi.biz.guide.track.TrackNode;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;

/**
 * GuideManager 导航管理
 */
public class GuideManager {

    private static volatile GuideManager instance;

    private RouteGuideBusiness routeGuideBusiness;
    private AreaGuideBusiness areaGuideBusiness;
    private EEyeGuideBusiness eEyeGuideBusiness;
    private OSGuideBusiness osGuideBusiness;

    /**
     * Latest electronic-eye info from the observer; null until onInfoChanged fires, and set back
     * to null by onStopped.
     */
    private EEyeInfo eEyeInfo;
    /**
     * Stays -1 until the e-eye observer reports onStarted (set to 0) or onProgress.
     */
    private int eEyeIndex = -1;

    /**
     * Set true by the overspeed observer's onGuideStart and false by its onGuideEnd.
     */
    private boolean overspeeding; // 是否超速

    private GuideManager() {}

    /**
     * Double-checked locking on a volatile field; the lazy creation is guarded by the class
     * monitor.
     */
    public static GuideManager getInstance() {
        if (instance == null) {
            synchronized (GuideManager.class) {
                // Checked again under the lock so that two threads that both saw null in the first
                // check create only one instance.
                if (instance == null) {
                    instance = new GuideManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开始导航
     *
     */
    public final void startGuide() {
        // 注册行政区域查询
        GeoPoint point = LocationManager.getInstance().getPoint(false);
        // The returned instance is unused here; getUserAreaInfo and saveUserArea are called
        // statically.
        AreaManager.getInstance();
        AreaInfo areaInfo = AreaManager.getUserAreaInfo();
        // Seeded with the current location and the user's stored area; each change the listener
        // reports is saved back as the user's area.
        areaGuideBusiness = new AreaGuideBusiness(point, areaInfo);
        areaGuideBusiness.addListener(new AreaGuideBusiness.IAreaListener() {
            @Override
            public final void onAreaChanged(AreaInfo area) {
                AreaManager.getInstance();
                AreaManager.saveUserArea(area);
            }
        });
        areaGuideBusiness.refresh();

        // 注册路线规划
        routeGuideBusiness = new RouteGuideBusiness();

        // 注册电子眼查询
        eEyeGuideBusiness = new EEyeGuideBusiness();
        // The observer keeps eEyeInfo and eEyeIndex current for getEEyeInfo and getEEyeIndex.
        eEyeGuideBusiness.addObserver(new EEyeNRGuideObserver() {
            @Override
            public final void onStopped() {
                eEyeInfo = null;
            }

            @Override
            public final void onInfoChanged(EEyeInfo eEye) {
                eEyeInfo = eEye;
            }

            @Override
            public final void onStarted() {
                eEyeIndex = 0;
            }

            @Override
            public final void onProgress(int eEyeIndex) {
                // Qualified with GuideManager.this because the callback parameter shadows the
                // field.
                GuideManager.this.eEyeIndex = eEyeIndex;
            }

        });

        // 注册超速查询
        osGuideBusiness = new OSGuideBusiness();
        osGuideBusiness.addObserver(new OSGuideObserver() {
            @Override
            public final void onGuideStart() {
                overspeeding = true;
            }

            @Override
            public final void onGuideEnd() {
                overspeeding = false;
            }
        });

        // All four businesses are registered only after their listeners are attached.
        GuideModule.getInstance().register(areaGuideBusiness, routeGuideBusiness, eEyeGuideBusiness, osGuideBusiness);
        // TrackNode receives every location update from here on, but it ignores them until
        // startRecording sets its recording flag.
        LocationManager.getInstance().addLocationListener(TrackNode.getInstance());

        if (UserSettingManager.getInt("track_node") == 1) {
            TrackNode.getInstance().startRecording();
        }
    }

    public final void updateEEyeData() {
        // Replaces all e-eye data with two cloud queries, made with arguments 2 and 4; throws
        // NullPointerException if startGuide has not run yet.
        eEyeGuideBusiness.replaceAll(CloudEeyeService.getInstance().queryEeyeInfos(2),
                CloudEeyeService.getInstance().queryEeyeInfos(4));
    }

    public final RouteGuideBusiness getRouteGuideBusiness() {
        return routeGuideBusiness;
    }

    public final AreaGuideBusiness getAreaGuideBusiness() {
        return areaGuideBusiness;
    }

    public final EEyeGuideBusiness getEEyeGuideBusiness() {
        return eEyeGuideBusiness;
    }

    public final OSGuideBusiness getOSGuideBusiness() {
        return osGuideBusiness;
    }

    public final EEyeInfo getEEyeInfo() {
        return eEyeInfo;
    }

    public final int getEEyeIndex() {
        return eEyeIndex;
    }

    public final boolean isOverspeeding() {
        return overspeeding;
    }
}

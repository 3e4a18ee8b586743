// Stand-in for AMap's navigation engine com.amap.api.navi.AMapNavi (the served navi jar bundles a map SDK
// that clashes with the map jars). A drive route is built from the points it is given: start, way points
// and end joined in order, its length measured along the earth and its time at a fixed average speed, with
// one guide per leg. Emulated navigation walks that path; GPS navigation follows the device's GPS fixes (the
// system location service), or the positions fed through setExtraGPSData while extra GPS data is on, and arrives
// within ARRIVAL_DISTANCE of the end. Listeners hear back on the main thread, as from the real engine.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    /** 计算失败: 起点或终点缺失 */
    public static final int ERROR_INVALID_POINTS = 3;
    /** 导航类型: 模拟导航 */
    public static final int EmulatorNaviMode = 2;

    /** 平均行驶速度, 米/秒 (36 km/h) */
    static final double AVERAGE_SPEED = 10.0;
    /** 到达判定距离, 米 */
    static final double ARRIVAL_DISTANCE = 50.0;
    private static final double EARTH_RADIUS = 6378137.0;
    private static final long EMULATOR_STEP_MS = 1000;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private AMapNaviPath naviPath;
    private List<AMapNaviGuide> guideList;
    private int routeId;
    private int emulatorSpeed = 60;
    private boolean useExtraGPSData;
    private boolean paused;
    private double emulatedMeters;
    private Runnable emulatorStep;
    private LocationListener gps;

    /** The engine; its GPS is the system location service of the given context's application. */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private AMapNavi() {
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Builds the path from the first start point through the way points to the first end point. With no
     * start or no end the listeners hear onCalculateRouteFailure and false is returned.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
            int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty() || from.get(0) == null
                || to.get(0) == null) {
            post(new Event() {
                public void send(AMapNaviListener l) {
                    l.onCalculateRouteFailure(ERROR_INVALID_POINTS);
                }
            });
            return false;
        }
        List<NaviLatLng> ways = new ArrayList<NaviLatLng>();
        if (wayPoints != null) {
            for (NaviLatLng p : wayPoints) {
                if (p != null) {
                    ways.add(p);
                }
            }
        }
        List<NaviLatLng> coords = new ArrayList<NaviLatLng>();
        coords.add(from.get(0));
        coords.addAll(ways);
        coords.add(to.get(0));

        List<AMapNaviGuide> guides = new ArrayList<AMapNaviGuide>();
        double total = 0;
        for (int i = 0; i + 1 < coords.size(); i++) {
            double leg = distance(coords.get(i), coords.get(i + 1));
            total += leg;
            // The manoeuvre at the end of a leg: a way point (10) or the destination (15).
            int icon = (i + 2 == coords.size()) ? 15 : 10;
            guides.add(new AMapNaviGuide(coords.get(i), "", (int) Math.round(leg),
                    (int) Math.round(leg / AVERAGE_SPEED), icon));
        }
        stopNavi();
        naviPath = new AMapNaviPath(from.get(0), to.get(0), ways, coords, strategy, (int) Math.round(total),
                (int) Math.round(total / AVERAGE_SPEED));
        guideList = guides;
        final int[] ids = new int[] { ++routeId };
        post(new Event() {
            public void send(AMapNaviListener l) {
                l.onCalculateRouteSuccess(ids);
            }
        });
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public List<AMapNaviGuide> getNaviGuideList() {
        return guideList;
    }

    /**
     * Starts guidance along the calculated path: type 2 emulates driving it at the emulator speed, any
     * other type follows the device's GPS fixes (or the positions fed through setExtraGPSData while extra GPS
     * data is on). Without a path nothing starts.
     */
    public boolean startNavi(final int type) {
        if (naviPath == null) {
            return false;
        }
        stopNavi();
        paused = false;
        post(new Event() {
            public void send(AMapNaviListener l) {
                l.onStartNavi(type);
            }
        });
        if (type == EmulatorNaviMode) {
            emulatedMeters = 0;
            emulatorStep = new Runnable() {
                public void run() {
                    stepEmulator();
                }
            };
            handler.post(emulatorStep);
        } else {
            gps = new LocationListener() {
                public void onLocationChanged(Location location) {
                    if (!useExtraGPSData) {
                        follow(location);
                    }
                }
            };
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                    .requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gps, Looper.getMainLooper());
        }
        return true;
    }

    /** A position of GPS navigation: the listeners hear it, and within ARRIVAL_DISTANCE of the end, arrival. */
    private void follow(Location location) {
        final AMapNaviLocation naviLocation = new AMapNaviLocation(
                new NaviLatLng(location.getLatitude(), location.getLongitude()), location.getSpeed() * 3.6f,
                location.getBearing(), location.getAccuracy(), location.getTime());
        post(new Event() {
            public void send(AMapNaviListener l) {
                l.onLocationChange(naviLocation);
            }
        });
        if (gps != null && distance(naviLocation.getCoord(), naviPath.getEndPoint()) <= ARRIVAL_DISTANCE) {
            stopNavi();
            post(new Event() {
                public void send(AMapNaviListener l) {
                    l.onArriveDestination();
                }
            });
        }
    }

    private void stepEmulator() {
        if (emulatorStep == null) {
            return;
        }
        if (!paused) {
            final AMapNaviLocation location = locate(emulatedMeters);
            post(new Event() {
                public void send(AMapNaviListener l) {
                    l.onLocationChange(location);
                }
            });
            if (emulatedMeters >= naviPath.getAllLength()) {
                emulatorStep = null;
                post(new Event() {
                    public void send(AMapNaviListener l) {
                        l.onArriveDestination();
                        l.onEndEmulatorNavi();
                    }
                });
                return;
            }
            emulatedMeters += emulatorSpeed / 3.6 * EMULATOR_STEP_MS / 1000.0;
        }
        handler.postDelayed(emulatorStep, EMULATOR_STEP_MS);
    }

    /** The point the given distance along the path, with the bearing of its leg. */
    AMapNaviLocation locate(double meters) {
        List<NaviLatLng> coords = naviPath.getCoordList();
        double left = meters;
        for (int i = 0; i + 1 < coords.size(); i++) {
            NaviLatLng a = coords.get(i);
            NaviLatLng b = coords.get(i + 1);
            double leg = distance(a, b);
            if (left <= leg || i + 2 == coords.size()) {
                double f = leg <= 0 ? 1 : Math.min(1, left / leg);
                NaviLatLng p = new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
                return new AMapNaviLocation(p, emulatorSpeed, bearing(a, b), 0, System.currentTimeMillis());
            }
            left -= leg;
        }
        return new AMapNaviLocation(coords.get(0), emulatorSpeed, 0, 0, System.currentTimeMillis());
    }

    public void pauseNavi() {
        paused = true;
    }

    public void resumeNavi() {
        paused = false;
    }

    public void stopNavi() {
        if (emulatorStep != null) {
            handler.removeCallbacks(emulatorStep);
            emulatorStep = null;
        }
        if (gps != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gps);
            gps = null;
        }
    }

    public void stopGPS() {
        useExtraGPSData = false;
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
    }

    /** 模拟导航速度, km/h */
    public void setEmulatorNaviSpeed(int speed) {
        this.emulatorSpeed = speed;
    }

    public void setIsUseExtraGPSData(boolean use) {
        this.useExtraGPSData = use;
    }

    /**
     * A position from outside (e.g. a replayed log) while extra GPS data is on; type 2 means the position
     * is already in GCJ-02, as the app's feeder sends it.
     */
    public void setExtraGPSData(int type, Location location) {
        if (useExtraGPSData && location != null) {
            follow(location);
        }
    }

    /** 两点间的球面距离, 单位米 */
    static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static float bearing(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    private interface Event {
        void send(AMapNaviListener l);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            public void run() {
                for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
                    event.send(l);
                }
            }
        });
    }
}

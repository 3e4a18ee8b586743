/*
 * Routes location fixes and provider events to two sets of consumers held in static lists that
 * every instance shares. Correctors are found by exact class and created by reflection on first
 * request; plain listeners are wrapped in CorrectorTaskHolder. LocationChanged turns each incoming
 * fix into a LocationInt, passes it through GEOHelper.decrypted and rebuilds a Location, which
 * goes to each corrector's addPos, then each request listener, then the log writer. One lock
 * guards both lists, and callbacks run while it is held. Positions come from a LocationSource that
 * the start methods create lazily.
 */
package com.solvevel.android.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.log.LogWriter;
import com.solvevel.android.rm.adapter.RequestAdapter;
import com.solvevel.android.rm.dataprefetch.LocationHolder;
import com.solvevel.android.util.GEOHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 提供GPS,BAIDU,WIFI,CELL,UU的REQUESTLOCATIONUPDATE功能
 */
public class SolvevelLocationManager {
    /**
     * Replaced by the constructor argument; the static SolvevelManager.context is only read while
     * the field initializer runs.
     */
    private Context context = SolvevelManager.context;
    public static String GPS_PROVIDER = "gps";
    public static String BAIDU_PROVIDER = "baidu";
    public static String UU_WIFI_PROVIDER = "wifi";
    public static String UU_CELL_PROVIDER = "cell";
    public static boolean isSendXtra = false;
    /**
     * Raw fix last passed to LocationChanged or setTestProviderLocation, stored before any
     * conversion.
     */
    private static Location lastLocation;
    private static LogWriter logWriter = null;
    /**
     * Both lists are static, so every instance shares the same correctors and requests, and each
     * access goes through lock.
     */
    private static List correctors = new ArrayList();
    private static List requests = new ArrayList();
    private static Lock lock = new ReentrantLock();
    private Thread logThread;
    public static boolean isReceiveLogIng = false;

    private int interval = 180000;
    private LocationManager locationManager = null;
    private LocationSource locationSource = null;

    public void setLocationModel(LocationModel locationModel) {

    }

    public SolvevelLocationManager(Context context) {
        this.context = context;
    }

    public static void LocationChanged(Location location) {
        // The copy lets GEOHelper.decrypted work on the integer fields, and toLocation gives one
        // new Location that all consumers below share.
        LocationInt internal = new LocationInt(location);
        GEOHelper.decrypted(internal);

        Location tmp = internal.toLocation();

        // Holding the lock while calling out keeps the lists from changing mid-iteration; a slow
        // addPos or listener delays any other thread that registers or removes.
        lock.lock();
        try {
            Iterator iterator = correctors.iterator();

            while (iterator.hasNext()) {
                ICorrector correctorRm = (ICorrector) iterator.next();
                correctorRm.addPos(tmp);
            }

            iterator = requests.iterator();

            while (iterator.hasNext()) {
                CorrectorTaskHolder taskHolder = (CorrectorTaskHolder) iterator.next();
                taskHolder.listener.onLocationChanged(tmp);
            }
        } finally {
            lock.unlock();
        }

        if (logWriter != null) {
            logWriter.write(location, tmp);
        }

        // The unconverted fix is kept; readers of lastLocation run it through the same conversion
        // again.
        lastLocation = location;
        LocationHolder holder=new LocationHolder();
        holder.location=tmp;
    }

    public static void StatusChanged(final String provider, final int status, final Bundle extra) {
        // Status changes go only to correctors, not to plain listener requests.
        lock.lock();
        try {
            Iterator iterator = correctors.iterator();

            while (iterator.hasNext()) {
                ICorrector corrector = (ICorrector) iterator.next();
                corrector.onStatusChanged(provider, status, extra);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns null until a fix has arrived; otherwise a fresh LocationInt on each call, so callers
     * may change it freely.
     */
    public static LocationInt getLastKnownLocation() {
        LocationInt location = lastLocation == null ? null : new LocationInt(lastLocation);
        if (location != null) {
            GEOHelper.decrypted(location);
        }

        return location;
    }

    public static void initLocationInfo(boolean isSend) {
        isSendXtra = isSend;
    }

    /**
     * 将provider关闭的消息转发到所有corrector
     */
    public static void onProviderDisabled(final String name) {
        // Each corrector hears the disabled provider's name; plain listener requests are not told.
        lock.lock();
        try {
            Iterator iterator = correctors.iterator();
            while (iterator.hasNext()) {
                ICorrector corrector = (ICorrector) iterator.next();
                corrector.onProviderDisabled(name);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 本接口实现，直接将消息转发到corrector
     */
    public static void onProviderEnabled(final String name) {
        lock.lock();
        try {
            Iterator iterator = correctors.iterator();
            while (iterator.hasNext()) {
                ICorrector corrector = (ICorrector) iterator.next();
                corrector.onProviderEnabled(name);
            }
        } finally {
            lock.unlock();
        }
    }

    public void closeLog() {
        if (logWriter != null) {
            logWriter.close();
        }

        logWriter = null;

        // Also stops the RoadMatching corrector's own log when one is registered.
        RoadMatching corrector = (RoadMatching) getCorrector(RoadMatching.class);
        if (corrector != null) {
            corrector.closeLog();
        }

        //关闭switchmode的log
        SolvevelManager.switchmode.logger.close();
    }

    /**
     * 获得corrector
     * 判断集合中是否有该类名
     */
    public ICorrector getCorrector(Class name) {
        // Matches the exact runtime class, so a subclass of name is not found; returns the first
        // match, or null when none.
        lock.lock();

        try {
            Iterator iterator = correctors.iterator();

            while (iterator.hasNext()) {
                ICorrector corrector = (ICorrector) iterator.next();
                if (name.equals(corrector.getClass()))
                    return corrector;
            }
        } finally {
            lock.unlock();
        }

        return null;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * 传入参数判断功能使用
     * classname不为null时返回对应corrector的最后位置
     * classname == null时返回最后收到的位置
     */
    public Location getLastKnownLocation(Class classname) {
        if (classname != null) {
            // The corrector found is cast to RoadMatching, and its last position is returned as
            // is, without the conversion used below.
            RoadMatching corrector = (RoadMatching) getCorrector(classname);

            return corrector == null ? null : corrector.getLastKnownLocation();
        }

        if (lastLocation == null) {
            return null;
        }

        LocationInt location = new LocationInt(lastLocation);
        GEOHelper.decrypted(location);
        return location.toLocation();
    }

    /**
     * 判断GPS模块是否启动
     */
    public boolean isGPSStart()
    {
        // Reads a static flag in LocationSource, so the answer is the same for every manager
        // instance.
        return LocationSource.gpsStarted;
    }

    /**
     * check special provider has be open
     */
    public boolean isProviderEnabled(String provider) {
        // The system service is looked up on first use and kept.
        if (locationManager == null) {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager.isProviderEnabled(provider);
    }

    public void openLog() {
        // The writer is static and made only when absent, named from the app package; later calls
        // just reopen it.
        if (logWriter == null) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            logWriter = new LogWriter(appInfo.packageName, "01");
        }

        logWriter.open();

        RoadMatching corrector = (RoadMatching) getCorrector(RoadMatching.class);
        if (corrector != null) {
            corrector.startLog();
        }
        //打开switchmode的log
        SolvevelManager.switchmode.logger.open();
    }

    public void pause() {
        lock.lock();

        try {
            Iterator iterator = correctors.iterator();

            while (iterator.hasNext()) {
                ICorrector corrector = (ICorrector) iterator.next();
                corrector.setPause(false);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 实现取消的操作
     * 如果不传入classname那么去多自定义listener里面将listener从自定义的中删除掉
     * 传入classname是为了方便关闭对应的工程，如GPS、net、baidu
     */
    public void removeUpdates(Class classname, LocationListener listener) {
        // With a class, only correctors of exactly that class drop the listener; without one, only
        // the plain listener requests do.
        if (classname != null) {
            lock.lock();
            try {
                Iterator iterator = correctors.iterator();
                while (iterator.hasNext()) {
                    ICorrector corrector = (ICorrector) iterator.next();

                    if (classname.equals(corrector.getClass())) {
                        corrector.removeUpdates(listener);

                        // A RoadMatching corrector with no listeners left is dropped.
                        if (corrector instanceof RoadMatching) {
                            RoadMatching rm = (RoadMatching) corrector;
                            if (rm.getmSMLocationListener().size() == 0) {
                                iterator.remove();
                            }
                        }
                    }
                }
            } finally {
                lock.unlock();
            }
        } else {
            lock.lock();
            try {
                if (requests.size() > 0) {
                    // Removes every CorrectorTaskHolder that holds this listener.
                    Iterator iterator = requests.iterator();
                    while (iterator.hasNext()) {
                        CorrectorTaskHolder taskHolder = (CorrectorTaskHolder) iterator.next();
                        // Matching is by identity, so an equal but distinct listener object stays
                        // registered.
                        if (taskHolder.listener == listener) {
                            iterator.remove();
                        }
                    }
                }
            } finally {
                lock.unlock();
            }
        }
        // switchmode loses the listener on both paths, even when nothing matched above.
        SolvevelManager.switchmode.removeListener(listener);
    }

    public void reply() {
        lock.lock();

        try {
            Iterator iterator = correctors.iterator();

            while (iterator.hasNext()) {
                ICorrector corrector = (ICorrector) iterator.next();
                corrector.setPause(true);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 两个功能 如果不传入classname  里面将listener存入到自定义的listener中
     * 传入classname为了获得corrector，通过corrector获得真实的listener，便于真实的loctionmanager
     */
    public void requestLocationUpdates(int minTime, int minDistance,
                                       Class classname, LocationListener listener) {
        try {
            if (classname != null) {
                ICorrector c = null;
                lock.lock();
                try {
                    Iterator iterator = correctors.iterator();

                    while (iterator.hasNext()) {
                        ICorrector corrector = (ICorrector) iterator.next();
                        // If several match, the last one is kept.
                        if (classname.equals(corrector.getClass())) {
                            c = corrector;
                        }
                    }

                    if (c == null) {
                        // A corrector class needs a public constructor taking a Context; any
                        // reflection failure lands in the catch below and is rethrown unchecked.
                        c = (ICorrector) classname.getConstructor(Context.class).newInstance(context);
                        correctors.add(c);
                    }
                } finally {
                    lock.unlock();
                }

                // Called after the lock is released, so the corrector's own registration work does
                // not hold up other threads.
                c.requestLocationUpdates(minTime, minDistance, listener);
            } else {
                CorrectorTaskHolder taskHolder = new CorrectorTaskHolder();
                taskHolder.listener = listener;
                taskHolder.minTime = minTime;
                taskHolder.minDistance = minDistance;
                taskHolder.adapter = new RequestAdapter(taskHolder);

                lock.lock();

                try {
                    // A new holder is built on each call, so whether a repeated listener is caught
                    // depends on CorrectorTaskHolder's equality.
                    if (!requests.contains(taskHolder)) {
                        requests.add(taskHolder);
                    }
                } finally {
                    lock.unlock();
                }
            }

            //适配器添加相应的listener  由switchmode决定开启关闭哪个工程
            SolvevelManager.switchmode.addListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one from the corrector, reaches the caller as a
            // RuntimeException after the stack trace is printed.
            throw new RuntimeException(e);
        }
    }

    public boolean setGPSStatus(boolean status) {
        // The assignment's value is returned, so the result always equals status.
        return LocationSource.gpsStatus = status;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 用来测试使用
     */
    public void setTestProviderLocation(Location location) {
        // Stored before any routing, so later last-location queries see this test fix.
        lastLocation = location;

        RoadMatching corrector = (RoadMatching) getCorrector(RoadMatching.class);
        LocationInt internal = new LocationInt(location);

        // With a RoadMatching corrector registered, the raw location goes only to it and the plain
        // listeners get nothing; otherwise the listeners receive a rebuilt copy.
        if (corrector != null) {
            GEOHelper.decrypted(internal);
            corrector.setTestProviderLocation(location);
        } else {
            Bundle b = location.getExtras();
            Location dest = internal.toLocation();

            // Input extras, when present, are set on the copy in place of the bundle toLocation
            // built.
            if (b != null) {
                dest.setExtras(b);
            }

            lock.lock();
            try {
                Iterator iterator = requests.iterator();

                while (iterator.hasNext()) {
                    CorrectorTaskHolder taskHolder = (CorrectorTaskHolder) iterator
                            .next();
                    taskHolder.listener.onLocationChanged(dest);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    public void startBaidu() {
        // One LocationSource per instance, created by whichever start method runs first and shared
        // by the others.
        if (locationSource == null) {
            locationSource = new LocationSource(context);
        }
        locationSource.startBaidu();
    }

    public void startGPS() {
        if (locationSource == null) {
            locationSource = new LocationSource(context);
        }
        locationSource.startGps();
    }

    public void startNet() {
        if (locationSource == null) {
            locationSource = new LocationSource(context);
        }
        // Only the network source takes the interval, so setInterval must run before startNet to
        // have effect.
        locationSource.startNet(interval);
    }

    public void startReceiveLog(boolean isClient) {
        // A new receiver thread starts only when none exists or the last one has ended, so repeat
        // calls while one runs do nothing.
        if ((logThread == null) || !logThread.isAlive()) {
            logThread = new Thread(new LogReceiver(isClient),
                    "ReceiveLogThread");
            SolvevelLocationManager.isReceiveLogIng = true;
            logThread.start();
        }
    }

    public void startReceiveLog(boolean isClient, String dir, int numFiles) {
        // Same as above, with a directory and file count handed to LogReceiver.
        if ((logThread == null) || !logThread.isAlive()) {
            logThread = new Thread(new LogReceiver(isClient, dir, numFiles),
                    "ReceiveLogThread");
            SolvevelLocationManager.isReceiveLogIng = true;
            logThread.start();
        }
    }

    public void stopBaidu() {
        // Calls before any start method do nothing, as no LocationSource exists yet.
        if (locationSource != null)
            locationSource.stopBaidu();
    }

    public void stopGPS() {
        if (locationSource != null)
            locationSource.stopGps();

        //GPS关闭，检测switchmode监听是否需要关闭
        SolvevelManager.switchmode.stop();
    }

    public void stopNet() {
        if (locationSource != null)
            locationSource.stopNet();
    }

    public void stopReceiveLog() {
        // The flag is cleared before the interrupt; the thread object is kept, and startReceiveLog
        // replaces it once it is no longer alive.
        SolvevelLocationManager.isReceiveLogIng = false;
        if (logThread != null) {
            logThread.interrupt();
        }
    }

    /**
     * NORMAL correctors' interface
     */
    public interface ICorrector
    {
        /**
         * Receives each converted fix from LocationChanged while the manager's lock is held.
         */
        void addPos(Location dest);

        void init();

        void onProviderDisabled(String name);

        void onProviderEnabled(String name);

        /**
         * Forwarded from StatusChanged under the same lock.
         */
        void onStatusChanged(String name, int status, Bundle extra);

        void removeUpdates(LocationListener listener);

        void requestLocationUpdates(int minTime, int minDistance,
                LocationListener listener);

        void setAdvantage(int advantage);

        void setPause(boolean isPause);

        void setRGRoute(List routeLinks);
    }

    public enum LocationModel {
        HIGH_ACCURACY,
        LOW_ACCURACY;
    }
}

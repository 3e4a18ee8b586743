/*
 * Singleton that wires route matching together and carries each location fix through it. init
 * builds the recorder, the prefetcher, the matcher hub and the cache, then subscribes to the
 * location module. Each fix goes through processLocation, which adjusts a copy, may record it,
 * queues it for the matcher and passes it to the listeners. Most forwarding calls do nothing until
 * init has created the matcher. reinitialize stops the matcher, listener workers and prefetch
 * thread, waits for them to die, then rebuilds them.
 */
package com.uu.rm;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.uu.common.CommonModule;
import com.uu.common.LogReceiver;
import com.uu.common.beans.LocationInt;
import com.uu.common.log.SimpleLog;
import com.uu.location.LocationModule;
import com.uu.location.LocationObserver;
import com.uu.rm.record.RouteRecorder;
import com.uu.rm.cache.CacheManager;
import com.uu.rm.core.MatchStateListener;
import com.uu.rm.dataprefetch.DataPrefetch;
import com.uu.rm.dataprefetch.IPrefetch;
import com.uu.rm.dataprefetch.PrefetchThread;
import com.uu.rm.log.LocationRecorder;
import com.uu.rm.location.LocationAdjuster;
import com.uu.rm.matchdata.DataLoader;
import com.uu.rm.matchdata.MatchState;
import com.uu.rm.routematch.ListenerHolder;
import com.uu.rm.routematch.MatchCallback;
import com.uu.rm.routematch.MatchingModle;
import com.uu.rm.routematch.RouteMatchHub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RouteMatchModule {
    private static volatile RouteMatchModule instance;
    
    /**
     * When set, processLocation gives it each raw fix together with its adjusted copy.
     */
    private static LocationRecorder recorder = null;
    
    private Context context;
    
    private RouteMatchHub matcher;
    
    /**
     * The lock is taken only by dispatchLocation's walk over the static listener list.
     */
    private static Lock listLock = new ReentrantLock();
    private static List<ListenerHolder> listeners = new ArrayList<ListenerHolder>();
    
    /**
     * Holds the raw, unadjusted fix; getLastLocation adjusts a copy each time it is read.
     */
    private Location lastLocation;
    
    private LocationObserver locationObserver;
    
    private PrefetchThread prefetchThread;
    
    private CacheManager cacheManager;
    
    /**
     * Callback handed to the RouteMatchHub; it overrides nothing here.
     */
    private MatchCallback matchCallback = new MatchCallback() {
    };

    /**
     * Double-checked lazy creation; the field is volatile, so no other thread can see a partly
     * built instance.
     */
    public static RouteMatchModule getInstance() {
        if (instance == null) {
            synchronized (RouteMatchModule.class) {
                if (instance == null) {
                    instance = new RouteMatchModule();
                }
            }
        }
        return instance;
    }

    private RouteMatchModule() {
    }

    /**
     * The order matters: the context is needed by the recorder, hub and cache, and
     * DataPrefetch.instance must exist before the prefetch thread that wraps it is started. Calls
     * that use RouteRecorder.instance, DataPrefetch.instance or cacheManager depend on this having
     * run.
     */
    public final void init() {
        this.context = CommonModule.getInstance().getContext();
        DataLoader.getInstance().load();
        RouteRecorder.instance = new RouteRecorder(this.context);
        DataPrefetch.instance = new DataPrefetch();
        this.matcher = new RouteMatchHub(this.context, this.matchCallback);
        this.prefetchThread = new PrefetchThread(DataPrefetch.instance);
        this.prefetchThread.start();
        this.cacheManager = new CacheManager(this.context);
        this.cacheManager.load();
        // The null check keeps a repeated init from adding a second observer to the location
        // module, although the other parts are rebuilt.
        if (this.locationObserver == null) {
            this.locationObserver = new LocationObserver() {
                @Override
                public final void onLocationChanged(Location location) {
                    RouteMatchModule.this.processLocation(location);
                }

                @Override
                public final void onStatusChanged(String provider, int status,
                        Bundle extras) {
                    RouteMatchModule.this.matcher.onStatusChanged(provider, status, extras);
                }

                @Override
                public final void onProviderEnabled(String provider) {
                    RouteMatchModule.this.matcher.onProviderEnabled(provider);
                }

                @Override
                public final void onProviderDisabled(String provider) {
                    RouteMatchModule.this.matcher.onProviderDisabled(provider);
                }

                @Override
                public final void onError(Exception e) {
                }

                @Override
                public final void onStopped() {
                    // When location updates stop, any route recording in progress is stopped too.
                    RouteRecorder.instance.stop();
                }
            };
            LocationModule.getInstance().addObserver(this.locationObserver);
        }
    }

    /**
     * Uses the DataPrefetch.instance that init assigns.
     */
    public static void registerPrefetch(IPrefetch prefetch) {
        DataPrefetch.instance.addPrefetcher(prefetch);
    }

    /**
     * The listener is added to both the matcher and the route recorder; before init nothing is
     * added, and any exception is printed and swallowed.
     */
    public final void addLocationListener(LocationListener listener) {
        try {
            if (this.matcher != null) {
                this.matcher.addLocationListener(listener);
                RouteRecorder.instance.addListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeLocationListener(LocationListener listener) {
        try {
            if (this.matcher != null) {
                this.matcher.removeLocationListener(listener);
                RouteRecorder.instance.removeListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The debug flag is static on RouteMatchHub, yet it only changes once a matcher exists.
     */
    public final void enableDebug() {
        if (this.matcher != null) {
            RouteMatchHub.setDebug(true);
        }
    }

    public final void disableDebug() {
        if (this.matcher != null) {
            RouteMatchHub.setDebug(false);
        }
    }

    private Thread logThread;

    /**
     * A new receiver thread starts only if none is alive. Its fixes take the same processLocation
     * path as live ones. running is set before start so the new thread already sees it as true.
     */
    public final void startLogThread() {
        if (this.logThread == null || !this.logThread.isAlive()) {
            LogReceiver receiver = new LogReceiver(false, new LogReceiver.LocationCallback() {
                @Override
                public void onLocation(Location location) {
                    RouteMatchModule.this.processLocation(location);
                }
            });
            this.logThread = new Thread(receiver,
                    "ReceiveLogThread");
            receiver.running = true;
            this.logThread.start();
        }
    }

    public final void setMatchingMode(MatchingModle mode) {
        if (this.matcher != null) {
            this.matcher.setMatchingMode(mode);
        }
    }

    public final void setRoute(List<Point> route) {
        if (this.matcher != null) {
            this.matcher.setRoute(route);
        }
    }

    /**
     * The road point nearest (x, y) in the road data at hand, or null (none within reach, or no
     * matcher yet).
     */
    public final RouteMatchHub.MatchResult match(int x, int y) {
        return this.matcher == null ? null : this.matcher.match(x, y, -1);
    }

    /**
     * With a matcher, the adjusted copy is matched synchronously. Without one, the listeners get
     * an unadjusted copy carrying the original's extras bundle, and the static list is walked
     * under listLock.
     */
    public final void dispatchLocation(Location location) {
        this.lastLocation = location;
        LocationInt locationCopy = new LocationInt(location);
        if (this.matcher != null) {
            LocationAdjuster.adjust(locationCopy);
            this.matcher.matchLocation(locationCopy.toLocation());
        } else {
            Bundle extras = location.getExtras();
            location = locationCopy.toLocation();
            if (extras != null) {
                location.setExtras(extras);
            }
            listLock.lock();
            try {
                Iterator<?> it = listeners.iterator();
                while (it.hasNext()) {
                    ListenerHolder listener = (ListenerHolder) it.next();
                    listener.listener.onLocationChanged(location);
                }
            } finally {
                listLock.unlock();
            }
        }
    }

    /**
     * A null location is ignored. Listeners get the adjusted fix whether or not a matcher exists,
     * and lastLocation keeps the raw fix.
     */
    public final void processLocation(Location location) {
        if (location != null) {
            LocationInt locationInt = new LocationInt(location);
            LocationAdjuster.adjust(locationInt);
            Location adjusted = locationInt.toLocation();
            if (this.matcher != null) {
                RouteMatchHub matcher = this.matcher;
                try {
                    // Only fixes from the "gps" provider are recorded, and only while a recording
                    // is running.
                    if (RouteRecorder.instance != null
                            && RouteRecorder.instance.isRecording()
                            && adjusted.getProvider().equals("gps")) {
                        RouteRecorder.instance.record(adjusted);
                    }
                    matcher.locationQueue.put(adjusted);
                } catch (Exception e) {
                    SimpleLog.logError("solvevel",
                            Log.getStackTraceString(e));
                }
            }
            Iterator<ListenerHolder> keyIt = listeners.iterator();
            while (keyIt.hasNext()) {
                ListenerHolder listener = keyIt.next();
                listener.listener.onLocationChanged(adjusted);
            }
            if (recorder != null) {
                recorder.record(location, adjusted);
            }
            this.lastLocation = location;
            new PrefetchThread.LastLocationHolder().location = adjusted;
        }
    }

    /**
     * Returns null until a fix has arrived; otherwise a freshly adjusted copy of the raw fix.
     */
    public final LocationInt getLastLocation() {
        LocationInt location = null;
        if (this.lastLocation != null) {
            location = new LocationInt(lastLocation);
            LocationAdjuster.adjust(location);
        }
        return location;
    }

    public final String getCacheKey() {
        // cacheManager is created by init, so this needs init first.
        return this.cacheManager.cacheKey;
    }

    /**
     * The state listener is reset first. The stop, wait and restart below run only when a matcher
     * exists.
     */
    public final void reinitialize() {
        MatchStateListener stateListener = MatchState.listener;
        if (stateListener != null) {
            stateListener.onReset();
        }
        if (LocationModule.getInstance() != null
                && this.matcher != null) {
            this.matcher.stop();
            List<ListenerHolder> holders = this.matcher.getListenerHolders();
            for (int i = 0; i < holders.size(); i += 1) {
                ListenerHolder listener = holders.get(i);
                listener.worker.stop();
            }
            PrefetchThread.clear();
            // wait up to 50 * 200 ms for all worker threads to finish
            for (int i = 0; i < 50; i += 1) {
                try {
                    // Interruptions are ignored so polling continues, giving about 10 s in total
                    // (50 × 200 ms).
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                }
                boolean matcherStop = !this.matcher.matchThread.isAlive();
                boolean listenerStop = true;
                for (int j = 0; j < holders.size(); j += 1) {
                    ListenerHolder listener = holders.get(j);
                    if (listener.worker.thread.isAlive()) {
                        listenerStop = false;
                    }
                }
                boolean fetchStop = !this.prefetchThread.isAlive();
                // Restart happens only when the match thread, every listener worker thread and the
                // prefetch thread are all dead.
                if (matcherStop && listenerStop && fetchStop) {
                    SimpleLog.logDebug("solvevel", "开始初始化...");
                    this.matcher.init();
                    for (int j = 0; j < holders.size(); j += 1) {
                        ListenerHolder listener = holders
                                .get(j);
                        listener.worker.init();
                    }
                    DataPrefetch.instance.reset();
                    // A Java Thread cannot be started twice, so a new PrefetchThread wraps the
                    // reset DataPrefetch.
                    this.prefetchThread = new PrefetchThread(
                            DataPrefetch.instance);
                    this.prefetchThread.start();
                    SimpleLog.logDebug("solvevel", "初始化结束");
                    return;
                }
            }
            // If any thread is still alive after the last poll, nothing is restarted and the
            // components stay stopped.
            SimpleLog.logError("solvevel", "reinitialize: threads did not stop in time");
            return;
        }
    }
}

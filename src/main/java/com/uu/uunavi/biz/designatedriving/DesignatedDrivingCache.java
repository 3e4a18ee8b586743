/*
 * Holds process-wide designated-driving UI state behind a lazily created singleton: a bottom-bar
 * status record, the pending order request, a bounded bitmap store and a public driver list. The
 * bitmap store is the only part with its own locking. The other holders expose plain mutable
 * fields that callers read and write directly.
 */
package com.uu.uunavi.biz.designatedriving;

import android.graphics.Bitmap;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.designatedriving.bean.DriverInfo;
import com.uu.uunavi.biz.designatedriving.bean.DriverOrderRequest;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DesignatedDrivingCache {

    private static volatile DesignatedDrivingCache instance = null;
    private BottomStatusCache bottomStatusCache = new BottomStatusCache();
    private RequestCache requestCache = new RequestCache();
    private BitmapCache<String> bitmapCache = new BitmapCache<String>();
    public List<DriverInfo> driverInfos;

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static DesignatedDrivingCache getInstance() {
        if (null == instance) {
            synchronized (DesignatedDrivingCache.class) {
                if (null == instance) {
                    instance = new DesignatedDrivingCache();
                }
            }
        }
        return instance;
    }

    private DesignatedDrivingCache() {
    }

    public final BottomStatusCache getBottomStatusCache() {
        return bottomStatusCache;
    }

    public final RequestCache getRequestCache() {
        return requestCache;
    }

    public final Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    public final void putBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    public final void clearBitmaps() {
        bitmapCache.clear();
    }

    public class BottomStatusCache {

        public Boolean expanded;
        public String title;
        public String subtitle;
        private GeoPoint geoPoint;
        /** The bound phone number the order bar shows. */
        public String phoneNum;
        /** True once the user has set the start address by hand; a located address then stays. */
        public boolean locatedByUser;

        public final void setGeoPoint(GeoPoint geoPoint) {
            this.geoPoint = geoPoint;
        }

    }

    public class RequestCache {

        public DriverOrderRequest driverOrderRequest;

    }

    private class BitmapCache<T> {

        private class CacheNode<T> {

            T key;
            Bitmap bitmap;

            CacheNode(T key, Bitmap bitmap) {
                this.key = key;
                this.bitmap = bitmap;
            }

        }

        private LinkedList<CacheNode<T>> cacheNodes = new LinkedList<CacheNode<T>>();
        /**
         * Holds at most 10 entries. Once it is full, each put drops the oldest entry, so eviction
         * is first-in first-out and reads never refresh an entry's position.
         */
        private int capacity = 10;

        public BitmapCache() {
        }

        /**
         * Does not look for an existing key. Putting the same key twice keeps both nodes, and get
         * returns the older one while its bitmap is still usable.
         */
        public final void put(T key, Bitmap bitmap) {
            synchronized (cacheNodes) {
                if (cacheNodes.size() >= capacity) {
                    cacheNodes.removeFirst();
                }
                cacheNodes.add(new CacheNode<T>(key, bitmap));
            }
        }

        /**
         * Walks from oldest to newest and stops at the first live match. Nodes whose bitmap is
         * null or recycled are removed as the walk passes them. Returns null when there is no
         * match.
         */
        public final Bitmap get(T key) {
            synchronized (cacheNodes) {
                Iterator<CacheNode<T>> iterator = cacheNodes.listIterator();
                while (iterator.hasNext()) {
                    CacheNode<T> node = iterator.next();
                    if (null == node.bitmap || node.bitmap.isRecycled()) {
                        iterator.remove();
                    } else if (node.key.equals(key)) {
                        return node.bitmap;
                    }
                }
                return null;
            }
        }

        public final void clear() {
            synchronized (cacheNodes) {
                cacheNodes.clear();
            }
        }

    }

}

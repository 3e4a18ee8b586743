/*
 * Caches decoded bitmaps by file path behind soft references, so the garbage collector may drop
 * them under memory pressure and getBitmap decodes them again on the next request. One shared
 * instance is created lazily with a double-checked lock on the class over a volatile field. Each
 * soft reference is registered with a queue and remembers its path, which lets purgeReleased
 * remove map entries whose bitmaps were already collected.
 */
package com.uu.uunavi.ui.vo.feedback;

import android.graphics.Bitmap;

import com.uu.uunavi.util.BitmapProviderUtil;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * 软引用bitmap cache
 */

public class FeedbackBitmapCacheVo {

    private static volatile FeedbackBitmapCacheVo instance;
    private Hashtable<String, MySoftRef> refMap = new Hashtable<String, MySoftRef>();
    private ReferenceQueue<Bitmap> refQueue = new ReferenceQueue<Bitmap>();

    private FeedbackBitmapCacheVo(){};

    public static FeedbackBitmapCacheVo getInstance(){
        if(null == instance){
            synchronized (FeedbackBitmapCacheVo.class){
                if(null == instance){
                    instance = new FeedbackBitmapCacheVo();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses the cached bitmap when its reference still holds one that is not recycled. Otherwise
     * it decodes at the size given in widthHeight[0] and widthHeight[1], so the array must have at
     * least two elements.
     */
    public final Bitmap getBitmap(String picPath, int[] widthHeight) {

        Bitmap cachedBitmap = null;
        if (refMap.containsKey(picPath)) {
            MySoftRef softRef = refMap.get(picPath);
            cachedBitmap = softRef.get();
        }
        if ((cachedBitmap == null) || (cachedBitmap.isRecycled())) {
            cachedBitmap = BitmapProviderUtil.decodeScaledFile(picPath,
                                        widthHeight[0], widthHeight[1]);
            purgeReleased();
            MySoftRef softRef = new MySoftRef(cachedBitmap, refQueue, picPath);
            refMap.put(picPath, softRef);
        }
        return cachedBitmap;
    }

    private void purgeReleased() {

        MySoftRef ref;
        while((ref = (MySoftRef)refQueue.poll()) != null) {
            refMap.remove(ref.key);
        }
    }

    public final void clearCache() {

        purgeReleased();
        refMap.clear();
        System.gc();
        System.runFinalization();
    }

    private class MySoftRef extends SoftReference<Bitmap> {

        private String key = "";
        public MySoftRef(Bitmap r, ReferenceQueue<Bitmap> q, String key) {

            super(r, q);
            this.key = key;
        }
    }
}

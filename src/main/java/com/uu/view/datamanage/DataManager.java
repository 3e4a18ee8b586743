package com.uu.view.datamanage;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shared state of the map view's data and drawing: the size of the GL surface and how many GL
 * contexts have been created (GL resources of an older context are invalid in a newer one).
 */
public class DataManager
{
    public static int surfaceWidth;
    
    public static int surfaceHeight;
    
    public static int contextCount;
    
    /** The screen's size in pixels, dots per inch and density, from init. */
    public static int screenWidth;
    
    public static int screenHeight;
    
    public static int dpi = DisplayMetrics.DENSITY_DEFAULT;
    
    public static float density = 1;
    
    /** Set when the visible tiles change, so that their data is looked up again. */
    public static boolean tilesChanged;
    
    /** Guards the tile caches between the loaders' threads and the GL thread. */
    public static final Lock lock = new ReentrantLock();
    
    /** Set when a loader put new data in a cache, so that the views look their tiles up again. */
    public static volatile boolean dirty;
    
    /** Set when the features, the tiles' layers or the assist layers (e-eyes, gas stations) change. */
    public static volatile boolean featuresChanged;
    
    public static volatile boolean layersChanged;
    
    public static volatile boolean assistChanged;
    
    /** Set when the map's style changes, when the views must lay out again or refresh. */
    public static volatile boolean styleChanged;
    
    public static volatile boolean layoutPending;
    
    public static volatile boolean refreshPending;
    
    /** Set when an overlay's place in the drawing order changes. */
    public static volatile boolean overlayOrderChanged;
    
    /** Which parts of the base map are drawn: points of interest, roads, labels. */
    public static boolean poiEnabled;
    
    public static boolean roadEnabled;
    
    public static boolean labelEnabled;
    
    public static void init(Context context, DisplayMetrics metrics)
    {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        dpi = metrics.densityDpi;
        density = metrics.density;
    }
    
    /** Turns the base map's parts off and marks everything changed, so that all is looked up again. */
    public static void reset()
    {
        lock.lock();
        try
        {
            poiEnabled = false;
            roadEnabled = false;
            labelEnabled = false;
            dirty = true;
            tilesChanged = true;
            featuresChanged = true;
            layersChanged = true;
            assistChanged = true;
        }
        finally
        {
            lock.unlock();
        }
    }
}

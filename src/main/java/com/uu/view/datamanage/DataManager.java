package com.uu.view.datamanage;

import android.content.Context;
import android.util.DisplayMetrics;

import com.uu.view.EEyeManager;
import com.uu.view.GLView;
import com.uu.view.GasStationManager;
import com.uu.view.MapDownload;
import com.uu.view.Overlay;
import com.uu.view.datamanage.render.GroupRenderUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Shared state of the map view's data and drawing: the size of the GL surface and how many GL
 * contexts have been created (GL resources of an older context are invalid in a newer one), the
 * running map views, the loaders of the three layer kinds (made under the data folder given to
 * the constructor) and the caches they fill.
 */
public class DataManager
{
    /** A tile's side in pixels. */
    public static final int tileLength = 256;
    
    /** The GL views of the running map views; replaced, never changed, when one starts or stops. */
    public static volatile List<GLView> views = new ArrayList<GLView>();
    
    /** Decoded tiles of the base map, the e-eyes and the gas stations (guarded by lock). */
    public static final TileCache<TeleMapLayer> loader = new TileCache<TeleMapLayer>(128);
    
    public static final TileCache<TileData> tileCache = new TileCache<TileData>(128);
    
    public static final TileCache<GasStationLayer> gasStations = new TileCache<GasStationLayer>(128);
    
    public static final LayerStore layerStore = new LayerStore();
    
    public static final ProgramCache programCache = new ProgramCache();
    
    public static final Releaser overlayReleaser = new Releaser();
    
    private static String dataPath;
    
    private static MapDownload mapDownload;
    
    private static EEyeManager eeyeManager;
    
    private static GasStationManager gasStationManager;
    
    /** Lets go of the GL resources of overlays taken off the map. */
    public static class Releaser
    {
        public final void release(Overlay overlay)
        {
            if (overlay != null)
                overlay.release();
        }
        
        public final void release(GroupRenderUnit unit)
        {
            if (unit != null)
                unit.release();
        }
    }
    
    public DataManager(String path)
    {
        dataPath = path;
    }
    
    public static synchronized MapDownload getMapDownload()
    {
        if (mapDownload == null)
            mapDownload = new MapDownload(dataPath);
        return mapDownload;
    }
    
    public static synchronized EEyeManager getEEyeManager()
    {
        if (eeyeManager == null)
            eeyeManager = new EEyeManager(dataPath);
        return eeyeManager;
    }
    
    public static synchronized GasStationManager getGasStationManager()
    {
        if (gasStationManager == null)
            gasStationManager = new GasStationManager(dataPath);
        return gasStationManager;
    }
    
    /** Whether a running view shows the tile. */
    public static boolean isVisible(DataItem item)
    {
        for (GLView view : views)
        {
            if (view.drawParams.visibleTiles.contains(item))
                return true;
        }
        return false;
    }
    
    /** Once a loader has put new data in a cache, the views gather their tiles' data again. */
    public static void requestAll()
    {
        if (dirty)
        {
            dirty = false;
            layersChanged = true;
            featuresChanged = true;
            assistChanged = true;
        }
    }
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

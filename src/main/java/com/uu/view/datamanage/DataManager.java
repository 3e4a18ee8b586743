package com.uu.view.datamanage;

import android.content.Context;
import android.util.DisplayMetrics;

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
    
    public static void init(Context context, DisplayMetrics metrics)
    {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        dpi = metrics.densityDpi;
        density = metrics.density;
    }
}

package com.uu.view.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.uu.common.util.Closer;
import com.uu.view.datamanage.DataManager;
import com.uu.view.datamanage.LevelManage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Map display settings. A map's scale (DrawParams.scaleLevel: metres a screen centimetre) is
 * drawn with the zoom level whose scale it reaches: scales from zoomLevels[i].scale up to the
 * next larger level's scale use zoom index i (index 0 everything from 1:1000000 up).
 * The map style (style) is read from the assets' map/style.csv by init; with the style turned
 * off (setStyleEnabled, kept in the "map_settings" preferences) the plain style is drawn.
 */
public class MapSettings
{
    public static final String STYLE_FILE = "map/style.csv";
    
    public static List<ScaleRange> scaleRanges = scaleRanges();
    
    public static volatile MapStyle style = new MapStyle();
    
    /** Whether map data may be fetched from the network. */
    public static volatile boolean online = true;
    
    private static volatile boolean ready;
    
    private static List<ScaleRange> scaleRanges()
    {
        LevelManage.ZoomLevel[] levels = LevelManage.zoomLevels;
        List<ScaleRange> ranges = new ArrayList<ScaleRange>(levels.length);
        for (int i = 0; i < levels.length; i++)
        {
            double max = i == 0 ? Double.MAX_VALUE : levels[i - 1].scale;
            double min = i == levels.length - 1 ? 0 : levels[i].scale;
            ranges.add(new ScaleRange(min, max, (byte) i));
        }
        return ranges;
    }
    
    public static void setOnline(boolean isOnline)
    {
        online = isOnline;
    }
    
    /** Reads the map style (or takes the plain one when it is turned off); the map draws from then on. */
    public static void init(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("map_settings", 0);
        loadStyle(context, prefs.getBoolean("style_enabled", true));
        ready = true;
    }
    
    public static void setStyleEnabled(Context context, boolean enabled)
    {
        context.getSharedPreferences("map_settings", 0).edit().putBoolean("style_enabled", enabled).commit();
        loadStyle(context, enabled);
    }
    
    private static void loadStyle(Context context, boolean enabled)
    {
        MapStyle newStyle = new MapStyle();
        if (enabled)
        {
            InputStream in = null;
            try
            {
                in = context.getAssets().open(STYLE_FILE);
                newStyle = MapStyle.read(in);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                Closer.close(in);
            }
        }
        style = newStyle;
        DataManager.programCache.clear();
        DataManager.styleChanged = true;
    }
    
    public static boolean isReady()
    {
        return ready;
    }
}

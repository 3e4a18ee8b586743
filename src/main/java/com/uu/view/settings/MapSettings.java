package com.uu.view.settings;

import com.uu.view.datamanage.LevelManage;

import java.util.ArrayList;
import java.util.List;

/**
 * Map display settings. Each whole map level is drawn with the zoom level of the same index: the
 * level range [i, i + 1) uses zoom index i.
 */
public class MapSettings
{
    public static List<ScaleRange> scaleRanges = levelRanges();
    
    private static List<ScaleRange> levelRanges()
    {
        List<ScaleRange> ranges = new ArrayList<ScaleRange>(LevelManage.zoomLevels.length);
        for (int i = 0; i < LevelManage.zoomLevels.length; i++)
        {
            ranges.add(new ScaleRange(i, i + 1, (byte) i));
        }
        return ranges;
    }
}

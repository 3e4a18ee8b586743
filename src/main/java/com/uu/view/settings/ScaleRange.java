package com.uu.view.settings;

/**
 * A range of map levels [minLevel, maxLevel) drawn with the data of one zoom index.
 */
public class ScaleRange
{
    public double minLevel;
    
    public double maxLevel;
    
    public byte zoomIndex;
    
    public ScaleRange(double minLevel, double maxLevel, byte zoomIndex)
    {
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.zoomIndex = zoomIndex;
    }
}

package com.uu.view.datamanage;

/**
 * Shared state of the map view's data and drawing: the size of the GL surface and how many GL
 * contexts have been created (GL resources of an older context are invalid in a newer one).
 */
public class DataManager
{
    public static int surfaceWidth;
    
    public static int surfaceHeight;
    
    public static int contextCount;
}

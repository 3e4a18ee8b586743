/*
 * Wraps the area list that OfflineStore returns for completed, downloading, waiting and failed
 * groups.
 */
package com.uu.view.offline;

import java.util.List;

public class OfflineManageInfo
{
    private List<OfflineAreaInfo> areas;
    
    public final List<OfflineAreaInfo> getAreas()
    {
        return areas;
    }
    
    public final void setAreas(List<OfflineAreaInfo> areas)
    {
        this.areas = areas;
    }
    
}

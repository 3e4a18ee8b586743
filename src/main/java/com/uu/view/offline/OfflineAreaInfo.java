/*
 * Describes one downloadable offline area: its URL, title, byte sizes, local path, nested
 * sub-areas and download state. The status and stopped accessors are package-private and are
 * driven by OfflineDataManager. It sets DOWNLOADING when an area is queued, DOWNLOADED on
 * completion and NORMAL on removal.
 */
package com.uu.view.offline;

import java.util.List;

public class OfflineAreaInfo
{
    public final static int STATUS_NORMAL = 0;
    
    public final static int STATUS_DOWNLOADING = 1;
    
    public final static int STATUS_DOWNLOADED = 2;
    
    /**
     * Holds one of the three STATUS_ constants.
     */
    private int status = STATUS_NORMAL;
    
    private int downloadedSize;
    
    /**
     * Completion requires the task's saved size to equal this exactly.
     */
    private int totalSize;
    
    private String url;
    
    private List<OfflineAreaInfo> subAreas;
    
    private String localPath;
    
    private String title;
    
    /**
     * Set by pauseArea and read by the download callback at its next start or chunk, so a pause
     * takes effect between chunks.
     */
    private boolean stopped;
    
    final int getStatus()
    {
        return status;
    }
    
    final void setStatus(int status)
    {
        this.status = status;
    }
    
    public final int getDownloadedSize()
    {
        return downloadedSize;
    }
    
    public final void setDownloadedSize(int downloadedSize)
    {
        this.downloadedSize = downloadedSize;
    }
    
    public final int getTotalSize()
    {
        return totalSize;
    }
    
    public final void setTotalSize(int totalSize)
    {
        this.totalSize = totalSize;
    }
    
    public final String getUrl()
    {
        return url;
    }
    
    public final void setUrl(String url)
    {
        this.url = url;
    }
    
    public final List<OfflineAreaInfo> getSubAreas()
    {
        return subAreas;
    }
    
    public final void setSubAreas(List<OfflineAreaInfo> subAreas)
    {
        this.subAreas = subAreas;
    }
    
    final void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }
    
    final boolean isStopped()
    {
        return stopped;
    }
    
    final void setStopped(boolean stopped)
    {
        this.stopped = stopped;
    }
    
    public final String getTitle()
    {
        return title;
    }
    
    public final void setTitle(String title)
    {
        this.title = title;
    }
    
}

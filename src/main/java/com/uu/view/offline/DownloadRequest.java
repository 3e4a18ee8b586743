package com.uu.view.offline;

/**
 * One queued download: the area to fetch and the callback that stores its data.
 */
class DownloadRequest
{
    OfflineAreaInfo area;
    
    DownloadQueue.Callback callback;
}

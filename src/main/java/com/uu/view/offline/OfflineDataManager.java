/*
 * Manages offline area packets under a viewpacket folder by tying an OfflineStore of per-area
 * tasks to a DownloadQueue and a listener. startDownload should come first: it sets the server URL
 * on queue and store and records the listener that downloadArea hands to each new TaskCallback.
 * downloadArea fetches the area's task, marks the area downloading and queues a request. The queue
 * then drives that callback, which writes chunks to the task, saves progress and updates the
 * area's size and status. pauseArea only sets a flag that the callback checks at its next start or
 * chunk.
 */
package com.uu.view.offline;

import android.text.TextUtils;

import java.io.File;

public class OfflineDataManager
{
    private String rootDir;
    
    private OfflineStore store;
    
    private DownloadQueue downloadQueue;
    
    private IOfflineListener listener = null;
    
    private OfflineTaskManager taskManager = null;
    
    public OfflineDataManager(String filePath)
    {
        this.downloadQueue = new DownloadQueue();
        // Packets live in a viewpacket subfolder of the given path; it is created with any missing
        // parents before the store is built on it.
        this.rootDir = filePath + "/viewpacket";
        File dirFile = new File(this.rootDir);
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        store = new OfflineStore(rootDir);
        // The task manager works on the same store as this class.
        taskManager = new OfflineTaskManager(store);
    }
    
    /**
     * Loads the extend dir on a background thread.
     * 
     * @param extendDir
     */
    public final void loadExtendDir(final String extendDir)
    {
        final OfflineStore offlineStore = this.store;
        // A null or empty dir does nothing; otherwise each call starts a new unpooled thread and
        // returns without waiting for it.
        if (!TextUtils.isEmpty(extendDir))
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    offlineStore.loadExtendDir(extendDir);
                }
            }).start();
        }
    }
    
    /**
     * On a background thread, removes the downloaded packets when they belong to another map
     * data version than the given one.
     */
    public final void removeAreaFilesAsync(final String version)
    {
        final OfflineStore offlineStore = this.store;
        // Fire-and-forget: a new thread per call, and the caller is not told when removal ends.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                offlineStore.removeOtherVersions(version);
            }
        }).start();
    }
    
    public final OfflineTaskManager getTaskManager()
    {
        return this.taskManager;
    }
    
    /**
     * Starts no transfer; it only records the listener and URL. Only areas queued after this call
     * get this listener, because each TaskCallback keeps its own reference.
     */
    public final void startDownload(String url, IOfflineListener aListener)
    {
        this.listener = aListener;
        this.downloadQueue.setServerUrl(url);
        this.store.setServerUrl(url);
    }
    
    public final OfflineManageInfo getCompletedInfo()
    {
        return this.store.getCompletedInfo();
    }
    
    public final OfflineManageInfo getDownloadingInfo()
    {
        return this.store.getDownloadingInfo();
    }
    
    public final OfflineManageInfo getWaitingInfo()
    {
        return this.store.getWaitingInfo();
    }
    
    public final OfflineManageInfo getFailedInfo()
    {
        return this.store.getFailedInfo();
    }
    
    public final void downloadArea(OfflineAreaInfo areaInfo)
    {
        // Only a DOWNLOADED area is skipped; an area already DOWNLOADING passes this check.
        if (areaInfo.getStatus() == OfflineAreaInfo.STATUS_DOWNLOADED)
        {
            return;
        }
        
        // The area takes the task's saved path and size, so an interrupted download resumes from
        // its saved byte count.
        OfflineTask task = this.store.getTask(areaInfo);
        areaInfo.setLocalPath(task.getLocalPath());
        areaInfo.setDownloadedSize(task.getDownloadedSize());
        areaInfo.setStatus(OfflineAreaInfo.STATUS_DOWNLOADING);
        // Clears a pause left from earlier so the new request isn't halted at its first callback.
        areaInfo.setStopped(false);
        DownloadRequest request = new DownloadRequest();
        request.area = areaInfo;
        request.callback = new TaskCallback(task, listener);
        this.downloadQueue.add(request);
    }

    
    /**
     * Affects only a DOWNLOADING area and leaves the queue alone; the callback halts when it next
     * sees the flag.
     */
    public static void pauseArea(OfflineAreaInfo areaInfo)
    {
        if (areaInfo.getStatus() != OfflineAreaInfo.STATUS_DOWNLOADING)
        {
            return;
        }
        areaInfo.setStopped(true);
    }
    
    /**
     * Resets the area to NORMAL with no size or path, whatever its status.
     */
    public final void removeArea(OfflineAreaInfo areaInfo)
    {
        this.store.removeTask(areaInfo);
        areaInfo.setDownloadedSize(0);
        areaInfo.setLocalPath("");
        areaInfo.setStatus(OfflineAreaInfo.STATUS_NORMAL);
    }
    
    /**
     * One per queued request; it returns false from onStart and onData once it has reset, closed
     * or aborted the task, and true to go on.
     */
    private class TaskCallback implements DownloadQueue.Callback
    {
        /**
         * One percent of totalSize, at least 1; set in onStart.
         */
        private int blockSize;
        
        private int downloadedBytes;
        
        /**
         * Bytes received since the last save.
         */
        private int pendingBytes;
        
        private OfflineTask task;
        
        private IOfflineListener listener;
        
        public TaskCallback(OfflineTask offlineTask,
                            IOfflineListener aListener)
        {
            this.task = offlineTask;
            this.listener = aListener;
        }
        
        @Override
        public final boolean onData(DownloadRequest request, byte[] data, int length)
        {
            // A removed task resets the area to NORMAL and drops its store entry.
            if (this.task.isRemoved())
            {
                store.removeTask(request.area);
                request.area.setDownloadedSize(0);
                request.area.setLocalPath("");
                request.area.setStatus(OfflineAreaInfo.STATUS_NORMAL);
                return false;
            }
            
            // On pause the flushed size is kept on the area, so downloadArea can resume from it.
            if (request.area.isStopped())
            {
                this.task.flush();
                int downloadedSize = this.task.getDownloadedSize();
                this.task.close();
                request.area.setDownloadedSize(downloadedSize);
                return false;
            }
            
            this.downloadedBytes += length;
            this.pendingBytes += length;
            // progress is saved and reported once per percent of the total size
            if ((this.pendingBytes / this.blockSize) > 0)
            {
                // With totalSize 1000 the block is 10 bytes; after 25 pending bytes a save happens
                // and 5 carry over. A totalSize under 100 gives a block of 1, so every chunk is
                // saved.
                this.pendingBytes = (this.pendingBytes % this.blockSize);
                // Smaller chunks take the write branch and return early, so progress is reported
                // only on saving chunks.
                this.task.writeAndSave(data, length);
            }
            else
            {
                this.task.write(data, length);
                return true;
            }
            // If the total overshoots, the task is aborted: with totalSize 1000 and 990 bytes
            // resumed, a 20-byte chunk makes 1010, so size resets to 0 and onError fires.
            if (this.downloadedBytes <= request.area.getTotalSize())
            {
                request.area.setDownloadedSize(this.downloadedBytes);
                if (this.listener != null)
                {
                    this.listener.onProgress();
                }
                return true;
            }
            
            this.task.abort();
            request.area.setDownloadedSize(0);
            if (this.listener != null)
            {
                this.listener.onError(request.area);
            }
            return false;
        }
        
        @Override
        public final boolean onStart(DownloadRequest request)
        {
            if (this.task.isRemoved())
            {
                store.removeTask(request.area);
                request.area.setDownloadedSize(0);
                request.area.setLocalPath("");
                request.area.setStatus(OfflineAreaInfo.STATUS_NORMAL);
                return false;
            }
            
            if (request.area.isStopped())
            {
                this.task.flush();
                int downloadedSize = this.task.getDownloadedSize();
                this.task.close();
                request.area.setDownloadedSize(downloadedSize);
                return false;
            }
            
            // Starts from the size that downloadArea copied from the task, so a resumed download
            // counts on from there.
            this.downloadedBytes = request.area.getDownloadedSize();
            // A totalSize of 50 gives 50/100 = 0, raised to 1.
            this.blockSize = Math.max(1, request.area.getTotalSize() / 100);
            this.task.setState(1);
            if (this.listener != null)
            {
                this.listener.onStart(request.area);
            }
            return true;
        }
        
        @Override
        public final void onFinish(DownloadRequest request)
        {
            this.task.flush();
            // If saveTask returns false, the method returns with the area still DOWNLOADING and no
            // listener call.
            if (this.task.getDownloadedSize() == request.area.getTotalSize())
            {
                this.task.complete();
                if (store.saveTask(this.task))
                {
                    this.task.close();
                    request.area.setDownloadedSize(request.area.getTotalSize());
                    request.area.setStatus(OfflineAreaInfo.STATUS_DOWNLOADED);
                    if (this.listener != null)
                    {
                        this.listener.onComplete(request.area);
                    }
                }
                return;
            }
            
            // Any size mismatch discards the task and reports an error with the size reset to 0.
            this.task.discard();
            request.area.setDownloadedSize(0);
            if (this.listener != null)
            {
                this.listener.onError(request.area);
            }
        }
        
        @Override
        public final void onStop(DownloadRequest request)
        {
            // Keeps the flushed size on the area and reports it through onResume.
            this.task.flush();
            int downloadedSize = this.task.getDownloadedSize();
            this.task.close();
            request.area.setDownloadedSize(downloadedSize);
            if (this.listener != null)
            {
                this.listener.onResume(request.area);
            }
        }
        
        @Override
        public final void onFail(DownloadRequest request)
        {
            // After an error the area is reset and left for the caller to queue again.
            removeArea(request.area);
            if (this.listener != null)
            {
                this.listener.onError(request.area);
            }
        }
        
        @Override
        public final void onPause(DownloadRequest request)
        {
            // Only forwards to the listener; the area's state is untouched.
            if (this.listener != null)
            {
                this.listener.onPause(request.area);
            }
        }
        
    }
    
}

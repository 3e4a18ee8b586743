package com.uu.view.offline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The local file of one area's offline packet. Data goes to a temporary file until complete()
 * renames it to the packet file; the store keeps the size and state of every task.
 */
class OfflineTask
{
    static final int STATE_WAITING = 0;
    
    static final int STATE_DOWNLOADING = 1;
    
    static final int STATE_COMPLETED = 2;
    
    private final OfflineStore store;
    
    final OfflineAreaInfo area;
    
    private String localPath;
    
    private int downloadedSize;
    
    private int state = STATE_WAITING;
    
    private boolean removed;
    
    private OutputStream out;
    
    private boolean failed;
    
    OfflineTask(OfflineStore store, OfflineAreaInfo area, String localPath, int downloadedSize, int state)
    {
        this.store = store;
        this.area = area;
        this.localPath = localPath;
        this.downloadedSize = downloadedSize;
        this.state = state;
    }
    
    final String getLocalPath()
    {
        return localPath;
    }
    
    final int getDownloadedSize()
    {
        return downloadedSize;
    }
    
    final int getState()
    {
        return state;
    }
    
    final void setState(int state)
    {
        this.state = state;
    }
    
    final boolean isRemoved()
    {
        return removed;
    }
    
    final void markRemoved()
    {
        removed = true;
        close();
        new File(localPath).delete();
    }
    
    /**
     * Appends the data to the packet file. The first write of a session opens the file at the
     * stored size, so a resumed download continues where the last one stopped.
     */
    final void write(byte[] data, int length)
    {
        try
        {
            if (failed)
            {
                return;
            }
            if (out == null)
            {
                File file = new File(localPath);
                if (downloadedSize == 0 || file.length() != downloadedSize)
                {
                    // Stored bytes that don't match the recorded size are dropped.
                    downloadedSize = 0;
                    out = new FileOutputStream(file, false);
                }
                else
                {
                    out = new FileOutputStream(file, true);
                }
            }
            out.write(data, 0, length);
            downloadedSize += length;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            close();
            failed = true;
        }
    }
    
    /**
     * Writes, then records the new size in the store, so a later resume starts from here.
     */
    final void writeAndSave(byte[] data, int length)
    {
        write(data, length);
        flush();
        store.saveTask(this);
    }
    
    final void flush()
    {
        if (out != null)
        {
            try
            {
                out.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    final void close()
    {
        if (out != null)
        {
            try
            {
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            out = null;
        }
        failed = false;
    }
    
    /**
     * The data is wrong: it is deleted and the task starts again from nothing.
     */
    final void abort()
    {
        close();
        new File(localPath).delete();
        downloadedSize = 0;
        state = STATE_WAITING;
        store.saveTask(this);
    }
    
    /**
     * The file is incomplete or too long: it is deleted, and the task is saved as waiting.
     */
    final void discard()
    {
        abort();
    }
    
    /**
     * All bytes have arrived: the temporary file becomes the packet file.
     */
    final void complete()
    {
        close();
        File tmp = new File(localPath);
        String path = localPath.endsWith(OfflineStore.TEMP_SUFFIX)
                ? localPath.substring(0, localPath.length() - OfflineStore.TEMP_SUFFIX.length()) : localPath;
        File done = new File(path);
        if (!tmp.equals(done))
        {
            done.delete();
            tmp.renameTo(done);
        }
        localPath = path;
        state = STATE_COMPLETED;
    }
}

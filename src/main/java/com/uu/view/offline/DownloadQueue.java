/*
 * Fetches offline area files in the order they were queued, one at a time, on a worker thread. add
 * starts the worker when none is running, and the worker ends once the queue is empty. download
 * opens the connection and asks for the bytes from the area's downloaded size on. It hands the
 * data to the request's callback in chunks of up to BUFFER_SIZE bytes, and the callback decides
 * whether to go on. serverUrl is shared with the worker and put before each area url.
 */
package com.uu.view.offline;

import com.uu.common.util.Closer;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Downloads the queued areas one after another on a single worker thread. Each area's file is
 * fetched from serverUrl + area url, resuming at the area's downloaded size.
 */
class DownloadQueue
{
    /**
     * onStart and onData return false to stop the request. onFinish follows the end of the data,
     * onStop a broken transfer, onFail a request that could not be made, onPause a request that
     * was stopped before it began.
     */
    interface Callback
    {
        boolean onStart(DownloadRequest request);
        
        boolean onData(DownloadRequest request, byte[] data, int length);
        
        void onFinish(DownloadRequest request);
        
        void onStop(DownloadRequest request);
        
        void onFail(DownloadRequest request);
        
        void onPause(DownloadRequest request);
    }
    
    private static final int BUFFER_SIZE = 8192;
    
    private final LinkedBlockingQueue<DownloadRequest> requests = new LinkedBlockingQueue<DownloadRequest>();
    
    /**
     * Volatile because the worker thread reads it in download; the empty default makes the request
     * url the area url alone.
     */
    private volatile String serverUrl = "";
    
    private Thread worker;
    
    final void setServerUrl(String url)
    {
        this.serverUrl = url == null ? "" : url;
    }
    
    final synchronized void add(DownloadRequest request)
    {
        requests.add(request);
        // add holds the same lock as the worker's poll-and-clear step, so it either finds a worker
        // that will still poll this request or sees worker null and starts a new thread.
        if (worker == null || !worker.isAlive())
        {
            worker = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    DownloadRequest next;
                    while (true)
                    {
                        synchronized (DownloadQueue.this)
                        {
                            next = requests.poll();
                            if (next == null)
                            {
                                // Cleared under the same lock as add, so a request added after
                                // this point gets a fresh worker and does not wait on a thread
                                // that is about to return.
                                worker = null;
                                return;
                            }
                        }
                        download(next);
                    }
                }
            }, "OfflineDownload");
            worker.start();
        }
    }
    
    final void download(DownloadRequest request)
    {
        // A stopped area is reported through onPause without opening a connection.
        if (request.area.isStopped())
        {
            request.callback.onPause(request);
            return;
        }
        InputStream in = null;
        try
        {
            URLConnection connection = new URL(serverUrl + request.area.getUrl()).openConnection();
            int offset = request.area.getDownloadedSize();
            // Example: with 10000 bytes stored, this sends "Range: bytes=10000-" and asks only for
            // the rest.
            if (offset > 0)
            {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            if (connection instanceof HttpURLConnection)
            {
                int code = ((HttpURLConnection) connection).getResponseCode();
                // 200 answers a request with no range or one the server ignored, and 206 a range
                // it honoured; any other code is a failure. Connections that are not HTTP skip
                // this check.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
                {
                    request.callback.onFail(request);
                    return;
                }
            }
            in = connection.getInputStream();
            // A server that ignores the range starts again from the beginning of the file; the
            // bytes already stored are skipped.
            if (offset > 0 && !(connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_PARTIAL))
            {
                long skipped = 0;
                // skip may move fewer bytes than asked, so it is repeated: for 10000 it might skip
                // 8192, then 1808. A result of zero or less ends the loop early.
                while (skipped < offset)
                {
                    long n = in.skip(offset - skipped);
                    if (n <= 0)
                    {
                        break;
                    }
                    skipped += n;
                }
            }
        }
        catch (IOException e)
        {
            // Opening failed, so the stream, if one was got, is closed here; the finally below is
            // not reached.
            Closer.close(in);
            request.callback.onFail(request);
            return;
        }
        try
        {
            // A false from onStart ends the request with neither onFinish nor onStop, and the
            // finally still closes the stream.
            if (!request.callback.onStart(request))
            {
                return;
            }
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                // Empty reads are not passed on; a false from onData stops reading without
                // onFinish.
                if (n > 0 && !request.callback.onData(request, buffer, n))
                {
                    return;
                }
            }
            request.callback.onFinish(request);
        }
        catch (IOException e)
        {
            // A read error after onStart is reported as onStop, not onFail, so the callback can
            // tell a broken transfer from one that never began.
            request.callback.onStop(request);
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
            }
        }
    }
}

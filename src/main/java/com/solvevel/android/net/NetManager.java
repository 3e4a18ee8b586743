/*
 * Gates network requests on connectivity. A single instance, created by init, holds the system
 * ConnectivityManager, registers itself for connectivity broadcasts after a delay, and prepares
 * NetHelper on a background thread. The static fetch and download methods check getNetworkType
 * first and answer null when it is not NETWORN_WIFI; otherwise they hand a StreamCallback to the
 * NetRequest from NetHelper.getRequest. When a broadcast reports no connection, onReceive closes
 * that request. init must run before the other static methods, since they read the
 * connectivityManager it sets.
 */
package com.solvevel.android.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvevel.android.net.request.NetRequest;
import com.solvevel.android.net.request.StreamCallback;
import com.solvevel.android.util.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主要负责网络开关的检测
 * 根据网络开关的判断，是否使用网络请求
 */
public class NetManager extends BroadcastReceiver {

    private static NetManager instance;

    /**
     * Only the first call builds the instance; later calls do nothing, and their context is not
     * used.
     */
    public static void init(final Context context) {
        if (null == instance) {
            synchronized (NetManager.class) {
                if (null == instance) {
                    instance = new NetManager(context);
                }
            }
        }
    }

    private static ConnectivityManager connectivityManager;

    private NetManager(Context context) {
        // Stored statically so the static methods can query it. Before init it is null, and
        // getNetworkType then catches the NullPointerException and returns 0.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Registration is delayed 3000 ms because it registers the static instance, which is only
        // assigned once this constructor has returned.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    IntentFilter mFilter = new IntentFilter();
                    mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    context.registerReceiver(instance, mFilter);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    // Cancelling in finally stops the timer's thread after its single run, whether
                    // or not registration failed.
                    timer.cancel();
                }
            }
        }, 3000);

        new Thread(new Runnable() {
            @Override
            public void run() {
                NetHelper.prepare();
            }
        }).start();
    }

    // 获取当前网络连接类型
    public static int getNetworkType() {
        // Returns 2 when either mobile or Wi-Fi is connected and 0 otherwise. Each lookup has its
        // own try, so a failure in one still lets the other be checked.
        int netType = 0;
        try {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null && networkInfo.isConnected()) {
                netType = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                netType = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    // 网络请求入口
    public static void fetchStream(final StreamCallback callback) throws InterruptedException, IOException {
        // Without a connection the caller still gets one answer, onResponse(null), rather than an
        // exception.
        if (NetManager.NETWORN_WIFI != getNetworkType()) {
            callback.onResponse(null);
        } else {
            // Wraps the caller so the request sees the URL after UrlUtil.encode, while the stream
            // goes back unchanged.
            StreamCallback _callback = new StreamCallback() {
                @Override
                public void onResponse(InputStream o) {
                    callback.onResponse(o);
                }

                @Override
                public String getUrl() {
                    return UrlUtil.encode(callback.getUrl());
                }
            };
            NetRequest request = NetHelper.getRequest();
            if (null == request) {
                callback.onResponse(null);
            } else {
                request.execute(_callback);
            }
        }
        return;
    }

    public static byte[] downloadEncoded(final String url) throws InterruptedException, IOException {
        if (NetManager.NETWORN_WIFI != getNetworkType()) {
            return null;
        }
        // Collects the response body; 30 KB is only the starting capacity, and the buffer grows as
        // needed.
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream(30 * 1024);
        NetRequest request = NetHelper.getRequest();
        if (null == request) {
            return null;
        }
        request.execute(new StreamCallback() {
            @Override
            public void onResponse(InputStream o) {
                try {
                    byte[] dbytes = new byte[10 * 1024];
                    int dbytesLength = 0;
                    // Copies in 10 KB chunks until read returns 0 or -1.
                    while ((dbytesLength = o.read(dbytes)) > 0) {
                        buffer.write(dbytes, 0, dbytesLength);
                    }
                } catch (IOException e) {
                    // A read error discards partial data, so the method then returns an empty
                    // array. Null means there was no connection or no request.
                    buffer.reset();
                }
            }

            @Override
            public String getUrl() {
                return UrlUtil.encode(url);
            }
        });
        // Returns whatever the callback wrote into the buffer by the time execute returns.
        return buffer.toByteArray();
    }

    /**
     * Same as downloadEncoded, except the URL is passed to the request as given, without
     * UrlUtil.encode.
     */
    public static byte[] downloadRaw(final String url) throws InterruptedException, IOException {
        if (NetManager.NETWORN_WIFI != getNetworkType()) {
            return null;
        }
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream(30 * 1024);
        NetRequest request = NetHelper.getRequest();
        if (null == request) {
            return null;
        }
        request.execute(new StreamCallback() {
            @Override
            public void onResponse(InputStream o) {
                try {
                    byte[] dbytes = new byte[10 * 1024];
                    int dbytesLength = 0;
                    while ((dbytesLength = o.read(dbytes)) > 0) {
                        buffer.write(dbytes, 0, dbytesLength);
                    }
                } catch (IOException e) {
                    buffer.reset();
                }
            }

            @Override
            public String getUrl() {
                return url;
            }
        });
        return buffer.toByteArray();
    }

    // 有网络连接（移动网络或wifi）时 getNetworkType 的返回值
    public static final int NETWORN_WIFI = 2;

    //监控网络开关
    @Override
    public void onReceive(Context context, Intent intent) {
        // The current request is closed only when getNetworkType reports 0; a change that leaves a
        // connection does nothing.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetManager.getNetworkType() == 0) {
                NetRequest net = NetHelper.getRequest();
                if (null != net) {
                    net.close();
                }
            }
        }
    }
}

/*
 * Receives a stream of fixed-layout binary location records over TCP and turns each one into an
 * android Location that it hands to a callback. run() opens the connection first: in server mode
 * it accepts one client on loopback port 12345, otherwise it connects out to host and port. It
 * then reads records until an IOException or stop() clears running. Each record becomes a
 * Location, passes through decryptLocation and is delivered on the receiving thread. stop() may be
 * called from another thread, and closing the sockets is what unblocks a pending accept or read.
 */
package com.uu.common;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.uu.common.codec.CompactLocation;
import com.uu.common.codec.GpsDataInputStream;
import com.uu.common.codec.LocationDecryptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LogReceiver implements Runnable {

    // -----------------------------------读数据-----------------------------------------------------

    public static interface LocationCallback {
        /**
         * Called on the receiver thread once per record, always with a non-null Location, because
         * decryptLocation returns null only for null input.
         */
        void onLocation(Location location);
    }

    private String host = "";
    private int port = 5554;
    public ServerSocket serverSocket = null;
    /**
     * Set true by the constructor and false by stop() or by any I/O failure; it is the only
     * condition of the read loop.
     */
    public boolean running = false;
    Socket socket = null;
    InputStream inputStream = null;

    GpsDataInputStream dataStream;

    private boolean serverMode = false;
    private LocationCallback callback;

    public LogReceiver(boolean serverMode, LocationCallback callback) {
        this.serverMode = serverMode;
        this.callback = callback;
        running = true;
    }

    @Override
    public void run() {
        Log.v("logReceive", "");
        receiveLoop();
    }

    /**
     * If opening the connection fails, running is cleared, so the loop below is skipped and
     * nothing is delivered.
     */
    private void receiveLoop() {
        Log.v("logReceive", "");
        try {
            if (serverMode) {
                // InetAddress.getByName(null) gives the loopback address, so only local processes
                // can connect; the backlog is 50, but only one connection is ever accepted.
                serverSocket = new ServerSocket(12345, 50, InetAddress.getByName(null));
                socket = serverSocket.accept();
                inputStream = socket.getInputStream();
                dataStream = new GpsDataInputStream(inputStream);
            } else {
                socket = new Socket(host, port);
                inputStream = socket.getInputStream();
                dataStream = new GpsDataInputStream(inputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            running = false;
        }
        while (running) {
            try {
                // Each record is 68 bytes, read in exactly this order: four doubles, two floats, a
                // double, two floats, a long and an int; skipping a read would misalign every
                // later record.
                double lon = dataStream.readDouble();
                double lat = dataStream.readDouble();

                double lon2 = dataStream.readDouble();
                double lat2 = dataStream.readDouble();

                float acc = dataStream.readFloat();
                float altitude = dataStream.readFloat();
                double rotation = dataStream.readDouble();
                float bearing = dataStream.readFloat();
                float speed = dataStream.readFloat();
                long time = dataStream.readLong();
                int frequency = dataStream.readBigEndianInt();

                Bundle extras = new Bundle();
                Location loc = new Location("gps");
                // A -1 in the first pair selects the second pair and marks the fix as already
                // decrypted, so decryptLocation keeps those coordinates; otherwise the first pair
                // goes through the native conversion.
                if (lon == -1 || lat == -1) {
                    loc.setLongitude(lon2);
                    loc.setLatitude(lat2);
                    extras.putBoolean("decrypted", true);
                } else {
                    loc.setLongitude(lon);
                    loc.setLatitude(lat);
                    extras.putBoolean("decrypted", false);
                }
                loc.setAccuracy(acc);
                // -1 is the wire value for no bearing, and the same holds for speed below.
                if (bearing == -1)
                    loc.removeBearing();
                else
                    loc.setBearing(bearing);
                if (speed == -1)
                    loc.removeSpeed();
                else
                    loc.setSpeed(speed);
                loc.setTime(time);
                extras.putInt("frequency", frequency);
                loc.setExtras(extras);
                // Delivery is synchronous, so a slow callback delays the reading of the next
                // record.
                if (callback != null)
                    callback.onLocation(decryptLocation(loc));
            } catch (IOException e) {
                // End of stream or a socket error ends the loop, and both sockets are closed here,
                // so stop() is not needed afterwards.
                running = false;
                try {
                    if (serverSocket != null) {
                        serverSocket.close();
                        serverSocket = null;
                    }
                    if (socket != null) {
                        socket.close();
                        socket = null;
                    }
                } catch (IOException e1) {
                    Log.v("logReceive", Log.getStackTraceString(e));
                }
            } catch (Throwable e) {
                // Any other failure is logged, and the loop goes on to the next read.
                socket = null;
                Log.v("logReceive", Log.getStackTraceString(e));
            }
        }
    }


    /**
     * Clearing running and closing the sockets makes a blocked accept or read throw, which ends
     * receiveLoop on its own thread.
     */
    public void stop() {
        try {
            running = false;
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Round-trips the fix through CompactLocation. Coordinates become 1/2560 arc-second integers,
     * and bearing and accuracy are truncated to whole numbers. Unless the extras mark the fix as
     * decrypted, the coordinates also pass through LocationDecryptor.
     */
    public Location decryptLocation(Location location) {
        Location decrypted = null;
        if (location != null) {
            CompactLocation cl = new CompactLocation(location);
            LocationDecryptor.decryptInPlace(cl);
            decrypted = cl.toLocation();
        }
        return decrypted;
    }
}

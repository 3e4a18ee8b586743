/*
 * Bound Android service that returns the same LocalBinder to every client; that binder adds no
 * methods of its own.
 */
package com.uu.rm.routematch;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RoadMatchService extends Service {
    
    private final IBinder binder = new LocalBinder();
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    public class LocalBinder extends Binder {
    }

}
